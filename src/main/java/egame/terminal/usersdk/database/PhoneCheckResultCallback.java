/*
 * Receives the result of the phone registration request that follows a successful phone check.
 * Success moves on to verification-code entry for that phone. Failure maps the status into the
 * stored error code.
 */
package egame.terminal.usersdk.database;

class PhoneCheckResultCallback implements RegisterListener {

	final PhoneCheckCallback owner;

	PhoneCheckResultCallback(PhoneCheckCallback phonecheckcallback) {
		this.owner = phonecheckcallback;
	}

	@Override
	public void onRegisterFail(int arg0, String arg1) {
		// Example: -10003 is stored as -10010. Codes that are not listed leave the stored error
		// code unchanged.
		switch (arg0) {
		case -10006:
			ViewManager.setErrorCode(-10009);
			break;
		case -10003:
			ViewManager.setErrorCode(-10010);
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
		LogUtil.e("RegistView",
				"下行注册检查手机号" + arg1);
		ViewManager.getInstance().hideLoading();
		// Of all failures, only -10006 shows an inline error ("egame_phone_exist"); the others
		// just hide the loading indicator.
		if (arg0 == -10006) {
			ViewManager.getInstance().showError(owner.owner.errorText,
					 RegisterDialog.activity.getResources()
							.getString(ResourceUtil.getStringId("egame_phone_exist", RegisterDialog.activity)));
		}
	}

	@Override
	public void onRegisterSuccess(int arg0) {
		ViewManager.getInstance().hideLoading();
		// The phone passed on is the one captured in RegisterDialog.requestVerifyCode.
		ViewManager.getInstance().showVerifyCode(owner.owner.phone);
	}
}
