/*
 * Success screen shown after registration. It displays the phone number and offers two buttons:
 * one opens a download page, the other logs in with the stored phone and password. show sizes the
 * dialog window and sets a compact layout on small screens. bindView must come first, since
 * layoutView is needed to find each child view.
 */
package egame.terminal.usersdk.database;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RegisterSuccessDialog extends BaseView implements View.OnClickListener {
	private View layoutView;
	private TextView phoneText;
	private Button enterGameButton, downloadButton;
	private String phone;
	private String password;

	/**
	 * Singleton. The first Activity given stays bound, and later calls return that same instance.
	 */
	private static RegisterSuccessDialog instance;

	public static RegisterSuccessDialog getInstance(Activity mActivity) {
		if (instance == null) {
			instance = new RegisterSuccessDialog(mActivity);
		}
		return instance;
	}

	protected RegisterSuccessDialog(Activity activity) {
		super(activity);
	}

	public void bindView(View view) {
		layoutView = view.findViewById(ResourceUtil.getId("egame_register_success_layout", activity));
	}

	/**
	 * Phone and password are kept in fields so that the enter-game click can log in later. Each
	 * call finds the child views again and replaces their click listeners.
	 */
	public void show(SdkDialog tmpDialog, String phone, String psw) {
		this.password = psw;
		this.phone = phone;
		WindowManager.LayoutParams layoutParams = tmpDialog.getWindow()
				.getAttributes();
		// The width is 317 dip only when both dimensions are at least 500 pixels, otherwise 280
		// dip. For example, 480x800 gives 280 dip. The height wraps its content.
		if (windowManager.getDefaultDisplay().getWidth() >= 500 && windowManager.getDefaultDisplay().getHeight() >= 500) {
			layoutParams.width = dip2px(317f);
		} else {
			layoutParams.width = dip2px(280f);
		}
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		phoneText = (TextView) layoutView
				.findViewById(ResourceUtil.getId("egame_register_success_phone", activity));
		phoneText.setText(phone);
		enterGameButton = (Button) layoutView
				.findViewById(ResourceUtil.getId("egame_register_success_enter_game", activity));
		enterGameButton.setOnClickListener(this);
		downloadButton = (Button) layoutView
				.findViewById(ResourceUtil.getId("egame_register_success_download_egame", activity));
		downloadButton.setOnClickListener(this);
		// This is the exact opposite of the width test above, so a device that gets 280 dip also
		// gets the smaller text and the 223x35 dip buttons.
		if (windowManager.getDefaultDisplay().getWidth() < 500 || windowManager.getDefaultDisplay().getHeight() < 500) {
			titleView = (TextView) layoutView.findViewById(ResourceUtil.getId(
					"egame_tv_title", activity));
			titleView.setTextSize(dip2px(9f));

			TextView accountText = (TextView) layoutView.findViewById(ResourceUtil.getId(
					"egame_yaccount", activity));
			accountText.setTextSize(dip2px(9f));
			phoneText.setTextSize(dip2px(9f));

			LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
					dip2px(223.0f), dip2px(35.0f));
			layout.setMargins(dip2px(0f), dip2px(20f), dip2px(0f), dip2px(0f));
			enterGameButton.setLayoutParams(layout);
			enterGameButton.setTextSize(dip2px(9f));
			LinearLayout.LayoutParams layout2 = new LinearLayout.LayoutParams(
					dip2px(223f), dip2px(35f));
			layout2.setMargins(dip2px(0f), dip2px(14f), dip2px(0f), dip2px(0f));
			downloadButton.setLayoutParams(layout2);
			downloadButton.setTextSize(dip2px(9f));
		}

		showView();
	}

	@Override
	public void hideView() {
		if (layoutView != null) {
			layoutView.setVisibility(View.GONE);
		}
	}

	@Override
	public void showView() {
		if (layoutView != null) {
			layoutView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean isViewShowing() {
		// This returns true when the layout is VISIBLE.
		return layoutView != null ? layoutView.getVisibility() == View.VISIBLE
				: false;
	}

	@Override
	public void onClick(View arg0) {
		int id = arg0.getId();

		if (id == ResourceUtil.getId("egame_register_success_download_egame", activity)) {
			WebUtil.openUrl(activity, "http://www.vendor.example/dl");
		} else if (id == ResourceUtil.getId("egame_register_success_enter_game", activity)) {
			// Logs in with the phone and password that the last show call stored.
			LoginView.getInstance(activity).login(true, phone, password);
		}
	}
}
