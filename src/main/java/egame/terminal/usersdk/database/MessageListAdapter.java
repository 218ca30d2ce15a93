/*
 * Supplies a list of SmsMessage items to a list view, one row per item, and reuses rows through a
 * MessageViewHolder stored in each row's tag. The layout and view ids are looked up by name at run
 * time against MessageManager.context. Each row shows the message's source, title and start time.
 */
package egame.terminal.usersdk.database;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import egame.terminal.usersdk.entity.SmsMessage;

import java.util.List;

class MessageListAdapter extends BaseAdapter {
   /**
    * A raw list; each element is cast to SmsMessage when read, so an element of another type
    * throws ClassCastException.
    */
   private List items;
   final MessageManager manager;

   public MessageListAdapter(MessageManager manager, List items) {
      super();
      this.manager = manager;
      this.items = items;
   }

   /**
    * A position outside the list throws, following the List contract.
    */
   public SmsMessage getItemAt(int position) {
      return ((SmsMessage)this.items.get(position));
   }

   @Override
   public int getCount() {
      return this.items.size();
   }

   @Override
   public Object getItem(int position) {
      return this.getItemAt(position);
   }

   @Override
   public long getItemId(int position) {
      // The id is just the position, so ids shift whenever items are added or removed.
      return position;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      MessageViewHolder holder;
      // Rows are inflated and their children looked up once; a recycled row gets its holder back
      // from the tag.
      if(convertView == null) {
         convertView = LayoutInflater.from(MessageManager.context).inflate(ResourceHelper.getLayoutId("egame_user_sdk_message_list", MessageManager.context), null);
         holder = new MessageViewHolder(this);
         holder.icon = ((ImageView)convertView.findViewById(ResourceHelper.getViewId("egame_mesg_listiv", MessageManager.context)));
         holder.fromView = ((TextView)convertView.findViewById(ResourceHelper.getViewId("egame_messagelist_comefrom", MessageManager.context)));
         holder.timeView = ((TextView)convertView.findViewById(ResourceHelper.getViewId("egame_message_time", MessageManager.context)));
         holder.titleView = ((TextView)convertView.findViewById(ResourceHelper.getViewId("egame_messagelist_title", MessageManager.context)));
         convertView.setTag(holder);
      }
      else {
         holder = (MessageViewHolder)convertView.getTag();
      }

      // Guards against an empty list; when items exist, the position indexes the list directly.
      if(this.items.size() > 0) {
         SmsMessage message = (SmsMessage)this.items.get(position);
         // The message's urlType fills the source field of the row.
         holder.fromView.setText(message.urlType);
         holder.titleView.setText(message.messageTitle);
         holder.timeView.setText(message.startTime);
      }

      return convertView;
   }
}
