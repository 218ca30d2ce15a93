package egame.terminal.usersdk.database;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import egame.terminal.usersdk.entity.SmsMessage;

/**
 * The message box: the pushed messages (from the database) that were kept for later.
 */
public class MessageManager {
    public static Context context;
    private static MessageManager instance;
    private final Activity activity;
    private final ListView listView;

    private MessageManager(Activity activity) {
        this.activity = activity;
        listView = (ListView) activity.findViewById(ResourceHelper.getId("egame_message_page", activity));
    }

    public static MessageManager getInstance(Activity activity) {
        if (instance == null || instance.activity != activity) {
            instance = new MessageManager(activity);
        }
        context = activity;
        return instance;
    }

    public void hide() {
        listView.setVisibility(View.GONE);
    }

    public void onResume() {
        if (listView.getVisibility() == View.VISIBLE) {
            load();
        }
    }

    /** Fills the list and shows it once the caller has hidden the other pages. */
    public void load() {
        final List kept = new ArrayList();
        try {
            List all = DbManager.getInstance(new DbConfig(activity.getApplicationContext(), null))
                    .query(SmsMessage.class, SelectSql.forTable(SmsMessage.class).selectAll());
            for (Object message : all) {
                if ("saved".equals(ConfigUtil.getValue(activity, "message_" + ((SmsMessage) message).messageId))) {
                    kept.add(message);
                }
            }
        } catch (SqlException e) {
            LogUtil.e("MessageManager", String.valueOf(e.getMessage()));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listView.setAdapter(new MessageListAdapter(MessageManager.this, kept));
                PageStateManager.getInstance(activity).hide();
                listView.setVisibility(View.VISIBLE);
            }
        });
    }
}
