package egame.terminal.usersdk.database;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

/**
 * On the phone form: the delete button shows while there is a number, and the code can be asked
 * for while there is a number and the agreement is checked.
 */
public class PhoneTextWatcher implements TextWatcher {
    private final Button deleteButton;
    private final Button verifyButton;
    private final CheckBox agreeCheck;

    public PhoneTextWatcher(EditText phoneEdit, Button deleteButton, Button verifyButton, CheckBox agreeCheck) {
        this.deleteButton = deleteButton;
        this.verifyButton = verifyButton;
        this.agreeCheck = agreeCheck;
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
        verifyButton.setEnabled(s.length() > 0 && agreeCheck.isChecked());
    }
}
