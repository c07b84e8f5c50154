/*
 * Shows the logged-in user's cart from PaimaiCartModel: an empty-cart panel when there are no
 * goods, or a list whose footer holds the total and a checkout button. Every network reply from
 * the cart, address and order models arrives in OnMessageResponse, which picks its reaction by URL
 * suffix. Checkout first posts cid and guid to a remote endpoint; a code of 0 loads the address
 * list, and the reply then opens either AddressAddActivity or BidBalanceActivity. Adapter rows
 * report removals, quantity changes and checkout enable or disable through messageHandler, and
 * each change leads to a fresh cart request.
 */
package com.bridazo.nutslock.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.miberia.framework.fragment.BaseFragment;
import com.miberia.framework.model.BusinessResponse;
import com.miberia.framework.view.MyListView;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.talvelor.util.Common;
import com.umeng.analytics.MobclickAgent;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.VolleyManager;
import com.bridazo.nutslock.activity.AddressAddActivity;
import com.bridazo.nutslock.activity.BidBalanceActivity;
import com.bridazo.nutslock.activity.PayWebActivity;
import com.bridazo.nutslock.adapter.ShoppingCartAdapter;
import com.bridazo.nutslock.adapter.paimaiCartAdapter;
import com.bridazo.nutslock.component.CustomProgressDialog;
import com.bridazo.nutslock.constants.ProtocolConst;
import com.bridazo.nutslock.model.AddressModel;
import com.bridazo.nutslock.model.OrderModel;
import com.bridazo.nutslock.model.PaimaiCartModel;
import com.bridazo.nutslock.protocol.SHOPPINGCART;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BidCartFragment extends BaseFragment implements BusinessResponse,
		XListView.IXListViewListener {
	private View mainView;
	private Context mContext;
	private MyListView xlistView;
	private RelativeLayout shop_car_null;
	private FrameLayout shop_car_isnot;
	private paimaiCartAdapter paimaiCarAdapter;
	private TextView footer_total;
	private LinearLayout footer_balance;
	private ArrayList<String> items = new ArrayList<String>();
	public Handler messageHandler;
	private View footerView;
	private PaimaiCartModel paimaiCartModel;
	private CustomProgressDialog pd = null;
	private AddressModel addressModel;
	private OrderModel orderModel;
	private ImageView cart_icon;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mainView = inflater.inflate(R.layout.paimai_cart_fragment, null);
		mContext = getActivity();
		shop_car_null = (RelativeLayout) mainView
				.findViewById(R.id.shop_car_null);
		shop_car_isnot = (FrameLayout) mainView
				.findViewById(R.id.shop_car_isnot);
		final Resources resource = mContext.getResources();
		xlistView = (MyListView) mainView.findViewById(R.id.shop_car_list);
		xlistView.setPullLoadEnable(false);
		xlistView.setRefreshTime();
		xlistView.setXListViewListener(this, 1);
		footerView = getActivity().getLayoutInflater().inflate(
				R.layout.shop_car_footer, null);
		footer_total = (TextView) footerView
				.findViewById(R.id.shop_car_footer_total);
		footer_balance = (LinearLayout) footerView
				.findViewById(R.id.shop_car_footer_balance);
		cart_icon = (ImageView) footerView
				.findViewById(R.id.shop_car_footer_balance_cart_icon);
		// The footer is added before setShopCart sets any adapter, and it stays in place when
		// adapters are swapped.
		xlistView.addFooterView(footerView);
		addressModel = new AddressModel(mContext);
		addressModel.addResponseListener(this);
		footer_balance.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When not logged in, the click does nothing.
				if (ShoujihApp.isLogined()) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("cid", ShoujihApp.getUid());
					map.put("guid", ShoujihApp.getSid());
					JSONObject params = new JSONObject(map);
					JsonObjectRequest jsObjRequest = new JsonObjectRequest(
							Request.Method.POST,
							"http://203.0.113.10:81/api/CustomerExtInfo?checkbound=true",
							params, new Response.Listener<JSONObject>() {

								@Override
								public void onResponse(JSONObject response) {
									try {
										// A non-zero code stops checkout with a toast; only code 0
										// shows the wait dialog and requests the address list,
										// whose reply is handled in OnMessageResponse.
										if (response.getInt("code") != 0) {
											Common.showToast(getActivity(),
													"请到个人中心绑定手机号！");
										} else {
											pd = new CustomProgressDialog(
													mContext);
											String holdon = resource
													.getString(R.string.wait);
											pd.setMessage(holdon);
											pd.show();
											addressModel.getAddressList(ShoujihApp.getSid());
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}, new Response.ErrorListener() {

								@Override
								public void onErrorResponse(VolleyError error) {
								}
							});
					VolleyManager.getInstance().getRequestQueue()
							.add(jsObjRequest);
				}
			}
		});
		// Messages come from the adapter through parentHandler: arg1 carries rec_id, and arg2
		// carries the new quantity for a modify. Remove and modify call the model, whose replies
		// reload the cart; CHANGE1 and CHANGE2 disable and re-enable the checkout footer.
		// paimaiCartModel is assigned below, but the handler gets messages only after setShopCart
		// hands it to an adapter, and that happens after the model exists.
		messageHandler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == ShoppingCartAdapter.CART_CHANGE_REMOVE) {
					Integer rec_id = msg.arg1;
					if (ShoujihApp.isLogined()) {
						paimaiCartModel.deleteGoods(ShoujihApp.getSid(), rec_id);
					}
				}
				if (msg.what == ShoppingCartAdapter.CART_CHANGE_MODIFY) {
					int rec_id = msg.arg1;
					int new_number = msg.arg2;
					if (ShoujihApp.isLogined()) {
						paimaiCartModel.updateGoods(ShoujihApp.getSid(),
								rec_id, new_number);
					}
				}
				if (msg.what == ShoppingCartAdapter.CART_CHANGE_CHANGE1) {
					footer_balance.setEnabled(false);
				}
				if (msg.what == ShoppingCartAdapter.CART_CHANGE_CHANGE2) {
					footer_balance.setEnabled(true);
				}
			}
		};
		paimaiCartModel = new PaimaiCartModel(mContext);
		paimaiCartModel.addResponseListener(this);
		// The first cart load starts here; when its reply arrives, setShopCart fills the list.
		if (ShoujihApp.isLogined()) {
			paimaiCartModel.cartList(ShoujihApp.getSid());
		}
		orderModel = new OrderModel(mContext);
		orderModel.addResponseListener(this);
		Log.e("oncreateview", "oncreateview");
		return mainView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.e("onDestroy", "onDestroy");
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(mContext);
	}

	public void setShopCart() {
		SHOPPINGCART shoppingCar = paimaiCartModel.shoppingCart;
		// A null cart leaves the view unchanged; an empty goods list shows the empty panel and
		// hides the list frame.
		if (shoppingCar != null) {
			if (shoppingCar.getGoodsList().size() == 0) {
				shop_car_null.setVisibility(View.VISIBLE);
				shop_car_isnot.setVisibility(View.GONE);
			} else {
				// The total is the goods price passed through Common.parsePointFromPrice with the
				// "￥" symbol, followed by "积分".
				footer_total.setText(new StringBuilder(String.valueOf(Common
						.parsePointFromPrice(shoppingCar.getTotal().goods_price,
								"￥"))).append("积分").toString());
				shop_car_isnot.setVisibility(View.VISIBLE);
				shop_car_null.setVisibility(View.GONE);
				// Both branches build a new adapter on every load, so the rows always show the
				// latest goods list and the handler is handed over again each time.
				if (paimaiCarAdapter == null) {
					paimaiCarAdapter = new paimaiCartAdapter(mContext,
							shoppingCar.getGoodsList());
					xlistView.setAdapter(paimaiCarAdapter);
					paimaiCarAdapter.parentHandler = messageHandler;
				} else {
					paimaiCarAdapter = null;
					paimaiCarAdapter = new paimaiCartAdapter(mContext,
							shoppingCar.getGoodsList());
					xlistView.setAdapter(paimaiCarAdapter);
					paimaiCarAdapter.parentHandler = messageHandler;
				}
				paimaiCarAdapter.notifyDataSetChanged();
				// Re-enables checkout, undoing any CART_CHANGE_CHANGE1 sent by the previous
				// adapter.
				footer_balance.setEnabled(true);
			}
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) {
		Log.e("OnMessageResponse", url);
		// Cart list replies end the pull-to-refresh and redraw the cart; delete and update replies
		// only request a new list, which comes back through this same branch.
		if (url.endsWith(ProtocolConst.PAIMAI_CART_LIST)) {
			xlistView.stopRefresh();
			xlistView.setRefreshTime();
			setShopCart();
		} else if (url.endsWith(ProtocolConst.CARTDELETE)) {
			updateCar();
		} else if (url.endsWith(ProtocolConst.CARTUPDATA)) {
			updateCar();
		}else if (url.endsWith(ProtocolConst.CHECKORDER)) {
			
		}else if (url.endsWith(ProtocolConst.ADDRESS_LIST)) {
			// pd is created in the checkout click just before getAddressList, so it exists
			// whenever this reply follows that click.
			if (pd.isShowing()) {
				pd.dismiss();
			}
			// With no saved address, the user is sent to add one; otherwise BidBalanceActivity
			// opens with type 3 and request code 1, which onActivityResult uses to reload the
			// cart.
			if (addressModel.addressList.size() == 0) {
				Intent intent = new Intent(mContext,
						AddressAddActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(mContext,
						BidBalanceActivity.class);
				intent.putExtra("type", 3);
				startActivityForResult(intent, 1);
			}
		}else if (url.endsWith(ProtocolConst.ORDER_PAY)) {
			Intent intent = new Intent(mContext,
					PayWebActivity.class);
			// The "data" string of the pay reply is passed as "html" to PayWebActivity; if it is
			// missing, the activity still starts without that extra.
			String data = null;
			try {
				data = jo.getString("data").toString();
				intent.putExtra("html", data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			startActivity(intent);
		}
	}

	/**
	 * Reloads the cart after a delete or quantity change; nothing is requested when logged out.
	 */
	public void updateCar() {
		if (ShoujihApp.isLogined()) {
			paimaiCartModel.cartList(ShoujihApp.getSid());
		}
	}

	@Override
	public void onRefresh(int id) {
		Log.e("onRefresh","onRefresh" + id);
	}

	@Override
	public void onLoadMore(int id) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		final Resources resource = mContext.getResources();
		final String PaySuccess = resource
				.getString(R.string.successful_operation);
		String PayOrNot = resource.getString(R.string.pay_or_not);
		String GoUserCenter = resource.getString(R.string.personal_center);
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1, from the balance screen, reloads the cart, whatever its result
		// code.
		if (requestCode == 1) {
			if (ShoujihApp.isLogined()) {
				paimaiCartModel.cartList(ShoujihApp.getSid());
			}
		}
	}
}
