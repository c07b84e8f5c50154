package com.bridazo.wmlock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SlidingDrawer;

/**
 * 高度随内容变化的竖直抽屉：SlidingDrawer 本身总是占满父布局，这里只占把手加内容的高度。
 */
@SuppressWarnings("deprecation")
public class WrapSlidingDrawer extends SlidingDrawer {

	public WrapSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WrapSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

		View handle = getHandle();
		View content = getContent();
		measureChild(handle, widthMeasureSpec, heightMeasureSpec);
		int available = heightSpecSize - handle.getMeasuredHeight();
		content.measure(MeasureSpec.makeMeasureSpec(widthSpecSize, MeasureSpec.EXACTLY),
				heightSpecMode == MeasureSpec.UNSPECIFIED
						? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
						: MeasureSpec.makeMeasureSpec(Math.max(available, 0), MeasureSpec.AT_MOST));
		int height = handle.getMeasuredHeight() + content.getMeasuredHeight();
		if (heightSpecMode != MeasureSpec.UNSPECIFIED) {
			height = Math.min(height, heightSpecSize);
		}
		setMeasuredDimension(widthSpecSize, height);
	}
}
