package egame.terminal.usersdk.database;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import egame.terminal.usersdk.customview.floatview.FloatView;
import egame.terminal.usersdk.customview.floatview.UserCenterActivity;

/**
 * The float view over the game after login, and its menu into the user centre.
 */
public class FloatViewController {
    static FloatViewController instance;
    private final Activity activity;
    private FloatView floatView;
    private FloatView attached;
    /** Message 0 opens the menu of the attached float view. */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            showMenu();
        }
    };

    private FloatViewController(Activity activity) {
        this.activity = activity;
    }

    public static FloatViewController getInstance(Activity activity) {
        if (instance == null || instance.activity != activity) {
            instance = new FloatViewController(activity);
        }
        return instance;
    }

    /** Shows the float view when a login has shown it before (on the game's resume). */
    public static void onResume(Activity activity) {
        if (instance != null) {
            getInstance(activity).show();
        }
    }

    public static void onPause(Activity activity) {
        if (instance != null && instance.floatView != null) {
            instance.floatView.setVisibility(View.GONE);
        }
    }

    public void show() {
        if (floatView == null) {
            floatView = new FloatView(activity);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.LEFT | Gravity.TOP;
            floatView.setParams(params);
            floatView.setListener(new FloatViewRunnable(this, floatView));
            activity.getWindowManager().addView(floatView, params);
            floatView.restorePosition(activity);
        }
        floatView.setVisibility(View.VISIBLE);
    }

    void attachFloatView(FloatView view) {
        attached = view;
    }

    /** The menu's items open the user centre's pages: account, messages, gifts, my gifts. */
    private void showMenu() {
        new AlertDialog.Builder(activity)
                .setItems(activity.getResources().getStringArray(ResourceUtil.get("egame_floatview_menu", "array", activity)),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                activity.startActivity(new Intent(activity, UserCenterActivity.class).putExtra("page", which));
                            }
                        })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        attached.setState(false);
                    }
                })
                .show();
    }
}
