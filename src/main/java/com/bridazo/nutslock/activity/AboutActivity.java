/*
 * Shows an "about" screen whose body text is read from the assets file named "about". The activity
 * joins the application's unLockList for as long as it exists.
 */
package com.bridazo.nutslock.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.miberia.framework.activity.BaseActivity;
import com.talvelor.util.Common;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;

public class AboutActivity extends BaseActivity {

	private TextView titleTv;
	private TextView contentTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_layout);
		ShoujihApp app = (ShoujihApp) getApplication();
		// Paired with the removal in onDestroy.
		app.unLockList.add(this);
		titleTv = (TextView) findViewById(R.id.title_textview);
		titleTv.setText(R.string.about_wangmai);
		contentTv = (TextView) findViewById(R.id.content_textview);

		contentTv.setVisibility(View.VISIBLE);
		// The leading spaces indent the first line of the assets text.
		contentTv.setText("        "
				+ Common.getFromAssets("about"));
	}

	public final static int FROM_QA = 1;
	public final static int FROM_BID = 2;
	public final static int FROM_ABOUT = 3;
	public final static int FROM_MIANZE = 4;

	public void back$Click(View view) {
		this.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShoujihApp app = (ShoujihApp) getApplication();
		app.unLockList.remove(this);
	}
}
