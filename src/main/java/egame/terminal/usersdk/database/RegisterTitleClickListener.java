/*
 * Sends a tap on the registration title to ViewManager.goBack, which moves back to the previous
 * view.
 */
package egame.terminal.usersdk.database;

import android.view.View;

class RegisterTitleClickListener implements View.OnClickListener {
	final RegisterDialog owner;

	RegisterTitleClickListener(RegisterDialog dialog) {
		owner = dialog;
	}

	@Override
	public void onClick(View paramAnonymousView) {
		ViewManager.getInstance().goBack();
	}
}
