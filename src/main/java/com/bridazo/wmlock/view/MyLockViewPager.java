package com.bridazo.wmlock.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 锁屏的 ViewPager。第一页上的通知卡片自己处理左右滑动（滑掉或打开），翻页不拦截从卡片上开始的横向拖动。
 */
public class MyLockViewPager extends ViewPager {

	public MyLockViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		if (checkV && v.isShown() && (v instanceof ScrollerWXView || v instanceof ScrollerSmsView
				|| v instanceof ScrollerCallView || v instanceof ScrollerMsgView)) {
			return true;
		}
		return super.canScroll(v, checkV, dx, x, y);
	}
}
