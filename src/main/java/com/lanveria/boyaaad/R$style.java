package com.lanveria.boyaaad;

/**
 * Generated style ids for the themes and ad dialogs.
 */
public final class R$style {
    public static final int AppBaseTheme = 2131427328;
    public static final int AppTheme = 2131427329;
    public static final int TextAppearance_GameList_GameItem_GameName = 2131427356;
    public static final int TextAppearance_Nodata_Text = 2131427355;
    public static final int boyaaaAdDialog = 2131427354;
    public static final int boyaaaAdDialog1 = 2131427357;
    public static final int boyaaaAdDialog2 = 2131427358;
}
