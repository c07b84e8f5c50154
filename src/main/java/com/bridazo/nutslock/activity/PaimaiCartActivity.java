/*
 * Displays the signed-in user's cart from PaimaiCartModel, switching between an empty layout and a
 * list with a footer that shows the total and a checkout button. Deletions and quantity changes
 * reach messageHandler from the cart adapter. The handler issues model requests, and their
 * completions arrive in OnMessageResponse, which routes by URL suffix and usually reloads the
 * cart. Checkout first fetches the address list. With no addresses it opens AddressAddActivity;
 * otherwise it opens BidBalanceActivity for result 1, and the cart is reloaded on return. The
 * activity adds itself to the application's unLockList in onCreate and removes itself in
 * onDestroy.
 */
package com.bridazo.nutslock.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miberia.framework.activity.BaseActivity;
import com.miberia.framework.model.BusinessResponse;
import com.miberia.framework.view.MyDialog;
import com.miberia.framework.view.MyListView;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.talvelor.util.Common;
import com.umeng.analytics.MobclickAgent;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.adapter.ShoppingCartAdapter;
import com.bridazo.nutslock.adapter.paimaiCartAdapter;
import com.bridazo.nutslock.constants.ProtocolConst;
import com.bridazo.nutslock.fragment.HomeFragment;
import com.bridazo.nutslock.model.AddressModel;
import com.bridazo.nutslock.model.OrderModel;
import com.bridazo.nutslock.model.PaimaiCartModel;
import com.bridazo.nutslock.protocol.SHOPPINGCART;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PaimaiCartActivity extends BaseActivity implements BusinessResponse,XListView.IXListViewListener {

	private FrameLayout shop_car_null,shop_car_isnot;
	private MyListView xlistView;
	private View footerView;
	private TextView footer_total;
	private LinearLayout footer_balance;
	private ImageView cart_icon;
	private ProgressDialog pd = null;
	private PaimaiCartModel paimaiCartModel;
	private AddressModel addressModel;
	private paimaiCartAdapter paimaiCarAdapter;
	public Handler messageHandler;
	private MyDialog mDialog;
	private ArrayList<String> items = new ArrayList<String>();
	private OrderModel orderModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paimai_car);
		ShoujihApp app = (ShoujihApp) getApplication();
		// Paired with the removal in onDestroy, so the list only holds activities that have not
		// been destroyed.
		app.unLockList.add(this);

		shop_car_null = (FrameLayout) findViewById(R.id.shop_car_null);
		shop_car_isnot = (FrameLayout) findViewById(R.id.shop_car_isnot);
		// Captured as final so the click listener below can read the wait message from it.
		final Resources resource = this.getBaseContext().getResources();
		xlistView = (MyListView) findViewById(R.id.shop_car_list);
		// Only pull-to-refresh reloads the cart; paging is off.
		xlistView.setPullLoadEnable(false);
		xlistView.setRefreshTime();
		xlistView.setXListViewListener(this,1);
		footerView = LayoutInflater.from(PaimaiCartActivity.this).inflate(R.layout.shop_car_footer, null);
		footer_total = (TextView) footerView.findViewById(R.id.shop_car_footer_total);
		footer_balance = (LinearLayout) footerView.findViewById(R.id.shop_car_footer_balance);
		cart_icon = (ImageView) footerView.findViewById(R.id.shop_car_footer_balance_cart_icon);
		// The footer with the total and the checkout button is a list footer, so it scrolls after
		// the last item.
		xlistView.addFooterView(footerView);
		addressModel = new AddressModel(this);
		addressModel.addResponseListener(PaimaiCartActivity.this);
		footer_balance.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When no user is signed in the click does nothing.
				if (ShoujihApp.isLogined()) {
					pd = new ProgressDialog(PaimaiCartActivity.this);
					String holdon =resource.getString(R.string.hold_on);
					pd.setMessage(holdon);
					pd.show();
					// The reply lands in the ADDRESS_LIST branch of OnMessageResponse, which
					// dismisses this dialog and picks the next screen.
					addressModel.getAddressList(ShoujihApp.getSid());
				}
			}
		});
		// The adapter receives this handler through parentHandler in setShopCart. Messages use
		// ShoppingCartAdapter's constants, with arg1 carrying the cart record id and arg2 the new
		// quantity.
		messageHandler = new Handler() {
			@Override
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
						paimaiCartModel.updateGoods(ShoujihApp.getSid(), rec_id, new_number);
					}
				}
				// These two messages let the adapter disable and then re-enable the checkout
				// button.
				if (msg.what == ShoppingCartAdapter.CART_CHANGE_CHANGE1) {
					footer_balance.setEnabled(false);
				}
				if (msg.what == ShoppingCartAdapter.CART_CHANGE_CHANGE2) {
					footer_balance.setEnabled(true);
				}
			}
		};
		// Created after the handler, and its first cartList reply goes to setShopCart through
		// OnMessageResponse.
		paimaiCartModel = new PaimaiCartModel(this);
		paimaiCartModel.addResponseListener(this);
		if (ShoujihApp.isLogined()) {
			paimaiCartModel.cartList(ShoujihApp.getSid());
		}
		orderModel = new OrderModel(this);
		orderModel.addResponseListener(this);
	}
	/**
	 * Updates the home screen's cart count before closing.
	 */
	public void back$Click(View view) {
		HomeFragment.setShoppingcartNum();
		this.finish();
		this.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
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

	public void setShopCart() {
		// shoppingCart stays null until a cart list reply has arrived, and then nothing is
		// changed.
		SHOPPINGCART shoppingCar = paimaiCartModel.shoppingCart;
		if (shoppingCar != null) {
			if(shoppingCar.getGoodsList().size()==0){
				shop_car_null.setVisibility(View.VISIBLE);
				shop_car_isnot.setVisibility(View.GONE);
			}else{
				// The total comes from goods_price, passed through Common.parsePointFromPrice with
				// the currency sign; a fixed suffix is then appended.
				footer_total.setText(new StringBuilder(String.valueOf(Common.parsePointFromPrice(shoppingCar.getTotal().goods_price, "￥"))).append("积分").toString());
				shop_car_isnot.setVisibility(View.VISIBLE);
				shop_car_null.setVisibility(View.GONE);
				// The adapter is created and given the handler only once. Later reloads swap in
				// the new goods list and notify.
				if (paimaiCarAdapter == null) {
					paimaiCarAdapter = new paimaiCartAdapter(this, shoppingCar.getGoodsList());
					xlistView.setAdapter(paimaiCarAdapter);
					paimaiCarAdapter.parentHandler = messageHandler;
				} else {
					paimaiCarAdapter.list = shoppingCar.getGoodsList();
				}
				paimaiCarAdapter.notifyDataSetChanged();
				// A reload re-enables checkout, undoing any earlier disable message.
				footer_balance.setEnabled(true);
			}
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) {
		if (url.endsWith(ProtocolConst.PAIMAI_CART_LIST)) {
			xlistView.stopRefresh();
			xlistView.setRefreshTime();
			setShopCart();
		} else if (url.endsWith(ProtocolConst.CARTDELETE)) {
			// Deletion and update replies both trigger a fresh cart list, so the rows and total
			// come from the server.
			updateCar();
		} else if (url.endsWith(ProtocolConst.CARTUPDATA)) {
			updateCar();
		} else if (url.endsWith(ProtocolConst.CHECKORDER)){
			
		}else if (url.endsWith(ProtocolConst.ADDRESS_LIST)) {
			if (pd.isShowing())
				pd.dismiss();
			// The add-address screen is not started for a result, so returning from it does not
			// reload the cart.
			if(addressModel.addressList.size()==0){
				Intent intent = new Intent(this, AddressAddActivity.class);
				startActivity(intent);
			}else{
				Intent intent = new Intent(this, BidBalanceActivity.class);
				intent.putExtra("type", 3);
				startActivityForResult(intent, 1);
			}
		} else if (url.endsWith(ProtocolConst.ORDER_PAY)) {
			Intent intent = new Intent(this, PayWebActivity.class);
			try {
				// If "data" is missing the exception is printed and PayWebActivity still starts,
				// without the html extra.
				String data = jo.getString("data").toString();
				intent.putExtra("html", data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			startActivity(intent);
		}
	}

	public void updateCar() {
		if (ShoujihApp.isLogined()) {
			paimaiCartModel.cartList(ShoujihApp.getSid());
		}
	}
	
	
	@Override
	public void onRefresh(int id) {
		if (ShoujihApp.isLogined()) {
			paimaiCartModel.cartList(ShoujihApp.getSid());
		}
	}

	@Override
	public void onLoadMore(int id) {

	}
	
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	final Resources resource = this.getBaseContext().getResources();
        String successOp = resource.getString(R.string.successful_operation);
        String payOrNot = resource.getString(R.string.pay_or_not);
        String backCenter = resource.getString(R.string.personal_center);
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from the checkout path. The cart is reloaded whatever result code
        // BidBalanceActivity returns.
        if (requestCode == 1) {
            if (ShoujihApp.isLogined()) {
                paimaiCartModel.cartList(ShoujihApp.getSid());
            }
        }
    }
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShoujihApp app = (ShoujihApp) getApplication();
		app.unLockList.remove(this);
	}
}
