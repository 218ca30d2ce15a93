/*
 * Caches one message row's child views so the adapter can refill a recycled row without looking
 * the views up again.
 */
package egame.terminal.usersdk.database;

import android.widget.ImageView;
import android.widget.TextView;

class MessageViewHolder {
   ImageView icon;
   TextView fromView;
   TextView timeView;
   TextView titleView;
   final MessageListAdapter adapter;

   MessageViewHolder(MessageListAdapter adapter) {
      super();
      this.adapter = adapter;
   }
}
