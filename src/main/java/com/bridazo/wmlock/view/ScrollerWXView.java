package com.bridazo.wmlock.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import com.bridazo.wmlock.activity.WMLockActivity;

/**
 * 锁屏第一页的微信通知卡片：与 ScrollerSmsView 的滑动相同，滑出后向自己的 Handler 发送微信的消息。
 */
public class ScrollerWXView extends ScrollerSmsView
{
	private static Handler mainHandler = null;

	public static void setHandler(Handler handler) {
		mainHandler = handler;
	}

	public ScrollerWXView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void sendClosed(boolean left)
	{
		mainHandler.obtainMessage(left ? WMLockActivity.WX_LOCK_SUCESSLeft : WMLockActivity.WX_LOCK_SUCESSRight).sendToTarget();
	}
}
