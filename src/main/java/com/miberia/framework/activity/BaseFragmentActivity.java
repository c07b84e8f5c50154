package com.miberia.framework.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the screens that hold support fragments.
 */
public class BaseFragmentActivity extends FragmentActivity {

	/**
	 * Broadcast that closes every screen that called registFinish.
	 */
	public static final String ACTION_FINISH = "com.BeeFramework.finish";

	private BroadcastReceiver finishReceiver;

	/**
	 * Makes this screen finish when ACTION_FINISH is broadcast; the receiver goes away in
	 * onDestroy.
	 */
	public void registFinish() {
		if (finishReceiver != null) {
			return;
		}
		finishReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				finish();
			}
		};
		registerReceiver(finishReceiver, new IntentFilter(ACTION_FINISH));
	}

	@Override
	protected void onDestroy() {
		if (finishReceiver != null) {
			unregisterReceiver(finishReceiver);
			finishReceiver = null;
		}
		super.onDestroy();
	}
}
