package egame.terminal.usersdk.database;

import android.content.Context;

/**
 * The dialog that holds the login and registration screens.
 */
public class SdkDialog extends SafeDialog {

    public SdkDialog(Context context, int theme) {
        super(context, theme);
    }
}
