/*
 * Shows a pull-to-refresh list of rebates, with the user's current cash in a header. Each load
 * sends two requests, user info and rebates, and both models report back to OnMessageResponse,
 * which tells the replies apart by URL. The replies may arrive in either order, so the cash is
 * applied in both branches.
 */
package com.bridazo.nutslock.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miberia.framework.fragment.BaseFragment;
import com.miberia.framework.view.MyListView;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.talvelor.util.Common;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.adapter.RebateAdapter;
import com.bridazo.nutslock.constants.ProtocolConst;
import com.bridazo.nutslock.model.DownModel;
import com.bridazo.nutslock.model.UserInfoModel;

import org.json.JSONException;
import org.json.JSONObject;

public class DownFragmentB extends BaseFragment implements XListView.IXListViewListener {

	private DownModel downModel;
	private View mainView;
	private Context mContext;

	private MyListView mListView;
	private RebateAdapter listAdapter;
	private UserInfoModel userInfoModel;
	private TextView cashTv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.download_layout_b, null);
		mContext = getActivity();

		downModel = new DownModel(mContext);
		downModel.addResponseListener(this);
		// Reset for each new view, so the first rebate response after inflation builds a fresh
		// adapter for the new list view.
		listAdapter = null;
		//show cash
		if(userInfoModel == null){
			userInfoModel = new UserInfoModel(mContext);
		}
		userInfoModel.addResponseListener(this);
		
		initView();
		loadData();
		return mainView;
	}

	private void initView() {
		mListView = (MyListView) mainView.findViewById(R.id.rebate_listview);
		// Load-more is switched off, and onLoadMore is left empty to match.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		// The id 0 given here comes back as the argument of onRefresh, which ignores it.
		mListView.setXListViewListener(this, 0);
		mListView.setRefreshTime();
		cashTv = (TextView) mainView.findViewById(R.id.textview_rebate_header);
	}

	private void loadData() {
		userInfoModel.getUserInfo(ShoujihApp.getSid(), mContext, false);
		downModel.fetchRebates(getActivity());
	}

	@Override
	public void onRefresh(int id) {
		// A pull re-sends both requests, so the cash header refreshes along with the list.
		loadData();
	}

	@Override
	public void onLoadMore(int id) {
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Any URL that does not end with the user-info path is treated as the rebate response.
		if (url.endsWith(ProtocolConst.USERINFO)) {
			if (userInfoModel.user != null) {
				if (listAdapter != null) {
					// If the adapter does not exist yet, the rebate branch copies the cash into it
					// when it creates it.
					listAdapter.cash = userInfoModel.user.cash;
				}
				cashTv.setText("当前现金： " + Common.formatDouble(userInfoModel.user.cash) + " RMB");
			}
		} else {
			mListView.stopRefresh();
			mListView.setRefreshTime();
			// With an empty list, any existing adapter is left untouched and only a toast is
			// shown.
			if (downModel.rebateGood.rebateList.size() > 0) {
				if (listAdapter == null) {
					listAdapter = new RebateAdapter(mContext,
							downModel.rebateGood.rebateList);
					mListView.setAdapter(listAdapter);
				} else {
					listAdapter.notifyDataSetChanged();
				}
				if (userInfoModel.user != null) {
					listAdapter.cash = userInfoModel.user.cash;
					cashTv.setText("当前现金： " + Common.formatDouble(userInfoModel.user.cash) + " RMB");
				}
			} else {
				Common.showToast(getActivity(), "暂无内容");
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (downModel != null) {
			downModel.removeResponseListener(this);
		}
	}
}
