package egame.terminal.usersdk.database;

/**
 * The game's gifts (list type 0), from ClickTracker.typeParam.
 */
public class GiftListFragment extends GiftFragment {

    @Override
    public String getPageName() {
        return "GameGiftList";
    }

    @Override
    protected void prepareData() {
        type = 3;
    }
}
