package egame.terminal.usersdk.database;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * On the login form: a field's delete button shows while it has text, and login is enabled while
 * both fields have text.
 */
public class InputWatcher implements TextWatcher {
    private final EditText other;
    private final Button deleteButton;
    private final Button loginButton;

    public InputWatcher(EditText self, EditText other, Button deleteButton, Button loginButton) {
        this.other = other;
        this.deleteButton = deleteButton;
        this.loginButton = loginButton;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        deleteButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        loginButton.setEnabled(s.length() > 0 && other.getText().length() > 0);
    }
}
