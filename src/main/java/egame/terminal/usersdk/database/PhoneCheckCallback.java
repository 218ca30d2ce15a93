/*
 * Handles the first check of a manually entered phone number. A failure shows an error for known
 * codes and stores the code. A success starts a PhoneRegisterRequest whose result goes to
 * PhoneCheckResultCallback.
 */
package egame.terminal.usersdk.database;

class PhoneCheckCallback implements PhoneCheckListener {
	final RegisterDialog owner;

	PhoneCheckCallback(RegisterDialog registerdialog) {
		owner = registerdialog;
	}

	@Override
	public void onPhoneCheckFail(int i) {
		ViewManager.getInstance().hideLoading();
		// Only -10013 and -10011 show a text in errorText. Every code, listed or not, is stored
		// unchanged as the error code.
		switch (i) {
		case -10013:
			ViewManager.getInstance().showError(
					owner.errorText,
					RegisterDialog.activity.getResources()
							.getString(ResourceUtil.getStringId("egame_phone_not_incorrect", RegisterDialog.activity)));
			break;
		case -10011:
			ViewManager.getInstance().showError(
					owner.errorText,
					RegisterDialog.activity.getResources()
							.getString(ResourceUtil.getStringId("egame_name_network_error", RegisterDialog.activity)));
			break;
		default:
			break;
		}
		ViewManager.setErrorCode(i);

	}

	@Override
	public void onPhoneCheckSuccess() {
		// The request object is kept on the dialog in phoneCheckTask. The phone sent is the one
		// that requestVerifyCode captured before the check.
		owner.phoneCheckTask = new PhoneRegisterRequest(RegisterDialog.activity,
				"8888018",owner.phone, null, 102, "10070101");

		owner.phoneCheckTask
				.execute(new PhoneCheckResultCallback(this));
	}
}
