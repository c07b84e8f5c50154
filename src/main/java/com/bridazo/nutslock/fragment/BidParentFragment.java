/*
 * Hosts three tabbed child screens (current bids, bid history and a cart) in one container and
 * keeps the three title buttons' selected state in step with whichever child is showing. Tab
 * clicks swap children through addFragmentToStack, which pushes a back stack entry whenever a
 * child is already shown, and tabSync re-selects the matching button when Back pops one. The
 * history tab, the cart tab and the charge button need a login; otherwise a dialog offers
 * registration or login. Each resume creates a fresh NopQuery and asks the server for the cart
 * list, which shows or hides the red dot on the cart tab.
 */
package com.bridazo.nutslock.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.miberia.framework.fragment.BaseFragment;
import com.external.androidquery.callback.AjaxStatus;
import com.umeng.analytics.MobclickAgent;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.activity.LoginActivity;
import com.bridazo.nutslock.activity.PaimaiCartActivity;
import com.bridazo.nutslock.activity.RegisterActivity;
import com.bridazo.nutslock.constants.ProtocolConst;
import com.bridazo.nutslock.nopquery.NopCallbackObject;
import com.bridazo.nutslock.nopquery.NopQuery;
import com.bridazo.nutslock.protocol.SHOPPINGCART;
import com.bridazo.nutslock.protocol.STATUS;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BidParentFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Tab identifiers passed to setupTitleButtonColor; any other value leaves every button's state
	 * as it was.
	 */
	public final static int BID = 1;
	public final static int HISTORY = 2;
	public final static int CART = 3;

	/**
	 * Holds the latest login prompt so its button handlers can dismiss it; each click made while
	 * not logged in replaces it with a new dialog.
	 */
	private AlertDialog myDialog = null;
	private View mainView;
	private Button bidButton;
	private Button bidHistoryButton;
	private Button bidCartButton;
	private ImageButton chargeButton;
	private ImageButton bidHelpButton;
	private BidContentFragment contentFragment;
	private BidHistoryFragment historyFragment;
	private BidCartFragment cartFragment;
	/**
	 * cartList depends on this being set; it is first assigned in onResume, just before the first
	 * cart request.
	 */
	private NopQuery query;
    /**
     * Red dot over the cart tab, shown or hidden from the goods_list in the cart list reply.
     */
    private TextView tv_bid_cart_hongdian;
	
	/** Selects the title button of the tab that Back brings back. */
	private final FragmentManager.OnBackStackChangedListener tabSync = new FragmentManager.OnBackStackChangedListener() {

		@Override
		public void onBackStackChanged() {
			// The listener runs after the back stack has changed, so the container already holds
			// the child now on top; a child of any other type leaves the buttons as they were.
			Fragment current = getFragmentManager()
					.findFragmentById(R.id.bid_fragment_container);
			if (current instanceof BidContentFragment) {
				setupTitleButtonColor(BID);
			} else if (current instanceof BidHistoryFragment) {
				setupTitleButtonColor(HISTORY);
			} else if (current instanceof BidCartFragment) {
				setupTitleButtonColor(CART);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered on the shared manager here and removed in onDestroy, so the listener does not
		// outlive this fragment.
		getFragmentManager().addOnBackStackChangedListener(tabSync);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getFragmentManager().removeOnBackStackChangedListener(tabSync);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.paimai_parent_fragment, null);
		initView();
		initFragment();
		// On first creation the container is empty, so the bids tab is added without a back stack
		// entry; when savedInstanceState is non-null the call does nothing and the child the
		// manager restored stays in place.
		this.addFragmentToStack(contentFragment, "tag_one", savedInstanceState);
		setupTitleButtonColor(BID);
		return mainView;
	}
	
	@Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("BidContentFragment");
        // A new query object is made on every resume and used at once by cartList with the current
        // session id.
        query = new NopQuery(getActivity());
        cartList(ShoujihApp.getSid());
    }
	
	@Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BidContentFragment");
    }

	/**
	 * Looks up the three tab buttons and the cart dot in the inflated layout and routes tab clicks
	 * to onClick.
	 */
	private void initView() {
		bidButton = (Button) mainView.findViewById(R.id.bid_today_button);
		bidButton.setOnClickListener(this);
		bidHistoryButton = (Button) mainView.findViewById(R.id.bid_history_button);
		bidHistoryButton.setOnClickListener(this);
		bidCartButton = (Button) mainView.findViewById(R.id.bid_cart_button);
		tv_bid_cart_hongdian = (TextView)mainView.findViewById(R.id.tv_bid_cart_hongdian);
		bidCartButton.setOnClickListener(this);
	}

	/**
	 * 初始化三个子fragment，出价内容， 历史出价， 购物车
	 */
	private void initFragment() {
		contentFragment = new BidContentFragment();
		historyFragment = new BidHistoryFragment();
		cartFragment= new BidCartFragment();
	}

	/**
	 * Replaces the container's child with fragment, but only when savedInstanceState is null; tab
	 * clicks pass null so they always switch. Any exception from the transaction, such as
	 * committing after the state was saved, is swallowed and the shown tab stays as it was.
	 */
	private void addFragmentToStack(Fragment fragment, String tag,
			Bundle savedInstanceState) {
		if (savedInstanceState == null) {
			try {
				FragmentManager fragmentManager = getFragmentManager();
				// Read before the replace, so it reflects whether an older child was there.
				boolean hasCurrent = fragmentManager
						.findFragmentById(R.id.bid_fragment_container) != null;
				FragmentTransaction localFragmentTransaction = fragmentManager
						.beginTransaction();
				localFragmentTransaction.replace(R.id.bid_fragment_container,
						fragment, tag);
				// Every tab switch after the first pushes a back stack entry, so Back returns to the
				// previous tab rather than leaving at once.
				if (hasCurrent) {
					localFragmentTransaction.addToBackStack(null);
				}
				localFragmentTransaction.commit();
			} catch (Exception e) {
			}

		}
	}

	@Override
	public void onClick(View v) {
		// The charge, history and cart cases share one pattern: when not logged in, show the
		// tisi_dialog layout whose register and login buttons dismiss it and open the matching
		// activity. The bids tab needs no login.
		switch (v.getId()) {
		case R.id.bid_charge_button:
			if (ShoujihApp.isLogined() == false) {
		    	   
				// 弹出提示注册信息的dialog
				myDialog = new AlertDialog.Builder(getActivity()).create();
				// The window content is set after show() because AlertDialog installs its own
				// layout when first shown, which would overwrite an earlier setContentView.
				myDialog.show();
				myDialog.getWindow().setContentView(R.layout.tisi_dialog);
				myDialog.getWindow().findViewById(R.id.btn_regist)
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								myDialog.dismiss();
								Intent it = new Intent(getActivity(),
										RegisterActivity.class);
								startActivity(it);
							}
						});

				myDialog.getWindow().findViewById(R.id.btn_login)
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								myDialog.dismiss();
								Intent it = new Intent(getActivity(),
										LoginActivity.class);
								startActivity(it);
							}
						});
			}else{
				Intent intent=new Intent(getActivity(),PaimaiCartActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.bid_today_button:
			// Passing null as the saved state makes addFragmentToStack always run the transaction.
			addFragmentToStack(contentFragment, "tag_one", null);
			setupTitleButtonColor(BID);
			break;
		case R.id.bid_history_button:
			if (ShoujihApp.isLogined() == false) {
		    	   
				// 弹出提示注册信息的dialog
				myDialog = new AlertDialog.Builder(getActivity()).create();
				myDialog.show();
				myDialog.getWindow().setContentView(R.layout.tisi_dialog);
				myDialog.getWindow().findViewById(R.id.btn_regist)
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								myDialog.dismiss();
								Intent it = new Intent(getActivity(),
										RegisterActivity.class);
								startActivity(it);
							}
						});

				myDialog.getWindow().findViewById(R.id.btn_login)
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								myDialog.dismiss();
								Intent it = new Intent(getActivity(),
										LoginActivity.class);
								startActivity(it);
							}
						});
			}else{
				// Logged in: switch to history, which pushes a back stack entry because a child is
				// already shown.
				addFragmentToStack(historyFragment, "tag_two", null);
				setupTitleButtonColor(HISTORY);
			}
			break;
		case R.id.bid_cart_button:
			if (ShoujihApp.isLogined() == false) {
		    	   
				// 弹出提示注册信息的dialog
				myDialog = new AlertDialog.Builder(getActivity()).create();
				myDialog.show();
				myDialog.getWindow().setContentView(R.layout.tisi_dialog);
				myDialog.getWindow().findViewById(R.id.btn_regist)
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								myDialog.dismiss();
								Intent it = new Intent(getActivity(),
										RegisterActivity.class);
								startActivity(it);
							}
						});

				myDialog.getWindow().findViewById(R.id.btn_login)
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								myDialog.dismiss();
								Intent it = new Intent(getActivity(),
										LoginActivity.class);
								startActivity(it);
							}
						});
			}else{
				addFragmentToStack(cartFragment, "tag_three", null);
				setupTitleButtonColor(CART);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 根据当前显示的页面，更改对应按钮的选中状态
	 */
	private void setupTitleButtonColor(int type) {
		switch (type) {
		case BID:
			bidButton.setSelected(true);
			bidHistoryButton.setSelected(false);
			bidCartButton.setSelected(false);
			break;
		case HISTORY:
			bidButton.setSelected(false);
			bidHistoryButton.setSelected(true);
			bidCartButton.setSelected(false);
			break;

		case CART:
			bidButton.setSelected(false);
			bidHistoryButton.setSelected(false);
			bidCartButton.setSelected(true);
			break;

		default:
			break;
		}
	}

	/**
	 * Posts the session id to the cart list action. On reply, the dot shows when the serialised
	 * goods_list array is longer than 10 characters and hides otherwise; an empty array serialises
	 * to [] (2 characters) and hides it. A missing data or goods_list key throws JSONException,
	 * which is printed and leaves the dot unchanged, and transport errors reach the empty
	 * onException and change nothing.
	 */
	public void cartList(String sessionId){
		NopCallbackObject<SHOPPINGCART> callback = new NopCallbackObject<SHOPPINGCART>(
				SHOPPINGCART.class) {

			@Override
			protected void onCompleted(String url, STATUS status,
					SHOPPINGCART jsonModel, JSONObject object, AjaxStatus ajaxStatus) {
				try {
					JSONArray array_goods_list=object.getJSONObject("data").getJSONArray("goods_list");
					if (array_goods_list.toString().length()>10) {
						tv_bid_cart_hongdian.setVisibility(View.VISIBLE);
						tv_bid_cart_hongdian.setBackgroundResource(R.drawable.hongdian);
					}else {
						tv_bid_cart_hongdian.setVisibility(View.INVISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			protected void onException(String url, Exception e,
					JSONObject object, AjaxStatus status) {}
			
		};
		callback.action(ProtocolConst.PAIMAI_CART_LIST).param("sessionid", sessionId);
		query.ajax(callback);
	}
}
