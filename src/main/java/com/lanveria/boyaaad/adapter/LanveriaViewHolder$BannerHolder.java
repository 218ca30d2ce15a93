package com.lanveria.boyaaad.adapter;

import android.widget.ImageView;

import com.lanveria.boyaaad.widget.HorizontalProgressBarView;

/**
 * View cache for a banner cell holding its image and progress bar.
 */
public class LanveriaViewHolder$BannerHolder {
	HorizontalProgressBarView barView;
	ImageView adIv;
}
