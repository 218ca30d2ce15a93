package com.lanveria.entity.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class GZUtil {

	/**
	 * Unpacks the zip file into destDir, keeping its folders.
	 * 
	 * @return 0 when every entry was written, -1 otherwise
	 */
	public static int upZipFile(File zip, String destDir) {
		try {
			ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
			try {
				byte[] buf = new byte[8192];
				for (ZipEntry entry; (entry = in.getNextEntry()) != null;) {
					File out = new File(destDir, entry.getName());
					if (entry.isDirectory()) {
						out.mkdirs();
						continue;
					}
					out.getParentFile().mkdirs();
					OutputStream os = new FileOutputStream(out);
					try {
						for (int n; (n = in.read(buf)) > 0;) {
							os.write(buf, 0, n);
						}
					} finally {
						os.close();
					}
				}
			} finally {
				in.close();
			}
			return 0;
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		}
	}
}
