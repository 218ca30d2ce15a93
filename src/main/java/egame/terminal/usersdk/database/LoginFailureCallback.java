/*
 * Receives the token result after a manual login has succeeded. An error clears and restores the
 * SDK views, then reports a result code translated from the request's error code. Success shows
 * the welcome screen and, unless the user has cancelled, schedules LoginFailureRunnable two
 * seconds later to finish the login with the token.
 */
package egame.terminal.usersdk.database;

import android.os.Handler;

class LoginFailureCallback implements LoginResultListener {
    final AccountLoginCallback accountCallback;

    LoginFailureCallback(AccountLoginCallback accountLoginCallback) {
        this.accountCallback = accountLoginCallback;
    }

    @Override
    public void onLoginError(int errorCode, String info) {
        UserSdkManager.getInstance().clearViews(LoginView.currentActivity);
        UserSdkManager.getInstance().dismissProgress();
        UserSdkManager.getInstance().restoreViews(LoginView.currentActivity);
        // Known codes are remapped before they are reported, for example -10003 is reported as
        // -10000 and -10001 as -10003. Any other code is passed through unchanged.
        switch (errorCode) {
            case -10014:
                UserSdkManager.notifyResult(-10004);
                break;
            case -10013:
                UserSdkManager.notifyResult(-10002);
                break;
            case -10012:
                UserSdkManager.notifyResult(-10001);
                break;
            case -10003:
                UserSdkManager.notifyResult(-10000);
                break;
            case -10001:
                UserSdkManager.notifyResult(-10003);
                break;
            default:
                UserSdkManager.notifyResult(errorCode);
                break;
        }
        LogUtil.debug("LoginView", "登录" + info);
    }

    @Override
    public void onLoginSuccess(String serverToken) {
        UserSdkManager.getInstance();
        // A cancel flag set while the request ran consumes this success: the flag is reset and
        // nothing else happens.
        if (UserSdkManager.loginCanceled) {
            UserSdkManager.getInstance();
            UserSdkManager.loginCanceled = false;
            return;
        }
        SdkHelper.showWelcome(LoginView.currentActivity);
        // The 2000 ms delay leaves the welcome screen up before the login is completed.
        Handler handler = new Handler();
        handler.postDelayed(new LoginFailureRunnable(this, serverToken), 2000L);
    }
}
