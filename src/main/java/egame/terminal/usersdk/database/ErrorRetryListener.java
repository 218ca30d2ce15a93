package egame.terminal.usersdk.database;

import android.view.View;

class ErrorRetryListener implements View.OnClickListener {
    final GiftFragment fragment;

    ErrorRetryListener(GiftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.reload();
    }
}
