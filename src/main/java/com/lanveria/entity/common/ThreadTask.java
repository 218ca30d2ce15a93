package com.lanveria.entity.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * Runs work off the UI thread. With a tip, a progress dialog shows it until the work is done; a
 * cancelable one that the user closes tells the task through onUIBackPressed.
 */
public class ThreadTask {

	public static void start(Activity activity, String tip, boolean cancelable, final Runnable work) {
		start(activity, tip, cancelable, new OnThreadTask() {
			public void onThreadRun() {
				work.run();
			}

			public void onAfterUIRun() {
			}

			public void onUIBackPressed() {
			}
		});
	}

	public static void start(final Activity activity, String tip, boolean cancelable, final OnThreadTask task) {
		final ProgressDialog dialog = tip == null || tip.length() == 0 ? null : new ProgressDialog(activity);
		if (dialog != null) {
			dialog.setMessage(tip);
			dialog.setCancelable(cancelable);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface d) {
					task.onUIBackPressed();
				}
			});
			dialog.show();
		}
		new Thread(new Runnable() {
			public void run() {
				task.onThreadRun();
				activity.runOnUiThread(new Runnable() {
					public void run() {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						task.onAfterUIRun();
					}
				});
			}
		}).start();
	}
}
