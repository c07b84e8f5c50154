/*
 * Shows the user's money history in a pull-to-refresh list, sending users who are not logged in to
 * LoginActivity. AdDataManager fetches the history and hands it back through dataCallbackListener.
 * That callback stops the refresh indicator and either fills the list or shows an empty-history
 * toast. Each pull-down refresh repeats the same full fetch.
 */
package com.bridazo.nutslock.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.miberia.framework.activity.BaseActivity;
import com.miberia.framework.view.MyListView;
import com.external.maxwin.view.XListView;
import com.talvelor.util.AdDataManager;
import com.talvelor.util.Common;
import com.talvelor.util.DataCallback;
import com.umeng.analytics.MobclickAgent;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.adapter.CashHistoryAdapter;
import com.bridazo.nutslock.protocol.CASH;

import java.util.ArrayList;
import java.util.List;

/**
 * 米币账单
 */
public class MoneyHistoryActivity extends BaseActivity implements
		DataCallback, XListView.IXListViewListener {

	private ProgressDialog dialog;
	private MyListView mListView;
	private CashHistoryAdapter cashAdapter;
	private ArrayList<CASH> cashList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.point_history_layout);
		ShoujihApp app = (ShoujihApp) getApplication();
		app.unLockList.add(this);
		if (!ShoujihApp.isLogined()) {
			Intent intent = new Intent(MoneyHistoryActivity.this,
					LoginActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_buttom_in,
					R.anim.push_buttom_out);
			finish();
		} else {
			initView();
			loadData();
		}
	}

	private void loadData() {
		AdDataManager.fetchMoneyHistory(this);
	}

	private Button titleTv;

	private void initView() {
		titleTv = (Button) findViewById(R.id.title_back);
		titleTv.setText(getString(R.string.money_history));
		mListView = (MyListView) findViewById(R.id.point_history_listView);
		// Only pull-to-refresh is on. Load-more is off, which is why onLoadMore does nothing.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this, 0);
		mListView.setRefreshTime();

		dialog = new ProgressDialog(this);
		dialog.setMessage("请稍后...");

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

	@Override
	public void onRefresh(int id) {
		// Refresh reloads the whole history, and the results replace the current list rather than
		// being appended to it.
		loadData();
	}

	@Override
	public void onLoadMore(int id) {

	}

	
	public void back$Click(View view) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShoujihApp app = (ShoujihApp) getApplication();
		app.unLockList.remove(this);
	}

	@Override
	public <T> void dataCallbackListener(List<T> array, String content,
			int result) {
		// The indicator is stopped and the time updated on every answer, including empty ones, so
		// a failed refresh does not leave the list spinning.
		mListView.stopRefresh();
		mListView.setRefreshTime();
		if (array != null && array.size() > 0) {
			// The elements are assumed to be CASH. The adapter keeps the list it was first built
			// with, so a refresh refills that list.
			if (cashAdapter == null) {
				cashList = (ArrayList<CASH>) array;
				cashAdapter = new CashHistoryAdapter(this, cashList);
				mListView.setAdapter(cashAdapter);
			} else {
				cashList.clear();
				cashList.addAll((ArrayList<CASH>) array);
				cashAdapter.notifyDataSetChanged();
			}
		} else {
			// A null or empty answer keeps whatever list is already shown and only adds the toast.
			Common.showToast(this, R.string.no_money_history);
		}
	}

}
