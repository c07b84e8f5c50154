package com.bridazo.wmlock.view;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 锁屏上的数字时钟，显示时:分，按系统设置用 24 或 12 小时制，每分钟整点刷新。
 */
public class MyDigitalClock extends TextView {

	private Handler mHandler = new Handler();
	private boolean mTickerStopped = true;

	private final Runnable mTicker = new Runnable() {
		public void run() {
			if (mTickerStopped) {
				return;
			}
			updateTime();
			long now = SystemClock.uptimeMillis();
			// 对齐到下一秒，分钟变化时最多迟一秒显示
			mHandler.postAtTime(mTicker, now + (1000 - now % 1000));
		}
	};

	public MyDigitalClock(Context context, AttributeSet attrs) {
		super(context, attrs);
		updateTime();
	}

	private void updateTime() {
		String format = DateFormat.is24HourFormat(getContext()) ? "kk:mm" : "h:mm";
		setText(DateFormat.format(format, System.currentTimeMillis()));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		mTickerStopped = false;
		mTicker.run();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mTickerStopped = true;
		mHandler.removeCallbacks(mTicker);
	}
}
