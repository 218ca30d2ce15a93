package egame.terminal.usersdk.customview.floatview;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import egame.terminal.usersdk.database.AccountView;
import egame.terminal.usersdk.database.ClickTracker;
import egame.terminal.usersdk.database.FragmentPage;
import egame.terminal.usersdk.database.PageStateManager;
import egame.terminal.usersdk.database.ResourceHelper;

/**
 * The user centre the float view's menu opens; extra "page": 0 account, 1 messages, 2 gifts,
 * 3 my gifts. The account page's finish button closes it.
 */
public class UserCenterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceHelper.getLayoutId("egame_user_center", this));
        AccountView account = AccountView.getInstance(this);
        account.bindViews(findViewById(ResourceHelper.getId("egame_account_page", this)));
        switch (getIntent().getIntExtra("page", 0)) {
            case 1:
                account.showMessages();
                break;
            case 2:
                ClickTracker.getInstance(this).show();
                break;
            case 3:
                FragmentPage.getInstance(this).show();
                break;
            default:
                PageStateManager.getInstance(this).reload();
                account.showAccountView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AccountView.getInstance(this).onResume();
    }
}
