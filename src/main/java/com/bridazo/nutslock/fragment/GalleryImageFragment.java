/*
 * Shows a three-column grid of images fetched page by page as JSON over Volley, with the query
 * narrowed by the fragment's arguments (tag, category, keyword, sort, order). onCreateView builds
 * the URL template from those arguments, sets up the grid and requests page 1. getData then
 * fetches the current page and appends its rows to imageList, which the adapter shares. Later
 * pages are requested either by scroll loading (onPullUpToRefresh) or by the adapter's preloadData
 * callback. The loading and hasMoreData flags stop duplicate or useless requests, and page is
 * rolled back when a request fails.
 */
package com.bridazo.nutslock.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.miberia.framework.fragment.BaseFragment;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.talvelor.util.Common;
import com.umeng.analytics.MobclickAgent;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.VolleyManager;
import com.bridazo.nutslock.activity.GalleryDetailActivity2;
import com.bridazo.nutslock.adapter.GalleryImageAdapter;
import com.bridazo.nutslock.model.Image;
import com.bridazo.nutslock.pulltorefresh.PullToRefreshBase;
import com.bridazo.nutslock.pulltorefresh.PullToRefreshGridView;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GalleryImageFragment extends BaseFragment implements GalleryImageAdapter.PreloadDataListener{
	private View view;
	private Context mContext;
	private PullToRefreshGridView mPullGridView;
	private GridView mGridView;
	/**
	 * Month-day hour:minute text for the pull view's last-updated label.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	GalleryImageAdapter imageAdapter;
	ArrayList<Image> imageList;
	/**
	 * Has two %d slots, for page and size, filled per request in getData; filter parameters are
	 * appended to it once in onCreateView.
	 */
	private String urlFormatter = null;
	/**
	 * One-based page index; it is advanced before a load-more request and stepped back if that
	 * request fails.
	 */
	private int page;
	/**
	 * Items per request; preloadData also uses it as the minimum list size before it starts
	 * preloading.
	 */
	private final int size = 36;
	/**
	 * Recomputed after each parsed response by comparing the accumulated item count with the
	 * server's total.
	 */
	private boolean hasMoreData ;
	/**
	 * True from the moment a request is queued until its response or error callback runs.
	 */
	private boolean loading;
	/**
	 * Kept out of the template because it has to be URL-encoded, and is appended to each request
	 * URL instead.
	 */
	private String keyword;
	private int spacing,iHeight;

	public GalleryImageFragment() {
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_gallery_image, null);
		mContext = getActivity();
		// Each filter below is appended only when present; tag and category are appended only when
		// positive.
		urlFormatter = "http://203.0.113.10:81/ImageApi/GetImageList?ApiVersion=1&page=%d&size=%d";
		Bundle bundle = getArguments();
		if (bundle != null) {
			if( bundle.getInt("tag",0) > 0)
				urlFormatter += ("&tag=" + bundle.getInt("tag"));
			if( bundle.getInt("category",0) > 0)
				urlFormatter += ("&category=" + bundle.getInt("category"));
			if( bundle.getString("keyword") != null)
				keyword =  bundle.getString("keyword");
			if ( bundle.getString("sort") != null )
				urlFormatter += ("&sort=" + bundle.getString("sort"));
			if ( bundle.getString("order") != null )
				urlFormatter += ("&order=" + bundle.getString("order"));
		}
		spacing = getResources().getDimensionPixelSize(R.dimen.gallery_spacing);
		mPullGridView = (PullToRefreshGridView) view.findViewById(R.id.pullToRefreshGridView1);
        // Only scroll-triggered loading is on, so onPullUpToRefresh acts as the load-more path.
        mPullGridView.setScrollLoadEnabled(true);
        mPullGridView.setPullLoadEnabled(false);
        mPullGridView.setPullRefreshEnabled(false);
		mGridView = mPullGridView.getRefreshableView();
		mGridView.setSelector(new ColorDrawable(0)); 
		mGridView.setHorizontalSpacing(spacing);
		mGridView.setVerticalSpacing(spacing);
		mGridView.setNumColumns(3);
		mGridView.setVerticalScrollBarEnabled(false);
		Common.setEmptyView(mContext, mGridView);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mContext, GalleryDetailActivity2.class);
				// The whole accumulated list goes along as parcelables, together with the tapped
				// position.
				intent.putExtra("id", id);
				intent.putExtra("position", position);
				intent.putParcelableArrayListExtra("list", imageList);
				startActivity(intent);
			}
		});
        mPullGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<GridView> refreshView) {
                    // A full reload restarts at page 1 and clears the list first, so rows are not
                    // duplicated.
                    hasMoreData = true;
                    page = 1;
                    imageList.clear();
    				getData();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<GridView> refreshView) {
                    // With nothing left it only releases the footer; otherwise it skips the
                    // request while another is in flight.
                    if (!hasMoreData) {
                        Common.showToast(mContext, "没有更多数据了！");
                        mPullGridView.onPullUpRefreshComplete();
                    }else if (!loading) {
                        page++;
                        getData();
                    }              
            }
            
        });
        
		setLastUpdateTime();
		// The listeners above read imageList only when they fire, so creating it here, before the
		// first getData, is enough.
		imageList = new ArrayList<Image>();
		// Three columns share the width left after two gaps; e.g. width 1080 and spacing 12 give
		// (1080-24)/3 = 352 px cells.
		iHeight = (Common.getScreenWidth(mContext) - spacing * 2) / 3;
		imageAdapter = new GalleryImageAdapter(mContext, imageList, iHeight, this);
		mGridView.setAdapter(imageAdapter);
		page = 1;
		getData();
		return view;
	}
	
	@Override
	public void preloadData(int position) {
		// Preloading starts only after a full page has arrived and fires when the adapter reaches
		// position size-24; e.g. with 36 items that is position 12, with 72 items position 48.
		if (imageList.size() >= size) {
			int preload = imageList.size() - 24;
			if ( position == preload && hasMoreData && !loading) {
				page++;
				getData();
			}
		}
		
	}

	@Override
	public void onResume() {       
	    super.onResume();       
		MobclickAgent.onPageStart("GalleryCategoryFragment");
	}
	 
	@Override 
	public void onPause() {       
	    super.onPause();       
		MobclickAgent.onPageEnd("GalleryCategoryFragment");
	}
	
	void getData() {
		// With no network, nothing is requested: the network-error empty view is shown, the pull
		// indicator is released and the page index restored.
		if (!Common.checkNetworkState()) {
			Common.setEmptyViewShowType(mGridView, Common.EmptyViewShowType.NetworkError);
			if (page > 1) {
				page--;
			}
			mPullGridView.onPullUpRefreshComplete();
			return;
		}
		// E.g. page 2 produces page=2&size=36 in the query.
		String url = String.format(urlFormatter, page, size);
		if (keyword != null) {
			// The single-argument encode uses the platform's default charset.
			url += ("&keyword=" + URLEncoder.encode(keyword));
		}
		JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
			public void onResponse(JSONObject jsonObj) {
				// The loading flag is cleared before parsing, so a malformed response does not
				// block later loads.
				loading = false;
				mPullGridView.onPullUpRefreshComplete();
				Gson gson = new Gson();
				try {
					// Rows from the "rows" array are appended, never replacing earlier pages.
					List<Image> imageList2 = gson.fromJson(jsonObj.getJSONArray("rows").toString(),
							new TypeToken<List<Image>>() {
							}.getType());
					GalleryImageFragment.this.imageList.addAll(imageList2);
					imageAdapter.notifyDataSetChanged();

					// E.g. a total of 80 gives 36<80 and 72<80 (more pages), then 80<80 is false
					// after page 3.
					hasMoreData = GalleryImageFragment.this.imageList.size() < jsonObj.getInt("total");
					if(GalleryImageFragment.this.imageList.size() == 0){
						Common.setEmptyViewShowType(mGridView, Common.EmptyViewShowType.NoData);
					}		
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			public void onErrorResponse(VolleyError error) {
				loading = false;
				mPullGridView.onPullUpRefreshComplete();
				// Steps back the page that getData or preloadData advanced, so the next attempt
				// asks for it again.
				if (page > 1) {
					page--;
				}
				// The error empty view is shown only if nothing is loaded yet; rows already shown
				// stay on screen.
				if (GalleryImageFragment.this.imageList.size() == 0) {
					Common.setEmptyViewShowType(mGridView, Common.EmptyViewShowType.NetworkError);
				}
			}
		});
		loading = true;
		VolleyManager.getInstance().addToRequestQueue(jsonRequest);
	}

	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullGridView.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time) {
		// A zero time produces an empty label.
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}
		
}
