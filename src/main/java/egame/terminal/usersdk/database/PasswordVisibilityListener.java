package egame.terminal.usersdk.database;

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
                this.loginView.passwordEdit.setInputType(145);
                this.loginView.passwordEdit.setSelection(this.loginView.passwordEdit.getText().length());
            }
        } else if (this.loginView.passwordEdit != null) {
            this.loginView.passwordEdit.setInputType(129);
            this.loginView.passwordEdit.setSelection(this.loginView.passwordEdit.getText().length());
        }
    }
}
