/*
 * Receives the token result of the stored-account login started by LoginView.performLogin. An
 * error is translated into a reported result code, then all SDK dialogs close and the user
 * callback is cleared. Success shows the welcome screen, saves the account with the
 * remember-password flag, and after two seconds hands the token to LoginSuccessRunnable.
 */
package egame.terminal.usersdk.database;

import android.app.Activity;
import android.os.Handler;

import egame.terminal.usersdk.UserCallback;

final class LoginRequestCallback implements LoginResultListener {
    final boolean rememberPassword;
    final String username;

    LoginRequestCallback(String str, boolean z) {
        this.username = str;
        this.rememberPassword = z;
    }

    @Override
    public void onLoginError(int errorCode, String message) {
        switch (errorCode) {
            case -10014:
                UserSdkManager.notifyResult(-10004);
                break;
            case -10013:
                UserSdkManager.notifyResult(-10002);
                break;
            case -10012:
                // A rejected password (-10012) also clears the stored password before the result
                // is reported.
                UserInfo.clearPassword(LoginView.currentActivity);
                UserSdkManager.notifyResult(-10001);
                break;
            // Both -10003 and -10001 are reported as -10003, which differs from the mapping in
            // LoginFailureCallback.
            case -10003:
                UserSdkManager.notifyResult(-10003);
                break;
            case -10001:
                UserSdkManager.notifyResult(-10003);
                break;
            default:
                UserSdkManager.notifyResult(errorCode);
                break;
        }
        UserHelper.dismissAll(LoginView.currentActivity);
        UserHelper.setCallback((Activity) LoginView.currentActivity, (UserCallback) null);
    }

    @Override
    public void onLoginSuccess(String serverToken) {
        LogUtil.debug("USERSDK", "步骤4成功，返回本次爱游戏服务器给的访问令牌");
        if (UserSdkManager.loginCanceled) {
            UserSdkManager.loginCanceled = false;
            return;
        }
        SdkHelper.showWelcome(LoginView.currentActivity);
        // The account is saved before the delay, so it stays stored even if the user cancels
        // during the wait.
        SdkHelper.saveAccount(LoginView.currentActivity, this.username, this.rememberPassword);
        Handler handler = new Handler();
        handler.postDelayed(new LoginSuccessRunnable(this, serverToken), 2000L);
    }
}
