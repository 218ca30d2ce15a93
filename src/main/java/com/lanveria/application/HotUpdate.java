package com.lanveria.application;

import android.util.Log;

import com.lanveria.entity.common.GZUtil;
import com.lanveria.made.AcHelper;
import com.lanveria.made.AppActivity;

import java.io.File;

public class HotUpdate {

	/**
	 * Applies a hot-update package: the zip Lua names (a bare name is in the main folder) is
	 * unpacked over the main folder, where the game's scripts and resources are read from.
	 */
	public void updatePackage(String fileName) {
		String mainPath = AcHelper.getMainPath(AppActivity.mActivity);
		File zip = new File(fileName);
		if (!zip.isAbsolute()) {
			zip = new File(mainPath, fileName);
		}
		int ret = GZUtil.upZipFile(zip, mainPath);
		Log.i("HotUpdate", zip + " -> " + mainPath + " : " + ret);
	}
}
