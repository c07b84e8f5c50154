/*
 * Lists past auctions in a pull-to-refresh list. Each onCreateView asks a BIDModel, created once
 * and then kept, for the history and registers as its listener. Each reply stops the refresh
 * indicator and, if the history has entries, installs a new BidHistoryAdapter. Pulling down calls
 * onRefresh, which fetches again; load-more is disabled. While the list is empty, an image
 * placeholder added beside it is shown instead, and onDestroy removes the listener.
 */
package com.bridazo.nutslock.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.miberia.framework.fragment.BaseFragment;
import com.miberia.framework.view.MyListView;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.talvelor.util.Common;
import com.umeng.analytics.MobclickAgent;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.adapter.BidHistoryAdapter;
import com.bridazo.nutslock.model.BIDModel;

import org.json.JSONObject;

public class BidHistoryFragment extends BaseFragment implements XListView.IXListViewListener{

	private View mainView;
	private BidHistoryAdapter listAdapter;
	private Context mContext;
	private BIDModel paimaiModel;
	private MyListView mListView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.bid_history, null);
		mContext = getActivity();
		initView();
		// 1。获取拍卖模式链接数据
		if (paimaiModel == null) {
			paimaiModel = new BIDModel(mContext);

		}
		paimaiModel.fetchPaimaiHistroy(mContext);
		paimaiModel.addResponseListener(this);
		return mainView;
	}
	private void initView() {
		mListView = (MyListView) mainView.findViewById(R.id.bid_history_listview);
		// 列表为空时显示的提示图片
		int size = Common.dip2px(mContext, 150);
		// The placeholder is three quarters as tall as it is wide, and the division runs first: if
		// size is 300, the height is 300 / 4 * 3 = 225.
		int imgW = size, imgH = size / 4 * 3;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				imgW, imgH);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		ImageView emptyView2 = new ImageView(mContext);
		emptyView2.setLayoutParams(params);
		emptyView2.setImageDrawable(getResources().getDrawable(
				R.drawable.tip_no_product));

		RelativeLayout layout = new RelativeLayout(mContext);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		// A bottom margin of half the size lifts the centred image above the middle of the
		// container.
		params2.bottomMargin = size/2;
		layout.addView(emptyView2);
		// The wrapper starts hidden and is added to the list's own parent. setEmptyView then shows
		// it only while the list has no items.
		layout.setVisibility(View.GONE);
		((ViewGroup) mListView.getParent()).addView(layout,params2);
		mListView.setEmptyView(layout);
		// Only pull-down refresh is enabled, which is why onLoadMore stays empty.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this, 0);
		mListView.setRefreshTime();
	}
	
	/**
	 * Returns false and leaves the list alone when the history is empty. Otherwise it reuses the
	 * first adapter it builds, unlike OnMessageResponse, which makes a new one for each reply.
	 */
	public boolean paimaiSetAdapter() {
		if (paimaiModel.paimaiHistoryList.size() > 0) {

			if (listAdapter == null) {
				listAdapter = new BidHistoryAdapter(mContext,paimaiModel);

			}
			mListView.setAdapter(listAdapter);

			return true;
		}
		return false;
	}

	// 竟拍历史返回
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) {
		Common.log("url = ", url);
		// The spinner is stopped whatever the reply holds, so an empty result still ends the
		// refresh.
		mListView.stopRefresh();
		mListView.setRefreshTime();

		// An empty reply keeps the previous adapter, so earlier rows stay on screen.
		if (paimaiModel.paimaiHistoryList.size() > 0){
			listAdapter = new BidHistoryAdapter(mContext,paimaiModel);
			mListView.setAdapter(listAdapter);
		}
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The null check covers destruction before onCreateView ran, when no model exists yet.
		if(paimaiModel != null)
			paimaiModel.removeResponseListener(this);
	}
	
	@Override
	public void onRefresh(int id) {
		// 刷新列表
		paimaiModel.fetchPaimaiHistroy(mContext);
	}
	
	@Override
	public void onLoadMore(int id) {
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("BidContentFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("BidContentFragment");
	}

}
