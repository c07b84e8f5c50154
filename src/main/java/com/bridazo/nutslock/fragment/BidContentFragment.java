/*
 * Shows the current auction goods as swipeable pages with a row of dot indicators beneath them. On
 * the first view creation it makes a BIDModel and asks it to fetch the goods. The reply arrives in
 * OnMessageResponse, which installs the pager adapter, rebuilds the dots and jumps to any page
 * requested through ShoujihMainActivity.turnToBidId. If the view is recreated while the model is
 * kept, the same three steps run at once from the cached list. Page changes keep the dots in step,
 * and a RESULT_OK return for request code 10 starts a fresh fetch.
 */
package com.bridazo.nutslock.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.miberia.framework.fragment.BaseFragment;
import com.miberia.framework.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.talvelor.util.Common;
import com.umeng.analytics.MobclickAgent;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.activity.ShoujihMainActivity;
import com.bridazo.nutslock.adapter.BidSubAdapter;
import com.bridazo.nutslock.model.BIDModel;

import java.util.ArrayList;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class BidContentFragment extends BaseFragment implements ViewPager.OnPageChangeListener, BusinessResponse {

	/**
	 * Root view inflated in onCreateView; initView finds the pager and dot container inside it.
	 */
	private View mainView;
	private BidSubAdapter bidSubAdapter;
	private Context mContext;
	/**
	 * Kept across view recreation, so a later onCreateView reuses its paimaiGoodsList instead of
	 * fetching again.
	 */
	private BIDModel paimaiModel;
	// 页面数据
	private ViewPager viewPager;
	/**
	 * One dot per good, in list order, so index i of tips matches pager page i; setTipBackground
	 * depends on that.
	 */
	private ArrayList<ImageView> tips;
	private ViewGroup tipsViewGroup;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mainView = inflater.inflate(R.layout.bid_content_fragment, null);
		mContext = getActivity();
		initView();
		// 1。获取拍卖模式链接数据
		if (paimaiModel == null) {
			paimaiModel = new BIDModel(mContext);
			paimaiModel.fetchPaimaiGoods(mContext);
		} else {
			setPageAdapter();
			setupPageTips();
			setCurrentItem();
			// 直接使用原来的
		}
		// The listener is added on both branches, after the fetch call, so fetch replies reach
		// OnMessageResponse for this fragment.
		paimaiModel.addResponseListener(this);

		return mainView;
	}

	/**
	 * Honours a one-shot page request: the index must be positive and below the adapter's count.
	 * Index 0 is ignored, and a request made before the goods arrive stays pending. After it is
	 * used, it is reset to 0. Example: turnToBidId 2 with 4 goods selects the third page and
	 * highlights its dot.
	 */
	private void setCurrentItem() {
		if (ShoujihMainActivity.turnToBidId > 0 && bidSubAdapter != null
				&& bidSubAdapter.getCount() > ShoujihMainActivity.turnToBidId) {
			viewPager.setCurrentItem(ShoujihMainActivity.turnToBidId);
			setTipBackground(ShoujihMainActivity.turnToBidId);
			ShoujihMainActivity.turnToBidId = 0;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		Common.log("onActivityResult", "requestCode = " + requestCode
				+ ", resultCode = " + resultCode);
		// Only request code 10 with RESULT_OK refetches; the reply goes to OnMessageResponse,
		// which rebuilds pages and dots.
		if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
			// 更新竞拍列表
			paimaiModel.fetchPaimaiGoods(mContext);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Common.log("bidContentFragment ondestory");
	}

	private void initView() {
		viewPager = (ViewPager) mainView.findViewById(R.id.bid_content_pager);
		// Page selection goes to onPageSelected, which moves the highlighted dot.
		viewPager.setOnPageChangeListener(this);
		tipsViewGroup = (ViewGroup) mainView.findViewById(R.id.tips_layout);

	}

	/**
	 * With an empty list nothing happens and the pager keeps whatever adapter it had. The adapter
	 * is built once, given the model's list reference, and reattached to the pager on every call.
	 */
	private void setPageAdapter() {
		if (paimaiModel.paimaiGoodsList.size() > 0) {

			if (bidSubAdapter == null) {
				bidSubAdapter = new BidSubAdapter(getChildFragmentManager());
				bidSubAdapter.bidList = paimaiModel.paimaiGoodsList;
			}
			viewPager.setAdapter(bidSubAdapter);

		}
	}

	/**
	 * Old dots are cleared first so repeated replies do not add duplicates. The first dot starts
	 * highlighted to match the pager's default first page, and setCurrentItem may move it
	 * afterwards.
	 */
	private void setupPageTips() {
		if (tipsViewGroup.getChildCount() > 0) {
			tipsViewGroup.removeAllViews();
		}
		tips = new ArrayList<ImageView>();
		for (int i = 0; i < paimaiModel.paimaiGoodsList.size(); i++) {
			ImageView imageView = new ImageView(mContext);

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// 10-pixel side margins keep the dots apart.
			lp.setMargins(10, 0, 10, 0);
			imageView.setLayoutParams(lp);

			if (i == 0) {
				// 默认启动时，选中第一个Page
				imageView.setBackgroundResource(R.drawable.bid_radio_press);
			} else {
				imageView.setBackgroundResource(R.drawable.bid_radio_normal);
			}

			tips.add(imageView);
			tipsViewGroup.addView(imageView);
		}

	}

	// 竟拍返回
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) {
		// The order matters: setCurrentItem checks bidSubAdapter's count, so the adapter must be
		// set first, and it recolours tips, so the dots must be rebuilt first.
		setPageAdapter();
		setupPageTips();
		setCurrentItem();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * Highlights only the dot at selectItem and resets all others; an index past the last dot
	 * highlights none.
	 */
	private void setTipBackground(int selectItem) {
		for (int i = 0; i < tips.size(); i++) {
			if (i == selectItem) {
				tips.get(i).setBackgroundResource(R.drawable.bid_radio_press);
			} else {
				tips.get(i).setBackgroundResource(R.drawable.bid_radio_normal);
			}
		}
	}

	@Override
	public void onPageSelected(int selectItem) {
		setTipBackground(selectItem);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports page start to the analytics agent; onPause sends the matching page end.
		MobclickAgent.onPageStart("BidContentFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("BidContentFragment");
	}

}
