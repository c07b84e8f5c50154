package com.bridazo.wmlock.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.bridazo.wmlock.activity.WMLockActivity;

/**
 * 锁屏底部可左右拖动的解锁条。拖动超过屏幕宽度的三分之一后滑出屏幕：
 * 向右调用 onPullListener.Lunchright()（解锁），向左调用 Lunchleft()（执行当前广告页的动作）。
 * 监听者是所在的 Activity，另外向 setHandler 传入的 Handler 发送解锁成功消息。
 */
public class PullDoorView extends RelativeLayout {

	public interface onPullListener {
		void Lunchright();

		void Lunchleft();
	}

	private Scroller mScroller;
	private int mScreenWidth = 0;
	private int mLastDownX = 0;
	private boolean mCloseFlagLeft = false;
	private boolean mCloseFlagRight = false;

	private static Handler mainHandler = null;

	public static void setHandler(Handler handler) {
		mainHandler = handler;
	}

	public PullDoorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		mScroller = new Scroller(context, new LinearInterpolator());
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
	}

	public void startBounceAnim(int startX, int dx, int duration) {
		mScroller.startScroll(startX, 0, dx, 0, duration);
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int delX;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastDownX = (int) ev.getX();
			return true;
		case MotionEvent.ACTION_MOVE:
			delX = (int) ev.getX() - mLastDownX;
			scrollTo(-delX, 0);
			break;
		case MotionEvent.ACTION_UP:
			delX = (int) ev.getX() - mLastDownX;
			if (delX > mScreenWidth / 3) {
				// 向右滑出屏幕
				startBounceAnim(getScrollX(), -mScreenWidth, 100);
				mCloseFlagRight = true;
			} else if (-delX > mScreenWidth / 3) {
				// 向左滑出屏幕
				startBounceAnim(getScrollX(), mScreenWidth, 100);
				mCloseFlagLeft = true;
			} else {
				// 回弹到原位
				startBounceAnim(getScrollX(), -getScrollX(), 100);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		} else if (mCloseFlagRight || mCloseFlagLeft) {
			boolean right = mCloseFlagRight;
			mCloseFlagRight = false;
			mCloseFlagLeft = false;
			// 动作执行后回到原位，锁屏界面若没有关闭仍可再次拖动
			scrollTo(0, 0);
			if (mainHandler != null) {
				mainHandler.obtainMessage(right ? WMLockActivity.UNLOCK_SUCESS_RIGHT
						: WMLockActivity.UNLOCK_SUCESS_LEFT).sendToTarget();
			}
			if (getContext() instanceof onPullListener) {
				if (right) {
					((onPullListener) getContext()).Lunchright();
				} else {
					((onPullListener) getContext()).Lunchleft();
				}
			}
		}
	}
}
