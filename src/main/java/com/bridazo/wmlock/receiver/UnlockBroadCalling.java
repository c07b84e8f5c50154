/*
 * Reacts to phone broadcasts by reading the current call state. When the state is idle, it
 * unregisters itself, finishes the hosting activity and starts WMLockActivity. Ringing and
 * off-hook states are only logged. The Context it receives must be the Activity it was registered
 * on, because it is cast to Activity and used to unregister.
 */
package com.bridazo.wmlock.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.bridazo.wmlock.activity.WMLockActivity;

public class UnlockBroadCalling extends BroadcastReceiver {
	/**
	 * 挂断广播
	 */
	private final String TAG = "UnlockBroadCalling";

	/**
	 * The context argument is not stored or used.
	 */
	public UnlockBroadCalling(Context pContext) {

	}

	/**
	 * Logs the action and passes call handling to doReceivePhone.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		String mAction = intent.getAction();
		Log.i(TAG, "[Broadcast]" + mAction);
		doReceivePhone(context, intent);
	}

	// 来电加去电
	public void doReceivePhone(Context context, Intent intent) {
		// This may be null when the broadcast carries no number; it is only used in log output.
		String phoneNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// The state comes from TelephonyManager at the moment of the call, not from the intent's
		// extras.
		int callState = telephonyManager.getCallState();
		switch (callState) {
		case TelephonyManager.CALL_STATE_IDLE:
			Log.i(TAG, "[Broadcast]电话挂断=" + phoneNumber);
			// Unregistering first means later idle broadcasts do not repeat the finish and the
			// restart of the lock activity.
			context.unregisterReceiver(this);
			((Activity) context).finish();
			Intent lokIntent = new Intent(context,WMLockActivity.class);
			context.startActivity(lokIntent);
			break;
		case TelephonyManager.CALL_STATE_OFFHOOK:
			Log.i(TAG, "[Broadcast]通话中=" + phoneNumber);
			break;

		case TelephonyManager.CALL_STATE_RINGING:
			Log.i(TAG, "[Broadcast]等待接电话=" + phoneNumber);
			break;
		default:
			break;
		}
	}

}
