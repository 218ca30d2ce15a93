package egame.terminal.usersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import egame.terminal.usersdk.customview.floatview.FloatView;
import egame.terminal.usersdk.customview.floatview.UserCenterActivity;
import egame.terminal.usersdk.customview.listview.CustomListView;

/** After a login the float view sits over the game while it shows; its menu opens the user centre's pages. */
public class UserCenterTest extends SdkTestBase {

    private FloatView floatView() {
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(game.getWindowManager())).getViews()) {
            if (v instanceof FloatView && v.getVisibility() == View.VISIBLE) {
                return (FloatView) v;
            }
        }
        return null;
    }

    /** Taps the float view and picks a menu item; returns the user centre it opens. */
    private Activity openFromMenu(int item) throws Exception {
        await(() -> floatView() != null);
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        long t = SystemClock.uptimeMillis();
        floatView().onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        floatView().onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 5, 5, 0));
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        return Robolectric.buildActivity(UserCenterActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void floatViewFollowsTheGameAndOpensTheAccountPage() throws Exception {
        login("13500000001", registerOnServer("13500000001"));
        await(() -> floatView() != null);
        controller.pause();
        assertNull("hidden while the game is paused", floatView());
        controller.resume();
        Activity center = openFromMenu(0);
        View page = center.findViewById(id("egame_account_page"));
        await(() -> page.getVisibility() == View.VISIBLE);
        assertEquals("账号:13500000001", text(page, id("eagme_account_tv")));
        assertEquals(View.GONE, center.findViewById(id("egame_page_state")).getVisibility());

        page.findViewById(id("egame_account_message_rl")).performClick();
        ListView box = center.findViewById(id("egame_message_page"));
        await(() -> box.getVisibility() == View.VISIBLE);
        assertEquals("the message not read in the popup was kept", 1, box.getAdapter().getCount());
        View row = box.getAdapter().getView(0, null, box);
        assertEquals("周末双倍积分", text(row, id("egame_messagelist_title")));
        assertEquals("活动", text(row, id("egame_messagelist_comefrom")));
    }

    @Test
    public void autoLoginTurnedOffOnTheAccountPageBringsBackTheLoginDialog() throws Exception {
        login("13500000003", registerOnServer("13500000003"));
        Activity center = openFromMenu(0);
        View page = center.findViewById(id("egame_account_page"));
        await(() -> page.getVisibility() == View.VISIBLE);
        page.findViewById(id("egame_account_autologin_rl")).performClick(); // 自动登录: off
        center.finish();
        assertNotNull("the next MutiLogin opens the login dialog", loginDialog().findViewById(id("et_input_name")));
    }

    @Test
    public void giftsAreGotSearchedPagedAndListedAsMine() throws Exception {
        login("13500000002", registerOnServer("13500000002"));
        Activity center = openFromMenu(2);
        await(() -> center.findViewById(id("egame_gift_get_listView")) != null
                && ((ListView) center.findViewById(id("egame_gift_get_listView"))).getAdapter().getCount() > 1);
        CustomListView list = center.findViewById(id("egame_gift_get_listView"));
        ListAdapter gifts = list.getAdapter();
        assertEquals("a page of 18 and the footer", 19, gifts.getCount());

        View first = gifts.getView(0, null, list);
        assertEquals("领取", text(first, id("egame_gift_item_get_textView")));
        first.findViewById(id("egame_gift_item_get_textView")).performClick();
        await(() -> text(first, id("egame_gift_item_get_textView")).equals("已领取"));

        View soldOut = gifts.getView(1, null, list);
        assertEquals("淘号", text(soldOut, id("egame_gift_item_get_textView")));
        soldOut.findViewById(id("egame_gift_item_get_textView")).performClick();
        await(() -> text(soldOut, id("egame_gift_item_get_textView")).equals("已领取"));
        assertEquals("1", text(soldOut, id("egame_gift_item_get_times_textView")));

        CustomListView.triggerLoadMore(list);
        await(() -> gifts.getCount() == 21);

        Activity mine = openFromMenu(3);
        await(() -> mine.findViewById(id("egame_my_gift_fragment_listView")) != null
                && ((ListView) mine.findViewById(id("egame_my_gift_fragment_listView"))).getAdapter().getCount() == 3);
        ListView myList = mine.findViewById(id("egame_my_gift_fragment_listView"));
        assertEquals("新手礼包", text(myList.getAdapter().getView(0, null, myList), android.R.id.text1));
        assertEquals("钻石×50\n礼包码：SC-3J9D", text(myList.getAdapter().getView(1, null, myList), android.R.id.text2));
    }
}
