package egame.terminal.usersdk.database;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Shows a gift's detail over the gift list, which comes back when it is closed.
 */
public class DetailOpener {
    private final Activity activity;

    private DetailOpener(Activity activity) {
        this.activity = activity;
    }

    public static DetailOpener getInstance(Activity activity) {
        return new DetailOpener(activity);
    }

    public void open(String detail) {
        new AlertDialog.Builder(activity).setMessage(detail).setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        ClickTracker.getInstance(activity).show();
                    }
                }).show();
    }
}
