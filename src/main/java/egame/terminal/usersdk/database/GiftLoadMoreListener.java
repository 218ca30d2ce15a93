/*
 * Load-more handler for the gift-get list, reaching the fragment through the listener's fragment
 * field.
 */
package egame.terminal.usersdk.database;

class GiftLoadMoreListener implements LoadListener {
    final GiftLoadListener fragment;

    GiftLoadMoreListener(GiftLoadListener fragment){this.fragment=fragment;}
    @Override
    public void onScroll(int lastItem) {
    }
    @Override
    public void onLoadMore() {
        // A count below 18 rows per loaded page means the last page was short: at page 0 with 12
        // rows, 12 < 18, so nothing more is requested.
        if (fragment.fragment.loadFinished ||fragment.fragment.listView.getCount() < (fragment.fragment.page + 1) * 18) {
            fragment.fragment.listView.onLoadComplete();
        } else {
            fragment.fragment.page++;
            fragment.fragment.updatePageParam();
            fragment.fragment.loadGifts();
        }
    }

}
