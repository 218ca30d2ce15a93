package com.lanveria.boyaaad.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The poster dialog's gallery; like the banner's, a fling moves one poster.
 */
public class LanveriaGallery extends LanveriaAutoSlidGallery {
	public LanveriaGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
