/*
 * Runs however the message dialog is closed. It clears the paging list, releases SDK state, clears
 * the busy flag that MessagePushView.show set, calls postDelayed with 2000, and finishes the login
 * with the action that was given to show.
 */
package egame.terminal.usersdk.database;

import android.content.DialogInterface;

class MessagePushDismissListener implements DialogInterface.OnDismissListener {
    final MessagePushView owner;
    final String pendingAction;

    MessagePushDismissListener(MessagePushView messagePushView, String str) {
        owner = messagePushView;
        pendingAction = str;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        owner.messages.clear();
        UserSdkManager.getInstance().release();
        UserSdkManager.busy = false;
        UserSdkManager.postDelayed(MessagePushView.currentActivity, 2000);
        UserSdkManager.finishLogin(pendingAction);
    }
}
