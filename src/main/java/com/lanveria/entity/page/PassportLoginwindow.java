/*
 * Shows a full-screen login popup whose fields are prefilled from the "passport" shared
 * preferences on show and written back there on close. The login button sorts the account into
 * email, phone or id by regex and rejects anything else with a toast. Accepted accounts become
 * sorted, URL-encoded key=value pairs, signed with a SHA-1 hex digest, RC4-encrypted and passed as
 * the ps query value to the Lua event "SpiderQuickLogin" on the Lua thread. Register and
 * find-password both open PassActivity with request code 100, and every button path ends in
 * close(), which saves the account and drops popupId from PopupwindowManager's popups.
 */
package com.lanveria.entity.page;

import com.lanveria.huanlemajiang.egame.R;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lanveria.entity.common.utils.PassportData;
import com.lanveria.entity.common.utils.RC4;
import com.lanveria.entity.core.HandMachine;
import com.lanveria.made.AppActivity;
import com.lanveria.pass.PassActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Set;
import java.util.TreeMap;

public class PassportLoginwindow extends PopupWindowBase {

	EditText userName;
	EditText passWord;
	private Button back;// 关闭弹窗
	private Button registerBtn;// 注册
	private Button loginBtn;// 登录
	private TextView findPwd;// 找回密码
	private TextView visitorLogin;// 快速游戏
	private CheckBox remindBox;// 记住密码
	private Activity context;
	private PopupWindow popupWindow;
	private int popupId;

	/**
	 * All views and listeners are built here, but nothing appears until show() is called.
	 */
	public PassportLoginwindow(Activity context, int popupId) {
		super();
		this.context = context;
		this.popupId = popupId;
		initView();
	}

