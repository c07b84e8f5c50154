/*
 * Shows the auction goods held by a BIDModel in a pull-to-refresh list. The fragment registers as
 * the model's response listener, requests the goods when the model is first created and again on
 * each pull. Each response ends the refresh indicator and then creates or notifies the adapter.
 * The top-right button opens the auction history for logged-in users and the login screen
 * otherwise.
 */
package com.bridazo.nutslock.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.miberia.framework.fragment.BaseFragment;
import com.miberia.framework.model.BusinessResponse;
import com.miberia.framework.view.MyListView;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.umeng.analytics.MobclickAgent;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.activity.LoginActivity;
import com.bridazo.nutslock.activity.PaimaiHistoryActivity;
import com.bridazo.nutslock.adapter.PaimaiFragmentAdapter;
import com.bridazo.nutslock.model.BIDModel;

import org.json.JSONObject;

public class PaimaiFragment extends BaseFragment implements BusinessResponse,
		XListView.IXListViewListener, View.OnClickListener {

	private View mainView;
	private MyListView mListView;
	private PaimaiFragmentAdapter listAdapter;
	private BIDModel paimaiModel;
	private Button topRightButton;

	public PaimaiFragment() {
		super();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.paimai_fragment, null);
		initView();
		// The model is created and fetched only once per fragment instance; when the view is
		// rebuilt, the existing model is reused without a new request.
		if (paimaiModel == null) {
			paimaiModel = new BIDModel(getActivity());
			paimaiModel.fetchPaimaiGoods(getActivity());
		}
		// Unregistered only in onDestroy.
		paimaiModel.addResponseListener(this);
		paimaiSetAdapter();
		return mainView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The page name is paired between onResume and onPause for analytics timing.
		MobclickAgent.onPageStart("BidContentFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("BidContentFragment");
	}
	
	private void initView() {
		topRightButton = (Button) mainView.findViewById(R.id.top_right_button);
		topRightButton.setOnClickListener(this);
		mListView = (MyListView) mainView.findViewById(R.id.home_listview);
		// Only pull-to-refresh is enabled, which matches the empty onLoadMore.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this, 0);
		mListView.setRefreshTime();
	}

	public void paimaiSetAdapter() {
		// The adapter is attached here only if goods are already loaded; otherwise
		// OnMessageResponse attaches it when the first response arrives.
		if (paimaiModel.paimaiGoodsList.size() > 0) {
			if (listAdapter == null) {
				listAdapter = new PaimaiFragmentAdapter(getActivity(),
						paimaiModel);
			}
			mListView.setAdapter(listAdapter);
		}

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) {
		mListView.stopRefresh();
		mListView.setRefreshTime();
		// The adapter reads from paimaiModel, so later responses only need to notify it.
		if (listAdapter == null) {
			listAdapter = new PaimaiFragmentAdapter(getActivity(), paimaiModel);
			mListView.setAdapter(listAdapter);
		} else {
			listAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		paimaiModel.removeResponseListener(this);
	}

	@Override
	public void onRefresh(int id) {
		paimaiModel.fetchPaimaiGoods(getActivity());
	}

	@Override
	public void onLoadMore(int id) {
		
	}
	
	private void topRightClick(View view) {
		if (ShoujihApp.isLogined()) {
			Intent intent = new Intent(getActivity(), PaimaiHistoryActivity.class);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
		} else {
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			// Login is started for a result with request code 2 and slides in from the bottom.
			startActivityForResult(intent, 2);
			getActivity().overridePendingTransition(R.anim.push_buttom_in,R.anim.push_buttom_out);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_right_button:
			topRightClick(v);
			break;

		default:
			break;
		}
	}

}
