package com.lanveria.boyaaad.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanveria.boyaaad.widget.HorizontalProgressBarView;

/**
 * Cell holder for the poster carousel that also keeps a reference to the adapter that made it.
 */
class ImageAdapter$TestHold{
		RelativeLayout       relativeLayout;
		ImageView            ivBg;//广告图片
		HorizontalProgressBarView   barView;
		final ImageAdapter   adapter;

		ImageAdapter$TestHold(ImageAdapter adapter){
			this.adapter = adapter;
		}
}
