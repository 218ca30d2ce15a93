package com.lanveria.boyaaad;

/**
 * LanveriaGifImageView_auto_play is the index of auto_play within the LanveriaGifImageView array, so
 * both must change together.
 */
public final class R$styleable {
    public static final int LanveriaGifImageView_auto_play = 0;
    public static final int[] LanveriaGifImageView = {R$attr.auto_play};
}
