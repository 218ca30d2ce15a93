/*
 * Drives the registration screen and its two paths. show opens it. When the device reports a local
 * number, requestRegister registers by SMS, and the callback chain logs in automatically or falls
 * back to initViews. When no local number is found, initViews builds the manual form, and the
 * verify button runs checkPhone, then PhoneRegisterRequest, then the verification-code view.
 * Callbacks reach the fields that are not private (phoneEdit, errorText, verifyButton, phone,
 * phoneCheckTask) through their owner reference. bindView must run before the other methods,
 * because they depend on layoutView.
 */
package egame.terminal.usersdk.database;

import android.app.Activity;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class RegisterDialog extends BaseView implements View.OnClickListener {
	/**
	 * Singleton. The first Activity passed to getInstance stays bound, and later calls get back
	 * that same instance whatever Activity they pass.
	 */
	private static RegisterDialog instance;

	private View.OnClickListener titleClickListener = new RegisterTitleClickListener(this);

	private CheckBox agreeCheck;
	private Button deleteButton ;

	Button verifyButton;
	private View layoutView;

	EditText phoneEdit;
	private EditText passwordEdit;
	TextView errorText;
	private TextView agreementText;
	/**
	 * Phone number captured by requestVerifyCode. The later callbacks read it instead of the live
	 * text field.
	 */
	String phone;

	private View.OnTouchListener phoneTouchListener = new PhoneFieldTouchListener(this);
	PhoneRegisterRequest phoneCheckTask;

	protected RegisterDialog(Activity activity) {
		super(activity);
	}

	public static RegisterDialog getInstance(Activity mActivity) {
		if (instance == null) {
			instance = new RegisterDialog(mActivity);
		}
		return instance;
	}

	/**
	 * Needs bindView first, because titleView and layoutView come from there. Each call clears the
	 * phone field and attaches fresh listeners, and finally hides the login and verify-code views
	 * before this one is shown.
	 */
	final void initViews() {
		// This still uses the titleView that bindView set. It is looked up again from the same id
		// a few lines further down.
		titleView.setText(activity.getResources().getString(
				ResourceUtil.getStringId("egame_register_title", activity)));

		((TextView) layoutView.findViewById(ResourceUtil.getId(
				"egame_register_agreement", activity)))
				.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		agreementText = (TextView) layoutView.findViewById(ResourceUtil.getId(
				"egame_register_agreement", activity));

		agreementText.setOnClickListener(this);
		verifyButton = (Button) layoutView.findViewById(ResourceUtil.getId(
				"egame_input_varify_code", activity));
		verifyButton.setOnClickListener(this);
		titleView = (TextView) layoutView.findViewById(ResourceUtil.getId(
				"egame_tv_title", activity));
		titleView.setOnClickListener(titleClickListener);
		errorText = (TextView) layoutView.findViewById(ResourceUtil.getId(
				"egame_tv_regiest_error", activity));
		// The error text starts hidden. The phone check callbacks show it, and
		// PhoneFieldTouchListener hides it again.
		errorText.setVisibility(View.INVISIBLE);
//		错误提醒标志
		phoneEdit = (EditText) layoutView.findViewById(ResourceUtil.getId(
				"egame_et_register_phone", activity));
		phoneEdit.setText("");
		phoneEdit.setOnTouchListener(phoneTouchListener);
		deleteButton = (Button) layoutView.findViewById(ResourceUtil.getId(
				"egame_register_delete_input", activity));
		deleteButton.setOnClickListener(this);
		agreeCheck = (CheckBox) layoutView.findViewById(ResourceUtil.getId("egame_register_cb",activity));
		// On API levels below 17 the checkbox gets 28 dip of left padding, so its label does not
		// overlap the box.
		if (Integer.valueOf(android.os.Build.VERSION.SDK).intValue() < 17) {
			agreeCheck.setPadding(dip2px(28f), 0, 0, 0);
		}
		// Compact layout for small screens: it is used when either dimension is below 500 pixels.
		// For example, 480x800 takes this branch and 720x1280 does not.
		if (windowManager.getDefaultDisplay().getWidth() < 500 || windowManager.getDefaultDisplay().getHeight() < 500) {
			titleView.setTextSize(dip2px(10f));
			SpannableString phoneStr = new SpannableString(activity.getResources()
					.getString(ResourceUtil.getStringId("egame_input_phone_num", activity)));
			// The hint is set to 13 dip (the true argument means dip units). 33 is the value of
			// Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
			phoneStr.setSpan(new AbsoluteSizeSpan(13, true), 0,
					phoneStr.length(), 33);
			phoneEdit.setHint(new SpannableString(phoneStr));
			
			
			LinearLayout.LayoutParams errorLayoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			errorLayoutParams.gravity = Gravity.CENTER_VERTICAL;
			errorLayoutParams.setMargins(dip2px(12), 0, 0, dip2px(0));

			errorText.setLayoutParams(errorLayoutParams);
			errorText.setPadding(dip2px(2), 0, 0, 0);
			agreeCheck.setTextSize(dip2px(8f));
			agreementText.setTextSize(dip2px(8f));

			RelativeLayout.LayoutParams layout2 = new RelativeLayout.LayoutParams(dip2px(20f), dip2px(20f));
			layout2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			layout2.setMargins(0, dip2px(9f), dip2px(5f), 0);
			deleteButton.setLayoutParams(layout2);
			RelativeLayout reLayout = (RelativeLayout)layoutView.findViewById(ResourceUtil.getId("egame_registrl", activity));
			LinearLayout.LayoutParams layout3 = new LinearLayout.LayoutParams(
					dip2px(236f), dip2px(41f));
			layout3.setMargins(dip2px(10f), dip2px(0f), dip2px(14f), dip2px(4f));
			reLayout.setPadding(dip2px(4f), dip2px(2f), dip2px(2f), dip2px(2f));
			reLayout.setLayoutParams(layout3);
			LinearLayout.LayoutParams layout4 = new LinearLayout.LayoutParams(
					dip2px(231f), dip2px(35f));
			layout4.setMargins(dip2px(14f), dip2px(14f), dip2px(14f), dip2px(0f));
			verifyButton.setLayoutParams(layout4);
			verifyButton.setTextSize(dip2px(8));
		}

		// Listener registration comes after the layout changes, and both listeners look at the
		// same verifyButton, agreeCheck and phoneEdit.
		agreeCheck
				.setOnCheckedChangeListener(new RegisterCheckListener(this));

		phoneEdit.addTextChangedListener(new PhoneTextWatcher(
				phoneEdit, deleteButton, verifyButton, agreeCheck));

		LoginView.getInstance(activity).hideView();
		VerifyCodeView.getInstance(activity).hideView();
		showView();
	}

	/**
	 * Shows "registering" loading, then sends an SMS registration with the game id and the
	 * device's own number. RegisterSmsCallback takes the result.
	 */
	private void requestRegister() {
		ViewManager.getInstance().showLoading(10001, "", "注册中...");
		new SmsRegisterRequest(activity, String
				.valueOf(SdkConfig.gameId), null,
				PhoneHelper.getLocalNumber(activity), "10070101")
				.execute(new RegisterSmsCallback(this));

	}

	public void bindView(View view) {
		layoutView = view.findViewById(ResourceUtil.getId("egame_register_layout", activity));
		titleView = (TextView) layoutView.findViewById(ResourceUtil.getId("egame_tv_title",
				activity));
	}

	/**
	 * The first dialog passed in is kept, and later ones are ignored. Coming back from the
	 * verify-code view only re-shows the existing form, so what the user typed is kept. Otherwise
	 * the path depends on whether a local number is found: if it is empty, the manual form is
	 * built, and if not, automatic SMS registration begins.
	 */
	public void show(SdkDialog tmpDialog) {
		if (dialog == null) {
			dialog = tmpDialog;
		}
		if (VerifyCodeView.getInstance(activity).isViewShowing()) {
			VerifyCodeView.getInstance(activity).hideView();
			showView();
		} else {
			if (TextUtils.isEmpty(PhoneHelper.getLocalNumber(activity))) {
				initViews();
			} else {
				requestRegister();
			}
		}
	}

	@Override
	public void hideView() {
		if (layoutView != null) {
			layoutView.setVisibility(View.GONE);
		}
	}

	/**
	 * Reads the phone text when the call is made and stores it in phone for the callbacks. It does
	 * not check the format locally; checkPhone reports problems through PhoneCheckCallback.
	 */
	public void requestVerifyCode() {
		phone = phoneEdit.getText().toString();
		PhoneHelper.checkPhone(activity, phone,
				new PhoneCheckCallback(this));
	}

	@Override
	public void showView() {
		if (layoutView != null) {
			layoutView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean isViewShowing() {
		if (layoutView == null) {
			return false;
		} else {
			// Any state except GONE counts as showing, so INVISIBLE returns true here.
			// RegisterSuccessDialog, by contrast, accepts only VISIBLE.
			return layoutView.getVisibility() == View.GONE ? false : true;
		}
	}

	/**
	 * The view id is matched against ids resolved at runtime with ResourceUtil, so plain if/else
	 * is used here rather than a switch.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ResourceUtil.getId("egame_register_agreement", activity)) {
			WebUtil.openUrl(activity,
					"http://vendor.example/support/rules");

		} else if (id == ResourceUtil.getId("egame_input_varify_code", activity)) {
			// Without network the click does nothing: no loading is shown and no request is sent.
			if (PhoneHelper.isNetworkAvailable(activity)) {
				ViewManager.getInstance().showLoading(10001,"",activity.getResources().getString(ResourceUtil.getStringId("egame_get_validate_code", activity)));
				requestVerifyCode();
			}
		} else if (id == ResourceUtil.getId("egame_register_delete_input", activity)) {
			phoneEdit.setText("");
		} else if (id == ResourceUtil.getId("egame_register_delete_input_pwd", activity)) {
			passwordEdit.setText("");
		}
	}
}
