package com.bridazo.nutslock.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miberia.framework.activity.WebViewActivity;
import com.miberia.framework.fragment.BaseFragment;
import com.talvelor.util.Common;
import com.umeng.analytics.MobclickAgent;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.VolleyManager;
import com.bridazo.nutslock.activity.NewsHistoryActivity;
import com.bridazo.nutslock.model.News;
import com.bridazo.nutslock.model.NewsCategory;
import com.bridazo.nutslock.sqlite.NewsHelper;
import com.bridazo.nutslock.topnewgrid.ChannelItem;
import com.bridazo.nutslock.topnewgrid.ChannelManage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "生活"页：用户频道的资讯列表。频道来自ChannelManage，每个频道的文章按NewsCategory的地址向Zaker请求，
 * 点击文章用WebViewActivity打开并记入浏览历史。
 */
public class NewsFragment extends BaseFragment implements View.OnClickListener {

	private View view;
	private Context mContext;
	private LinearLayout channelLayout;
	private ListView listView;
	private NewsListAdapter adapter;
	private List<ChannelItem> channelList;
	// 频道与新闻保存在fragment里，切换标签后重建视图时不必重新请求
	private List<News> list = new ArrayList<News>();
	private int currentChannel = -1;
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_news, null);
		mContext = getActivity();

		view.findViewById(R.id.news_history).setOnClickListener(this);
		view.findViewById(R.id.news_collect).setOnClickListener(this);

		listView = (ListView) view.findViewById(R.id.news_listview);
		adapter = new NewsListAdapter(mContext, list);
		listView.setAdapter(adapter);
		listView.setSelector(new ColorDrawable(0));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				News news = (News) parent.getItemAtPosition(position);
				news.clicked = true;
				adapter.notifyDataSetChanged();

				Intent intent = new Intent(mContext, WebViewActivity.class);
				intent.putExtra("weburl", news.url);
				intent.putExtra("webtitle", news.title);
				intent.putExtra("webimageurl", news.thumbnail_pic);
				intent.putExtra("webfrom", "news");
				startActivity(intent);

				NewsHelper.insert(news, NewsHelper.NewsType.History);

				Map<String, String> map = new HashMap<String, String>();
				map.put("title", news.title);
				map.put("url", news.url);
				MobclickAgent.onEventValue(ShoujihApp.mContext, "news_click", map, 1);
			}
		});

		channelLayout = (LinearLayout) view.findViewById(R.id.news_channel_layout);
		initChannels();
		return view;
	}

	/**
	 * 按用户频道生成标签，默认选中第一个频道
	 */
	private void initChannels() {
		ChannelManage channelManage = ChannelManage.getManage(ShoujihApp.getApp().getSQLHelper());
		channelList = channelManage.getUserChannel();
		channelLayout.removeAllViews();
		for (int i = 0; i < channelList.size(); i++) {
			TextView tab = new TextView(mContext);
			tab.setText(channelList.get(i).getName());
			tab.setGravity(Gravity.CENTER);
			int padding = Common.dip2px(mContext, 10);
			tab.setPadding(padding, padding / 2, padding, padding / 2);
			tab.setTag(i);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectChannel((Integer) v.getTag());
				}
			});
			channelLayout.addView(tab);
		}
		if (channelList.size() == 0) {
			return;
		}
		if (currentChannel < 0 || currentChannel >= channelList.size()) {
			selectChannel(0);
		} else {
			setSelectedTab(currentChannel);
		}
	}

	private void setSelectedTab(int index) {
		for (int i = 0; i < channelLayout.getChildCount(); i++) {
			TextView tab = (TextView) channelLayout.getChildAt(i);
			tab.setTextColor(i == index ? Color.RED : Color.DKGRAY);
		}
	}

	private void selectChannel(int index) {
		currentChannel = index;
		setSelectedTab(index);
		list.clear();
		adapter.notifyDataSetChanged();
		getNews(channelList.get(index).getId());
	}

	/**
	 * 请求一个频道的文章，返回格式为{"data":{"list":[...]}}
	 */
	private void getNews(final int channelId) {
		String url = String.format(NewsCategory.api_url_format, channelId);
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// 回来的不是当前频道（用户已切换）就丢弃
						if (currentChannel < 0 || channelList.get(currentChannel).getId() != channelId) {
							return;
						}
						try {
							String data = response.getJSONObject("data").getJSONArray("list").toString();
							List<News> news = new Gson().fromJson(data, new TypeToken<List<News>>() {
							}.getType());
							list.clear();
							list.addAll(news);
							adapter.notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (mContext != null) {
							Common.showToast(mContext, mContext.getString(R.string.error_network));
						}
					}
				});
		VolleyManager.getInstance().getRequestQueue().add(request);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.news_history: {
			Intent intent = new Intent(mContext, NewsHistoryActivity.class);
			intent.putExtra("type", NewsHelper.getNewsTypeValue(NewsHelper.NewsType.History));
			startActivity(intent);
			break;
		}
		case R.id.news_collect: {
			Intent intent = new Intent(mContext, NewsHistoryActivity.class);
			intent.putExtra("type", NewsHelper.getNewsTypeValue(NewsHelper.NewsType.Collect));
			startActivity(intent);
			break;
		}
		}
	}

	public class NewsListAdapter extends BaseAdapter {
		Context context;
		List<News> list;
		private ImageLoader imageLoader;

		public NewsListAdapter(Context context, List<News> list) {
			this.context = context;
			this.list = list;
			imageLoader = VolleyManager.getInstance().getImageLoader();
		}

		public class ListItemView {
			public TextView txtTitle;
			public TextView txtSubTitle;
			public ImageView imgIcon;
			private int titleColor;

			public ListItemView(View view) {
				txtTitle = (TextView) view.findViewById(R.id.txtTitle);
				txtSubTitle = (TextView) view.findViewById(R.id.txtSubTitle);
				imgIcon = (ImageView) view.findViewById(R.id.imgIcon);
				titleColor = txtTitle.getCurrentTextColor();
			}

			public void bindData(News model) {
				txtTitle.setText(model.title);
				// 已读的标题变灰
				txtTitle.setTextColor(model.clicked ? Color.GRAY : titleColor);
				String time = "";
				if (model.date != null && model.date.length() > 0) {
					try {
						Date date = sdf.parse(model.date);
						time = Common.formatDatetime(date.getTime());
					} catch (ParseException ex) {
					}
				}
				String author = model.author_name != null ? model.author_name : "";
				txtSubTitle.setText(author + "  " + time);
				if (model.thumbnail_pic != null && model.thumbnail_pic.length() > 0) {
					imageLoader.get(
							model.thumbnail_pic,
							VolleyManager.getImageListener(
									imgIcon,
									R.drawable.shape_img_load_translate,
									R.drawable.default_image,
									model.showAnimation,
									VolleyManager.GridViewAnimation.AlphaAndTranslateIn));
					if (model.showAnimation)
						model.showAnimation = false;
					imgIcon.setVisibility(View.VISIBLE);
				} else {
					imgIcon.setVisibility(View.GONE);
				}
			}
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListItemView listItemView;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.news_fragment_item, null);
				listItemView = new ListItemView(convertView);
				convertView.setTag(listItemView);
				// 列表项布局里的广告位和分隔线这里不用
				convertView.findViewById(R.id.appx_banner_container).setVisibility(View.GONE);
				convertView.findViewById(R.id.v_baiduline).setVisibility(View.GONE);
			} else {
				listItemView = (ListItemView) convertView.getTag();
			}
			listItemView.bindData(list.get(position));
			return convertView;
		}
	}
}
