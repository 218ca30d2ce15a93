/*
 * Shows the signed-in user's account page: a per-activity singleton whose views are looked up by
 * name, filled from an AccountInfo in addPage, and whose rows open the message list, the account
 * details page, toggle auto-login or close the activity. bindViews must run before bindListeners
 * or addPage, since both read the fields it sets. showAccountView records this page in
 * PageTracker, asks for user info and wires listeners. addPage brings the page to the front only
 * if PageTracker still names this page. Each navigation method hides sibling pages, which are
 * singletons tied to the same activity, before showing its target.
 */
package egame.terminal.usersdk.database;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import egame.terminal.usersdk.browser.BrowserView;

public class AccountView extends BasePage implements View.OnClickListener {
   private static AccountView instance;
   /**
    * Package-visible because AutoLoginCheckListener reads this label's text as the key for the
    * auto-login preference.
    */
   TextView accountView;
   private CheckBox autoLoginCheckBox;
   private View autoLoginRow;
   private ImageView titlePic;
   private ImageView levelIcon;
   private View messageRow;
   private Button finishButton;
   private TextView nicknameView;

   protected AccountView(Activity activity) {
      super(activity);
   }

   public static AccountView getInstance(Activity instance) {
      // A new page is built when none exists yet or when the caller passes a different activity
      // than the one BasePage currently holds.
      if(AccountView.instance == null || BasePage.activity != instance) {
         AccountView.instance = new AccountView(instance);
      }

      return AccountView.instance;
   }

   public void bindListeners() {
      this.messageRow.setOnClickListener(this);
      this.autoLoginRow.setOnClickListener(this);
      // The stored flag is looked up with whatever text the account label shows at this moment,
      // including the prefix that addPage writes.
      if(AccountPrefs.isAutoLogin(BasePage.activity, this.accountView.getText().toString())) {
         this.autoLoginCheckBox.setChecked(true);
      }
      else {
         this.autoLoginCheckBox.setChecked(false);
      }

      // Attached after the initial setChecked, so on the first bind, restoring the saved state
      // does not write it straight back.
      this.autoLoginCheckBox.setOnCheckedChangeListener(new AutoLoginCheckListener(this));
      this.titlePic.setOnClickListener(this);
      this.finishButton.setOnClickListener(this);
   }

   public void bindViews(View rootView) {
      this.rootView = rootView;
      this.titlePic = (ImageView)this.findView("egame_account_titltpc");
      this.levelIcon = (ImageView)this.findView("egame_account_leveliv");
      this.nicknameView = (TextView)this.findView("egame_account_nickname");
      this.accountView = (TextView)this.findView("eagme_account_tv");
      this.messageRow = this.findView("egame_account_message_rl");
      this.autoLoginRow = this.findView("egame_account_autologin_rl");
      this.finishButton = (Button)this.findView("egame_activity_finish");
      this.autoLoginCheckBox = (CheckBox)this.findView("egame_account_cb");
      // The level icon is always hidden, whatever the user data holds.
      this.levelIcon.setVisibility(View.GONE);
   }

   @Override
   protected void addPage(AccountInfo user) {
      imageLoader.displayImage(user.avatarUrl, this.titlePic, AccountPrefs.displayOptions);
      this.accountView.setText("账号:" + user.account);
      // 1 marks a male user
      if(1 == user.gender) {
         Drawable drawable = BasePage.activity.getResources().getDrawable(ResourceHelper.getDrawableId("egame_account_symbol_boy", BasePage.activity));
         // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
         // its natural size first.
         drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
         this.nicknameView.setCompoundDrawables(null, null, drawable, null);
      }
      else {
         // Any gender value other than 1, including unset values, gets the girl symbol.
         Drawable drawable = BasePage.activity.getResources().getDrawable(ResourceHelper.getDrawableId("egame_account_symbol_girl", BasePage.activity));
         drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
         this.nicknameView.setCompoundDrawables(null, null, drawable, null);
      }

      this.nicknameView.setText(user.nickname + " ");
      // If the user has moved to another page before the data arrives, the account page is filled
      // in but stays hidden.
      if(PageTracker.currentPage.equals("GameAccountView")) {
         PageStateManager.getInstance(BasePage.activity).hide();
         this.show();
      }
   }

   public void showAccountView() {
      PageTracker.currentPage = "GameAccountView";
      this.requestUserInfo();
      this.bindListeners();
   }

   @Override
   public void hide() {
      // Hiding the account page also hides the message list and the details page, so none of them
      // stays on screen.
      MessageManager.getInstance(BasePage.activity).hide();
      AccountDetailsView.getInstance(BasePage.activity).hide();
      super.hide();
   }

   public void userInfoUrl() {
      ReportTracker.getInstance(BasePage.activity).hide();
      this.hide();
      ClickTracker.getInstance(BasePage.activity).hide();
      FragmentPage.getInstance(BasePage.activity).hide();
      BrowserView.getInstance(BasePage.activity).hide();
      ReportTracker.getInstance(BasePage.activity).hide();
      // The page name is set before the details page loads, so code that checks PageTracker sees
      // the details page as current.
      PageTracker.currentPage = "GameAccountDetialsView";
      Logger.log("\u70b9\u51fb", "174");
      AccountDetailsView.getInstance(BasePage.activity).load();
      AccountDetailsView.getInstance(BasePage.activity).show();
      PageEvents.onDetailsOpened(BasePage.activity);
   }

   @Override
   public void onResume() {
      MessageManager.getInstance(BasePage.activity).onResume();
   }

   public void showMessages() {
      // The state manager is shown and reloaded before the messages load, and this page is hidden
      // only after that.
      PageTracker.currentPage = "GameAccountMessageView";
      PageStateManager.getInstance(BasePage.activity).show();
      PageStateManager.getInstance(BasePage.activity).reload();
      ClickTracker.getInstance(BasePage.activity).hide();
      FragmentPage.getInstance(BasePage.activity).hide();
      BrowserView.getInstance(BasePage.activity).hide();
      ReportTracker.getInstance(BasePage.activity).hide();
      MessageManager.getInstance(BasePage.activity).load();
      this.hide();
      PageEvents.onMessagesOpened(BasePage.activity);
   }

   @Override
   public void onClick(View view) {
      // Matches against the views found in bindViews, so clicks are handled only after both
      // bindViews and bindListeners have run.
      int id = view.getId();
      if(id == this.messageRow.getId()) {
         this.showMessages();
      }
      else if(id == this.autoLoginRow.getId()) {
         // Flipping the checkbox fires AutoLoginCheckListener, which saves the new value.
         this.autoLoginCheckBox.setChecked(!this.autoLoginCheckBox.isChecked());
      }
      else if(id == this.titlePic.getId()) {
         this.userInfoUrl();
      }
      else if(id == this.finishButton.getId()) {
         // Finishing the shared activity closes the whole screen, not just this page.
         BasePage.activity.finish();
      }
   }
}
