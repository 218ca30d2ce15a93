package com.fentenix.ui.widget;

import android.app.AlertDialog;
import android.content.Context;

/**
 * ErrorWrapper's message dialog: a plain alert dialog built by Builder.
 */
public class CommonDialog {

	public static class Builder extends AlertDialog.Builder {
		public Builder(Context context) {
			super(context);
		}
	}
}
