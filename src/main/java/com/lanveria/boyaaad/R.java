package com.lanveria.boyaaad;

public final class R {

    /**
     * Generated animation resource ids; the values must match the packaged resources, so regenerate
     * them rather than edit them.
     */
    public static final class anim {
        public static final int lanveria_dialog_alpha_enter = 2130968576;
        public static final int lanveria_dialog_alpha_exit = 2130968577;
        public static final int lanveria_dialog_enter = 2130968578;
        public static final int lanveria_dialog_exit = 2130968579;
    }

    /**
     * Generated attribute id; styleable refers to it.
     */
    public static final class attr {
        public static final int auto_play = 2130771993;
    }

    /**
     * Generated drawable ids. Gaps in the sequence belong to drawables that this package does not
     * list, so the values must stay exactly as generated.
     */
    public static final class drawable {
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

    /**
     * Generated view ids that the layouts use with findViewById. The values are not in sorted order
     * and must not be renumbered by hand, or lookups will return the wrong views.
     */
    public static final class id {
        public static final int ad_tv_sidebar = 2131558448;
        public static final int lanveria_ad_banner_progressbar = 2131558457;
        public static final int lanveria_ad_classify_item_rl = 2131558434;
        public static final int lanveria_ad_classify_item_rl_three = 2131558442;
        public static final int lanveria_ad_classify_item_rl_two = 2131558438;
        public static final int lanveria_ad_classify_iv_icon = 2131558414;
        public static final int lanveria_ad_classify_ll_root = 2131558433;
        public static final int lanveria_ad_float_icon = 2131558450;
        public static final int lanveria_ad_goldh5_btn_close = 2131558454;
        public static final int lanveria_ad_goldh5_fl_root = 2131558451;
        public static final int lanveria_ad_goldwb = 2131558453;
        public static final int lanveria_ad_h5_btn_close = 2131558461;
        public static final int lanveria_ad_h5_fl_root = 2131558458;
        public static final int lanveria_ad_interstitial_progressbar = 2131558464;
        public static final int lanveria_ad_ll_goldwebview_loading = 2131558452;
        public static final int lanveria_ad_ll_poster_tip = 2131558478;
        public static final int lanveria_ad_ll_webview_loading = 2131558459;
        public static final int lanveria_ad_menulayout = 2131558482;
        public static final int lanveria_ad_pb_h5gold = 2131558455;
        public static final int lanveria_ad_poster_close = 2131558481;
        public static final int lanveria_ad_poster_fl_root = 2131558473;
        public static final int lanveria_ad_poster_gallery = 2131558477;
        public static final int lanveria_ad_poster_iv = 2131558475;
        public static final int lanveria_ad_poster_left = 2131558479;
        public static final int lanveria_ad_poster_right = 2131558480;
        public static final int lanveria_ad_progressbar = 2131558476;
        public static final int lanveria_ad_rl_center = 2131558483;
        public static final int lanveria_ad_rl_sector = 2131558474;
        public static final int lanveria_ad_secter_close = 2131558484;
        public static final int lanveria_ad_toast_tv_text = 2131558490;
        public static final int lanveria_ad_wb = 2131558460;
        public static final int lanveria_banner_ad_root = 2131558424;
        public static final int lanveria_id_circle_menu_item_image = 2131558485;
        public static final int lanveria_tv_ad_down_tip = 2131558415;
        public static final int bsg_poster = 2131558426;
        public static final int btn_ad_banner_continue = 2131558429;
        public static final int btn_ad_banner_exit = 2131558430;
        public static final int btn_banner_single_close = 2131558431;
        public static final int btn_lanveria_ad_classify_close = 2131558446;
        public static final int btn_lanveria_ad_sudo_close = 2131558489;
        public static final int btn_interstitial_close = 2131558467;
        public static final int btn_interstitial_exit = 2131558468;
        public static final int btn_interstitial_single_close = 2131558469;
        public static final int dots_poster = 2131558427;
        public static final int fl_ad_iv_root = 2131558413;
        public static final int fl_lanveria_ad_classify_root = 2131558432;
        public static final int fl_lanveria_ad_sudo_root = 2131558486;
        public static final int gv_lanveria_ad_app = 2131558488;
        public static final int hl_ad_one = 2131558437;
        public static final int hl_ad_three = 2131558445;
        public static final int hl_ad_two = 2131558441;
        public static final int image_interstitial_ad = 2131558463;
        public static final int interstitial_error_tv = 2131558465;
        public static final int iv_ad_poster = 2131558456;
        public static final int iv_lanveria_ad_left_one = 2131558435;
        public static final int iv_lanveria_ad_left_three = 2131558443;
        public static final int iv_lanveria_ad_left_two = 2131558439;
        public static final int iv_icon = 2131558422;
        public static final int ll_ad_sidebar = 2131558447;
        public static final int ll_banner_btn_root = 2131558428;
        public static final int ll_lanveria_ad_root = 2131558487;
        public static final int ll_interstitial_btn_root = 2131558466;
        public static final int load_more_footer = 2131558470;
        public static final int load_more_progressBar = 2131558472;
        public static final int load_more_view = 2131558471;
        public static final int pr_ad_lanveria = 2131558417;
        public static final int rl_classify_root = 2131558412;
        public static final int rl_interstitial_root = 2131558462;
        public static final int rl_poster = 2131558425;
        public static final int rl_sodu_root = 2131558419;
        public static final int small_window_layout = 2131558449;
        public static final int sudo_iv_bg = 2131558421;
        public static final int sudo_line = 2131558423;
        public static final int tv_lanveria_ad_classify_one = 2131558436;
        public static final int tv_lanveria_ad_classify_three = 2131558444;
        public static final int tv_lanveria_ad_classify_two = 2131558440;
        public static final int tv_lanveria_install = 2131558418;
        public static final int tv_classify_name = 2131558416;
        public static final int tv_name = 2131558420;
    }

    /**
     * Generated layout ids for the ad module's screens and list items; they must stay in step with the
     * packaged layout files.
     */
    public static final class layout {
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

    /**
     * Generated string ids; the text itself lives in the string resources, not here.
     */
    public static final class string {
        public static final int lanveria_ad_download_texy = 2131362067;
        public static final int lanveria_ad_float_text = 2131362074;
        public static final int lanveria_ad_get_faile = 2131362076;
        public static final int lanveria_ad_get_server_faile = 2131362077;
        public static final int lanveria_ad_install = 2131362075;
        public static final int lanveria_ad_network_error = 2131362072;
        public static final int lanveria_ad_no_ad_tip = 2131362073;
        public static final int lanveria_ad_start_download_app = 2131362069;
        public static final int lanveria_ad_text_continue = 2131362070;
        public static final int lanveria_ad_text_exit = 2131362071;
        public static final int lanveria_ad_title_applist = 2131362068;
    }

    /**
     * Generated style ids for the themes and ad dialogs.
     */
    public static final class style {
        public static final int AppBaseTheme = 2131427328;
        public static final int AppTheme = 2131427329;
        public static final int TextAppearance_GameList_GameItem_GameName = 2131427356;
        public static final int TextAppearance_Nodata_Text = 2131427355;
        public static final int boyaaaAdDialog = 2131427354;
        public static final int boyaaaAdDialog1 = 2131427357;
        public static final int boyaaaAdDialog2 = 2131427358;
    }

    /**
     * LanveriaGifImageView_auto_play is the index of auto_play within the LanveriaGifImageView array, so
     * both must change together.
     */
    public static final class styleable {
        public static final int LanveriaGifImageView_auto_play = 0;
        public static final int[] LanveriaGifImageView = {attr.auto_play};
    }
}
