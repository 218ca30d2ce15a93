package egame.terminal.usersdk.database;

import android.app.Activity;
import android.view.View;

/**
 * The gift list page of the user centre. listType tells GiftFragment which list reloads
 * (0 the gift list, 1 and 2 my gifts); typeParam is the gift list's URL.
 */
public class ClickTracker {
    public static int listType;
    public static String typeParam;
    private static ClickTracker instance;
    private final Activity activity;
    private final View page;
    private boolean added;

    private ClickTracker(Activity activity) {
        this.activity = activity;
        page = activity.findViewById(ResourceHelper.getId("egame_gift_page", activity));
    }

    public static ClickTracker getInstance(Activity activity) {
        if (instance == null || instance.activity != activity) {
            instance = new ClickTracker(activity);
        }
        return instance;
    }

    public void show() {
        listType = 0;
        typeParam = "https://" + PageTracker.giftHost + "/api/v2/mobile/gift/gift_list.json?game_id=" + PageTracker.gameId
                + "&current_page=0&rows_of_page=18";
        PageTracker.currentPage = "GameGiftList";
        if (!added) {
            added = true;
            activity.getFragmentManager().beginTransaction().add(page.getId(), new GiftListFragment()).commit();
        }
        page.setVisibility(View.VISIBLE);
    }

    public void hide() {
        page.setVisibility(View.GONE);
    }

    public void dismiss() {
        hide();
    }
}
