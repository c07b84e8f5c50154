/*
 * LinearLayout that inflates the download_layout_b layout into itself on construction and adds no
 * other behaviour.
 */
package com.bridazo.nutslock.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;

public class DownLayoutB extends LinearLayout {

	private Context mContext;

	private LayoutInflater inflater;

	private View mainView;

	public DownLayoutB(Context context) {
		super(context);
		mContext = context;
		// The inflater comes from the application-wide context, not the context passed in, and the
		// layout is attached to this view as its root.
		inflater = (LayoutInflater) ShoujihApp.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mainView = inflater.inflate(R.layout.download_layout_b, this);
	}

}
