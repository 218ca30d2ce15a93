package egame.terminal.usersdk.database;

/**
 * A searched code: the row shows how often the gift was searched, then the reply is handled as a
 * got one (failures too).
 */
class GiftSearchCallback extends GiftGetCallback {

    GiftSearchCallback(GiftListAdapter adapter, GiftItem item, GiftViewHolder holder) {
        super(adapter, item, holder);
    }

    @Override
    public void onSuccess(DownloadResult result) {
        item.getTimes = result.getTimes;
        holder.getTimesText.setText(String.valueOf(item.getTimes));
        super.onSuccess(result);
    }
}
