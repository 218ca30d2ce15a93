package com.lanveria.boyaaad;

/**
 * Generated drawable ids. Gaps in the sequence belong to drawables that this package does not
 * list, so the values must stay exactly as generated.
 */
public final class R$drawable {
    public static final int ad_float_normal = 2130837504;
    public static final int ad_float_press = 2130837505;
    public static final int lanveria_ad_act_bg = 2130837557;
    public static final int lanveria_ad_btn_green_selector = 2130837558;
    public static final int lanveria_ad_btn_yellow_selector = 2130837559;
    public static final int lanveria_ad_classify_bg = 2130837560;
    public static final int lanveria_ad_close = 2130837561;
    public static final int lanveria_ad_common_bg = 2130837562;
    public static final int lanveria_ad_continue_btn = 2130837563;
    public static final int lanveria_ad_continue_btn_press = 2130837564;
    public static final int lanveria_ad_costum_progress_bar = 2130837565;
    public static final int lanveria_ad_dot_default = 2130837566;
    public static final int lanveria_ad_dot_selected = 2130837567;
    public static final int lanveria_ad_downpointer = 2130837568;
    public static final int lanveria_ad_drawable_progress = 2130837569;
    public static final int lanveria_ad_exit = 2130837570;
    public static final int lanveria_ad_exit_press = 2130837571;
    public static final int lanveria_ad_grid_item_bg = 2130837572;
    public static final int lanveria_ad_grid_press = 2130837573;
    public static final int lanveria_ad_grid_selector = 2130837574;
    public static final int lanveria_ad_h5_bg = 2130837575;
    public static final int lanveria_ad_hot = 2130837576;
    public static final int lanveria_ad_icon_defaut = 2130837577;
    public static final int lanveria_ad_line = 2130837578;
    public static final int lanveria_ad_loading = 2130837579;
    public static final int lanveria_ad_progress = 2130837580;
    public static final int lanveria_ad_progress_bg = 2130837581;
    public static final int lanveria_ad_recommend_selector = 2130837582;
    public static final int lanveria_ad_sector_bg = 2130837583;
    public static final int lanveria_ad_sector_center_bg = 2130837584;
    public static final int lanveria_ad_sector_center_hit = 2130837585;
    public static final int lanveria_ad_sector_select_bg_item = 2130837586;
    public static final int lanveria_ad_sector_unselect_bg_item = 2130837587;
    public static final int lanveria_ad_setting_text_selector = 2130837588;
    public static final int lanveria_ad_shape = 2130837589;
    public static final int lanveria_ad_shape_btn = 2130837590;
    public static final int lanveria_ad_shape_one = 2130837591;
    public static final int lanveria_ad_shape_three = 2130837592;
    public static final int lanveria_ad_shape_two = 2130837593;
    public static final int lanveria_ad_sidebar_left = 2130837594;
    public static final int lanveria_ad_sidebar_right = 2130837595;
    public static final int lanveria_ad_tip = 2130837596;
    public static final int lanveria_ad_to_left = 2130837597;
    public static final int lanveria_donw_tip_bg = 2130837598;
    public static final int lanveria_left = 2130837599;
    public static final int lanveria_poster_bg = 2130837600;
    public static final int lanveria_poster_iv_bg = 2130837601;
    public static final int lanveria_right = 2130837602;
    public static final int lanveria_snail_one = 2130837603;
    public static final int lanveria_snail_two = 2130837604;
    public static final int close_ad = 2130837621;
    public static final int line = 2130837924;
}
