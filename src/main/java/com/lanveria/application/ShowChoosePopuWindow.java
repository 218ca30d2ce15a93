/*
 * Floating button that lets the player switch the game between server environments and reports
 * each choice to the Lua side. The constructor builds the popup and its listeners. show() then
 * places it at the top center and tells Lua which activity URL set to use. Tapping the button
 * opens a single-choice dialog: some choices send a fixed URL, others open an input dialog that
 * sends the entered address on confirm. go_lua and go_lua_changeActivityUrl both build a JSON
 * string and post a Lua event through AppActivity.runOnLuaThread, and the static position field is
 * shared by every instance and preselects the dialog.
 */
package com.lanveria.application;

import com.lanveria.huanlemajiang.egame.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.lanveria.entity.common.utils.JsonUtil;
import com.lanveria.entity.common.utils.PassportData;
import com.lanveria.entity.core.HandMachine;
import com.lanveria.made.AppActivity;
import com.lanveria.made.AppHelper;

import java.util.TreeMap;

public class ShowChoosePopuWindow implements SensorEventListener, View.OnClickListener
{

	/**
	 * An index into this array is at once the dialog choice, the button label and the status value
	 * sent to Lua, so the onClick branches depend on this exact order of five entries.
	 */
	private String[] items =new String[]{"开发服[144]","测试服[20]","正式服","自定义server","外网测试"};
	static String kPhpDevtURL = "http://dev.example/game/application/";
	static String kPhpNormalURL = "http://www.example/game/application/";
	private static String kPhpTestURL                      = "http://test.example/game/application/";
	private static String kPhpTestOutURL = "http://test-out.example/game/application/";
	//默认测试服
	static int position = 1;

	private Activity context;
	public PopupWindow popupWindow;

	private SensorManager sensorManager = null;
	private long lasttime = 0;

	private Button bt;
	SharedPreferences preference;

	/**
	 * initView must run before show or onClick can be used, because it creates both bt and
	 * popupWindow.
	 */
	public ShowChoosePopuWindow(Activity  context)
	{
		this.context = context;
		initView();
		sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
		preference = context.getSharedPreferences("passport", Context.MODE_PRIVATE);
	}

