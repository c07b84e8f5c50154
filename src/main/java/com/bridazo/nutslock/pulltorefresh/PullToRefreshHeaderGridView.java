package com.bridazo.nutslock.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Pull-to-refresh around a HeaderGridView, so the grid can scroll a header above its items.
 */
public class PullToRefreshHeaderGridView extends PullToRefreshGridView {

	public PullToRefreshHeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		return new HeaderGridView(context);
	}

	@Override
	public HeaderGridView getRefreshableView() {
		return (HeaderGridView) super.getRefreshableView();
	}
}
