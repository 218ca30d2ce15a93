package egame.terminal.usersdk.database;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

/**
 * The user centre's loading / error line, shown while a page waits for its data.
 */
public class PageStateManager {
    private static PageStateManager instance;
    private final Activity activity;
    private final TextView view;

    private PageStateManager(Activity activity) {
        this.activity = activity;
        view = (TextView) activity.findViewById(ResourceHelper.getId("egame_page_state", activity));
    }

    public static PageStateManager getInstance(Activity activity) {
        if (instance == null || instance.activity != activity) {
            instance = new PageStateManager(activity);
        }
        return instance;
    }

    public static PageStateManager get(Activity activity) {
        return getInstance(activity);
    }

    public void show() {
        view.setVisibility(View.VISIBLE);
    }

    public void hide() {
        view.setVisibility(View.GONE);
    }

    /** Shows that the page is loading again. */
    public void reload() {
        view.setText(ResourceHelper.getStringId("egame_page_loading", activity));
        show();
    }

    public void reset() {
        view.setText("");
        hide();
    }

    public void showError() {
        view.setText(ResourceHelper.getStringId("egame_page_error", activity));
        show();
    }
}