	protected void initView() {
		View popupWindow = LayoutInflater.from(this.context.getApplicationContext()).inflate(R.layout.popup_passport_login, null);
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int popupwidth = dm.widthPixels;
		int popupheight = dm.heightPixels;
		// Sized to the full display in pixels; focusable so the EditTexts can take keyboard input.
		this.popupWindow = new PopupWindow(popupWindow, popupwidth, popupheight, true);
		userName = (EditText) popupWindow.findViewById(R.id.userName);
		passWord = (EditText) popupWindow.findViewById(R.id.password);

		// 账号变化时清空密码
		userName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every account edit wipes the password, so initAccount must set the username
				// before the password or the stored password would be lost.
				passWord.setText("");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});

		/** 关闭按钮 */
		back = (Button) popupWindow.findViewById(R.id.btn_login_back);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppActivity.mActivity.playButtonEffect();
				close();
			}
		});
		/** 注册按钮 */
		registerBtn = (Button) popupWindow.findViewById(R.id.btn_register);
		registerBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("注册 按钮");
				Intent intent = new Intent(AppActivity.mActivity, PassActivity.class);
				intent.putExtra("register", true);
				intent.putExtra("root_url", PassportData.PASSPORT_H5_URL);
				// Register and find-password share request code 100, so the result arrives at
				// AppActivity.mActivity's onActivityResult with the same code either way.
				AppActivity.mActivity.startActivityForResult(intent, 100);
				close();
			}
		});
		/** 登录按钮 */
		loginBtn = (Button) popupWindow.findViewById(R.id.btn_login);
		loginBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("登录 按钮");
				String params;
				String account = userName.getText().toString();
				String password = passWord.getText().toString();
				// A null key here must stop the flow, because putting a null key into the
				// naturally ordered TreeMap in convertToLua throws NullPointerException.
				if (getUserTypeKey(account) == null) {
					Toast.makeText(AppActivity.mActivity, "账号格式有误，请您重新输入", Toast.LENGTH_LONG).show();
					userName.requestFocus();
				} else {
					params = convertToLua(account, password);
					final String url = PassportData.PASSPORT_QUICK_URL + "?ps=" + params;
					// The Lua call is only queued; close() below runs at once without waiting for
					// it.
					AppActivity.mActivity.runOnLuaThread(new Runnable() {
						@Override
						public void run() {
							HandMachine.getHandMachine().luaCallEvent("SpiderQuickLogin", url);
						}
					});
					close();
				}
			}
		});
		/** 记住密码 */
		remindBox = (CheckBox) popupWindow.findViewById(R.id.remind_password);

		/** 忘记密码 */
		findPwd = (TextView) popupWindow.findViewById(R.id.pass_find_pwd);
		// setFlags replaces the whole paint flag set with the underline flag.
		findPwd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		/** 设置监听事件 */
		findPwd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AppActivity.mActivity, PassActivity.class);
				intent.putExtra("find_pwd", true);
				intent.putExtra("root_url", PassportData.PASSPORT_H5_URL);
				AppActivity.mActivity.startActivityForResult(intent, 100);
				close();
			}
		});

		this.popupWindow.setContentView(popupWindow);
		// A background drawable is needed for setOutsideTouchable to take effect on older Android
		// versions.
		this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
		this.popupWindow.setOutsideTouchable(true);
	}

	/**
	 * With nothing stored, both fields come back empty and the remember box defaults to checked.
	 */
	private void initAccount() {
		SharedPreferences preference = context
				.getSharedPreferences("passport", 0);
		String userNameStr = preference.getString("username", "");
		String passwordStr = preference.getString("password", "");
		boolean isRemind = preference.getBoolean("isRemind", true);
		Log.d("preference", "userName" + userNameStr);
		Log.d("preference", "password" + (passwordStr.length() == 0 ? "" : "******"));
		Log.d("preference", "isRemind" + isRemind);
		remindBox.setChecked(isRemind);
		userName.setText(userNameStr);
		passWord.setText(passwordStr);

		userName.requestFocus();
	}

	/**
	 * update account informations
	 */
	private void saveAccount() {
		SharedPreferences preference = context
				.getSharedPreferences("passport", 0);
		boolean isRemind = remindBox.isChecked();
		String userNameStr = userName.getText().toString();
		String passwordStr = passWord.getText().toString();
		SharedPreferences.Editor editor = preference.edit();
		editor.putBoolean("isRemind", isRemind);
		if (isRemind) {
			editor.putString("username", userNameStr);
			editor.putString("password", passwordStr);
		} else {
			editor.putString("username", "");
			editor.putString("password", "");
		}
		editor.commit();
		Log.d("preference", "userName" + userNameStr);
		Log.d("preference", "password" + (passwordStr.length() == 0 ? "" : "******"));
		Log.d("preference", "isRemind" + isRemind);
	}

	@Override
	public void show() {
		// Prefilling before showing means the watcher's password wipe happens before the user sees
		// the fields.
		initAccount();
		this.popupWindow.showAtLocation(context.getWindow().getDecorView(),
				Gravity.CENTER, 0, 0);
	}

	@Override
	public void close() {
		// saveAccount still runs when the popup is null, keeping preferences in step with the
		// fields.
		if (this.popupWindow != null) {
			this.popupWindow.dismiss();
			PopupwindowManager.getPopupwindowManager().getPopups()
					.remove(popupId);
		}
		saveAccount();
	}

	public void dismiss() {
		close();
	}

	/**
	 * TreeMap keeps keys in alphabetical order, so the signed string is deterministic, e.g. for
	 * "13800000000":
	 * devid=1&gameversion=1.2.1&phone=13800000000&pwd=…&source=…&timestamp=…&type=PHONE.
	 */
	final String convertToLua(final String username, final String password) {
		TreeMap<String, Object> infoMap = new TreeMap<String, Object>();
		infoMap.put(getUserTypeKey(username), username);
		infoMap.put("devid", 1);
		infoMap.put("gameversion", "1.2.1");
		infoMap.put("pwd", password);
		infoMap.put("source", "1362118190");
		// Unix time in whole seconds, narrowed to int.
		infoMap.put("timestamp", (int) (System.currentTimeMillis() / 1000));
		infoMap.put("type", getUserType(username));
		String params = "";
		try {
			// If encoding fails, params stays empty and only the signature part is built.
			params = joinsLanveria(infoMap);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// 签名(SHA1+source)
		String signature = params + "SIGNATURE_SALT_PLACEHOLDER";
		System.out.println("SHA1=" + SHA1(signature));
		// The digest covers the joined params plus the fixed suffix, but only the params and the
		// 40-character hex digest are sent.
		signature = params + "&signature=" + SHA1(signature);
		String ps = RC4.encry_RC4_string(signature, PassportData.BOYAARC4SECRET);
		return ps;
	}

	/**
	 * Uses the platform default charset and returns an empty string if MD5 is unavailable.
	 */
	public static String md5(String source) {
		StringBuffer sb = new StringBuffer(32);
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(source.getBytes());
			sb.append(toHexString(md.digest()));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	// sha1
	public static String SHA1(String source) {
		// Returns an empty string if SHA-1 is unavailable, which would leave the signature value
		// blank.
		String signature = "";
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			md.update(source.getBytes());
			signature = toHexString(md.digest());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return signature;
	}

	public static String toHexString(byte[] b) {
		if (b != null) {
			StringBuilder sb = new StringBuilder(b.length * 2);
			for (int i = 0; i < b.length; i++) {
				// Masking with 0xff turns negative bytes positive, so -1 becomes "ff". Single
				// digits are padded, so 0x0A becomes "a" and then "0a".
				String t = Integer.toString(0xff & b[i], 16);
				if (t.length() == 1) {
					t = "0" + t;
				}
				sb.append(t);
			}
			return sb.toString();
		} else {
			return null;
		}
	}

	public static String joinsLanveria(Object input) throws UnsupportedEncodingException {
		StringBuilder builder = new StringBuilder("");
		String output = builder.toString();
		if (input == null) {
			return output;
		} else if (input instanceof String || input instanceof Integer) {
			System.out.println("encode tt===============");
			return URLEncoder.encode(String.valueOf(input), "UTF-8");
		} else if (input instanceof TreeMap) {
			TreeMap<String, Object> values = (TreeMap<String, Object>) input;
			Set<String> set = values.keySet();
			for (String key : set) {
				builder.append(key + "=" + joinsLanveria(values.get(key)));
				builder.append("&");
			}
			// Drops the trailing "&". This relies on at least one entry; the map from convertToLua
			// always has seven.
			builder.replace(builder.length() - 1, builder.length(), "");
			output = builder.toString();
		}
		return output;
	}

	// 数据类型设置
	public String getUserTypeKey(String account) {
		String username = null;
		if (isEmail(account)) {
			username = "email";
		} else if (isPhone(account)) {
			username = "phone";
		} else if (isLanveriaId(account)) {
			username = "bynum";
		}
		return username;
	}

	/**
	 * "VISIT" is never reached from the login button, which already rejects accounts with no key.
	 */
	public String getUserType(String account) {
		String userType = null;
		if (isEmail(account)) {
			userType = "EMAIL";
		} else if (isPhone(account)) {
			userType = "PHONE";
		} else if (isLanveriaId(account)) {
			userType = "BYNUM";
		} else {
			userType = "VISIT";
		}
		return userType;
	}

	public boolean isEmail(String account) {
		// matches() already requires a whole-string match, so the missing $ anchor changes
		// nothing.
		return account.matches("^[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}");
	}

	public boolean isPhone(String account) {
		// Exactly 11 digits with a leading 1.
		return account.matches("^[1][0-9]{10}$");
	}

	public boolean isLanveriaId(String account) {
		// A letter followed by 5 to 19 letters, digits, underscores or hyphens, so 6 to 20
		// characters in total.
		return account.matches("^[a-zA-Z][a-zA-Z0-9_-]{5,19}$");
	}
}
