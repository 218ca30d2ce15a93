/*
 * Hides the registration error text when a touch on the phone field ends. Because the listener
 * returns false, the EditText still handles the touch itself (focus, cursor).
 */
package egame.terminal.usersdk.database;

import android.view.MotionEvent;
import android.view.View;

class PhoneFieldTouchListener implements View.OnTouchListener {
	final RegisterDialog owner;

	PhoneFieldTouchListener(RegisterDialog registerdialog) {
		this.owner = registerdialog;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionevent) {
		if (view == owner.phoneEdit
				&& motionevent.getAction() == MotionEvent.ACTION_UP) {
			owner.errorText.setVisibility(View.INVISIBLE);
		}
		return false;
	}
}
