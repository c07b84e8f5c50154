/*
 * Shows the user's cash balance in a list header above a two-column grid of rebate items, with
 * header buttons leading to trade history, cash history and a help page. loadData starts two
 * requests together, user info and the rebate list, and both replies arrive at OnMessageResponse
 * in either order. Each branch therefore copies the cash value into the adapter only once both the
 * user and the adapter exist. The adapter is created on the first non-empty rebate reply, and
 * later replies only notify it of changes.
 */
package com.bridazo.nutslock.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.miberia.framework.fragment.BaseFragment;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.talvelor.util.Common;
import com.talvelor.util.Constant;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.activity.MoneyHistoryActivity;
import com.bridazo.nutslock.activity.TradeActivity;
import com.bridazo.nutslock.activity.WangmaiHelpActivity;
import com.bridazo.nutslock.adapter.CashExchangeAdapter;
import com.bridazo.nutslock.constants.ProtocolConst;
import com.bridazo.nutslock.model.DownModel;
import com.bridazo.nutslock.model.UserInfoModel;
import com.bridazo.nutslock.pulltorefresh.HeaderGridView;
import com.bridazo.nutslock.pulltorefresh.PullToRefreshHeaderGridView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兑换现金
 *
 */
public class CashExchangeFragment extends BaseFragment implements XListView.IXListViewListener,View.OnClickListener {
	private View mainView,headerView;
	/**
	 * Null until the first non-empty rebate reply; it is reset to null on every onCreateView so a
	 * rebuilt grid gets a new adapter.
	 */
	private CashExchangeAdapter listAdapter;
	private PullToRefreshHeaderGridView mPullGridView;
	private HeaderGridView mGridView;
	private Context mContext;
	private TextView cashTv;
	private DownModel downModel;
	/**
	 * Grid gap in pixels: 1 dp converted for the screen density.
	 */
	private int spacing;
	/**
	 * Kept across view recreation: it is only created while still null, but addResponseListener is
	 * called on it each time the view is created.
	 */
	private UserInfoModel userInfoModel;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.fragment_cash_exchange, null);
		headerView=inflater.inflate(R.layout.fragment_cash_exchange_header, null);
		
		mContext = getActivity();
		
		downModel = new DownModel(mContext);
		downModel.addResponseListener(this);
		listAdapter = null;
		if (userInfoModel == null) {
			userInfoModel = new UserInfoModel(mContext);
		}
		userInfoModel.addResponseListener(this);
		
		initView();
		loadData();
		return mainView;
	}

	private void initView() {
		spacing = Common.dip2px(mContext, 1.0F);
		
		headerView.findViewById(R.id.imgBtn_help).setOnClickListener(this);
		headerView.findViewById(R.id.btn_cash_history).setOnClickListener(this);
		headerView.findViewById(R.id.btn_exchange_history).setOnClickListener(this);
		
		cashTv=(TextView) headerView.findViewById(R.id.textview_rebate_header);
		
		mPullGridView = (PullToRefreshHeaderGridView) mainView.findViewById(R.id.pullToRefreshGridView1);
		mPullGridView.setScrollLoadEnabled(true);
		mPullGridView.setPullLoadEnabled(false);// 关闭上拉加载
		mPullGridView.setPullRefreshEnabled(false);// 关闭下拉刷新

		mGridView = mPullGridView.getRefreshableView();

		mGridView.addHeaderView(headerView);
		
		Drawable draw = new ColorDrawable(Color.TRANSPARENT);
		mGridView.setSelector(draw);// 清空点击GridView的黄色的边框
		mGridView.setHorizontalSpacing(spacing); // 设置水平间隔
		mGridView.setVerticalSpacing(spacing); // 设置垂直间隔
		mGridView.setNumColumns(2);
		mGridView.setVerticalScrollBarEnabled(false);
		Common.setEmptyView(mContext,mGridView);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {


			}
		});
	}
	
	private void loadData() {
		userInfoModel.getUserInfo(ShoujihApp.getSid(),mContext,false);
		downModel.fetchRebates(getActivity());
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Any URL not ending with the user info action is handled as the rebate reply.
		if(url.endsWith(ProtocolConst.USERINFO)){
			if (userInfoModel.user != null) {
				// 返利列表可能尚未返回
				if (listAdapter != null) {
					listAdapter.cash=userInfoModel.user.cash;
				}
				cashTv.setText(""+Common.formatDouble(userInfoModel.user.cash));
			}
		}else{
			// An empty rebate list only shows a toast; any existing adapter and grid stay as they
			// were.
			if (downModel.rebateGood.rebateList.size()>0) {
				if (listAdapter==null) {
					 // Built once; later replies only call notifyDataSetChanged, so they appear
					 // only if they change this same list object.
					 listAdapter=new CashExchangeAdapter(mContext,downModel.rebateGood.rebateList);
					 mGridView.setAdapter(listAdapter);
				}else{
					listAdapter.notifyDataSetChanged();
				}
				
				// 用户信息可能尚未返回
				if (userInfoModel.user != null) {
					listAdapter.cash=userInfoModel.user.cash;
					cashTv.setText(""+Common.formatDouble(userInfoModel.user.cash));
				}
			}else{
				Common.showToast(getActivity(), "暂无内容");
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops rebate replies from reaching this fragment once it is destroyed.
		if (downModel!=null) {
			downModel.removeResponseListener(this);
		}
		
	}

	@Override
	public void onRefresh(int id) {
		// Re-runs both requests, so the balance and the rebate grid are refreshed together.
		loadData();
	}

	@Override
	public void onLoadMore(int id) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_exchange_history://兑换历史
			Intent intent_historyOrder = new Intent(mContext,TradeActivity.class);
			intent_historyOrder.putExtra("flag", "finished");
			startActivity(intent_historyOrder);
			
			break;
		case R.id.btn_cash_history://现金记录
			Intent intent = new Intent(mContext,MoneyHistoryActivity.class);
			startActivity(intent);
			break;
		case R.id.imgBtn_help:
			//帮助
			Intent it = new Intent(getActivity(), WangmaiHelpActivity.class);
			// The help screen receives its title and the page to load through these two extras.
			it.putExtra("title", "返利说明");
			it.putExtra("url", Constant.DOWNHELO_URL);
			startActivity(it);
			break;
		default:
			break;
		}
	}
}
