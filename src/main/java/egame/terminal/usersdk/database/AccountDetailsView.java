package egame.terminal.usersdk.database;

import android.app.Activity;
import android.widget.TextView;

/**
 * The account's details: account, nickname and gender, from the user-info service.
 */
public class AccountDetailsView extends BasePage {
    private static AccountDetailsView instance;

    private AccountDetailsView(Activity activity) {
        super(activity);
        rootView = activity.findViewById(ResourceHelper.getId("egame_account_details_page", activity));
    }

    public static AccountDetailsView getInstance(Activity activity) {
        if (instance == null || BasePage.activity != activity) {
            instance = new AccountDetailsView(activity);
        }
        return instance;
    }

    public void load() {
        requestUserInfo();
    }

    @Override
    protected void addPage(AccountInfo user) {
        ((TextView) rootView).setText(activity.getString(ResourceHelper.getStringId("egame_account_details", activity),
                user.account, user.nickname, activity.getString(ResourceHelper.getStringId(
                        user.gender == 1 ? "egame_gender_male" : "egame_gender_female", activity))));
    }
}
