/*
 * Groups static holder classes that cache a row's looked-up views; ClassifyAdapter fills
 * AutionHolder once and reuses it through each row's tag.
 */
package com.lanveria.boyaaad.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanveria.boyaaad.widget.HorizontalProgressBarView;

/**
 * Outer holder type of the row holders.
 */
public class LanveriaViewHolder {

	public static class AutionHolder {
		ProgressBar progressBar;
		FrameLayout fl;
		ImageView ivIcon;
		ImageView ivBg;
		RelativeLayout relativeLayout;
		TextView tvName,tvMes;
		TextView tvDownload;
		View v;
	}

	public static class BannerHolder {
		HorizontalProgressBarView barView;
		ImageView adIv;
	}
}
