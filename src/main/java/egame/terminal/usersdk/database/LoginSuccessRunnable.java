/*
 * Completes a stored-account login after the welcome delay. If the user cancelled meanwhile it
 * resets the flag and stops. Otherwise it closes the SDK dialogs, sets the busy flag and hands the
 * token to UserHelper.onLoginSuccess.
 */
package egame.terminal.usersdk.database;

class LoginSuccessRunnable implements Runnable {
    final LoginRequestCallback callback;
    final String token;

    LoginSuccessRunnable(LoginRequestCallback loginRequestCallback, String str) {
        this.callback = loginRequestCallback;
        this.token = str;
    }

    @Override
    public void run() {
        if (UserSdkManager.loginCanceled) {
            UserSdkManager.loginCanceled = false;
            return;
        }
        UserHelper.dismissAll(LoginView.currentActivity);
        UserSdkManager.busy = true;
        UserHelper.onLoginSuccess(LoginView.currentActivity, this.token);
    }
}
