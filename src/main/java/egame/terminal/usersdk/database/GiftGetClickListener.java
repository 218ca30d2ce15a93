/*
 * Click handler on a gift row's get button that starts the get request for its item and row
 * holder. The adapter creates it in showRunning.
 */
package egame.terminal.usersdk.database;

import android.view.View;

class GiftGetClickListener implements View.OnClickListener {
	final GiftListAdapter adapter;
	final GiftItem item;
	final GiftViewHolder holder;

	GiftGetClickListener(GiftListAdapter giftListAdapter, GiftItem item, GiftViewHolder holder) {
		this.adapter = giftListAdapter;
		this.item = item;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		this.adapter.startGet(this.item, this.holder);
	}
}
