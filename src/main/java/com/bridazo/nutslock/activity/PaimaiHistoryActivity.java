/*
 * Shows the bid history list loaded by BIDModel.fetchPaimaiHistroy, both on create and on
 * pull-to-refresh. Each reply lands in OnMessageResponse. It builds BidHistoryAdapter over the
 * model the first time there is data, notifies it on later replies, and shows a toast when the
 * history is empty. The top-right button opens the cart for a signed-in user and the login screen
 * otherwise.
 */
package com.bridazo.nutslock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.miberia.framework.activity.BaseActivity;
import com.miberia.framework.model.BusinessResponse;
import com.miberia.framework.view.MyListView;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.talvelor.util.Common;
import com.umeng.analytics.MobclickAgent;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.adapter.BidHistoryAdapter;
import com.bridazo.nutslock.model.BIDModel;

import org.json.JSONObject;

public class PaimaiHistoryActivity extends BaseActivity implements BusinessResponse,XListView.IXListViewListener {

	private MyListView mListView;
	private BIDModel paimaiModel;
	private BidHistoryAdapter listAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bid_history);
		ShoujihApp app = (ShoujihApp) getApplication();
		app.unLockList.add(this);
		initView();
		// The model is built once per activity and registers this activity as its listener;
		// onDestroy unregisters it.
		if (paimaiModel == null) {
			paimaiModel = new BIDModel(this);
			paimaiModel.addResponseListener(this);
		}
		paimaiModel.fetchPaimaiHistroy(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	private void initView() {
		mListView = (MyListView) findViewById(R.id.bid_history_listview);
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		// Pull-to-refresh only; onRefresh ignores the listener id.
		mListView.setXListViewListener(this, 0);
		mListView.setRefreshTime();
	}
	
	/**
	 * Returns true only when the model's paimaiGoodsList is non-empty. The adapter is created
	 * lazily on the first such call and notified on every one.
	 */
	public boolean paimaiSetAdapter() {
		boolean isSetAdapterSucceed = false;
		if (paimaiModel.paimaiGoodsList.size() > 0) {
			if (listAdapter == null) {
				listAdapter = new BidHistoryAdapter(this, paimaiModel);
				mListView.setAdapter(listAdapter);
			}
			listAdapter.notifyDataSetChanged();
			isSetAdapterSucceed = true;
		}
		return isSetAdapterSucceed;
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) {
		// The refresh header is reset on every reply, including an empty one.
		mListView.stopRefresh();
		mListView.setRefreshTime();
		if (paimaiModel.paimaiHistoryList.size() > 0) {
			if (listAdapter == null) {
				// The adapter is given the model itself rather than a list, so each notify redraws
				// from the model's current data.
				listAdapter = new BidHistoryAdapter(this, paimaiModel);
				mListView.setAdapter(listAdapter);
			}
			listAdapter.notifyDataSetChanged();
		} else {
			Common.showToast(this, R.string.no_bid_history);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering keeps the model from calling OnMessageResponse on this activity after it
		// is destroyed.
		paimaiModel.removeResponseListener(this);
		ShoujihApp app = (ShoujihApp) getApplication();
		app.unLockList.remove(this);
	}

	@Override
	public void onRefresh(int id) {
		paimaiModel.fetchPaimaiHistroy(this);
	}

	@Override
	public void onLoadMore(int id) {
		
	}
	
	public void back$Click(View view) {
		this.finish();
	}
	
	public void topRightClick(View view) {
		// A signed-in user goes to the cart; otherwise the login screen starts with request code
		// 2.
		if(ShoujihApp.isLogined()){
			Intent intent = new Intent(this,PaimaiCartActivity.class);
			startActivity(intent);
			this.overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
		}else{
			Intent intent = new Intent(this,LoginActivity.class);
			startActivityForResult(intent,2);
			this.overridePendingTransition(R.anim.push_buttom_in,R.anim.push_buttom_out);
		}
	}
}
