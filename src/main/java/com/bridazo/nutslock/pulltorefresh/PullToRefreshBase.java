package com.bridazo.nutslock.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Wraps a scrolling view between a header and a footer. Pulling down past the header's height
 * refreshes, pulling up past the footer's height loads more; with scroll loading on, reaching the
 * end loads more without a pull. The listener is told which, and the caller ends the loading with
 * onPullDownRefreshComplete or onPullUpRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {

		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** The header or footer grows by half the finger's travel. */
	private static final float OFFSET_RADIO = 2.0f;

	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	private OnRefreshListener<T> mRefreshListener;
	private boolean mPullRefreshEnabled = true;
	private boolean mPullLoadEnabled = false;
	private boolean mScrollLoadEnabled = false;
	private boolean mHasMoreData = true;

	private T mRefreshableView;
	private LoadingLayout mHeaderLayout;
	private LoadingLayout mFooterLayout;

	private int mTouchSlop;
	private float mStartY;
	private int mPullState = PULL_NONE;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		mHeaderLayout = new LoadingLayout(context, true);
		mFooterLayout = new LoadingLayout(context, false);
		mRefreshableView = createRefreshableView(context, attrs);

		// The refreshable view sits in a frame of its own, so views added to its parent (empty
		// views) overlay it instead of stacking under it.
		FrameLayout wrapper = new FrameLayout(context);
		wrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		addView(mHeaderLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		addView(wrapper, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
		addView(mFooterLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
	}

	/** Creates the view that is pulled; called once from the constructor. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the view shows its first row at the top, so a pull down may start. */
	protected abstract boolean isReadyForPullDown();

	/** True when the view shows its last row at the bottom, so a pull up may start. */
	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mRefreshListener = listener;
	}

	public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
		mPullRefreshEnabled = pullRefreshEnabled;
	}

	public void setPullLoadEnabled(boolean pullLoadEnabled) {
		mPullLoadEnabled = pullLoadEnabled;
	}

	public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
		mScrollLoadEnabled = scrollLoadEnabled;
	}

	public boolean isScrollLoadEnabled() {
		return mScrollLoadEnabled;
	}

	/**
	 * With no more data, reaching the end shows so in the footer instead of loading.
	 */
	public void setHasMoreData(boolean hasMoreData) {
		mHasMoreData = hasMoreData;
		if (hasMoreData && mFooterLayout.getState() == ILoadingLayout.State.NO_MORE_DATA) {
			mFooterLayout.setState(ILoadingLayout.State.RESET);
		}
	}

	public void setLastUpdatedLabel(CharSequence label) {
		mHeaderLayout.setLastUpdatedLabel(label);
	}

	public void onPullDownRefreshComplete() {
		mHeaderLayout.setState(ILoadingLayout.State.RESET);
	}

	public void onPullUpRefreshComplete() {
		mFooterLayout.setState(mHasMoreData ? ILoadingLayout.State.RESET : ILoadingLayout.State.NO_MORE_DATA);
	}

	public boolean isRefreshing() {
		return mHeaderLayout.getState() == ILoadingLayout.State.REFRESHING
				|| mFooterLayout.getState() == ILoadingLayout.State.REFRESHING;
	}

	/**
	 * Called by subclasses when scrolling stops at the end: loads the next page without a pull.
	 */
	protected void startLoading() {
		if (!mScrollLoadEnabled || isRefreshing()) {
			return;
		}
		if (!mHasMoreData) {
			mFooterLayout.setState(ILoadingLayout.State.NO_MORE_DATA);
			return;
		}
		mFooterLayout.setState(ILoadingLayout.State.REFRESHING);
		if (mRefreshListener != null) {
			mRefreshListener.onPullUpToRefresh(this);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if ((!mPullRefreshEnabled && !mPullLoadEnabled) || isRefreshing()) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mStartY = ev.getY();
			mPullState = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getY() - mStartY;
			if (mPullState == PULL_NONE && Math.abs(deltaY) > mTouchSlop) {
				if (deltaY > 0 && mPullRefreshEnabled && isReadyForPullDown()) {
					mPullState = PULL_DOWN;
				} else if (deltaY < 0 && mPullLoadEnabled && mHasMoreData && isReadyForPullUp()) {
					mPullState = PULL_UP;
				}
				mStartY = ev.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mPullState = PULL_NONE;
			break;
		}
		return mPullState != PULL_NONE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mPullState == PULL_NONE) {
			return false;
		}
		LoadingLayout layout = mPullState == PULL_DOWN ? mHeaderLayout : mFooterLayout;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			float distance = mPullState == PULL_DOWN ? ev.getY() - mStartY : mStartY - ev.getY();
			float scale = Math.max(0, distance) / OFFSET_RADIO / layout.getContentSize();
			layout.onPull(scale);
			layout.setState(scale >= 1 ? ILoadingLayout.State.RELEASE_TO_REFRESH : ILoadingLayout.State.PULL_TO_REFRESH);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean release = layout.getState() == ILoadingLayout.State.RELEASE_TO_REFRESH;
			int pullState = mPullState;
			mPullState = PULL_NONE;
			if (!release) {
				layout.setState(ILoadingLayout.State.RESET);
				return true;
			}
			layout.setState(ILoadingLayout.State.REFRESHING);
			if (mRefreshListener != null) {
				if (pullState == PULL_DOWN) {
					mRefreshListener.onPullDownToRefresh(this);
				} else {
					mRefreshListener.onPullUpToRefresh(this);
				}
			}
			return true;
		}
		return true;
	}

	/**
	 * Header or footer: a progress bar and the state text (the header also shows the last update
	 * time). Its height follows the pull and is the content size while refreshing.
	 */
	static class LoadingLayout extends LinearLayout implements ILoadingLayout {

		private final boolean isHeader;
		private final int contentSize;
		private State state = State.NONE;
		private ProgressBar progressBar;
		private TextView txtHint;
		private TextView txtTime;

		LoadingLayout(Context context, boolean isHeader) {
			super(context);
			this.isHeader = isHeader;
			contentSize = (int) (60 * context.getResources().getDisplayMetrics().density);
			setGravity(Gravity.CENTER);
			progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
			progressBar.setVisibility(View.GONE);
			addView(progressBar);
			LinearLayout texts = new LinearLayout(context);
			texts.setOrientation(VERTICAL);
			texts.setGravity(Gravity.CENTER);
			txtHint = new TextView(context);
			texts.addView(txtHint);
			txtTime = new TextView(context);
			txtTime.setVisibility(View.GONE);
			texts.addView(txtTime);
			addView(texts);
			setState(State.RESET);
		}

		void setLastUpdatedLabel(CharSequence label) {
			txtTime.setText("最后更新：" + label);
			txtTime.setVisibility(label == null || label.length() == 0 ? View.GONE : View.VISIBLE);
		}

		@Override
		public void setState(State state) {
			if (this.state == state) {
				return;
			}
			this.state = state;
			progressBar.setVisibility(state == State.REFRESHING ? View.VISIBLE : View.GONE);
			switch (state) {
			case PULL_TO_REFRESH:
				txtHint.setText(isHeader ? "下拉可以刷新" : "上拉可以加载更多");
				break;
			case RELEASE_TO_REFRESH:
				txtHint.setText(isHeader ? "松开后刷新" : "松开后加载");
				break;
			case REFRESHING:
				txtHint.setText("正在加载...");
				onPull(1);
				break;
			case NO_MORE_DATA:
				txtHint.setText("没有更多数据了");
				onPull(1);
				break;
			default:
				onPull(0);
				break;
			}
		}

		@Override
		public void onPull(float scale) {
			ViewGroup.LayoutParams params = getLayoutParams();
			int height = (int) (contentSize * Math.min(scale, 1.5f));
			if (params != null && params.height != height) {
				params.height = height;
				setLayoutParams(params);
			}
		}

		@Override
		public State getState() {
			return state;
		}

		@Override
		public int getContentSize() {
			return contentSize;
		}
	}
}
