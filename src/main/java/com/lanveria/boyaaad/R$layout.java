package com.lanveria.boyaaad;

/**
 * Generated layout ids for the ad module's screens and list items; they must stay in step with the
 * packaged layout files.
 */
public final class R$layout {
    public static final int lanveria_ad_app_classify_item = 2130903042;
    public static final int lanveria_ad_app_grid_item = 2130903043;
    public static final int lanveria_ad_banner = 2130903044;
    public static final int lanveria_ad_classify_main = 2130903045;
    public static final int lanveria_ad_float_sidebar_small = 2130903046;
    public static final int lanveria_ad_float_window_small = 2130903047;
    public static final int lanveria_ad_goldh5_main = 2130903048;
    public static final int lanveria_ad_gridview_item_act = 2130903049;
    public static final int lanveria_ad_h5_main = 2130903050;
    public static final int lanveria_ad_interstitial_main = 2130903051;
    public static final int lanveria_ad_load_more_footer = 2130903052;
    public static final int lanveria_ad_poster_item = 2130903053;
    public static final int lanveria_ad_poster_main = 2130903054;
    public static final int lanveria_ad_sector_main = 2130903055;
    public static final int lanveria_ad_sector_menu_item = 2130903056;
    public static final int lanveria_ad_sudoku_main = 2130903057;
    public static final int lanveria_toast = 2130903058;
}
