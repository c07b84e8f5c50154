package com.bridazo.nutslock.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miberia.framework.activity.BaseActivity;
import com.miberia.framework.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.talvelor.util.Common;
import com.umeng.analytics.MobclickAgent;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.constants.ProtocolConst;
import com.bridazo.nutslock.model.OrderModel;
import com.bridazo.nutslock.model.PaimaiCartModel;
import com.bridazo.nutslock.protocol.ADDRESS;
import com.bridazo.nutslock.protocol.GOODS_LIST;

import org.json.JSONObject;

/**
 * Checkout of the auction cart: the server's order summary (consignee, goods, points), then the
 * order is placed with the points the user has for it and its payment page opens. Ends with
 * RESULT_OK once the order is placed, so the cart reloads.
 */
public class BidBalanceActivity extends BaseActivity implements BusinessResponse {

	private PaimaiCartModel cartModel;
	private OrderModel orderModel;
	private TextView consigneeTv, addressTv, totalTv, integralTv;
	private LinearLayout goodsLayout;
	private Button submitButton;
	// 订单所需积分
	private int totalPoint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bid_balance);
		ShoujihApp app = (ShoujihApp) getApplication();
		// Added here and removed in onDestroy; the two must stay paired.
		app.unLockList.add(this);

		consigneeTv = (TextView) findViewById(R.id.bid_balance_consignee);
		addressTv = (TextView) findViewById(R.id.bid_balance_address);
		goodsLayout = (LinearLayout) findViewById(R.id.bid_balance_goods);
		totalTv = (TextView) findViewById(R.id.bid_balance_total);
		integralTv = (TextView) findViewById(R.id.bid_balance_integral);
		submitButton = (Button) findViewById(R.id.bid_balance_submit);
		// Nothing to submit until the summary has arrived.
		submitButton.setEnabled(false);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});

		cartModel = new PaimaiCartModel(this);
		cartModel.addResponseListener(this);
		orderModel = new OrderModel(this);
		orderModel.addResponseListener(this);
		cartModel.checkOrder(ShoujihApp.getSid());
	}

	private void showOrder() {
		ADDRESS address = cartModel.address;
		if (address != null) {
			consigneeTv.setText(address.consignee + "  " + address.mobile);
			addressTv.setText(address.province_name + " " + address.city_name + " " + address.district_name + " "
					+ address.address);
		}
		goodsLayout.removeAllViews();
		totalPoint = 0;
		for (GOODS_LIST goods : cartModel.balance_goods_list) {
			int point = Common.parsePointFromPrice(goods.goods_price, "￥") * goods.goods_number;
			totalPoint += point;
			TextView line = new TextView(this);
			line.setText(goods.goods_name + " ×" + goods.goods_number + "  " + point + "积分");
			goodsLayout.addView(line);
		}
		totalTv.setText("共需" + totalPoint + "积分");
		if (cartModel.integral != null) {
			integralTv.setText("您有" + cartModel.integral.your_integral + "积分");
		}
		submitButton.setEnabled(cartModel.balance_goods_list.size() > 0);
	}

	private void submit() {
		// Points pay as much of the order as the user has and the server allows; the rest is paid
		// on the payment page.
		long usePoint = totalPoint;
		if (cartModel.integral != null) {
			usePoint = Math.min(usePoint, Math.min(cartModel.integral.your_integral, cartModel.integral.order_max_integral));
		}
		// The first payment and shipping the server offers; an order without them sends none.
		String payId = cartModel.payment_list.size() > 0 ? String.valueOf(cartModel.payment_list.get(0).pay_id) : "";
		String shippingId = cartModel.shipping_list.size() > 0
				? String.valueOf(cartModel.shipping_list.get(0).shipping_id) : "";
		cartModel.flowDone(ShoujihApp.getSid(), payId, shippingId, "", String.valueOf(usePoint), "", "", "");
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) {
		if (url.endsWith(ProtocolConst.CHECKORDER)) {
			showOrder();
		} else if (url.endsWith(ProtocolConst.FLOW_DOWN)) {
			// 订单已生成，购物车需要刷新
			setResult(Activity.RESULT_OK);
			orderModel.orderPay(ShoujihApp.getSid(), Long.parseLong(cartModel.order_id));
		} else if (url.endsWith(ProtocolConst.ORDER_PAY)) {
			Intent intent = new Intent(this, PayWebActivity.class);
			intent.putExtra("html", orderModel.payHtml);
			startActivity(intent);
			finish();
		}
	}

	public void back$Click(View view) {
		finish();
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
		cartModel.removeResponseListener(this);
		orderModel.removeResponseListener(this);
		ShoujihApp app = (ShoujihApp) getApplication();
		app.unLockList.remove(this);
	}
}
