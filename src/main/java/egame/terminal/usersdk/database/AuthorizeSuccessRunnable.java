/*
 * Saves the login result a short while after authorization succeeds, unless the user cancelled in
 * the meantime.
 */
package egame.terminal.usersdk.database;

class AuthorizeSuccessRunnable implements Runnable{
final AuthorizeCallback owner;
final String phoneData;

AuthorizeSuccessRunnable(AuthorizeCallback authorizecallback, String phoneData){
	this.owner = authorizecallback;
	this.phoneData = phoneData;
}
	
	@Override
	public void run(){
		ViewManager.getInstance();
		// The cancel flag is checked again because it can be set during the two-second delay that
		// comes after the first check.
		if (ViewManager.cancelled) {
			ViewManager.getInstance();
			ViewManager.cancelled = false;
			
		}else{
		// The old login is reset before the new one is saved, so the stored data holds only
		// phoneData.
		ConfigUtil.resetLogin(RegisterDialog.activity);
		ConfigUtil.saveLogin(RegisterDialog.activity, phoneData);
		}
	}
}
