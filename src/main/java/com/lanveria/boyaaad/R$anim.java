package com.lanveria.boyaaad;

/**
 * Generated animation resource ids; the values must match the packaged resources, so regenerate
 * them rather than edit them.
 */
public final class R$anim {
    public static final int lanveria_dialog_alpha_enter = 2130968576;
    public static final int lanveria_dialog_alpha_exit = 2130968577;
    public static final int lanveria_dialog_enter = 2130968578;
    public static final int lanveria_dialog_exit = 2130968579;
}
