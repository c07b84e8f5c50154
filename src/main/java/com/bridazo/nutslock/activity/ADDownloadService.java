/*
 * Downloads the APK named by an AD model in a background thread. It first writes to a temp file
 * and then copies that file to the requested save path. Both phases broadcast progress on the
 * "com.bridazo.nutslock.activity.RECEIVER" action with a type extra (0 download, 1 copy, 2 ready).
 * The download phase also updates a notification through ADDownloadHandler. The downloading flag
 * lets only one download run at a time, and the service stops itself when the work ends.
 */
package com.bridazo.nutslock.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import com.talvelor.util.Common;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.model.AD;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class ADDownloadService extends Service {

	public static final int DOWNLOAD_ID = 1;
	private int progress = 0;

	private URLConnection connection;
	private InputStream inputStream;
	private OutputStream outputStream;
	private int fileLength;
	public static final int MAX_PROGRESS = 100;
	/**
	 * One intent object is reused for every broadcast, so extras carry over. The type 2 broadcast
	 * still holds the last progress value.
	 */
	private Intent intent = new Intent(
			"com.bridazo.nutslock.activity.RECEIVER");

	private Notification mNotification;
	private String savePathString;
	/**
	 * Set in startDownLoad and cleared on every finishing path of downloadFile. While it is true,
	 * further start commands are ignored.
	 */
	private boolean downloading = false;
	private int downloadLength = 0;
	private AD model;
	private int ActionId = 0;

	ADDownloadHandler handler;

	private NotificationManager mNotificationManager = null;

	public void startDownLoad(Intent intent){
		if (!downloading) {
			model = intent.getParcelableExtra("model");
			savePathString = intent.getStringExtra("savePathString");
			ActionId = intent.getIntExtra("actionId", 0);
			// Tapping the notification opens ADActivity with the same model, path and action id
			// the service received.
			Intent intent2 = new Intent(this, ADActivity.class);
			intent2.putExtra("model", model);
			intent2.putExtra("savePathString", savePathString);
			intent2.putExtra("actionId", ActionId);
			PendingIntent pIntent = PendingIntent.getActivity(this, DOWNLOAD_ID,
					intent2, PendingIntent.FLAG_UPDATE_CURRENT);
			mNotificationManager=(NotificationManager)
					 getSystemService(Context.NOTIFICATION_SERVICE);
			mNotification = new Notification();
			mNotification.flags |= Notification.FLAG_NO_CLEAR;// “清除全部”时不清除该通知；
			mNotification.icon = R.drawable.icon;// 自定义的Notification标志;
			mNotification.tickerText ="开始下载";
			mNotification.contentView = new RemoteViews(getPackageName(), R.layout.ad_download_notification);
			mNotification.contentView.setImageViewResource(R.id.content_view_image, R.drawable.icon);// 自定义Notification的View的图标;
			mNotification.contentIntent = pIntent;
			downloading = true;
			downloadLength = 0;
			// Created here on the calling thread, which is the main thread via onStartCommand. The
			// worker thread's sendEmptyMessage calls therefore update the notification there.
			handler = new ADDownloadHandler(mNotificationManager, mNotification);
			new Thread(new Runnable() {
				@Override
				public void run() {
					downloadFile(model.AppUrl);
				}
			}).start();
		}
	};

	private void downloadFile(String urlString) {
		
		try {
			URL url = new URL(urlString);
			connection = url.openConnection();
			if (connection.getReadTimeout()==5) {
				Log.i("---------->", "当前网络有问题");
				Common.showToast(this, "连接超时");
				return ;
			}
			inputStream = connection.getInputStream();
		} catch (MalformedURLException e) {
			Common.showToast(this, e.getLocalizedMessage());
			return;
		} catch (IOException e) {
			Common.showToast(this, e.getLocalizedMessage());
			return;
		} catch (Exception ea) {
			Common.showToast(this, ea.getLocalizedMessage());
			return;
		}
		File file = new File(savePathString);
		// If the target file already exists, nothing is downloaded and type 2 is broadcast
		// straight away.
		if (!file.exists()) {
			File tmp = null;
			try {
				// Bytes go to a temp file first, so the save path only receives content after the
				// whole stream has been read.
				tmp = File.createTempFile("nutslock", null);
				outputStream = new FileOutputStream(tmp);
				fileLength = connection.getContentLength();
				byte buf[] = new byte[1024 * 100];
				int temp = 0;
				while ((temp = inputStream.read(buf)) != -1) {
					outputStream.write(buf, 0, temp);
					downloadLength += temp;
					// Percent of content length received. For example, 51200 of 204800 bytes gives
					// 25. If the length is unknown (-1) the value is negative, so no progress is
					// sent.
					int cc = (int) (((float) downloadLength / (float) fileLength) * MAX_PROGRESS);
					// Only a rise in whole percent triggers a broadcast and a notification update,
					// which limits them to about 100 per phase.
					if ((cc) > progress) {
						progress = cc;
						intent.putExtra("progress", progress);
						intent.putExtra("type", 0);
						sendBroadcast(intent);
						handler.sendEmptyMessage(progress);
					}
				}
				outputStream.flush();
				downloading = false;
				// CopyFile returns 0 on success, and only then is the button told it can install.
				// On failure the partly written target is deleted.
				if (CopyFile(tmp.getAbsolutePath(), savePathString) == 0) {
					intent.putExtra("type", 2);
					sendBroadcast(intent);
				} else {
					file.delete();
				}
				if (tmp.exists()) {
					tmp.delete();
				}
				// Stops the service on success; the catch blocks below do the same after an I/O
				// error.
				this.stopSelf();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				downloading = false;
				this.stopSelf();
			} catch (IOException e) {
				e.printStackTrace();
				downloading = false;
				this.stopSelf();
			} finally {
				try {
					// Runs on every path after the temp file is opened, so the output stream is
					// always closed.
					outputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			downloading = false;
			intent.putExtra("type", 2);
			sendBroadcast(intent);
			this.stopSelf();
		}
	}

	/**
	 * 复制单个文件
	 * 
	 * @param oldPath
	 *            String 原文件路径
	 * @param newPath
	 *            String 复制后路径
	 * @return int 成功为0，失败为-1
	 */
	public int CopyFile(String oldPath, String newPath) {
		// Resets the counters so the copy phase reports its own progress from 0, as type 1,
		// against the same fileLength.
		downloadLength = 0;
		progress = 0;
		int result = 0;
		try {
			InputStream inStream = new FileInputStream(oldPath); // 读入原文件
			FileOutputStream fs = new FileOutputStream(newPath);
			byte[] buffer = new byte[1024 * 1024 * 10];
			int length;
			// Copies in 10 MB chunks until read returns 0 or end of stream. Any exception returns
			// -1 and the streams are not closed.
			while ((length = inStream.read(buffer)) > 0) {
				fs.write(buffer, 0, length);
				downloadLength += length;
				int cc = (int) (((float) downloadLength / (float) fileLength) * MAX_PROGRESS);
				if ((cc) > progress) {
					progress = cc;
					intent.putExtra("progress", progress);
					intent.putExtra("type", 1);
					sendBroadcast(intent);
				}
			}
			inStream.close();
			fs.close();
		} catch (Exception e) {
			result = -1;
		}
		return result;
	}

	public interface OnProgressListener {
		void onProgress(int progress);
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A restarted service can be handed a null intent, which is ignored here.
		if (intent != null) {
			startDownLoad(intent);
		}

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		
		return null;
	}
}
