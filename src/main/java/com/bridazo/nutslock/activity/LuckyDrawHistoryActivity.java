/*
 * Shows the signed-in user's lottery prize history in a list. Users who are not logged in are sent
 * to LoginActivity and this screen closes. The history request goes through LuckyDrawModel, and
 * OnMessageResponse fills the list when it answers. The same callback also reports prize-claim
 * results with a toast.
 */
package com.bridazo.nutslock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;

import com.miberia.framework.activity.BaseActivity;
import com.miberia.framework.model.BusinessResponse;
import com.miberia.framework.view.ToastView;
import com.external.androidquery.callback.AjaxStatus;
import com.umeng.analytics.MobclickAgent;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.adapter.LuckDrawHistoryAdapter;
import com.bridazo.nutslock.constants.ProtocolConst;
import com.bridazo.nutslock.model.LuckyDrawModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 领奖记录列表
 */
public class LuckyDrawHistoryActivity extends BaseActivity implements
		BusinessResponse {

	private ListView mListView;
	private LuckyDrawModel luckyModel;
	private LuckDrawHistoryAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.luck_history_layout);
		ShoujihApp app = (ShoujihApp) getApplication();
		// Added to the app-wide unLockList here and removed in onDestroy, including when the
		// activity closes for login.
		app.unLockList.add(this);
		// When not logged in, initView and loadData are skipped, so the list and model stay unset
		// while the activity closes.
		if (!ShoujihApp.isLogined()) {
			Intent intent = new Intent(LuckyDrawHistoryActivity.this,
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
		mListView = (ListView) findViewById(R.id.luck_history_listView);
	}

	private void loadData() {
		if (luckyModel == null) {
			luckyModel = new LuckyDrawModel(this);
			luckyModel.addResponseListener(this);
		}
		luckyModel.fetchLuckyDrawsHistory(this);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) {
		if (url.endsWith(ProtocolConst.LUCKYDRAW_HISTORY_ACTION)) {
			// The adapter is built from the model itself on the first response, so later responses
			// only need notifyDataSetChanged to show refreshed data.
			if (adapter == null) {
				adapter = new LuckDrawHistoryAdapter(
						LuckyDrawHistoryActivity.this, luckyModel);
				mListView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		} else if (url.endsWith(ProtocolConst.LUCKYDRAW_GETPRIZE_ACTION)) {
			try {
				// A missing succeed field reads as 0 and counts as failure. A missing status
				// object throws, is caught and printed, and no toast is shown.
				if (jo.getJSONObject("status").optInt("succeed") == 1) {
					takeawaySuccess();
				} else {
					takeawayFail();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void takeawaySuccess() {
		ToastView toast = new ToastView(this, R.string.get_success);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	private void takeawayFail() {
		ToastView toast = new ToastView(this, R.string.get_fail);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	
	public void backClick(View view) {
		setResult(1);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShoujihApp app = (ShoujihApp) getApplication();
		app.unLockList.remove(this);
	}
}
