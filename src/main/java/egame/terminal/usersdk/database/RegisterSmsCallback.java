/*
 * Handles the result of the automatic SMS registration. A failure maps the status code, shows the
 * "egame_upsms_failue" message and, two seconds later, opens the manual form. A success swaps the
 * loading text to a login message for the account name and starts an AuthorizeRequest, which
 * AuthorizeCallback handles.
 */
package egame.terminal.usersdk.database;

import android.os.Handler;

class RegisterSmsCallback implements RegisterListener {

	final RegisterDialog owner;

	RegisterSmsCallback(RegisterDialog dialog) {
		this.owner = dialog;
	}

	@Override
	public void onRegisterFail(int arg0, String arg1) {
		// Example: -10004 is stored as -10006. -10005 also logs a warning, and codes that are not
		// listed leave the stored error code unchanged.
		switch (arg0) {
		case -10005:
			LogUtil.w("RegistView",
					"手机号运营商未知");
			ViewManager.setErrorCode(-10005);
			break;
		case -10004:
			ViewManager.setErrorCode(-10006);
			break;
		case -10001:
			ViewManager.setErrorCode(-10007);
			break;
		case -5:
			ViewManager.setErrorCode(-10008);
			break;
		default:
			break;
		}
		ViewManager.getInstance().showMessage(true, RegisterDialog.activity.getResources().getString(ResourceUtil.getStringId("egame_upsms_failue", RegisterDialog.activity)));
		// The two-second delay gives the failure message time to show before the form replaces it.
		// The Handler needs a Looper on the calling thread.
		new Handler().postDelayed(new RegisterFailRunnable(this), 2000);

		LogUtil.e("RegistView", "下行注册" + arg1);
	}

	@Override
	public void onRegisterSuccess(int arg0) {
		LogUtil.i("RegistView",
				"注册成功，将要自动登录");
		// Loading is hidden and then shown again, so that it now shows the account name and the
		// login text.
		ViewManager.getInstance().hideLoading();
		ViewManager.getInstance().showLoading(10000,
				AccountUtil.getAccountName(RegisterDialog.activity),
				"登录中...");

		new AuthorizeRequest(RegisterDialog.activity, String
				.valueOf(SdkConfig.gameId), SdkConfig.gameKey, "10070101")
				.execute(new AuthorizeCallback(this));
	}
}
