/*
 * Shows the user's point history in a pull-to-refresh list. A user who is not logged in is sent to
 * the login screen and the activity closes. Otherwise a PointModel fetches the history and reports
 * back through OnMessageResponse, which fills or refreshes the list. Pulling down repeats the
 * fetch. The listener and the unLockList entry are removed in onDestroy.
 */
package com.bridazo.nutslock.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.miberia.framework.activity.BaseActivity;
import com.miberia.framework.model.BusinessResponse;
import com.miberia.framework.view.MyListView;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.talvelor.util.Common;
import com.umeng.analytics.MobclickAgent;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.adapter.PointHistoryAdapter;
import com.bridazo.nutslock.model.PointModel;

import org.json.JSONException;
import org.json.JSONObject;

public class PointHistoryActivity extends BaseActivity implements
		BusinessResponse, XListView.IXListViewListener {

	private PointModel pointModel;
	private MyListView mListView;
	private PointHistoryAdapter pointAdapter;
	private ProgressDialog dialog;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.point_history_layout);
		ShoujihApp app = (ShoujihApp)getApplication();
		app.unLockList.add(this);
		// On this path pointModel is never created, which is why onDestroy checks it for null.
		if (!ShoujihApp.isLogined()) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_buttom_in,
					R.anim.push_buttom_out);
			PointHistoryActivity.this.finish();
		} else {

			initView();	
			// The listener is registered before the first fetch so that the reply reaches
			// OnMessageResponse.
			pointModel = new PointModel(this);
			pointModel.addResponseListener(this);
			pointModel.fetchPointHistory(this);
		}
		
	}
	
	private void initView(){
		Button titleTv = (Button) findViewById(R.id.title_back);
		titleTv.setText(getString(R.string.point_history));
		mListView = (MyListView)findViewById(R.id.point_history_listView);
		// Only pull-to-refresh is enabled, so onLoadMore is left empty.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this, 0);
		mListView.setRefreshTime();
		dialog = new ProgressDialog(this);
		dialog.setMessage("请稍后...");
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		
		// The refresh spinner stops on every reply, whether or not records came back.
		mListView.stopRefresh();
		mListView.setRefreshTime();
		if (pointModel.pointHisotryList.size() > 0) {
			// The adapter is created once around the model; later replies only call
			// notifyDataSetChanged.
			if (pointAdapter == null) {
				pointAdapter = new PointHistoryAdapter(this, pointModel);
				mListView.setAdapter(pointAdapter);
			}else {
				pointAdapter.notifyDataSetChanged();
			}
			
		}else{
			// An empty result shows a toast and leaves any existing list contents as they were.
			Common.showToast(this,R.string.no_point_history);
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
	
	public void back$Click(View view){
		finish();
	}

	@Override
	public void onRefresh(int id) {
		// Repeats the same fetch; the reply again arrives through OnMessageResponse.
		pointModel.fetchPointHistory(this);
	}

	@Override
	public void onLoadMore(int id) {
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches this activity from the model it registered with in onCreate.
		if(pointModel != null){
			pointModel.removeResponseListener(this);
		}
		ShoujihApp app = (ShoujihApp)getApplication();
		app.unLockList.remove(this);
	}

}
