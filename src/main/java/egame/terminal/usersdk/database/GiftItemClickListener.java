/*
 * Row click handler. It sets the current page name to GameGiftDetails, dismisses, hides and resets
 * the page and tracker singletons tied to the adapter's activity, then opens the item's detail
 * through DetailOpener.
 */
package egame.terminal.usersdk.database;

import android.view.View;

class GiftItemClickListener implements View.OnClickListener {
	final GiftListAdapter adapter;
	final GiftItem item;

	GiftItemClickListener(GiftListAdapter listAdapter, GiftItem item) {
		this.adapter = listAdapter;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		PageTracker.currentPage = "GameGiftDetails";
		ClickTracker.getInstance(this.adapter.activity).dismiss();
		PageStateManager.getInstance(this.adapter.activity).hide();
		PageStateManager.getInstance(this.adapter.activity).reset();
		ReportTracker.getInstance(this.adapter.activity).dismiss();
		DetailOpener.getInstance(this.adapter.activity).open(this.item.detail);
	}
}
