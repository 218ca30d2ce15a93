package egame.terminal.usersdk.database;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Base of the screens in the SDK dialog. The constructor makes its activity the current one for
 * all screens; a null activity (PlaceholderDialog) changes nothing.
 */
public abstract class BaseView {
    public static Activity currentActivity;
    public static Activity activity;
    protected WindowManager windowManager;
    protected TextView titleView;
    protected TextView headerTitleView;
    protected SafeDialog mainDialog;
    protected SdkDialog dialog;

    protected BaseView(Activity activity) {
        if (activity != null) {
            currentActivity = activity;
            BaseView.activity = activity;
            windowManager = activity.getWindowManager();
        }
    }

    protected int dpToPx(float dp) {
        return (int) (dp * currentActivity.getResources().getDisplayMetrics().density + 0.5f);
    }

    protected int dip2px(float dp) {
        return dpToPx(dp);
    }

    public void hide() {
    }

    public void show() {
    }

    public boolean isShowing() {
        return false;
    }

    public void hideView() {
        hide();
    }

    public void showView() {
        show();
    }

    public boolean isViewShowing() {
        return isShowing();
    }
}
