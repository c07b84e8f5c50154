package com.talvelor.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File writing for pictures the app keeps on the phone.
 */
public class FileHelper {

	/**
	 * Writes data to path, replacing the file and creating its folders if needed.
	 */
	public static void write(String path, byte[] data) throws IOException {
		File file = new File(path);
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}
}
