/*
 * Accepts broadcasts and does nothing with them, because onReceive has an empty body.
 */
package com.bridazo.wmlock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ScreenOffReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
