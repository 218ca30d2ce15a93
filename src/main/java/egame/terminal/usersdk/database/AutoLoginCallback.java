/*
 * Passes AutoLogin results on to LoginView: the result string goes to performLogin, and progress
 * messages are ignored.
 */
package egame.terminal.usersdk.database;

final class AutoLoginCallback implements AutoLoginListener {
    AutoLoginCallback() {
    }

    @Override
    public void onMessage(String str) {
    }

    @Override
    public void onResult(AccountInfo accountInfo, String str) {
        LoginView.performLogin(str);
    }
}