	protected void initView()
	{
		LayoutInflater inflater = LayoutInflater.from(context.getApplicationContext());
		View view = inflater.inflate(R.layout.popu_layout,null);
		bt = (Button) view.findViewById(R.id.check_server_button);
		bt.setOnClickListener(this);
		bt.setTextColor(Color.BLUE);
		// The label starts at index 1 to match the default position.
		bt.setText(items[1]);
		// 设置监听
		bt.setOnLongClickListener(new View.OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				close();
				// Returning false leaves the long press unconsumed, so the view may still deliver
				// its ordinary click after the popup is dismissed.
				return false;
			}
		});
		bt.setOnTouchListener(new View.OnTouchListener()
		{

			private int down_x, down_y;

			@Override
			public boolean onTouch(View paramView, MotionEvent event)
			{
				switch (event.getAction()){
					case MotionEvent.ACTION_DOWN:
					{
						down_x = Math.round(event.getRawX());
						down_y = Math.round(event.getRawY());
						break;
					}
					case MotionEvent.ACTION_MOVE:{
						int posionX = Math.round(event.getRawX());
						int posionY = Math.round(event.getRawY());
						int dx = Math.abs(down_x - posionX);
						int dy = Math.abs(down_y - posionY);
						// Example: a down at (300,400) then a move to (310,410) gives dx=10 and
						// dy=10, so nothing moves; a move to (340,400) gives dx=40, which passes
						// the 25-pixel threshold and moves the popup to (240,300).
						if(dx > 25 || dy >25)
						{
							// Pushing the start point to -100 makes every later distance at least
							// 100 for on-screen coordinates, so once dragging starts the popup
							// keeps following the finger until the next ACTION_DOWN.
							down_x = -100;
							down_y = -100;
						}
						else
						{
							break;
						}
						popupWindow.update(posionX - 100, posionY - 100, 200, 120);
					}
				}
				// Returning false lets click and long-click detection still see every touch event.
				return false;
			}
		});
		// Passing false makes the popup non-focusable, so it does not take input focus from the
		// activity window.
		popupWindow = new PopupWindow(view,200,120,false);
	}
	public void show(){
		// Subtracting 100 from half the screen width centers the 200-pixel-wide popup
		// horizontally.
		sensorManager.registerListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
		//show 在界面顶部的中间位置
		popupWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.LEFT|Gravity.TOP, AppHelper.mWidth / 2 - 100, 0);
		/*1,正式服,0,开发服,2*/
		if (position != 2){
			// Status 1 is sent only when the static position is 2, and every other choice sends 0.
			go_lua_changeActivityUrl(0);
		}else{
			go_lua_changeActivityUrl(1);
		}
		/*1,正式服,0,开发服,2*/

	}
	public void close(){
		popupWindow.dismiss();
	}
	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.check_server_button)
		{
			new AlertDialog.Builder(AppActivity.mActivity).setTitle("请选择服务器")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setSingleChoiceItems(items, position, new DialogInterface.OnClickListener()
							{

								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									dialog.dismiss();
									if (which == 0)
									{
										go_lua(which, kPhpDevtURL);
										PassportData.changeMode(true);
									}
									else if (which == 1)
									{
										// The mode and the activity URL change at once, while
										// go_lua runs only if the input dialog is confirmed with
										// text.
										inputDomain(which);
										PassportData.changeMode(true);
										/*1,正式服,0,开发服,2*/
										go_lua_changeActivityUrl(0);
										/*1,正式服,0,开发服,2*/
									}
									else if (which == 2)
									{
										go_lua(which, kPhpNormalURL);
										/*1,正式服,0,开发服,2*/
										go_lua_changeActivityUrl(1);
										/*1,正式服,0,开发服,2*/
										PassportData.changeMode(false);
									}
									else if (which == 3){
										constomServer(which);
										PassportData.changeMode(false);
									}else if (which == 4){
										Toast.makeText(AppActivity.mActivity,"暂时不支持",Toast.LENGTH_LONG).show();

									}
									// position is set for every choice, including 4. For choices 1
									// and 3 it changes before the input dialog is confirmed or
									// cancelled.
									position = which;

								}
							}).setNegativeButton("取消", null).show();
		}
	}

	/**
	 * 输入地址
	 */
	public void inputDomain(final int index)
	{
		final EditText text = new EditText(AppActivity.mActivity);
		text.setText(kPhpTestURL);
		new AlertDialog.Builder(AppActivity.mActivity).setTitle("请输入域名")
				.setIcon(android.R.drawable.ic_dialog_info).setView(text)
				.setPositiveButton("确定", new DialogInterface.OnClickListener()
						{

							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								String domain = text.getText().toString();
								// Empty input returns without notifying Lua, so the button label
								// keeps its previous text even though position has already
								// changed.
								if (domain == null || "".equals(domain))
									return;
								go_lua(index, domain.trim());
							}
						}
						).setNegativeButton("取消", null).show();
	}
	/**
	 * 自定义server输入地址
	 */
	public void constomServer(final int index)
	{
		final EditText text = new EditText(AppActivity.mActivity);
		text.setText(preference.getString("serverDefine",""));
		new AlertDialog.Builder(AppActivity.mActivity).setTitle("请输入ip和port（格式ip:port）")
				.setIcon(android.R.drawable.ic_dialog_info).setView(text)
				.setPositiveButton("确定", new DialogInterface.OnClickListener()
						{

							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								String server = text.getText().toString();
								if (server == null || "".equals(server))
									return;
								{
									// The trimmed value is saved before go_lua so the next
									// custom-server dialog is prefilled with it, and commit writes
									// synchronously.
									SharedPreferences.Editor edit = preference.edit();
									edit.putString("serverDefine",server.trim());
									edit.commit();
								}
								go_lua(index, server.trim());
							}
						}
				).setNegativeButton("取消", null).show();
	}
	/**
	 * 配置域名地址
	 */
	public void go_lua(int index, String domain){
		bt.setText(items[index]);
		Toast.makeText(AppActivity.mActivity, items[index] + " 新配置：" + domain, Toast.LENGTH_LONG).show();
		final TreeMap<String, Object> map = new TreeMap<String, Object>();
		map.put("status", index);
		// The key is spelled "domian" here, and the ChooseServer event receives it under that
		// spelling.
		map.put("domian", domain);
		// The JSON is built on the calling thread, so the Runnable only carries the finished
		// string.
		final String arg = new JsonUtil(map).toString();
		AppActivity.mActivity.runOnLuaThread(new Runnable()
		{
			public void run()
			{
				HandMachine.getHandMachine().luaCallEvent("ChooseServer", arg);
			}
		});
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{
	}

	@Override
	public void onSensorChanged(SensorEvent event)
	{
		if (System.currentTimeMillis() - lasttime >= 0l)
		{
			int sensorType = event.sensor.getType();
			float[] values = event.values;
			if (sensorType == Sensor.TYPE_ACCELEROMETER)
			{
				if ((Math.abs(values[0]) > 10 || Math.abs(values[1]) > 10 || Math
						.abs(values[2]) > 10))
				{
				}
			}
		}
	}
	/**
	 * Sends type as "status" in a ChangeActivityUrl event, and callers in this class pass only 0
	 * or 1.
	 */
	public void go_lua_changeActivityUrl(final int type){
		TreeMap<String, Object> map = new TreeMap<String, Object>();
		map.put("status", type);
		final String arg = new JsonUtil(map).toString();
		AppActivity.mActivity.runOnLuaThread(new Runnable()
		{
			public void run()
			{
				HandMachine.getHandMachine().luaCallEvent("ChangeActivityUrl", arg);
			}
		});
	}
}
