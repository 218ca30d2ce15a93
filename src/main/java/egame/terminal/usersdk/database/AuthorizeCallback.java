/*
 * Hands the result of the automatic login that follows SMS registration to the dialog flow. The
 * authorize request reports back here with a status code or a result string. A failure maps the
 * code to the stored error code, shows the "egame_upsms_failue" message and, two seconds later,
 * reopens the manual registration form. A success, unless ViewManager.cancelled was set, reports
 * the login and saves the result two seconds later.
 */
package egame.terminal.usersdk.database;

import android.os.Handler;

/**
 * Chain of owners: this callback's owner is a RegisterSmsCallback, whose owner is the
 * RegisterDialog that the delayed runnables go back to.
 */
class AuthorizeCallback implements AuthorizeListener {

	final RegisterSmsCallback owner;

	AuthorizeCallback(RegisterSmsCallback registersmscallback) {
		this.owner = registersmscallback;
	}

	@Override
	public void onAuthorizeFail(int arg0, String arg1) {

		// Loading is hidden before the message is shown, so the two never appear together.
		ViewManager.getInstance().hideLoading();
		// Only the five listed codes change the stored error code; for example -10014 is stored as
		// -10004. Any other code leaves the previous value in place.
		switch (arg0) {
		case -10014:
			ViewManager.setErrorCode(-10004);
			break;
		case -10013:
			ViewManager.setErrorCode(-10002);
			break;
		case -10012:
			ViewManager.setErrorCode(-10001);
			break;
		case -10003:
			ViewManager.setErrorCode(-10000);
			break;
		case -10001:
			ViewManager.setErrorCode(-10003);
			break;
		default:
			break;
		}
		LogUtil.e("RegistView", "授权" + arg1);
		ViewManager.getInstance().showMessage(true, RegisterDialog.activity.getResources().getString(ResourceUtil.getStringId("egame_upsms_failue", RegisterDialog.activity)));
		// The Handler binds to the calling thread's Looper, so this callback must run on a thread
		// that has one.
		new Handler().postDelayed(new AuthorizeFailRunnable(this), 2000);
	}

	@Override
	public void onAuthorizeSuccess(String arg0) {
		ViewManager.getInstance();
		// When the user cancelled, the flag is cleared and nothing else happens. This consumes the
		// cancel so that it affects only this one result.
		if (ViewManager.cancelled) {
			ViewManager.getInstance();
			ViewManager.cancelled = false;
			
		}else{
		SdkHelper.onLoginSuccess(RegisterDialog.activity);

		// The result string is carried into the runnable, which checks the cancel flag again
		// before it saves.
		new Handler().postDelayed(new AuthorizeSuccessRunnable(this, arg0), 2000);
		}
	}
}
