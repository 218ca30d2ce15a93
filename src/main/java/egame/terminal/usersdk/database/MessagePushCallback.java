/*
 * Fills the message dialog when the message list arrives. On failure it dismisses the dialog and
 * shows a toast. On success it stores the returned timestamp, shows and marks the first message as
 * read, and wires up the checkbox and the cancel button. An empty list closes the dialog at once,
 * which runs the cleanup in MessagePushDismissListener.
 */
package egame.terminal.usersdk.database;

import android.content.Context;
import android.view.View;

import java.util.List;

import egame.terminal.usersdk.entity.SmsMessage;

class MessagePushCallback implements MessageListListener {
    final MessagePushView owner;

    MessagePushCallback(MessagePushView messagePushView) {
        owner = messagePushView;
    }

    @Override
    public void onFailure() {
        UserSdkManager.getInstance().dismissProgress();
        owner.messageDialog.dismiss();
        ToastUtil.init(MessagePushView.currentActivity);
        ToastUtil.show("网络异常");
    }

    @Override
    public void onSuccess(List messages, String lastTs) {
        // The timestamp is saved before the empty check, so even an empty reply updates the stored
        // request time used by the next request.
        UserHelper.saveRequestTime((Context) MessagePushView.currentActivity, lastTs);
        owner.currentIndex = 0;
        UserSdkManager.getInstance().dismissProgress();
        if (messages.size() == 0) {
            owner.messageDialog.dismiss();
            return;
        }
        owner.webView.loadData(((SmsMessage) messages.get(0)).messageContent, "text/html;charset=utf-8", "UTF-8");
        owner.dontShowCheckBox.setChecked(false);
        owner.leftArrow.setVisibility(View.GONE);
        SdkHelper.markRead(MessagePushView.currentActivity, (SmsMessage) messages.get(0));
        // messages receives every entry so the arrows can page through them. unreadMessages
        // receives all of them too, minus the first, which is already on screen.
        owner.unreadMessages.addAll(messages);
        owner.messages.addAll(messages);
        owner.unreadMessages.remove(messages.get(0));
        owner.showContent();
        owner.titleView.setText(((SmsMessage) messages.get(0)).messageTitle);
        // Both click listeners are built around this callback, and the checkbox listener also
        // receives the whole list.
        owner.dontShowCheckBox.setOnClickListener(new MessageBatchClickListener(this, messages));
        owner.cancelButton.setOnClickListener(new MessageDialogClickListener(this));
        // With one message the right arrow is hidden; with more it is shown. The left arrow was
        // hidden above because paging starts at index 0.
        if (messages.size() == 1) {
            owner.rightArrow.setVisibility(View.GONE);
        } else if (messages.size() > 1) {
            owner.rightArrow.setVisibility(View.VISIBLE);
        }
    }
}
