package com.bridazo.wmlock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 可向上拖动的视图：跟着手指上移，松手时上移超过屏幕高度的四分之一就调用 onPullUpListener.pullUp()，
 * 然后回到原位。监听者是所在的 Activity。
 */
public class PullUpView extends TextView {

	public interface onPullUpListener {
		void pullUp();
	}

	private float mDownY;

	public PullUpView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = event.getRawY();
			return true;
		case MotionEvent.ACTION_MOVE:
			setTranslationY(Math.min(0, event.getRawY() - mDownY));
			return true;
		case MotionEvent.ACTION_UP:
			float dy = mDownY - event.getRawY();
			animate().translationY(0).setDuration(200).start();
			if (dy > getResources().getDisplayMetrics().heightPixels / 4
					&& getContext() instanceof onPullUpListener) {
				((onPullUpListener) getContext()).pullUp();
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			setTranslationY(0);
			return true;
		}
		return super.onTouchEvent(event);
	}
}
