package com.talvelor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.talvelor.util.Common;
import com.bridazo.wmlock.service.LockService;
import com.bridazo.nutslock.activity.NotifyService;

/**
 * Starts the lock and notify services on boot, on unlock or on a connectivity change. An outgoing
 * call only logs the dialed number. Every other action is treated as a phone-state change and only
 * logged.
 */
public class LunchBroadCast extends BroadcastReceiver {

	/**
	 * Static so the value carries from one broadcast to the next. This lets a later OFFHOOK or
	 * IDLE know that a RINGING came first. Nothing in this class resets it once set.
	 */
	private static boolean incomingFlag = false;
	private static String incoming_number = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		String intentAction = intent.getAction();

		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		Common.log("lunchBroadCast intent = " + intentAction);

		if (intentAction.equals("android.intent.action.BOOT_COMPLETED")
				|| intentAction.equals("android.intent.action.USER_PRESENT")
				|| intentAction
						.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
			context.startService(new Intent(context, LockService.class));
			context.startService(new Intent(context, NotifyService.class));
		} else if (intent.getAction().equals(
				Intent.ACTION_NEW_OUTGOING_CALL)) {
			String phoneNumber = intent
					.getStringExtra(Intent.EXTRA_PHONE_NUMBER);

			Common.log("call OUT:" + phoneNumber);
		} else {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// OFFHOOK and IDLE log the incoming case only when a RINGING state was seen earlier.
			switch (tm.getCallState()) {
			case TelephonyManager.CALL_STATE_RINGING:
				incomingFlag = true;// 标识当前是来电
				incoming_number = intent.getStringExtra("incoming_number");
				Common.log("RINGING:" + incoming_number);
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				if (incomingFlag) {
					Common.log("incoming ACCEPT :" + incoming_number);
				}
				break;
			case TelephonyManager.CALL_STATE_IDLE:
				if (incomingFlag) {
					Common.log("incoming IDLE");
				}
				break;
			}
		}
	}

}
