/*
 * After a failed authorize, hides the loading indicator and rebuilds the registration form by
 * going through AuthorizeCallback, then RegisterSmsCallback, to RegisterDialog.initViews.
 */
package egame.terminal.usersdk.database;

class AuthorizeFailRunnable implements Runnable {
final AuthorizeCallback owner;

AuthorizeFailRunnable(AuthorizeCallback authorizecallback){
	this.owner = authorizecallback;
}
	@Override
	public void run() {
		ViewManager.getInstance().hideLoading();
		owner.owner.owner.initViews();
	}
}
