/*
 * Saves the auto-login preference whenever the checkbox changes, keyed by the current text of the
 * owning AccountView's account label.
 */
package egame.terminal.usersdk.database;

import android.widget.CompoundButton;

class AutoLoginCheckListener implements CompoundButton.OnCheckedChangeListener {
   final AccountView view;

   AutoLoginCheckListener(AccountView view) {
      super();
      this.view = view;
   }

   @Override
   public void onCheckedChanged(CompoundButton button, boolean isChecked) {
      // Both branches use the same key; only the stored flag differs.
      if(isChecked) {
         String account = this.view.accountView.getText().toString();
         AccountPrefs.setAutoLogin(AccountView.activity, true, account);
      }
      else {
         String account = this.view.accountView.getText().toString();
         AccountPrefs.setAutoLogin(AccountView.activity, false, account);
      }
   }
}
