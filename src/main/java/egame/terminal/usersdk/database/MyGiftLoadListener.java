/*
 * Load-more handler for the my-gift list, reaching the fragment through GiftPullListener.
 */
package egame.terminal.usersdk.database;

class MyGiftLoadListener implements LoadListener {
    final GiftPullListener pullListener;

    MyGiftLoadListener(GiftPullListener pullListener){this.pullListener=pullListener;}
    @Override
    public void onScroll(int lastItem) {
    }

    @Override
    public void onLoadMore() {
        // Stops when the list is finished or shows fewer than (page + 1) * 18 rows, which means
        // the last page was short: at page 1 with 30 rows, 30 < 36.
        if (pullListener.page.loadFinished ||pullListener.page.listView.getCount() < (pullListener.page.page + 1) * 18) {
            pullListener.page.listView.onLoadComplete();
        } else {
            pullListener.page.page++;
            pullListener.page.updatePageParam();
            pullListener.page.loadMyGifts();
        }
    }

}
