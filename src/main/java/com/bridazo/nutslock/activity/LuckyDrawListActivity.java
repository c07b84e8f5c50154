package com.bridazo.nutslock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.miberia.framework.activity.BaseActivity;
import com.miberia.framework.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.talvelor.util.Common;
import com.umeng.analytics.MobclickAgent;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.adapter.LuckDrawListAdapter;
import com.bridazo.nutslock.constants.ProtocolConst;
import com.bridazo.nutslock.model.LuckyDrawModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抽奖活动列表。LuckDrawListAdapter 的“抽奖”按钮以请求码 1 打开 LuckyDrawActivity，回来后重新取列表，
 * 剩余次数随之更新。
 */
public class LuckyDrawListActivity extends BaseActivity implements
		BusinessResponse {

	private ListView mListView;
	private LuckyDrawModel luckyModel;
	private LuckDrawListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lucky_draw_list);
		ShoujihApp app = (ShoujihApp) getApplication();
		app.unLockList.add(this);
		if (!ShoujihApp.isLogined()) {
			Intent intent = new Intent(LuckyDrawListActivity.this,
					LoginActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_buttom_in,
					R.anim.push_buttom_out);
			finish();
		} else {
			mListView = (ListView) findViewById(R.id.luckydraw_listView);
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

	private void loadData() {
		if (luckyModel == null) {
			luckyModel = new LuckyDrawModel(this);
			luckyModel.addResponseListener(this);
		}
		luckyModel.fetchLuckyDraws(this);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith(ProtocolConst.LUCKYDRAW_LIST_ACTION)) {
			// fetchLuckyDraws 原地重填 luckyDrawCategoryList，适配器只需刷新
			if (adapter == null) {
				adapter = new LuckDrawListAdapter(this,
						luckyModel.luckyDrawCategoryList);
				mListView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			if (luckyModel.luckyDrawCategoryList.isEmpty()) {
				Common.showToast(this, R.string.no_lucky_draw);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 抽过奖后剩余次数变了
		if (requestCode == 1) {
			loadData();
		}
	}

	public void historyClick(View view) {
		Intent intent = new Intent(this, LuckyDrawHistoryActivity.class);
		startActivity(intent);
	}

	public void backClick(View view) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (luckyModel != null) {
			luckyModel.removeResponseListener(this);
		}
		ShoujihApp app = (ShoujihApp) getApplication();
		app.unLockList.remove(this);
	}
}
