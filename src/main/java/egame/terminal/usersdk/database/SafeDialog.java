/*
 * Dialog bound to an Activity that skips dismissal once the activity is finishing.
 */
package egame.terminal.usersdk.database;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;

public class SafeDialog extends Dialog {

	private Activity activity;

	public SafeDialog(Context context, int theme) {
		super(context, theme);
		// The context must be an Activity; any other context throws ClassCastException here.
		activity = (Activity) context;
	}

	@Override
	public void dismiss() {
		// Exceptions from the dismissal itself are swallowed.
		if (activity != null && !activity.isFinishing()) {
			try {
				super.dismiss();
			} catch (Exception e) {
			}
		} 
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key reaches the default handling. Every other key returns false as
		// unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

}
