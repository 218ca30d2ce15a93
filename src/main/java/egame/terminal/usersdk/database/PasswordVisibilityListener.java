/*
 * Switches the login password between masked and plain text when the checkbox changes, by swapping
 * the input type between the text-password and visible-password variations. After each swap the
 * cursor is put back at the end of the text. The null checks cover a change that happens before
 * showDialog has found the password field.
 */
package egame.terminal.usersdk.database;

import android.text.InputType;
import android.widget.CompoundButton;

class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    final LoginView loginView;

    PasswordVisibilityListener(LoginView loginView) {
        this.loginView = loginView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (this.loginView.passwordEdit != null) {
                this.loginView.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                // Putting the selection at the text length lets typing continue at the end after
                // the input type changes.
                this.loginView.passwordEdit.setSelection(this.loginView.passwordEdit.getText().length());
            }
        } else if (this.loginView.passwordEdit != null) {
            this.loginView.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            this.loginView.passwordEdit.setSelection(this.loginView.passwordEdit.getText().length());
        }
    }
}
