package egame.terminal.usersdk.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import egame.terminal.sdk.db.annotation.Column;
import egame.terminal.sdk.db.annotation.Table;
import egame.terminal.usersdk.SdkTestBase;
import egame.terminal.usersdk.entity.SmsMessage;

/** The SDK's small ORM: columns from annotations, values back from rows, upgrades, the message store. */
public class DbManagerTest extends SdkTestBase {
    private final Context context = RuntimeEnvironment.getApplication();

    @Table
    public static class Row {
        @Column(primaryKey = "true")
        public int id;
        @Column
        public Date day;
        @Column
        public Timestamp at;
        public String notAColumn;

        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public Date getDay() { return day; }
        public void setDay(Date day) { this.day = day; }
        public Timestamp getAt() { return at; }
        public void setAt(Timestamp at) { this.at = at; }
    }

    @Table
    public static class BadRow {
        @Column(type = "varchar(128)")
        public String name;
    }

    private DbManager db(String name, int version, OnUpgradeListener upgrade) throws SqlException {
        DbConfig config = new DbConfig(context, name);
        config.version = version;
        config.upgradeListener = upgrade;
        return DbManager.getInstance(config);
    }

    @Test
    public void datesAndTimesComeBackAsStored() throws Exception {
        Row row = new Row();
        row.id = 1;
        row.day = Date.valueOf("2024-03-05");
        row.at = Timestamp.valueOf("2024-03-05 13:14:15");
        DbManager db = db("rows.db", 0, null);
        db.insert(row);
        Row back = (Row) db.query(Row.class, SelectSql.forTable(Row.class).selectAll().whereEquals("id", "=", 1)).get(0);
        assertEquals(row.day, back.day);
        assertEquals(row.at, back.at);
        assertEquals("create table Row(id integer primary key ,day date ,at timestamp);", TableSql.createTableSql(Row.class));
    }

    @Test
    public void upgradeRunsOnceAndTheVersionIsKept() throws Exception {
        List<String> upgrades = new ArrayList<>();
        OnUpgradeListener listener = (db, from, to) -> upgrades.add(from + "->" + to);
        db("versions.db", 3, listener);
        db("versions.db", 3, listener);
        assertEquals("[0->3]", upgrades.toString());
    }

    @Test
    public void columnDeclarationsAreChecked() throws Exception {
        try {
            TableSql.createTableSql(BadRow.class);
            fail("a String column is text or (var)char of up to 99");
        } catch (FieldDefinitionException expected) {
        }
        try {
            SelectSql.forTable(String.class);
            fail("a table class carries @Table");
        } catch (TableDefinitionException expected) {
        }
    }

    private JSONObject messageReply(String content) throws Exception {
        return new JSONObject("{'text':'success','ext':{'request_time':'t1','message_list':[{'url_type':'公告','message_title':'T',"
                + "'message_id':7,'message_content':'" + content + "','end_time':4102444800000,'start_time':'s'}]}}");
    }

    @Test
    public void changedMessageReplacesTheStoredOneAndMutedTitlesAreNotUnread() throws Exception {
        ConfigUtil.appContext = context;
        final List<List> unread = new ArrayList<>();
        MessageListCallback callback = new MessageListCallback(null, context, new MessageListListener() {
            public void onSuccess(List list, String requestTime) {
                unread.add(list);
            }

            public void onFailure() {
                fail();
            }
        });
        callback.parseMessages(messageReply("first"));
        ConfigUtil.putValue(context, "T", "7");
        callback.parseMessages(messageReply("second"));
        List stored = DbManager.getInstance(new DbConfig(context, null)).query(SmsMessage.class,
                SelectSql.forTable(SmsMessage.class).selectAll());
        assertEquals(1, stored.size());
        assertEquals("second", ((SmsMessage) stored.get(0)).messageContent);
        assertEquals(1, unread.get(0).size());
        assertTrue(unread.get(1).isEmpty());
    }
}
