package egame.terminal.usersdk.database;

/**
 * A searched code: the row shows how often the gift was searched and turns to "got".
 */
class GiftSearchCallback implements DownloadCallback {
    final GiftListAdapter adapter;
    final GiftItem item;
    final GiftViewHolder holder;

    GiftSearchCallback(GiftListAdapter adapter, GiftItem item, GiftViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onFailure(int code) {
        if (code == -14) {
            adapter.showRetry(item, holder);
        }
    }

    @Override
    public void onSuccess(DownloadResult result) {
        item.getTimes = result.getTimes;
        holder.getTimesText.setText(String.valueOf(item.getTimes));
        adapter.handleResult(item, holder, result.code);
    }
}
