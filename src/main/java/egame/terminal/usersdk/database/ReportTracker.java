package egame.terminal.usersdk.database;

import android.app.Activity;

/**
 * A user-centre page that the other pages close before they show. No layout or caller says what
 * it shows, so it holds no view and there is nothing to close.
 */
public class ReportTracker {
    private static final ReportTracker instance = new ReportTracker();

    public static ReportTracker getInstance(Activity activity) {
        return instance;
    }

    public void hide() {
    }

    public void dismiss() {
    }
}
