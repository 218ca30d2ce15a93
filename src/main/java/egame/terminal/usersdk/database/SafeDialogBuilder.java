package egame.terminal.usersdk.database;

import android.app.Activity;
import android.view.View;
import android.view.Window;

/**
 * Builds an SDK dialog around a view: no title, a light dialog theme.
 */
public class SafeDialogBuilder {
    static final int THEME = android.R.style.Theme_Holo_Light_Dialog_NoActionBar;
    private final Activity activity;
    private View contentView;

    public SafeDialogBuilder(Activity activity) {
        this.activity = activity;
    }

    public SafeDialogBuilder setContentView(View view) {
        contentView = view;
        return this;
    }

    public SafeDialog create() {
        SafeDialog dialog = new SdkDialog(activity, THEME);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        return dialog;
    }
}
