/*
 * Activity whose onCreate runs the base setup, then looks up a horizontal scroll view by id and
 * keeps it only in a local.
 */
package com.bridazo.nutslock.test;

import android.app.Activity;
import android.os.Bundle;
import android.widget.HorizontalScrollView;

import com.bridazo.nutslock.R;

public class HActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HorizontalScrollView sv=(HorizontalScrollView)findViewById(R.id.horizontalScrollView1);
	}

}
