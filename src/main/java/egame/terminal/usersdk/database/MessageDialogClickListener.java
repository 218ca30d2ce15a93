/*
 * Handles the confirm click of the message dialog. It saves messages through SdkHelper according
 * to the "don't show" checkbox, then closes the dialog.
 */
package egame.terminal.usersdk.database;

import android.view.View;

class MessageDialogClickListener implements View.OnClickListener {
    final MessagePushCallback owner;

    MessageDialogClickListener(MessagePushCallback messagepushcallback) {
    	this.owner = messagepushcallback;
    }

    @Override
	public void onClick(View view) {
        boolean flag = owner.owner.dontShowCheckBox.isChecked();
        // Checked saves the full message list. Unchecked saves only the unread list, and skips the
        // save when that list is empty.
        if (flag) {
            SdkHelper.saveMessages(MessagePushView.activity, owner.owner.messages);
        } else if (owner.owner.unreadMessages.size() != 0) {
            SdkHelper.saveMessages(MessagePushView.activity, owner.owner.unreadMessages);
        }
        // Dismissing comes after saving, and is skipped when no dialog was created.
        if (owner.owner.messageDialog != null)
            owner.owner.messageDialog.dismiss();
    }
}
