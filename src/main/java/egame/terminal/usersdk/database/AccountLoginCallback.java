/*
 * Handles the result of the username-and-password request that LoginView.login sends. On success
 * it records the login and sends a second TokenRequest, whose result goes to LoginFailureCallback.
 * On failure it hides the progress indicator, reports a result code and puts an error text into
 * the login view's error field.
 */
package egame.terminal.usersdk.database;

class AccountLoginCallback implements LoginListener {
    final LoginView loginView;

    AccountLoginCallback(LoginView loginView) {
        this.loginView = loginView;
    }

    @Override
    public void onSuccess() {
        LogUtil.debug("LoginView", "步骤4成功，返回本次爱游戏服务器给的访问令牌");
        SdkHelper.recordLogin(LoginView.currentActivity);
        LogUtil.debug("LoginView", "步骤4成功，返回本次爱游戏服务器给的访问令牌");
        // The numeric client id is sent as a string, the same way performLogin builds its
        // TokenRequest.
        String channel = String.valueOf(SdkConfig.clientId);
        TokenRequest validator = new TokenRequest(LoginView.currentActivity, channel, SdkConfig.clientKey, "10070101");
        validator.execute(new LoginFailureCallback(this));
    }

    @Override
    public void onFailure(RequestException egameExceptions, int requestCode) {
        UserSdkManager.getInstance().dismissProgress();
        String error = egameExceptions.getMessage();
        // The branch depends on the exception message. A message containing "network" reports
        // -10011 and shows the network error string. Otherwise the password-error text decides
        // between -10012 and the request code, and both of those cases show the password error
        // string.
        if (error.contains("network")) {
            UserSdkManager.notifyResult(-10011);
            UserSdkManager.getInstance().showError(this.loginView.errorView, LoginView.currentActivity.getResources().getString(ResourceUtil.getString("egame_name_network_error", LoginView.currentActivity)));
        } else if (!error.contains("密码错误")) {
            UserSdkManager.notifyResult(requestCode);
            UserSdkManager.getInstance().showError(this.loginView.errorView, LoginView.currentActivity.getResources().getString(ResourceUtil.getString("egame_name_password_error", LoginView.currentActivity)));
        } else {
            UserSdkManager.notifyResult(-10012);
            UserSdkManager.getInstance().showError(this.loginView.errorView, LoginView.currentActivity.getResources().getString(ResourceUtil.getString("egame_name_password_error", LoginView.currentActivity)));
        }
    }
}
