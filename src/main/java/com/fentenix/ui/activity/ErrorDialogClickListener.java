package com.fentenix.ui.activity;

import android.content.DialogInterface;

/**
 * The OK button of an ErrorWrapper dialog about the error code and message: it closes the dialog.
 */
public class ErrorDialogClickListener implements DialogInterface.OnClickListener {

	public ErrorDialogClickListener(ErrorWrapper wrapper, int code, String msg) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
