package egame.terminal.usersdk.database;

import android.app.Activity;

/**
 * The registration screens' name for UserSdkManager, with the steps only they take.
 */
public class ViewManager extends UserSdkManager {
    /** The registration flow's loginCanceled. */
    public static boolean cancelled;

    public static ViewManager getInstance() {
        return (ViewManager) UserSdkManager.getInstance();
    }

    public static void setErrorCode(int code) {
        notifyResult(code);
    }

    public void showLoading(int id, String name, String msg) {
        showProgress(id, name, msg);
    }

    public void hideLoading() {
        dismissProgress();
    }

    /** Puts the message in the progress box, or in a toast when there is none. */
    public void showMessage(boolean isError, String msg) {
        if (progress != null) {
            progress.setMessage(msg);
        } else {
            ToastUtil.init(BaseView.currentActivity);
            ToastUtil.show(msg);
        }
    }

    public void showVerifyCode(String phone) {
        Activity activity = BaseView.currentActivity;
        RegisterDialog.getInstance(activity).hideView();
        VerifyCodeView verify = VerifyCodeView.getInstance(activity);
        verify.bindView(rootView);
        verify.show(phone);
    }

    /** From the code step back to the phone form, from the phone form back to login. */
    public void goBack() {
        Activity activity = BaseView.currentActivity;
        if (VerifyCodeView.getInstance(activity).isViewShowing()) {
            VerifyCodeView.getInstance(activity).hideView();
            RegisterDialog.getInstance(activity).showView();
        } else {
            RegisterDialog.getInstance(activity).hideView();
            LoginView.getInstance(activity).show();
        }
    }
}
