/*
 * Hides the login error text when the user starts editing. Any touch on the name field hides it,
 * while the password field hides it only when the finger lifts (action 1, ACTION_UP). It always
 * returns false, so the touch still reaches the EditText and normal focus and cursor handling go
 * on.
 */
package egame.terminal.usersdk.database;

import android.view.MotionEvent;
import android.view.View;

class LoginTouchListener implements View.OnTouchListener {
    final LoginView loginView;

    LoginTouchListener(LoginView loginView) {
        this.loginView = loginView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == this.loginView.nameEdit) {
            this.loginView.errorView.setVisibility(View.INVISIBLE);
            return false;
        } else if (v != this.loginView.passwordEdit || event.getAction() != 1) {
            return false;
        } else {
            this.loginView.errorView.setVisibility(View.INVISIBLE);
            return false;
        }
    }
}
