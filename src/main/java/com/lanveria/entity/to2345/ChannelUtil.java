/*
 * Finds the first entry in the installed package archive (the application's sourceDir) whose name
 * starts with "META-INF/channel_" and splits that name on underscores into two channel values.
 */
package com.lanveria.entity.to2345;

import android.content.Context;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtil {
	private final static String FILE_NAME = "META-INF/channel_";

	/**
	 * 获取渠道信息：appid 和 cid，未找到时返回 null
	 * @param context
	 * @return { appid, cid }，请在调用的时候解析
	 */
	public static String[] getChannelInfo(Context context) {
		String[] nameStr = null;
		String sourceDir = context.getApplicationInfo().sourceDir;
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(sourceDir);
			Enumeration<?> enumeration = zipFile.entries();
			while (enumeration.hasMoreElements()) {
				ZipEntry entry = (ZipEntry) enumeration.nextElement();
				if (entry.getName().startsWith(FILE_NAME)) {
					nameStr = entry.getName().split("_");
					// For example, "META-INF/channel_100_abc" splits into "META-INF/channel",
					// "100" and "abc" and returns {"100", "abc"}, and any parts after the third
					// are dropped.
					if (nameStr.length >= 3) {
						return new String[] { nameStr[1],
								nameStr[2] };
					}
					// The first matching entry decides the result, so a name with fewer than three
					// parts ends the scan with null instead of trying later entries.
					nameStr = null;
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return nameStr;
	}

}
