/*
 * Stores a single text value in a fixed file on external storage. write replaces the file's
 * contents, and read returns them with line breaks removed. Both create the directory first, and
 * neither reports failures to the caller beyond printing the stack trace.
 */
package com.lanveria.application;

import android.annotation.SuppressLint;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

@SuppressLint("SdCardPath")
public class IPFileManager {

	private static final String SD_PATH = "/mnt/sdcard/";
	private static final String APP_PATH = SD_PATH + "org.lion.android.ip/";
	private static final String IP_FILENAME = APP_PATH + "ip.config";

	private void ifNotExistCreate() {
		File dirFile = new File(APP_PATH);
		if (!dirFile.exists()) {
			dirFile.mkdirs();//建立多级目录
		}
	}
	public void write(String newIP) {
		ifNotExistCreate();
		try {
			if (!new File(IP_FILENAME).exists()) {
				new File(IP_FILENAME).createNewFile();
			}
			FileOutputStream out = new FileOutputStream(new File(IP_FILENAME));
			// The stream opens without append, so earlier content is replaced; the bytes use the
			// default charset.
			out.write(newIP.getBytes());
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public String read() {
		ifNotExistCreate();
		String ip = "";
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(new File(IP_FILENAME))));
			StringBuilder sb = new StringBuilder();
			String line;
			// Lines are joined without separators; line1 and line2 on two lines read back as
			// line1line2.
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			br.close();
			ip = sb.toString();
		} catch (FileNotFoundException e) {
			// A missing file or a read error leaves ip empty, so callers get an empty string
			// instead of an exception.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ip;
	}
}
