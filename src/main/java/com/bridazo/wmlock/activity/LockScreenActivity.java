/*
 * Activity that only runs the base onCreate and sets no content view.
 */
package com.bridazo.wmlock.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * 
 * 锁屏界面
 *
 */
public class LockScreenActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
