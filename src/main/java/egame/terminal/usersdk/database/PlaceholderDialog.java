/*
 * BaseView whose show, hide and visibility methods all do nothing and which always reports that it
 * is not showing. Its getInstance lazily builds a RegisterSuccessDialog and keeps it in this
 * class's own static field, which is separate from the one RegisterSuccessDialog.getInstance
 * caches.
 */
package egame.terminal.usersdk.database;

import android.app.Activity;

public class PlaceholderDialog extends BaseView {

	private static RegisterSuccessDialog instance;

	public static RegisterSuccessDialog getInstance(Activity mActivity) {
		if (instance == null) {
			instance = new RegisterSuccessDialog(mActivity);
		}
		return instance;
	}

	@Override
	public void hideView() {
	}

	@Override
	public void showView() {
	}

	@Override
	public boolean isViewShowing() {
		return false;
	}

	protected PlaceholderDialog() {
        super(null);
    }
}
