/*
 * Shows a screenshot-share popup anchored at the bottom of the activity, displaying
 * ConstantValue.shareBmp and four buttons that each call startShare on AppActivity's handler with
 * their own channel number. The WeChat rows are shown or hidden from
 * ConstantValue.isWeixinInstalled when the view is built. The static isShown flag tracks
 * visibility: show() sets it and routes system dismissals to close(). close() resets
 * ScreenShot.showTipFlag, removes this popup from PopupwindowManager by popupId and raises the Lua
 * CloseShareWindow event.
 */
package com.lanveria.entity.page;

import com.lanveria.huanlemajiang.egame.R;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.lanveria.application.ConstantValue;
import com.lanveria.entity.common.utils.ScreenShot;
import com.lanveria.entity.core.HandMachine;
import com.lanveria.made.AppActivity;
import com.lanveria.made.AppHelper;

public class SharePopuWindow extends PopupWindowBase {
	private Activity context;
	private PopupWindow popupWindow;
	private Button qqShareBtn;
	private Button qzoneShareBtn;
	private Button weixinShareBtn;
	private Button friendShareBtn;
	private ImageView imageView;
	/**
	 * Static, so it is shared by all instances; reset by close(), dismiss() and
	 * MyPopupWindow.dismiss().
	 */
	public static boolean isShown = false;
	private ImageButton closeBtn;
	private int popupId;

	public SharePopuWindow(Activity context, int popupId, String jsonObject) {
		super();
		this.context = context;
		this.popupId = popupId;
		this.initView();
	}

	protected void initView() {
		View popupWindow = LayoutInflater.from(
				this.context.getApplicationContext()).inflate(
				R.layout.popup_share_layout, null);
		popupWindow.measure(0, 0);
		qqShareBtn = (Button) popupWindow.findViewById(R.id.qq_friend);
		qzoneShareBtn = (Button) popupWindow.findViewById(R.id.qzone);
		weixinShareBtn = (Button) popupWindow.findViewById(R.id.weixin_friend);
		friendShareBtn = (Button) popupWindow.findViewById(R.id.friend_circle);
		imageView = (ImageView)popupWindow.findViewById(R.id.img_shotScreen);
		closeBtn = (ImageButton)popupWindow.findViewById(R.id.share_btnclose);
		View isWeixinInstall = popupWindow.findViewById(R.id.ll_weixin);
		View isCrirclrInstall = popupWindow.findViewById(R.id.ll_weixin_circle);
		// Visibility is set both ways from the flag as read at construction; a later change to the
		// flag does not affect a view already built.
		if(!ConstantValue.isWeixinInstalled){
			isWeixinInstall.setVisibility(View.GONE);
			isCrirclrInstall.setVisibility(View.GONE);
		}else{
			isWeixinInstall.setVisibility(View.VISIBLE);
			isCrirclrInstall.setVisibility(View.VISIBLE);
		}
		
		System.out.println("截屏后设置位图"+ConstantValue.shareBmp);
		// The bitmap is read once here, so ConstantValue.shareBmp must hold the screenshot before
		// this popup is constructed.
		imageView.setImageBitmap(ConstantValue.shareBmp);
		// MyPopupWindow is used so that isShown is cleared on any dismissal, sized by AppHelper's
		// width and height.
		this.popupWindow = new MyPopupWindow(
			popupWindow,
					AppHelper.mWidth,
					AppHelper.mHeight,
					true);
		this.popupWindow.setContentView(popupWindow);

		qqShareBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				AppActivity.getHandler().startShare(1, true);
			}
		});

		qzoneShareBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				AppActivity.getHandler().startShare(2, true);
			}
		});

		weixinShareBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				AppActivity.getHandler().startShare(3, true);
			}
		});

		friendShareBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				AppActivity.getHandler().startShare(4, true);
			}
		});
		closeBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				dismiss();
			}
		});
		this.popupWindow.setFocusable(true);
		this.popupWindow.setBackgroundDrawable(this.context.getResources()
				.getDrawable(R.drawable.popupwindow_layout_unclick_shape));
		this.popupWindow.setOutsideTouchable(true);
	}

	public void show() {
		Log.i("share", "show share window");
		// Outside touches dismiss the PopupWindow directly; this listener sends them through
		// close() so the manager entry is removed and Lua is still notified.
		this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				close();
			}
		});
		this.popupWindow.showAtLocation(
				this.context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		isShown = true;
	}

	public void close() {
		ScreenShot.showTipFlag = 0;
		isShown = false;
		if (this.popupWindow != null) {
			// The listener is cleared first, because otherwise dismiss() would fire onDismiss and
			// re-enter close(), sending CloseShareWindow twice.
			this.popupWindow.setOnDismissListener(null);
			this.popupWindow.dismiss();
			PopupwindowManager.getPopupwindowManager().getPopups()
					.remove(popupId);
		}
		// Posted on every close, even when popupWindow is null.
		AppActivity.mActivity.runOnLuaThread(new Runnable() {
			public void run() {
				HandMachine.getHandMachine().luaCallEvent("CloseShareWindow",
						null);
			}
		});
	}

	/**
	 * Clears isShown inside dismiss() itself, so even a dismissal with no listener attached resets
	 * the flag.
	 */
	static class MyPopupWindow extends PopupWindow {

		public MyPopupWindow(View contentView, int width, int height,
				boolean focusable) {
			super(contentView, width, height, focusable);
		}

		@Override
		public void dismiss() {
			super.dismiss();
			SharePopuWindow.isShown = false;
		}
	}
	/**
	 * The close button uses this path; it resets the same flags close() resets, then delegates to
	 * it.
	 */
	public void dismiss() {
		ScreenShot.showTipFlag = 0;
		isShown = false;
		close();
	}
}
