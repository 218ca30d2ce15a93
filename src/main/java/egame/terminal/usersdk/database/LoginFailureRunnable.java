/*
 * Completes a manual login after the welcome delay. Unless the user cancelled during the wait, it
 * closes all SDK dialogs and passes the server token to UserHelper.onLoginSuccess.
 */
package egame.terminal.usersdk.database;

class LoginFailureRunnable implements Runnable {
    final LoginFailureCallback callback;
    final String token;

    LoginFailureRunnable(LoginFailureCallback loginFailureCallback, String str) {
        this.callback = loginFailureCallback;
        this.token = str;
    }

    @Override
    public void run() {
        UserSdkManager.getInstance();
        // The flag is checked again because a cancel can arrive during the two-second delay that
        // follows the first check.
        if (UserSdkManager.loginCanceled) {
            UserSdkManager.getInstance();
            UserSdkManager.loginCanceled = false;
            return;
        }
        UserHelper.dismissAll(LoginView.currentActivity);
        UserHelper.onLoginSuccess(LoginView.currentActivity, this.token);
    }
}
