/*
 * Click handler on a row's button in the search state that sends the search request for its item
 * and holder. The adapter creates it in showSearch.
 */
package egame.terminal.usersdk.database;

import android.view.View;

class GiftRetryClickListener implements View.OnClickListener {
	final GiftListAdapter adapter;
	final GiftItem item;
	final GiftViewHolder holder;

	GiftRetryClickListener(GiftListAdapter giftListAdapter,
			GiftItem item, GiftViewHolder holder) {
		this.adapter = giftListAdapter;
		this.item = item;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		this.adapter.startSearch(this.item, this.holder);
	}
}
