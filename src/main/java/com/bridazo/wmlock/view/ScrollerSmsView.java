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

/**
 * 锁屏第一页可左右滑动的通知卡片，滑出后向 setHandler 传入的 Handler 发送消息（与 ScrollerCallView 相同）。
 */
public class ScrollerSmsView extends RelativeLayout
{
	private	Scroller	mScroller;

	private ImageView mImgView;

	private int mDelX;

	private int mScreenWidth = 0;

	private int mCurryX;

	private int mLastDownX = 0;

	private boolean mCloseSmsLeft = false;
	
	private boolean mCloseSmsRight = false;

	private Context mContext;
	
	private static Handler mainHandler = null;
	
	public static void setHandler(Handler handler) {  
        mainHandler = handler;  
    } 

	public ScrollerSmsView(Context context, AttributeSet attrs)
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
		mScreenWidth = dm.widthPixels;

		mImgView = new ImageView(mContext); // 实例化图片
		mImgView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)); // 设置布局参数
		mImgView.setScaleType(ScaleType.FIT_XY); // 设置图片拉伸方式
		addView(mImgView); // 添加图片view 到 容器
	}

	public void startBounceAnim(int startX, int dx, int duration)
	{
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
			return true;

		case MotionEvent.ACTION_MOVE:
			mCurryX = (int)ev.getX();
			mDelX = mCurryX - mLastDownX;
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
				if (Math.abs(mDelX) > mScreenWidth / 3)
				{
					startBounceAnim(getScrollX(), -mScreenWidth, 100);
					mCloseSmsRight = true;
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
					mCloseSmsLeft = true;
				}
				else
				{
					startBounceAnim(getScrollX(), -getScrollX(), 100);
				}
			}
			else
			{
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
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			Log.i("scroller", "getCurrX()= " + mScroller.getCurrX() + "     getCurrY()=" + mScroller.getCurrY() + "  getFinalY() =  " + mScroller.getFinalY());
			postInvalidate();
		}
		else if(mCloseSmsLeft)
		{
			//通知后台锁屏成功
			sendClosed(true);
			setVisibility(View.GONE);
		}
		else if(mCloseSmsRight)
		{
			//通知后台锁屏成功
			sendClosed(false);
			setVisibility(View.GONE);
		}

	}

	/** 卡片滑出后通知锁屏界面；子类换成自己的 Handler 和消息。 */
	protected void sendClosed(boolean left)
	{
		mainHandler.obtainMessage(left ? WMLockActivity.SMS_LOCK_SUCESSLeft : WMLockActivity.SMS_LOCK_SUCESSRight).sendToTarget();
	}

}
