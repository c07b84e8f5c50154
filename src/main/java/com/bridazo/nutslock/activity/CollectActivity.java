package com.bridazo.nutslock.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.miberia.framework.activity.BaseActivity;
import com.miberia.framework.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.VolleyManager;
import com.bridazo.nutslock.constants.ProtocolConst;
import com.bridazo.nutslock.model.CollectListModel;
import com.bridazo.nutslock.protocol.COLLECT_LIST;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏：分页列出收藏的商品，长按删除。
 */
public class CollectActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener {

	private CollectListModel collectListModel;
	private XListView xlistView;
	private CollectAdapter adapter;
	/**
	 * 已显示的收藏。模型取下一页时只保留新的一页，所以在这里累加
	 */
	private List<COLLECT_LIST> list = new ArrayList<COLLECT_LIST>();
	private boolean loadingMore = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect);
		ShoujihApp app = (ShoujihApp) getApplication();
		app.unLockList.add(this);
		((Button) findViewById(R.id.title_back)).setText(R.string.my_collect);

		collectListModel = new CollectListModel(this);
		collectListModel.addResponseListener(this);

		xlistView = (XListView) findViewById(R.id.collect_list);
		xlistView.setPullRefreshEnable(true);
		xlistView.setPullLoadEnable(false);
		xlistView.setRefreshTime();
		xlistView.setXListViewListener(this, 1);
		adapter = new CollectAdapter();
		xlistView.setAdapter(adapter);
		xlistView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				final COLLECT_LIST collect = (COLLECT_LIST) parent.getItemAtPosition(position);
				new AlertDialog.Builder(CollectActivity.this).setTitle("确定删除？").setMessage(collect.name)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								collectListModel.collectDelete(ShoujihApp.getSid(), collect.rec_id + "");
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).create().show();
				return true;
			}
		});

		collectListModel.getCollectList(ShoujihApp.getSid());
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (url.endsWith(ProtocolConst.COLLECT_LIST)) {
			xlistView.stopRefresh();
			xlistView.setRefreshTime();
			if (!loadingMore) {
				list.clear();
			}
			loadingMore = false;
			list.addAll(collectListModel.collectList);
			xlistView.setPullLoadEnable(collectListModel.paginated != null && collectListModel.paginated.more);
			adapter.notifyDataSetChanged();
		} else if (url.endsWith(ProtocolConst.COLLECT_DELETE)) {
			collectListModel.getCollectList(ShoujihApp.getSid());
		}
	}

	@Override
	public void onRefresh(int id) {
		loadingMore = false;
		collectListModel.getCollectList(ShoujihApp.getSid());
	}

	@Override
	public void onLoadMore(int id) {
		// 模型按它手里的条数算下一页，先放回已显示的全部
		collectListModel.collectList.clear();
		collectListModel.collectList.addAll(list);
		loadingMore = true;
		collectListModel.getCollectListMore(ShoujihApp.getSid());
	}

	private class CollectAdapter extends BaseAdapter {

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
			if (convertView == null) {
				convertView = LayoutInflater.from(CollectActivity.this).inflate(R.layout.collect_item, null);
			}
			COLLECT_LIST collect = list.get(position);
			((TextView) convertView.findViewById(R.id.collect_item_name)).setText(collect.name);
			((TextView) convertView.findViewById(R.id.collect_item_price)).setText(collect.shop_price);
			ImageView image = (ImageView) convertView.findViewById(R.id.collect_item_image);
			if (collect.img != null && collect.img.thumb != null) {
				VolleyManager.getInstance().getImageLoader().get(collect.img.thumb,
						VolleyManager.getImageListener(image, R.drawable.default_image, R.drawable.default_image,
								false, VolleyManager.GridViewAnimation.AlphaIn));
			} else {
				image.setImageResource(R.drawable.default_image);
			}
			return convertView;
		}
	}

	public void back$Click(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		collectListModel.removeResponseListener(this);
		ShoujihApp app = (ShoujihApp) getApplication();
		app.unLockList.remove(this);
	}
}
