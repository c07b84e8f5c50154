package com.talvelor.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;

/**
 * Logging helpers that write audio titles, video titles or video file paths from external storage
 * under the tag "splock".
 */
public class CommonTest {
	//for scan files

	public static void scanMe(Context context) {
		// Rows are ordered by TITLE_KEY, so the title logged before the loop is the first row's.
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				null, null, null,
				MediaStore.Audio.Media.TITLE_KEY);
		if (!cursor.moveToFirst()) {
			cursor.close();
			return;
		}
		int counter = cursor.getCount();
		String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
		Log.w("splock", "------------before looping, title = " + title);
		// Runs getCount times and advances after each read, so every row is logged once.
		for (int i = 0; i < counter; ++ i) {
			Log.w("splock", "-----------title = " + cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE)));
			cursor.moveToNext();
		}
		cursor.close();
	}

	/**
	 * Projects only TITLE and sorts by title, so names are logged alphabetically.
	 */
	public static void scanVideoName(Context context) {
		ContentResolver cr = context.getContentResolver();
		String[] projection = {MediaStore.Video.Media.TITLE};
		Cursor cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				projection, null, null, MediaStore.Video.Media.TITLE);
		
		cursor.moveToFirst();
		int fileNum = cursor.getCount();
		for (int counter = 0; counter < fileNum; ++ counter) {
			String file = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
			Log.w("splock", "----------------------file is: " + file);
			cursor.moveToNext();
		}
		cursor.close();
	}

	/**
	 * Same walk as scanVideoName, but it logs the DATA column, still ordered by title.
	 */
	public static void scanVideoData(Context context) {
		ContentResolver cr = context.getContentResolver();
		String[] projection = {MediaStore.Video.Media.DATA};
		Cursor cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				projection, null, null, MediaStore.Video.Media.TITLE);
		
		cursor.moveToFirst();
		int fileNum = cursor.getCount();
		for (int counter = 0; counter < fileNum; ++ counter) {
			String file = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
			Log.w("splock", "----------------------file is: " + file);
			cursor.moveToNext();
		}
		cursor.close();
	}
	
}
