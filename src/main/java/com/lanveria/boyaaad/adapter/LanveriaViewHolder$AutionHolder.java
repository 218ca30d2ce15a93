package com.lanveria.boyaaad.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * View cache for one classify-grid cell, filled once on inflate and reused through the view tag.
 */
public class LanveriaViewHolder$AutionHolder {
	ProgressBar progressBar;
	FrameLayout fl;
	ImageView ivIcon;
	ImageView ivBg;
	RelativeLayout relativeLayout;
	TextView tvName,tvMes;
	TextView tvDownload;
	View v;
}
