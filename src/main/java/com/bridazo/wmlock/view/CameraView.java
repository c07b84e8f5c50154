package com.bridazo.wmlock.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 锁屏底部的相机：向上拉超过屏幕高度的四分之一时打开相机（经 PullUpView.onPullUpListener.pullUp()）。
 */
public class CameraView extends PullUpView {

	public CameraView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
