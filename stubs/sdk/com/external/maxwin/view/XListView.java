/*
 * Stand-in for com.external.maxwin.view.XListView, the app's renamed copy of the XListView
 * pull-to-refresh list: a ListView with a header that refreshes when pulled down far enough and
 * a "load more" footer that asks for the next page when clicked. Header and footer are built in
 * code.
 */
package com.external.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class XListView extends ListView {

	/**
	 * Told when the user pulls to refresh or asks for more; id is the one given to
	 * setXListViewListener.
	 */
	public interface IXListViewListener {
		public void onRefresh(int id);

		public void onLoadMore(int id);
	}

	/** Pull distance (dp) past which releasing starts a refresh. */
	private static final int REFRESH_DP = 60;

	private IXListViewListener listener;
	private int listenerId;

	private LinearLayout header;
	private TextView headerHint;
	private TextView headerTime;
	private TextView footerText;

	private boolean pullRefreshEnable = true;
	private boolean refreshing;
	private float lastY = -1;
	private int refreshHeight;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		refreshHeight = (int) (REFRESH_DP * context.getResources().getDisplayMetrics().density);

		header = new LinearLayout(context);
		header.setOrientation(LinearLayout.VERTICAL);
		header.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		headerHint = new TextView(context);
		headerHint.setText("下拉刷新");
		headerTime = new TextView(context);
		header.addView(headerHint);
		header.addView(headerTime);
		header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header, null, false);

		// The text sits in a holder so that hiding it leaves no empty row.
		LinearLayout footer = new LinearLayout(context);
		footer.setGravity(Gravity.CENTER);
		footerText = new TextView(context);
		footerText.setText("查看更多");
		footerText.setGravity(Gravity.CENTER);
		footerText.setPadding(0, refreshHeight / 4, 0, refreshHeight / 4);
		footerText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onLoadMore(listenerId);
				}
			}
		});
		footer.addView(footerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		addFooterView(footer, null, false);
		setPullLoadEnable(false);
	}

	public void setXListViewListener(IXListViewListener listener, int id) {
		this.listener = listener;
		this.listenerId = id;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
	}

	/**
	 * Shows or hides the "load more" footer.
	 */
	public void setPullLoadEnable(boolean enable) {
		footerText.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/**
	 * Ends a refresh: the header closes again.
	 */
	public void stopRefresh() {
		refreshing = false;
		headerHint.setText("下拉刷新");
		setHeaderHeight(0);
	}

	/**
	 * Notes now as the time of the last update, shown in the header.
	 */
	public void setRefreshTime() {
		headerTime.setText("最近更新：" + new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (lastY < 0) {
				lastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			int height = header.getLayoutParams().height;
			// At the top of the list a pull down opens the header by half the finger's travel.
			if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0 && (height > 0 || deltaY > 0)) {
				height = Math.max(0, height + (int) (deltaY / 2));
				headerHint.setText(height >= refreshHeight ? "松开刷新" : "下拉刷新");
				setHeaderHeight(height);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			if (!refreshing && header.getLayoutParams().height > 0) {
				if (pullRefreshEnable && header.getLayoutParams().height >= refreshHeight) {
					refreshing = true;
					headerHint.setText("正在刷新...");
					setHeaderHeight(refreshHeight);
					if (listener != null) {
						listener.onRefresh(listenerId);
					}
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void setHeaderHeight(int height) {
		header.getLayoutParams().height = height;
		header.requestLayout();
	}
}
