package com.bridazo.nutslock.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridazo.nutslock.R;
import com.bridazo.nutslock.model.PaimaiCartModel;

/**
 * 下载标签页“赚现金”：与 DownloadActivity 相同的两页，“下载”是积分墙（DownFragmentA），“兑换”是返利
 * （DownFragmentB）。
 */
public class HomeFragment extends BaseParentFragment {

	/** 主界面底栏竞拍标签上的购物车红点 */
	private static TextView shoppingcartNumView;

	public HomeFragment() {
		Bundle bdl = new Bundle();
		bdl.putString("tabs", "下载,兑换");
		setArguments(bdl);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		shoppingcartNumView = (TextView) getActivity().findViewById(R.id.tv_tabbar_bid_hongdian);
		return view;
	}

	/**
	 * 按购物车里的件数显示或隐藏红点；退出登录、离开购物车后调用。下载页还没打开过时红点由 TabsFragment 管。
	 */
	public static void setShoppingcartNum() {
		if (shoppingcartNumView == null) {
			return;
		}
		if (PaimaiCartModel.getInstance().goods_num > 0) {
			shoppingcartNumView.setVisibility(View.VISIBLE);
			shoppingcartNumView.setBackgroundResource(R.drawable.hongdian);
		} else {
			shoppingcartNumView.setVisibility(View.INVISIBLE);
		}
	}
}
