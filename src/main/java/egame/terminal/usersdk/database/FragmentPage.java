package egame.terminal.usersdk.database;

import android.app.Activity;
import android.view.View;

/**
 * The "my gifts" page of the user centre.
 */
public class FragmentPage {
    private static FragmentPage instance;
    private final Activity activity;
    private final View page;
    private boolean added;

    private FragmentPage(Activity activity) {
        this.activity = activity;
        page = activity.findViewById(ResourceHelper.getId("egame_my_gift_page", activity));
    }

    public static FragmentPage getInstance(Activity activity) {
        if (instance == null || instance.activity != activity) {
            instance = new FragmentPage(activity);
        }
        return instance;
    }

    public void show() {
        ClickTracker.listType = 1;
        PageTracker.currentPage = "GameMyGift";
        if (!added) {
            added = true;
            activity.getFragmentManager().beginTransaction().add(page.getId(), new MyGiftFragment()).commit();
        }
        page.setVisibility(View.VISIBLE);
    }

    public void hide() {
        page.setVisibility(View.GONE);
    }
}
