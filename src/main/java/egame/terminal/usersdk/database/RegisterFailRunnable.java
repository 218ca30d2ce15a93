/*
 * After a failed SMS registration, hides the loading indicator and falls back to the manual
 * registration form in the owning RegisterDialog.
 */
package egame.terminal.usersdk.database;

class RegisterFailRunnable implements Runnable {
final RegisterSmsCallback owner;

RegisterFailRunnable(RegisterSmsCallback specialsmscallback){
	this.owner = specialsmscallback;
}
	
	@Override
	public void run() {
		ViewManager.getInstance().hideLoading();
		owner.owner.initViews();
	}
}
