package com.bridazo.wmlock.view;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;

/**
 * 盖在界面最上层的全屏锁屏层：lock() 把视图加进窗口，unlock() 移除。
 * 解锁界面和引导页都不调用 setContentView，而是把布局交给这一层显示。
 */
public class LockLayer {

	private WindowManager mWindowManager;
	private View mLockView;
	private WindowManager.LayoutParams mLockViewLayoutParams;
	private boolean isLocked;

	public LockLayer(Activity activity) {
		mWindowManager = activity.getWindowManager();
		mLockViewLayoutParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_FULLSCREEN
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
				PixelFormat.TRANSLUCENT);
	}

	public void setLockView(View v) {
		mLockView = v;
	}

	public synchronized void lock() {
		if (mLockView != null && !isLocked) {
			mWindowManager.addView(mLockView, mLockViewLayoutParams);
			isLocked = true;
		}
	}

	public synchronized void unlock() {
		if (isLocked) {
			mWindowManager.removeView(mLockView);
			isLocked = false;
		}
	}
}
