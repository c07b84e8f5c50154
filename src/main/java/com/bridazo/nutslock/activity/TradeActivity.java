package com.bridazo.nutslock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.miberia.framework.activity.BaseActivity;
import com.miberia.framework.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.constants.ProtocolConst;
import com.bridazo.nutslock.model.OrderModel;
import com.bridazo.nutslock.protocol.GOODORDER;
import com.bridazo.nutslock.protocol.GOODS_LIST;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单列表，flag为订单类型：await_pay待付款、await_ship待发货、shipped待收货、finished历史订单。
 * 待付款的订单可以去支付。
 */
public class TradeActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener {

	private String flag;
	private OrderModel orderModel;
	private XListView xlistView;
	private TradeAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trade);
		ShoujihApp app = (ShoujihApp) getApplication();
		app.unLockList.add(this);
		flag = getIntent().getStringExtra("flag");

		Button title = (Button) findViewById(R.id.title_back);
		if ("await_pay".equals(flag)) {
			title.setText("待付款");
		} else if ("await_ship".equals(flag)) {
			title.setText("待发货");
		} else if ("shipped".equals(flag)) {
			title.setText("待收货");
		} else {
			title.setText("历史订单");
		}

		orderModel = new OrderModel(this);
		orderModel.addResponseListener(this);

		xlistView = (XListView) findViewById(R.id.trade_list);
		xlistView.setPullRefreshEnable(true);
		xlistView.setPullLoadEnable(false);
		xlistView.setRefreshTime();
		xlistView.setXListViewListener(this, 1);
		adapter = new TradeAdapter();
		xlistView.setAdapter(adapter);

		orderModel.getOrder(ShoujihApp.getSid(), flag);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (url.endsWith(ProtocolConst.ORDER_LIST)) {
			xlistView.stopRefresh();
			xlistView.setRefreshTime();
			xlistView.setPullLoadEnable(orderModel.paginated != null && orderModel.paginated.more);
			adapter.notifyDataSetChanged();
		} else if (url.endsWith(ProtocolConst.ORDER_PAY)) {
			Intent intent = new Intent(this, PayWebActivity.class);
			intent.putExtra("html", orderModel.payHtml);
			startActivity(intent);
		}
	}

	@Override
	public void onRefresh(int id) {
		orderModel.getOrder(ShoujihApp.getSid(), flag);
	}

	@Override
	public void onLoadMore(int id) {
		orderModel.getOrderMore(ShoujihApp.getSid(), flag);
	}

	private class TradeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return orderModel.order_list.size();
		}

		@Override
		public Object getItem(int position) {
			return orderModel.order_list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(TradeActivity.this).inflate(R.layout.trade_item, null);
			}
			final GOODORDER order = orderModel.order_list.get(position);
			((TextView) convertView.findViewById(R.id.trade_item_sn)).setText(order.order_sn);
			((TextView) convertView.findViewById(R.id.trade_item_time)).setText(order.order_time);
			((TextView) convertView.findViewById(R.id.trade_item_fee)).setText(order.total_fee);
			StringBuilder goods = new StringBuilder();
			for (GOODS_LIST g : order.goods_list) {
				if (goods.length() > 0) {
					goods.append("\n");
				}
				goods.append(g.goods_name).append(" x").append(g.goods_number);
			}
			((TextView) convertView.findViewById(R.id.trade_item_goods)).setText(goods.toString());
			Button pay = (Button) convertView.findViewById(R.id.trade_item_pay);
			if ("await_pay".equals(flag)) {
				pay.setVisibility(View.VISIBLE);
				pay.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						orderModel.orderPay(ShoujihApp.getSid(), order.order_id);
					}
				});
			} else {
				pay.setVisibility(View.GONE);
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
		orderModel.removeResponseListener(this);
		ShoujihApp app = (ShoujihApp) getApplication();
		app.unLockList.remove(this);
	}
}
