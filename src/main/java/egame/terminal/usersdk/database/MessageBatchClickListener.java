/*
 * Records, for a batch of pushed messages, whether each may appear again. The record is kept in
 * ConfigUtil storage with the message title as the key. The choice depends on the owning view's
 * "don't show" checkbox at the moment of the click.
 */
package egame.terminal.usersdk.database;

import android.view.View;

import java.util.List;

import egame.terminal.usersdk.entity.SmsMessage;

class MessageBatchClickListener implements View.OnClickListener {
    final MessagePushCallback owner;

    /**
     * Holds SmsMessage items. The list is raw, so each item is cast when it is read.
     */
    final List messages;

    MessageBatchClickListener(MessagePushCallback messagepushcallback,
            List list) {
    	this.owner = messagepushcallback;
        this.messages = list;
    }

    @Override
	public void onClick(View view) {
        boolean flag = owner.owner.dontShowCheckBox.isChecked();
        // Checked example: a message titled T with id 7 stores "7" under T. Unchecked, T is set to
        // an empty string, which clears the record. An empty list writes nothing.
        if (flag) {
//        	按消息标题记录所有消息的id，防止再次显示
            for (int i = 0; i < messages.size(); i++) {
                ConfigUtil.putValue(MessagePushView.activity,
                        ((SmsMessage) messages.get(i)).messageTitle,
                        new StringBuilder().append(((SmsMessage) messages
                                .get(i)).messageId).toString());
            }
        } else {
            // Every title in the batch is overwritten, including titles that were recorded by an
            // earlier click.
            for (int j0 = 0; j0 < messages.size(); j0++) {
                ConfigUtil.putValue(MessagePushView.activity,
                        ((SmsMessage) messages.get(j0)).messageTitle, "");
            }
        }
    }
}
