/*
 * Shows a paged list of saved news, either browsing history or collected items depending on the
 * "type" argument, read from NewsHelper 20 rows at a time. A refresh empties the list and reloads
 * from offset 0. Load-more uses the current list size as the next offset, and hasMore blocks
 * further loads after a short or empty page. Tapping a row opens it in WebViewActivity, records it
 * as history and logs an analytics event. A long press deletes one row after confirmation, and the
 * host activity's clear callback wipes every row of this type and closes the screen.
 */
package com.bridazo.nutslock.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.miberia.framework.activity.WebViewActivity;
import com.miberia.framework.fragment.BaseFragment;
import com.external.maxwin.view.XListView;
import com.talvelor.util.Common;
import com.umeng.analytics.MobclickAgent;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.VolleyManager;
import com.bridazo.nutslock.activity.NewsHistoryActivity;
import com.bridazo.nutslock.model.News;
import com.bridazo.nutslock.sqlite.NewsHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsHistoryFragment extends BaseFragment implements XListView.IXListViewListener,
		NewsHistoryActivity.OnClearHistoryListener {

	private View view;
	private XListView xlistView;
	NewsListAdapter adapter;
	private Context mContext;
	/**
	 * The same instance is handed to NewsListAdapter in initUI, so any change here followed by
	 * notifyDataSetChanged is what the list displays.
	 */
	List<News> list;
	public static final int LOGIN_REQUEST_CODE = 3;
	/**
	 * Rows requested per query; a page with fewer rows than this is also taken to mean the end of
	 * the data.
	 */
	private int PageSize = 20;
	/**
	 * Reset to true by onRefresh and set to false by getData after a short or empty page;
	 * onLoadMore checks it before querying.
	 */
	private boolean hasMore = true;
	/**
	 * Chosen once in onCreateView; every list query and the bulk clear act on this set only.
	 */
	NewsHelper.NewsType type;
	/**
	 * Parses the stored News.date text in this pattern before it is reformatted for the subtitle
	 * in ListItemView.bindData.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private AlertDialog alertDialog;

	@Override
	public void onClearClick() {
		// The custom layout is placed on the dialog window after show(), and both buttons are then
		// looked up in that layout.
		alertDialog = new AlertDialog.Builder(mContext).create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.newhistorydialog);
		Button btn_newsSure = (Button) window.findViewById(R.id.btn_newsSure);
		Button btn_newsCancle = (Button) window.findViewById(R.id.btn_newsCancle);
		btn_newsSure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The count returned by clear goes into the toast, and the host activity then
				// finishes, so the list itself is not reloaded.
				int effect=NewsHelper.clear(type);
				Common.showToast(mContext, String.format("共清除%d条数据。", effect));
				getActivity().finish();
				alertDialog.dismiss();
			}
		});
		btn_newsCancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_news_history, null);
		mContext = getActivity();
		list = new ArrayList<News>();
		// Any argument value other than History's numeric value, including a missing key, which
		// getInt reads as 0, selects Collect.
		if (getArguments().getInt("type") == NewsHelper
				.getNewsTypeValue(NewsHelper.NewsType.History)) {
			type = NewsHelper.NewsType.History;
		}else{
			type = NewsHelper.NewsType.Collect;
		}
		// Must run after list and type are set, because initUI builds the adapter on list and ends
		// by loading the first page for type.
		initUI();
		return view;
	}

	private void initUI() {
		adapter = new NewsListAdapter(mContext, list);
		xlistView = (XListView) view.findViewById(R.id.profile_list);
		xlistView.setRefreshTime();
		xlistView.setPullLoadEnable(true);
		// The id 1 is passed back to onRefresh and onLoadMore, which ignore it.
		xlistView.setXListViewListener(this, 1);
		xlistView.setAdapter(adapter);
		// A colour of 0 is fully transparent, so rows show no press highlight.
		xlistView.setSelector(new ColorDrawable(0));

		xlistView.setDividerHeight(0);
		xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
				// getItemAtPosition goes through the ListView, which accounts for any header rows,
				// so position is not used directly as an index into list.
				final News news = (News) arg0.getItemAtPosition(position);
				Intent intent = new Intent(mContext, WebViewActivity.class);
				intent.putExtra("weburl", news.url);
				intent.putExtra("webtitle", news.title);
				intent.putExtra("webimageurl", news.thumbnail_pic);
				intent.putExtra("webfrom", "news");
				startActivity(intent);
				
				// Every opened item is written to History, even when this screen shows the Collect
				// set.
				NewsHelper.insert(news,NewsHelper.NewsType.History);
				
				Map<String,String> map = new HashMap<String,String>();
				map.put("title", news.title);
				map.put("url", news.url);
				MobclickAgent.onEventValue(ShoujihApp.mContext,"news_click",map,1);
			}
		});
		xlistView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
					long id) {
				final News news = (News) parent.getItemAtPosition(position);
				AlertDialog alert = new AlertDialog.Builder(mContext)
						.setTitle("确定删除？")
						.setMessage(news.title)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// removeById returns the number of affected rows. The row
										// leaves the in-memory list only when that count is above
										// 0, and list.remove drops the first element equal to
										// news.
										int effect=NewsHelper.removeById(news.id);
										if(effect>0){
											Common.showToast(mContext, "删除成功！");
											list.remove(news);
											adapter.notifyDataSetChanged();
										}else{
											Common.showToast(mContext, "删除失败！");
										}
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).create();
				alert.show();
				// Returning true consumes the long press, so the item click listener does not also
				// fire.
				return true;
			}

		});
		// Loads the first page as soon as the list is wired; the id -1 is ignored.
		onRefresh(-1);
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
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onRefresh(int id) {
		// Emptying the list first makes the offset in getData 0, so the first page is read again.
		list.clear();
		adapter.notifyDataSetChanged();
		hasMore=true;
		getData();
	}

	@Override
	public void onLoadMore(int id) {
		if (!hasMore) {
			Common.showToast(mContext, "没有更多数据了！");
		} else {
			getData();
		}
	}

	void getData() {
		// The offset is the number of rows already shown. For example, after two full pages list
		// holds 40 rows and the next query starts at 40.
		int offset = list.size();
		List<News> data = NewsHelper.getList(offset,PageSize,type);
		// A page of 20 keeps hasMore true; a page of 7 is appended and clears hasMore; an empty
		// page appends nothing and clears hasMore.
		if (data.size()==0) {
			hasMore = false;
		} else {
			if(data.size()<PageSize){
				hasMore=false;
			}
			list.addAll(data);
			adapter.notifyDataSetChanged();
		}
		// Runs on every path, so the pull indicator stops whether or not rows arrived.
		xlistView.stopRefresh();
		xlistView.setRefreshTime();
	}

	public class NewsListAdapter extends BaseAdapter {
		Context context;
		List<News> list;

		public NewsListAdapter(Context context, List<News> list) {
			this.context = context;
			this.list = list;
			// The image loader comes from the VolleyManager singleton; its field is declared at
			// the end of the class.
			imageLoader = VolleyManager.getInstance().getImageLoader();
		}

		/**
		 * A view holder created once per inflated row and stored as its tag, so recycled rows skip
		 * the findViewById lookups.
		 */
		public class ListItemView { // 自定义控件集合
			public TextView txtTitle;
			public TextView txtSubTitle;
			public ImageView imgIcon;

			public ListItemView(View view) {
				txtTitle = (TextView) view.findViewById(R.id.txtTitle);
				txtSubTitle = (TextView) view.findViewById(R.id.txtSubTitle);
				imgIcon = (ImageView) view.findViewById(R.id.imgIcon);
			}

			public void bindData(News model) {
				txtTitle.setText(model.title);
				String time="";
				// A null or empty date leaves the subtitle blank, and so does a date the pattern
				// cannot parse.
				if(model.date!=null&&model.date.length()>0){
					try{
						Date date=sdf.parse(model.date);
						time=Common.formatDatetime(date.getTime());
					}catch(ParseException ex){
					}
				}
				txtSubTitle.setText(time);
				if (model.thumbnail_pic != null) {
					imageLoader.get(
							model.thumbnail_pic,
							VolleyManager.getImageListener(
									imgIcon,
									R.drawable.shape_img_load_translate,
									R.drawable.default_image,
									model.showAnimation,
									VolleyManager.GridViewAnimation.AlphaAndTranslateIn));
					// The flag is passed to the image listener before it is cleared, so later
					// binds of the same News object pass false and the fade-and-slide animation is
					// not repeated.
					if (model.showAnimation)
						model.showAnimation = false;
					imgIcon.setVisibility(View.VISIBLE);
				} else {
					// Rows without a thumbnail hide the icon, and rows with one set it visible
					// again, since recycled views may carry either state.
					imgIcon.setVisibility(View.GONE);
				}
			}

		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int arg0) {
			return list.get(arg0);
		}

		public long getItemId(int arg0) {
			return list.get(arg0).id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListItemView listItemView;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.news_fragment_item, null);
				listItemView = new ListItemView(convertView);
				convertView.setTag(listItemView);
			} else {
				listItemView = (ListItemView) convertView.getTag();
			}
			News model = (News) list.get(position);
			listItemView.bindData(model);

			// The banner container and line are hidden on every bind, because a recycled view is
			// reused for each row.
			convertView.findViewById(R.id.appx_banner_container).setVisibility(
					View.GONE);
			convertView.findViewById(R.id.v_baiduline).setVisibility(View.GONE);

			return convertView;
		}

		private ImageLoader imageLoader;
	}

}
