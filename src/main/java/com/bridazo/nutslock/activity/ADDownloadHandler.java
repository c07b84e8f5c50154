/*
 * Runs on the thread it was created on and pushes download progress into a custom notification.
 * The message's what field carries the percentage, from 0 to 100.
 */
package com.bridazo.nutslock.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.Handler;
import android.os.Message;

import com.bridazo.nutslock.R;

public class ADDownloadHandler extends Handler {
	
	private NotificationManager mNotificationManager = null;
	private Notification mNotification;

	ADDownloadHandler(NotificationManager mNotificationManager,Notification notification){
		this.mNotificationManager = mNotificationManager;
		this.mNotification = notification;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// The percent text and the determinate progress bar are both driven by msg.what. For
		// example, 42 shows as "42%" and fills 42 of 100.
		mNotification.contentView.setTextViewText(R.id.content_view_text1, msg.what + "%");
		mNotification.contentView.setProgressBar(R.id.content_view_progress,100, msg.what,false);
		// Reposting with the same id 1 replaces the existing notification rather than adding a new
		// one.
		mNotificationManager.notify(1, mNotification);
	}

}
