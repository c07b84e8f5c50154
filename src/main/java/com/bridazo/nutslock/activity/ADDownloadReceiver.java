/*
 * Shows download state on a button. The state comes from a broadcast intent's type and progress
 * extras.
 */
package com.bridazo.nutslock.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;

public class ADDownloadReceiver extends BroadcastReceiver {

	private Button button;

	public ADDownloadReceiver(Button button) {
		this.button = button;
		return;

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int progress = intent.getIntExtra("progress", 0);
		int type = intent.getIntExtra("type", 0);
		// Type 0 means download, 1 means the copy ("parse") phase, and 2 means ready. Only type 2
		// enables the button; in the other two phases taps are blocked.
		if (type == 0) {
			button.setEnabled(false);
			// Progress 0 shows the phase's starting text. Values from 1 to 99 show the percentage,
			// and 100 shows completion.
			if (progress == 0)
				button.setText("下载");
			else if (progress < 100)
				button.setText("下载中" + progress + "%");
			else if (progress == 100)
				button.setText("下载完成");
		} else if (type == 1) {
			button.setEnabled(false);
			if (progress == 0)
				button.setText("数据包解析中");
			else if (progress < 100)
				button.setText("数据包解析中" + progress + "%");
			else if (progress == 100)
				button.setText("数据包解析完成");
		} else if (type == 2) {
			button.setEnabled(true);
			button.setText("安装");
		}

	}

}
