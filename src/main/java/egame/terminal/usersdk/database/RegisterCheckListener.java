/*
 * Enables the verify-code button only while the agreement box is checked and the phone field holds
 * at least one character.
 */
package egame.terminal.usersdk.database;

import android.widget.CompoundButton;

class RegisterCheckListener implements CompoundButton.OnCheckedChangeListener {

	final RegisterDialog owner;

	RegisterCheckListener(RegisterDialog dialog) {
		this.owner = dialog;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean flag) {
		// Example: checked with an empty phone field leaves the button disabled; it becomes
		// enabled only once both conditions hold.
		if (flag && owner.phoneEdit.getText().toString().length() > 0) {
			owner.verifyButton.setEnabled(true);
		} else {
			owner.verifyButton.setEnabled(false);
		}
	}
}
