package egame.terminal.usersdk.database;

/**
 * The gift list's load-more: when the footer shows, the next page is asked for.
 */
class GiftLoadListener implements VisibilityListener {
    final GiftFragment fragment;

    GiftLoadListener(GiftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShow() {
        new RequestManager().register(new GiftLoadMoreListener(this), 2);
    }

    @Override
    public void onHide() {
    }
}
