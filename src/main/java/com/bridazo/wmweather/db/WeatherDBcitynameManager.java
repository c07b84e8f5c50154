/*
 * Copies the bundled raw resource citychina into the app's databases folder under DB_NAME, so it
 * can be opened there as a database. copyDatabase makes the folder if needed and copies only when
 * the target is missing or empty. It streams the resource through readDB in BUFFER_SIZE chunks and
 * deletes a partial file if the copy throws. I/O failures are printed and swallowed, so the caller
 * gets no signal that the copy failed.
 */
package com.bridazo.wmweather.db;

import android.content.Context;

import com.bridazo.nutslock.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class WeatherDBcitynameManager {
	private Context context;
	private final int BUFFER_SIZE = 400000;//设置缓存
	public static final String PACKAGE_NAME = "com.bridazo.nutslock";//设置包名
	public static final String DB_NAME = "citychina.db";//需要读取的数据库名

	public WeatherDBcitynameManager(Context context) {
		this.context = context;
	}

	public void copyDatabase() {
		// The app's own databases folder, where WeatherDBcitynameHelper opens the file.
		File file = context.getDatabasePath(DB_NAME).getParentFile();
		if (!file.isDirectory()) {
			file.mkdir();
		}
		String dbfile = context.getDatabasePath(DB_NAME).getPath();

		try {
			File checkfile = new File(dbfile);
			// File.length() returns 0 for a file that does not exist, so this one test covers both
			// a missing file and an empty one.
			if (checkfile.length() == 0) {
				FileOutputStream fos = new FileOutputStream(dbfile);
				byte[] buffer = new byte[BUFFER_SIZE];
				// The flag lets the finally block tell success from failure. After cleanup, the
				// IOException still reaches the catch blocks below.
				boolean copied = false;
				try {
					readDB(fos, buffer, R.raw.citychina);
					fos.close();
					copied = true;
				} finally {
					if (!copied) {
						// Remove the partial file so the next run copies it again.
						try {
							fos.close();
						} catch (IOException ignored) {
						}
						checkfile.delete();
					}
				}
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads the raw resource into the shared buffer until read reports no more bytes (-1). Each
	 * chunk is written with its actual count, so a short final read is not padded.
	 */
	private void readDB(FileOutputStream fos, byte[] buffer, int db_id)
			throws IOException {
		InputStream is = context.getResources().openRawResource(db_id);
		while (true) {
			int count = is.read(buffer);
			if (count <= 0) {
				break;
			}
			fos.write(buffer, 0, count);
		}
		is.close();
	}
}
