package com.lanveria.boyaaad;

/**
 * Generated string ids; the text itself lives in the string resources, not here.
 */
public final class R$string {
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
