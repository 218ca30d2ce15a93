package egame.terminal.usersdk.database;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import egame.terminal.usersdk.UserCallback;

/**
 * Runs one login for the game: the SDK dialog and its screens, the progress box, and the result
 * handed to the game's callback. A failed attempt is reported as it happens (the dialog stays for
 * another try); success and cancel end the login and clear the callback.
 */
public class UserSdkManager {
    /** Set while the screens after a login (messages) are up. */
    public static boolean busy;
    /** Set when the user cancelled while a request was running; its answer is then dropped. */
    public static boolean loginCanceled;
    static UserCallback callback;
    private static UserSdkManager instance;
    View rootView;
    SdkDialog dialog;
    ProgressDialog progress;

    public static UserSdkManager getInstance() {
        if (instance == null) {
            instance = new ViewManager();
        }
        return instance;
    }

    /** Opens the SDK dialog on the login screen. */
    public void showLogin(Activity activity) {
        release();
        rootView = activity.getLayoutInflater().inflate(ResourceUtil.getLayout("egame_user_sdk_dialog", activity), null);
        dialog = (SdkDialog) new SafeDialogBuilder(activity).setContentView(rootView).create();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                cancel();
            }
        });
        LoginView view = LoginView.getInstance(activity);
        view.bindViews(rootView);
        view.showDialog(dialog);
    }

    private void cancel() {
        if (progress != null) {
            loginCanceled = ViewManager.cancelled = true;
        }
        UserCallback cb = callback;
        callback = null;
        release();
        if (cb != null) {
            cb.onCancel();
        }
    }

    public static void notifyResult(int code) {
        if (callback != null) {
            callback.onFailed(code);
        }
    }

    /** Hands the token of a finished login to the game. */
    public static void finishLogin(String token) {
        UserCallback cb = callback;
        callback = null;
        if (cb != null) {
            cb.onSuccess(token);
        }
    }

    /** Shows the float view after the delay. */
    public static void postDelayed(final Activity activity, int ms) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                FloatViewController.getInstance(activity).show();
            }
        }, ms);
    }

    public void showProgress(int id, String name, String msg) {
        dismissProgress();
        progress = new ProgressDialog(BaseView.currentActivity);
        progress.setMessage(TextUtils.isEmpty(name) ? msg : name + " " + msg);
        progress.setCanceledOnTouchOutside(false);
        progress.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (!busy) {
                    cancel();
                }
            }
        });
        progress.show();
    }

    public void dismissProgress() {
        if (progress != null) {
            progress.dismiss();
            progress = null;
        }
    }

    /** Brings the login screen back in front of the registration screens. */
    public void showStatus(Activity activity, String status) {
        RegisterDialog.getInstance(activity).hideView();
        VerifyCodeView.getInstance(activity).hideView();
        RegisterSuccessDialog.getInstance(activity).hideView();
        LoginView.getInstance(activity).show();
        if (!TextUtils.isEmpty(status)) {
            showError(LoginView.getInstance(activity).errorView, status);
        }
    }

    public void showError(TextView view, String msg) {
        view.setText(msg);
        view.setVisibility(View.VISIBLE);
    }

    public void showRegister() {
        RegisterDialog register = RegisterDialog.getInstance(BaseView.currentActivity);
        register.bindView(rootView);
        register.show(dialog);
    }

    public void showFindPassword() {
        WebUtil.openUrl(BaseView.currentActivity, "https://" + SdkConfig.host + "/find_password");
    }

    public void clearViews(Activity activity) {
        if (rootView != null) {
            rootView.setVisibility(View.INVISIBLE);
        }
    }

    public void restoreViews(Activity activity) {
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
        }
    }

    /** Closes the progress box and the SDK dialog. */
    public void release() {
        dismissProgress();
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        rootView = null;
    }
}
