/*
 * Stores one string in a fixed file on external storage and reads it back. Both write and read
 * first make sure the directory exists. A write replaces the whole file, and a read joins the
 * lines without separators. I/O errors are printed and swallowed.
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

@SuppressLint("SdCardPath") public class PhoneFileManager {

	private static final String SD_PATH = "/mnt/sdcard/";
	private static final String APP_PATH = SD_PATH + "org.lion.android.ip/";
	private static final String PHONE_FILENAME = APP_PATH + "phone.config";

	public PhoneFileManager() {
	}

	/**
	 * mkdirs also creates any missing parent directories.
	 */
	private void ifNotExistCreate() {
		File dir = new File(APP_PATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}
	
	public void write(String str){
		ifNotExistCreate();
		try {
			if(!new File(PHONE_FILENAME).exists()){
				new File(PHONE_FILENAME).createNewFile();
			}
			// Without the append flag the stream truncates the file, so each write replaces the
			// previous content.
			FileOutputStream out = new FileOutputStream(new File(PHONE_FILENAME));
			// This encodes with the platform default charset, which read decodes with too.
			out.write(str.getBytes());
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String read(){
		ifNotExistCreate();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(new File(PHONE_FILENAME))));

			StringBuilder sb = new StringBuilder();
			String line = null;
			// readLine strips line terminators, so stored "a\nb" comes back as "ab".
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			reader.close();
			return sb.toString();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A missing or unreadable file returns the same "" as an empty one.
		return "";
	}
}
