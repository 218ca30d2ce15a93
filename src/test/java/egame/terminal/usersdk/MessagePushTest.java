package egame.terminal.usersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import java.util.List;

import egame.terminal.usersdk.database.DbConfig;
import egame.terminal.usersdk.database.DbManager;
import egame.terminal.usersdk.database.SelectSql;
import egame.terminal.usersdk.entity.SmsMessage;

/** After a login the messages in force are fetched, stored, shown page by page, and can be muted. */
public class MessagePushTest extends SdkTestBase {

    private String title(Dialog d) {
        return ((TextView) view(d, "egame_mesgpush_titletv")).getText().toString();
    }

    @Test
    public void messagesAreStoredPagedAndCanBeMuted() throws Exception {
        loginWithDialog("13600000001", registerOnServer("13600000001"));
        await(() -> messageDialog() != null);
        Dialog messages = messageDialog();
        assertEquals("停服维护通知", title(messages));
        assertEquals(View.GONE, view(messages, "egame_user_mesgpush_leftarr").getVisibility());
        view(messages, "egame_user_mesgpush_rightarr").performClick();
        assertEquals("周末双倍积分", title(messages));
        assertEquals(View.GONE, view(messages, "egame_user_mesgpush_rightarr").getVisibility());
        view(messages, "egame_user_mesgpush_leftarr").performClick();
        assertEquals("停服维护通知", title(messages));

        List stored = DbManager.getInstance(new DbConfig(game.getApplicationContext(), null))
                .query(SmsMessage.class, SelectSql.forTable(SmsMessage.class).selectAll());
        assertEquals("the expired one is not pushed", 2, stored.size());
        assertEquals("<p>周六、周日对局积分翻倍。</p>", ((SmsMessage) stored.get(1)).messageContent);

        closeMessages(true);
        assertFalse("the close button closes the dialog", messages.isShowing());
        assertEquals("1", loginResult().getString("status"));

        out.addAll(play(MUTI_LOGIN));
        assertEquals("1", loginResult().getString("status"));
        assertNull("muted messages are not shown again", messageDialog());
    }
}
