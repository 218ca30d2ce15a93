package egame.terminal.usersdk.database;

import android.content.Context;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import egame.terminal.usersdk.entity.SmsMessage;

/**
 * Request callback that parses the message list response. It fills the unread list and syncs every
 * message into the local database.
 */
class MessageListCallback implements RequestCallback {
    final MessagePushView owner;

    final Context context;

    final MessageListListener listener;

    MessageListCallback(MessagePushView messagepushview, Context context,
            MessageListListener messagelistlistener) {
    	this.owner = messagepushview;
        this.context = context;
        this.listener = messagelistlistener;
    }

    @Override
	public Object parseResponse(Object o) {
        // The response is already a JSONObject and is passed through unchanged.
        return asJsonObject((JSONObject) o);
    }

    @Override
	public void onFailure(RequestError error) {
        listener.onFailure();
    }

    @Override
	public void onSuccess(Object o) {
        JSONObject jsonobject = (JSONObject) o;
        parseMessages(jsonobject);
    }

    /**
     * A missing or mistyped field throws JSONException. Then neither listener callback runs, and
     * messages parsed before the bad one are already stored.
     */
    public void parseMessages(JSONObject jsonobject) {
        List list = new ArrayList();
        try {
            // Any "text" value other than "success" (case-insensitive) reports failure without
            // reading "ext".
            if (jsonobject.getString("text").equalsIgnoreCase("success")) {
                JSONObject jsonobject1 = (JSONObject) jsonobject.get("ext");
                String s = jsonobject1.getString("request_time");
                JSONArray jsonarray = jsonobject1.getJSONArray("message_list");
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonobject2 = jsonarray.getJSONObject(i);
                    SmsMessage smsmessage = new SmsMessage();
//                    消息类型
                    smsmessage.urlType = jsonobject2.getString("url_type");
                    smsmessage.messageTitle = jsonobject2
                            .getString("message_title");
                    smsmessage.messageId = jsonobject2.getInt("message_id");
                    smsmessage.messageContent = jsonobject2
                            .getString("message_content");
                    // end_time is read as a long and becomes a Timestamp, while start_time stays a
                    // raw string.
                    smsmessage.endTime = new Timestamp(jsonobject2
                            .getLong("end_time"));
                    smsmessage.startTime = jsonobject2
                            .getString("start_time");
                    // A message is unread unless its title's stored value equals its ID as text.
                    // For example, stored "42" and messageId 42 means the message is skipped.
                    if (!ConfigUtil.getValue(
                            context, smsmessage.messageTitle).equalsIgnoreCase(
                            new StringBuilder().append(smsmessage.messageId)
                                    .toString())) {
//                    	该标题记录的消息ID与本消息ID不同，则将该消息加入未读list
                        list.add(smsmessage);
                    }
//                    保存到本地数据库
                    try {
                        // Database errors are caught per message, so one failed row does not stop
                        // parsing the rest or the success callback.
                        DbManager dbmanager = DbManager
                                .getInstance(new DbConfig(ConfigUtil.appContext, null));
                        List list1 = dbmanager
                                .query(SmsMessage.class,
                                        SelectSql
                                                .forTable(SmsMessage.class)
                                                .selectAll()
                                                .whereEquals(
                                                        "messageId",
                                                        "=",
                                                        Integer.valueOf(smsmessage.messageId)));
                        // Rows are keyed by message_id. An existing row is replaced only when the
                        // content differs, ignoring case.
                        if (list1.size() == 0){
//                        	数据库中还没有该消息，插入
                            dbmanager.insert(smsmessage);
                        }else if (!((SmsMessage) list1.get(0)).messageContent
                                .equalsIgnoreCase(smsmessage.messageContent)) {
//                        	消息内容有变化，删除旧记录后重新插入
                            dbmanager.deleteByRequest(DeleteSql
                                    .forTable(SmsMessage.class)
                                    .whereEquals(
                                            "messageId",
                                            "=",
                                            Integer.valueOf(smsmessage.messageId)));
                            dbmanager.insert(smsmessage);
                        }
                    } catch (SqlException sqlexception) {
                    	sqlexception.printStackTrace();
                    }
                }
                // This runs once after the whole array is processed. The list may be empty when
                // every message was already seen.
                listener.onSuccess(list, s);
            } else {
                listener.onFailure();
            }
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
    }

    public JSONObject asJsonObject(JSONObject jsonobject) {
        return jsonobject;
    }
}
