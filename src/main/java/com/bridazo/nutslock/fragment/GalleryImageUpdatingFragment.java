/*
 * Lists image-update entries in an XListView below an ad banner header, loading them through the
 * DataContext singleton with a limit and offset. The fragment itself is the callback that receives
 * each result. If there is no network at creation, the empty view is switched to its error image
 * and nothing is requested. Refresh resets offset to 0, and load-more asks from the current offset
 * unless it has reached total. onDataCallback creates the adapter on the first result, and on
 * later results it only notifies the adapter, then records the offset and total.
 */
package com.bridazo.nutslock.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.miberia.framework.fragment.BaseFragment;
import com.external.maxwin.view.XListView;
import com.talvelor.util.Common;
import com.bridazo.nutslock.DataContext;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.adapter.GalleryImageUpdatingAdapter;
import com.bridazo.nutslock.model.ImageUpdating;
import com.bridazo.nutslock.view.ADBanner;

import java.util.List;

public class GalleryImageUpdatingFragment extends BaseFragment implements XListView.IXListViewListener,
		DataContext.DataCallbackListener<ImageUpdating> {
	private View view;
	private Context mContext;
	private XListView xlistView;
	GalleryImageUpdatingAdapter adapter;
	List<ImageUpdating> list;
	String urlFormatter = null;
	/**
	 * Page size, next start position and server total; total stays 0 until the first callback
	 * arrives.
	 */
	int limit = 20, offset = 0, total = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_gallery_imageupdating, null);
		mContext = getActivity();
		urlFormatter = "http://203.0.113.10:81/ImageApi/GetImageUpdatingList?ApiVersion=1&limit=%d&offset=%d";
		// Cleared so the first callback after this view is created builds a fresh adapter for the
		// new list view.
		adapter = null;
		ADBanner adBanner = (ADBanner) inflater.inflate(R.layout.adbanner, null);
		adBanner.LoadAD(6);

		xlistView = (XListView) view.findViewById(R.id.profile_list);
		xlistView.setRefreshTime();
		xlistView.setPullLoadEnable(true);
		xlistView.setXListViewListener(this,1);
		xlistView.setSelector(new ColorDrawable(0x00000000));
		xlistView.setDividerHeight(0);
		xlistView.addHeaderView(adBanner);
		Common.setEmptyView(mContext, xlistView);
		if (!Common.checkNetworkState()) {
			// Assumes the empty view installed by Common.setEmptyView is a RelativeLayout with a
			// progress bar at child 0 and an error image at child 1.
			RelativeLayout layout = (RelativeLayout) xlistView.getEmptyView();
			ProgressBar emptyViewLoad = (ProgressBar) layout.getChildAt(0);
			ImageView emptyViewNetworkError = (ImageView) layout.getChildAt(1);
			emptyViewLoad.setVisibility(View.GONE);
			emptyViewNetworkError.setVisibility(View.VISIBLE);
		}else
			DataContext.getInstance().getImageUpdatingList(limit, offset, GalleryImageUpdatingFragment.this,false);
		return view;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	}
	
	@Override
	public void onRefresh(int id) {	
		offset = 0;
		DataContext.getInstance().getImageUpdatingList(limit, offset, GalleryImageUpdatingFragment.this,true);
	}

	@Override
	public void onLoadMore(int id) {
		// Before any callback, offset and total are both 0, so load-more only shows the toast.
		if ( offset >= total){
			Toast.makeText(mContext, "没有更多数据了！", Toast.LENGTH_SHORT).show();
			xlistView.stopRefresh();
			xlistView.setRefreshTime();
		}
		else
			DataContext.getInstance().getImageUpdatingList(limit, offset, GalleryImageUpdatingFragment.this,false);
	}

	@Override
	public void onDataCallback(List<ImageUpdating> datas, int total) {
		// Later calls only notify the adapter built on the first call, over that first datas list.
		if (adapter == null) {
			adapter = new GalleryImageUpdatingAdapter(mContext, datas);
			xlistView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		// The next load-more starts at the returned count, e.g. 40 entries gives offset 40; null
		// data leaves offset unchanged.
		if (datas != null)
			offset = datas.size();
		this.total = total;
		// Stops the indicator for both refresh and load-more results.
		xlistView.stopRefresh();
		xlistView.setRefreshTime();
	}
}
