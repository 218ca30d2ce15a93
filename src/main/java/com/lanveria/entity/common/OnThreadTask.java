package com.lanveria.entity.common;

/**
 * Work for ThreadTask: onThreadRun off the UI thread, then onAfterUIRun on it; onUIBackPressed
 * when the user cancels the progress dialog.
 */
public interface OnThreadTask {
	void onThreadRun();

	void onAfterUIRun();

	void onUIBackPressed();
}
