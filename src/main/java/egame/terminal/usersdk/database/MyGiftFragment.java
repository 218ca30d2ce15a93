package egame.terminal.usersdk.database;

/**
 * The gifts the user got (list type 1).
 */
public class MyGiftFragment extends GiftFragment {

    @Override
    public String getPageName() {
        return "GameMyGift";
    }

    @Override
    protected void prepareData() {
        type = 1;
        giftType = 1;
    }
}
