package com.lanveria.entity.common;

import android.content.Context;

import com.lanveria.ui.LanveriaPayProgressDialog;

/**
 * The spinner dialog of the web pages: the pay dialog, made public for each page that shows one.
 */
public class LanveriaProgressDialog extends LanveriaPayProgressDialog {

	public LanveriaProgressDialog(Context context) {
		super(context);
	}
}
