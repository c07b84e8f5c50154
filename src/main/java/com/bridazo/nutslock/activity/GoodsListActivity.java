package com.bridazo.nutslock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.miberia.framework.activity.BaseActivity;
import com.miberia.framework.adapter.BeeBaseAdapter;
import com.miberia.framework.view.MyListView;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.constants.ProtocolConst;
import com.bridazo.nutslock.nopquery.NopCallbackArray;
import com.bridazo.nutslock.nopquery.NopQuery;
import com.bridazo.nutslock.protocol.FILTER;
import com.bridazo.nutslock.protocol.PAGINATED;
import com.bridazo.nutslock.protocol.SIMPLEGOODS;
import com.bridazo.nutslock.protocol.STATUS;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shop goods matching the "filter" extra (a FILTER as JSON: keywords or category), page by page.
 * A row opens the goods' detail.
 */
public class GoodsListActivity extends BaseActivity implements XListView.IXListViewListener {

	private static final int PAGE_COUNT = 10;

	private FILTER filter = new FILTER();
	private MyListView listView;
	private GoodsAdapter adapter;
	private List<SIMPLEGOODS> goodsList = new ArrayList<SIMPLEGOODS>();
	private NopQuery query;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_list);
		ShoujihApp app = (ShoujihApp) getApplication();
		// Added here and removed in onDestroy; the two must stay paired.
		app.unLockList.add(this);

		String filterString = getIntent().getStringExtra("filter");
		if (filterString != null) {
			try {
				filter.fromJson(new JSONObject(filterString));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (!TextUtils.isEmpty(filter.keywords)) {
			((TextView) findViewById(R.id.goods_list_title)).setText(filter.keywords);
		}

		listView = (MyListView) findViewById(R.id.goods_list_listview);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this, 0);
		listView.setRefreshTime();
		adapter = new GoodsAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions count the list's header, so the row is looked up through the parent.
				SIMPLEGOODS goods = (SIMPLEGOODS) parent.getItemAtPosition(position);
				if (goods != null) {
					Intent intent = new Intent(GoodsListActivity.this, GoodDetailActivity.class);
					intent.putExtra("good_id", goods.id);
					startActivity(intent);
					overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				}
			}
		});

		query = new NopQuery(this);
		fetchGoods(1);
	}

	/**
	 * Page 1 replaces the list; a later page is added to it.
	 */
	private void fetchGoods(final int pageIndex) {
		NopCallbackArray<SIMPLEGOODS> callback = new NopCallbackArray<SIMPLEGOODS>(SIMPLEGOODS.class) {

			@Override
			protected void onException(String url, Exception e, JSONObject jo, AjaxStatus status) {
			}

			@Override
			protected void onCompleted(String url, STATUS status, List<SIMPLEGOODS> jsonModelList,
					JSONObject jo, AjaxStatus ajaxStatus) {
				listView.stopRefresh();
				listView.setRefreshTime();
				if (status.succeed == 1) {
					if (pageIndex == 1) {
						goodsList.clear();
					}
					goodsList.addAll(jsonModelList);
					PAGINATED paginated = new PAGINATED();
					try {
						paginated.fromJson(jo.optJSONObject("paginated"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					listView.setPullLoadEnable(paginated.more);
					adapter.notifyDataSetChanged();
				}
			}
		};
		// the reply is a SIMPLEGOODS array with "paginated"
		callback.action(ProtocolConst.GOODS_SEARCH);
		callback.param("sessionid", ShoujihApp.getSid());
		callback.param("keywords", filter.keywords);
		callback.param("category_id", filter.category_id);
		callback.param("PageIndex", pageIndex).param("PageSize", PAGE_COUNT);
		query.ajax(callback);
	}

	@Override
	public void onRefresh(int id) {
		fetchGoods(1);
	}

	@Override
	public void onLoadMore(int id) {
		// next page follows the goods already loaded
		fetchGoods((int) Math.ceil(goodsList.size() * 1.0 / PAGE_COUNT) + 1);
	}

	public void back$Click(View view) {
		finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShoujihApp app = (ShoujihApp) getApplication();
		app.unLockList.remove(this);
	}

	private class GoodsAdapter extends BeeBaseAdapter {

		GoodsAdapter() {
			super(GoodsListActivity.this, goodsList);
		}

		class GoodsHolder extends BeeCellHolder {
			ImageView photo;
			TextView name;
			TextView price;
			TextView point;
		}

		@Override
		protected BeeCellHolder createCellHolder(View cellView) {
			GoodsHolder holder = new GoodsHolder();
			holder.photo = (ImageView) cellView.findViewById(R.id.goods_list_item_photo);
			holder.name = (TextView) cellView.findViewById(R.id.goods_list_item_name);
			holder.price = (TextView) cellView.findViewById(R.id.goods_list_item_price);
			holder.point = (TextView) cellView.findViewById(R.id.goods_list_item_point);
			return holder;
		}

		@Override
		protected View bindData(int position, View cellView, ViewGroup parent, BeeCellHolder h) {
			GoodsHolder holder = (GoodsHolder) h;
			SIMPLEGOODS goods = goodsList.get(position);
			if (goods.img != null) {
				ImageLoader.getInstance().displayImage(goods.img.thumb, holder.photo, ShoujihApp.options);
			}
			holder.name.setText(goods.name);
			holder.price.setText(goods.shop_price);
			holder.point.setText("可用" + goods.integral_Int + "积分");
			return cellView;
		}

		@Override
		public View createCellView() {
			return mInflater.inflate(R.layout.goods_list_item, null);
		}
	}
}
