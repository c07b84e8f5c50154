/*
 * Shows a paged list of news articles fetched as JSON over HTTP with Volley, ten rows per request,
 * selected by item offset. Pull-to-refresh resets the offset and clears the list. Load-more
 * advances the offset until it reaches the server-reported total. Each response appends parsed
 * rows to the list that OriginalAdapter also holds, then dismisses the progress dialog and ends
 * the refresh animation. Tapping a row opens WebViewActivity with the article URL, its title, its
 * first image URL and a fixed "original" source tag.
 */
package com.bridazo.nutslock.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.miberia.framework.activity.WebViewActivity;
import com.external.maxwin.view.XListView;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.VolleyManager;
import com.bridazo.nutslock.component.CustomProgressDialog;
import com.bridazo.nutslock.model.OriginalModel;
import com.bridazo.nutslock.model.Original_PicModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OriginalActivity extends Activity implements XListView.IXListViewListener {
	private TextView tv_originalBack;
	/**
	 * Initial load reuses the refresh path, which clears and refetches the list.
	 */
	private List<OriginalModel> list;
	private XListView xlistView;
	private OriginalAdapter adapter;
	private CustomProgressDialog dialog;
	/**
	 * Item offset sent as the offset parameter, not a page number: it runs 0, 10, 20 and so on,
	 * stepping by pageSize.
	 */
	private int pageIndex = 0;
	private int pageSize = 10;
	private String original_url;
	/**
	 * Row count reported in the latest response. It stays 0 until the first response arrives, so a
	 * load-more before then only shows the toast.
	 */
	private int total;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_original);
		initView();

	}

	private void initView() {
		tv_originalBack = (TextView) findViewById(R.id.tv_originalBack);
		tv_originalBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		dialog = new CustomProgressDialog(this);
		dialog.setMessage(this.getResources().getString(R.string.wait));
		list = new ArrayList<OriginalModel>();
		adapter = new OriginalAdapter(this, list);
		xlistView = (XListView) findViewById(R.id.xlv_original);
		xlistView.setRefreshTime();
		xlistView.setPullLoadEnable(true);
		// Both onRefresh and onLoadMore here ignore the id passed back to them.
		xlistView.setXListViewListener(this, 1);
		xlistView.setAdapter(adapter);
		// A ColorDrawable of 0 is fully transparent, so tapping a row draws no highlight.
		xlistView.setSelector(new ColorDrawable(0));
		xlistView.setDividerHeight(0);
		xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				OriginalModel originalModel = (OriginalModel) parent.getItemAtPosition(position);
				Intent intent = new Intent(OriginalActivity.this, WebViewActivity.class);
				intent.putExtra("weburl", originalModel.getUrl());
				intent.putExtra("webtitle", originalModel.getTitle());
				Original_PicModel original_PicModel = originalModel.getOriginal_PicModel();
				// The webimageurl extra is always set, to an empty string when the row has no
				// picture. The receiving screen therefore always finds the key.
				if (original_PicModel != null) {
					String pic_url = original_PicModel.getImg_Url();
					if (pic_url != "") {
						intent.putExtra("webimageurl", pic_url);
					} else {
						intent.putExtra("webimageurl", "");
					}
				} else {
					intent.putExtra("webimageurl", "");
				}
				intent.putExtra("webfrom", "original");
				startActivity(intent);
			}
		});
		onRefresh(-1);
	}

	@Override
	public void onRefresh(int id) {
		// The list is cleared and the adapter notified before the request. Old rows disappear at
		// once, and the response then refills the list from offset 0.
		pageIndex = 0;
		list.clear();
		adapter.notifyDataSetChanged();
		getOriginalData(pageIndex);
	}

	@Override
	public void onLoadMore(int id) {
		// Example with total 25: offsets 10 and 20 fetch more rows, and the next call gives 30 >=
		// 25, which toasts. The offset stays at 30, so later load-mores also toast until a refresh
		// resets it.
		pageIndex = pageIndex + pageSize;
		if (pageIndex >= total) {
			Toast.makeText(this, "没有更多数据了", Toast.LENGTH_SHORT).show();
		} else {
			 getOriginalData(pageIndex);
		}
	}

	private void getOriginalData(int mPageIndex) {
		dialog.show();
		// The request asks for pageSize rows starting at mPageIndex, restricted to category 1.
		original_url = "http://203.0.113.10:81/api/news" + "?limit=" + pageSize + "&" + "offset=" + mPageIndex + "&" + "category=1";
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, original_url, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					// optInt yields 0 when "total" is absent.
					total = response.optInt("total");
					// getJSONArray throws if "rows" is missing, which jumps to the catch. Rows
					// appended before an exception stay in the list.
					JSONArray jsonArray = response.getJSONArray("rows");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject object = (JSONObject) jsonArray.get(i);
						OriginalModel originalModel = new OriginalModel();
						originalModel.setTitle(object.optString("Title"));
						originalModel.setUrl(object.optString("Url"));
						originalModel.setUpdateTime(object.optString("UpdateTime"));
						// getJSONArray throws when a row lacks "Imgs". That ends parsing of the
						// remaining rows in this response.
						JSONArray Imgs = object.getJSONArray("Imgs");
						// only the first image is used as the thumbnail
						if (Imgs != null) {
							if (Imgs.length() > 0) {
								JSONObject ob = (JSONObject) Imgs.get(0);
								Original_PicModel original_PicModel = new Original_PicModel();
								original_PicModel.setImg_Url(ob.optString("Img_Url"));
								originalModel.setOriginal_PicModel(original_PicModel);
							}
						}
						list.add(originalModel);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// This runs whether or not parsing threw, so the dialog and the refresh header are
				// always reset after a response.
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				// A single notify after all rows are appended redraws the list once per page.
				adapter.notifyDataSetChanged();
				xlistView.stopRefresh();
				xlistView.setRefreshTime();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// On failure the list is left as it was; only the dialog and refresh header are
				// reset.
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				xlistView.stopRefresh();
				xlistView.setRefreshTime();
			}
		});
		VolleyManager.getInstance().addToRequestQueue(jsObjRequest);

	}

	private class OriginalAdapter extends BaseAdapter {
		private ImageLoader imageLoader;
		/**
		 * Holds the same list object as the activity, so it sees rows added by the response
		 * handler.
		 */
		List<OriginalModel> list;
		private Context mContext;

		public OriginalAdapter(Context context, List<OriginalModel> list) {
			mContext = context;
			this.list = list;
			imageLoader = VolleyManager.getInstance().getImageLoader();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListItemView listItemView;
			if (convertView == null) {
				// A new row is inflated only when there is no recycled view. The ListItemView
				// holder is stored in the tag so recycled rows skip the findViewById lookups.
				convertView = LayoutInflater.from(mContext).inflate(R.layout.original_item, null);
				listItemView = new ListItemView(convertView);
				convertView.setTag(listItemView);
			} else {
				listItemView = (ListItemView) convertView.getTag();
			}
			OriginalModel model = (OriginalModel) list.get(position);
			listItemView.bindData(model);
			return convertView;
		}

		private class ListItemView {
			public TextView tv_Title;
			public TextView tv_SubTitle;
			public ImageView iv_originalIcon;

			public ListItemView(View view) {
				tv_Title = (TextView) view.findViewById(R.id.tv_Title);
				tv_SubTitle = (TextView) view.findViewById(R.id.tv_SubTitle);
				iv_originalIcon = (ImageView) view.findViewById(R.id.iv_originalIcon);
			}

			public void bindData(OriginalModel model) {
				tv_Title.setText(model.getTitle());
				tv_SubTitle.setText(model.getUpdateTime());
				Original_PicModel original_PicModel = model.getOriginal_PicModel();
				if (original_PicModel != null) {
					// Only a null URL hides the icon; any non-null string is handed to the Volley
					// image loader.
					if (original_PicModel.getImg_Url() != null) {
						imageLoader.get(model.getOriginal_PicModel().getImg_Url(), VolleyManager.getImageListener(iv_originalIcon,
								R.drawable.shape_img_load_translate, R.drawable.default_image, false, null));
						iv_originalIcon.setVisibility(View.VISIBLE);
					} else {
						// The visibility has to be set on every bind. A recycled row that last
						// showed an image would otherwise keep its icon visible for an item
						// without one.
						iv_originalIcon.setVisibility(View.GONE);
					}
				} else {
					iv_originalIcon.setVisibility(View.GONE);
				}
			}
		}
	}
}
