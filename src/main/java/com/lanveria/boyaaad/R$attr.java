package com.lanveria.boyaaad;

/**
 * Generated attribute id; R$styleable refers to it.
 */
public final class R$attr {
    public static final int auto_play = 2130771993;
}
