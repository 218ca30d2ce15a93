/*
 * Callback for a gift get request. On success it passes the result code to the adapter, which
 * marks the item got or switches it to retry. On failure it switches to retry only for action -14;
 * other failure actions leave the row as it was.
 */
package egame.terminal.usersdk.database;

class GiftGetCallback implements DownloadCallback {
    final GiftListAdapter adapter;
    final GiftItem item;
    final GiftViewHolder holder;

    GiftGetCallback(GiftListAdapter listAdapter, GiftItem item, GiftViewHolder holder) {
        this.adapter = listAdapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onFailure(int action) {
        switch (action) {
            case -14:
                this.adapter.showRetry(this.item, this.holder);
                break;
        }
    }

    @Override
    public void onSuccess(DownloadResult result) {
        this.adapter.handleResult(this.item, this.holder, result.code);
    }
}
