/*
 * Turns a full-width image panel into a swipe-to-dismiss card. While the finger moves, the content
 * is scrolled to track it. On lift, a Scroller either slides the content back to its resting place
 * or carries it a full screen width away, and computeScroll advances that slide on each redraw.
 * Once a dismissing slide finishes, the view sends the static handler a message for the swipe
 * direction and then hides, so setHandler must already have been called by then.
 */
package com.bridazo.wmlock.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.bridazo.wmlock.activity.WMLockActivity;

public class ScrollerMsgView extends RelativeLayout
{
	private	Scroller	mScroller;

	private ImageView mImgView;

	private int mDelX;

	private int mScreenWidth = 0;

	private int mCurryX;

	private int mLastDownX = 0;

	private boolean mCloseMsgLeft = false;

	private boolean mCloseMsgRight = false;
	
	private Context mContext;
	
	/**
	 * One handler for all instances of this class, because the field is static; each setHandler
	 * call overwrites it.
	 */
	private static Handler mainHandler = null;
	
	public static void setHandler(Handler handler) {  
        mainHandler = handler;  
    } 

	public ScrollerMsgView(Context context)
	{
		super(context);
		mContext = context;
		initView();
	}

	public ScrollerMsgView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
		initView();
	}

	@SuppressLint("ResourceAsColor")
	private void initView()
	{
		Interpolator polator = new LinearInterpolator();
		mScroller = new Scroller(mContext, polator);// 弹性滑动对象

		// 获取当前屏幕宽度
		WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		// Pixel width of the default display. A third of it decides whether a release dismisses,
		// and the full width is the dismiss travel.
		mScreenWidth = dm.widthPixels;

		mImgView = new ImageView(mContext); 
		mImgView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)); 
		mImgView.setScaleType(ScaleType.FIT_XY); // 设置图片拉伸方式
		addView(mImgView); // 添加图片view 到 容器
	}

	public void startBounceAnim(int startX, int dx, int duration)
	{
		// Movement is horizontal only. invalidate leads to a draw, and the draw calls
		// computeScroll, which runs the slide.
		mScroller.startScroll(startX, 0, dx, 0, duration);
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		int action = ev.getAction();
		switch (action)
		{
		case MotionEvent.ACTION_DOWN:
			mLastDownX = (int)ev.getX();
			// Consuming the down event is what makes the following move and up events arrive here.
			return true;

		case MotionEvent.ACTION_MOVE:
			mCurryX = (int)ev.getX();
			mDelX = mCurryX - mLastDownX;
			// Scrolling to the negated delta moves the content in the finger's direction. A zero
			// delta leaves the current offset as it is.
			if (mDelX > 0)
			{
				scrollTo(-mDelX, 0);
			}
			if (mDelX < 0)
			{
				scrollTo(-mDelX, 0);
			}
			break;

		case MotionEvent.ACTION_UP:
			mCurryX = (int)ev.getX();
			mDelX = mCurryX - mLastDownX;
			if (mDelX > 0)
			{
				// Worked case with a 720-pixel screen and a threshold of 240. A 300 px swipe right
				// leaves scrollX at -300 and slides by -720 to -1020, past the edge. A 100 px
				// swipe slides by +100 back to 0.
				if (Math.abs(mDelX) > mScreenWidth / 3)
				{
					startBounceAnim(getScrollX(), -mScreenWidth, 100);
					mCloseMsgRight = true;
				}
				else
				{
					startBounceAnim(getScrollX(), -getScrollX(), 100);
				}
			}
			else if (mDelX < 0)
			{
				if (Math.abs(mDelX) > mScreenWidth / 3)
				{
					startBounceAnim(getScrollX(), mScreenWidth, 100);
					mCloseMsgLeft = true;
				}
				else
				{
					startBounceAnim(getScrollX(), -getScrollX(), 100);
				}
			}
			else
			{
				// A lift at the starting x also snaps the content back to rest.
				startBounceAnim(getScrollX(), -getScrollX(), 100);
			}
			break;
		}

		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll()
	{
		// 判断Scroller是否执行完毕：
		if (mScroller.computeScrollOffset())
		{
			// While the slide is unfinished, each call moves to the Scroller's current point and
			// postInvalidate schedules the next frame, looping until the slide ends.
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			Log.i("scroller", "getCurrX()= " + mScroller.getCurrX() + "     getCurrY()=" + mScroller.getCurrY() + "  getFinalY() =  " + mScroller.getFinalY());
			postInvalidate();
		}
		else if(mCloseMsgLeft)
		{
			//通知后台锁屏成功
			mainHandler.obtainMessage(WMLockActivity.MSG_LOCK_SUCESSLeft).sendToTarget();
			// Runs only after the slide has finished and a far-enough release set the flag. Once
			// the view is gone it is no longer drawn, so this branch is not reached again.
			setVisibility(View.GONE);
		}
		else if(mCloseMsgRight)
		{
			//通知后台锁屏成功
			mainHandler.obtainMessage(WMLockActivity.MSG_LOCK_SUCESSRight).sendToTarget();
			setVisibility(View.GONE);
		}
	}

}
