package com.lanveria.made;

import android.content.Context;

import java.io.File;

public class AcHelper {

	/** The game's own directory on the device, ending with a separator. */
	public static String getMainPath(Context context) {
		return context.getFilesDir().getAbsolutePath() + File.separator;
	}
}
