/*
 * When shown, registers a new MyGiftLoadListener for this fragment with a fresh RequestManager,
 * passing the value 2.
 */
package egame.terminal.usersdk.database;

class GiftPullListener implements VisibilityListener {
    final GiftFragment page;

    GiftPullListener(GiftFragment page){this.page=page;}

    @Override
    public void onShow() {
            new RequestManager().register(new MyGiftLoadListener(this), 2);
    }

    @Override
    public void onHide() {
    }
}
