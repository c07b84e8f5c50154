/*
 * Keeps auction-cart and checkout state for the screens and fills it from the server. Each public
 * request method builds a NopCallbackObject for one protocol action, adds the session id and other
 * parameters, and hands it to the inherited query for an asynchronous call. On a succeed value of
 * 1, the callback copies the parsed result into public fields (shoppingCart and goods_num, the
 * checkout lists, order_id, bonus_integral) and then calls the inherited OnMessageResponse with
 * the url and raw JSON. The onException overrides are empty, so a failed request changes no field.
 * The constructor stores itself in a static field, so getInstance returns the model created last,
 * or null before any exists.
 */
package com.bridazo.nutslock.model;

import android.content.Context;

import com.miberia.framework.model.BaseModel;
import com.external.androidquery.callback.AjaxStatus;
import com.bridazo.nutslock.component.CustomProgressDialog;
import com.bridazo.nutslock.constants.ProtocolConst;
import com.bridazo.nutslock.nopquery.EMPTY;
import com.bridazo.nutslock.nopquery.NopCallbackObject;
import com.bridazo.nutslock.protocol.ADDRESS;
import com.bridazo.nutslock.protocol.BONUS_INTEGRAL;
import com.bridazo.nutslock.protocol.CHECKORDER;
import com.bridazo.nutslock.protocol.GOODS_LIST;
import com.bridazo.nutslock.protocol.INTEGRAL;
import com.bridazo.nutslock.protocol.INVOICE_CHOICE;
import com.bridazo.nutslock.protocol.INVOICE_VALUE;
import com.bridazo.nutslock.protocol.PAYMENT;
import com.bridazo.nutslock.protocol.SHIPPING;
import com.bridazo.nutslock.protocol.SHOPPINGCART;
import com.bridazo.nutslock.protocol.STATUS;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拍卖购物车
 *
 */
public class PaimaiCartModel extends BaseModel {

	/**
	 * The most recently constructed model. Every constructor call overwrites it, and getInstance
	 * reads it.
	 */
	private static PaimaiCartModel instance;

	public PaimaiCartModel(Context c) {
		super(c);
		instance = this;
	}

	public static PaimaiCartModel getInstance() {
		return instance;
	}

	// 存储数据
	public String orderInfoJsonString;
	/**
	 * Set only by a successful cartList response. It stays null if the server sent no cart.
	 */
	public SHOPPINGCART shoppingCart;

	/**
	 * Total piece count across the cart, summed from each entry's goods_number. For example,
	 * entries holding 2 and 3 pieces give 5. It is zeroed when cartList is called, so it reads 0
	 * until the response arrives.
	 */
	public int goods_num;
	
	/**
	 * Fetches the cart list. A progress dialog is attached to this callback while the request
	 * runs.
	 */
	public void cartList(String sessionId){
		// 请求数据
		goods_num = 0;
		NopCallbackObject<SHOPPINGCART> callback = new NopCallbackObject<SHOPPINGCART>(
				SHOPPINGCART.class) {

			@Override
			protected void onException(String url, Exception e,
					JSONObject object, AjaxStatus status) {
			}

			// 返回结果
			@Override
			protected void onCompleted(String url, STATUS status,
					SHOPPINGCART jsonModel, JSONObject object,
					AjaxStatus ajaxStatus) {
				// Any other status is dropped, and no notification is sent.
				if (status.succeed == 1) {
					shoppingCart = jsonModel;
					if(shoppingCart!=null)
					{
						// 统计购物车商品数量
						for (GOODS_LIST l : shoppingCart.getGoodsList()) {
							// Adds to the counter that was zeroed when the request was made, so a
							// single response is never counted on top of the previous total.
							goods_num += l.goods_number;
						}						
					}
					 
					try {
						// Called only after shoppingCart and goods_num are set, so readers see the
						// new values.
						OnMessageResponse(url, object, ajaxStatus);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};

		
		CustomProgressDialog dialog;
		dialog = new CustomProgressDialog(mContext);
		dialog.setMessage("请稍后...");

		callback.action(ProtocolConst.PAIMAI_CART_LIST);
		callback.param("sessionid", sessionId);
		callback.progress(dialog);
		query.ajax(callback);
	}
	
	/**
	 * 首页的购物车列表下载
	 */
	public void homeCartList(String sid) {
	
		// Delegates unchanged, so the home screen shares the same cart fields and counter.
		cartList(sid);
	}

	/**
	 * 闪电购购物车删除商品
	 * 
	 * @param rec_id
	 */
	public void deleteGoods(String sessionid, final long rec_id) {
		// Sends the cart-delete action for one record. Local fields such as shoppingCart and
		// goods_num are left as they are until cartList runs again.
		NopCallbackObject<EMPTY> callback = new NopCallbackObject<EMPTY>(
				EMPTY.class) {

			@Override
			protected void onException(String url, Exception e,
					JSONObject object, AjaxStatus status) {
			}

			// 返回结果
			@Override
			protected void onCompleted(String url, STATUS status,
					EMPTY jsonModel, JSONObject object, AjaxStatus ajaxStatus) {
				if (status.succeed == 1) {
					try {
						OnMessageResponse(url, object, ajaxStatus);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};

		callback.action(ProtocolConst.CARTDELETE);
		callback.param("sessionid", sessionid);
		callback.param("rec_id", rec_id);
		// The delete action is sent with a quantity of 0 alongside the record id.
		callback.param("new_num", 0);
		query.ajax(callback);
	}

	/**
	 * 闪电购购物车修改商品数量
	 * 
	 * @param rec_id
	 */
	public void updateGoods(String sessionid, final long rec_id, int new_number) {
		// Same flow as deleteGoods, but uses the update action and sends the requested quantity as
		// new_num.
		NopCallbackObject<EMPTY> callback = new NopCallbackObject<EMPTY>(
				EMPTY.class) {

			@Override
			protected void onException(String url, Exception e,
					JSONObject object, AjaxStatus status) {
			}

			// 返回结果
			@Override
			protected void onCompleted(String url, STATUS status,
					EMPTY jsonModel, JSONObject object, AjaxStatus ajaxStatus) {
				if (status.succeed == 1) {
					try {
						OnMessageResponse(url, object, ajaxStatus);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};

		callback.action(ProtocolConst.CARTUPDATA);
		callback.param("sessionid", sessionid);
		callback.param("rec_id", rec_id);
		callback.param("new_num", new_number);
		query.ajax(callback);
	}

	private void testData() {
		invoice = new INVOICE_CHOICE();
		INVOICE_VALUE married = new INVOICE_VALUE();
		married.id = "1";
		married.value = "个人";
		invoice.types.add(married);

		INVOICE_VALUE p = new INVOICE_VALUE();
		p.id = "2";
		p.value = "公司";

		invoice.types.add(p);
		
		INVOICE_VALUE b = new INVOICE_VALUE();
		b.id = "1";
		b.value = "办公";

		invoice.contents.add(b);
		
		INVOICE_VALUE f = new INVOICE_VALUE();
		f.id = "2";
		f.value = "食品";

		invoice.contents.add(f);
	}
	
	/**
	 * Filled from a successful checkOrder response as the consignee, the points info and the
	 * invoice choices.
	 */
	public ADDRESS address;
	public INTEGRAL integral;
	public INVOICE_CHOICE invoice; 
	
	/**
	 * Loads the checkout summary. The three lists are cleared before the request, so they read
	 * empty while waiting and are refilled rather than appended to.
	 */
	public void checkOrder(String sessionid) {
		balance_goods_list.clear();
		shipping_list.clear();
		payment_list.clear();
		NopCallbackObject<CHECKORDER> callback = new NopCallbackObject<CHECKORDER>(
				CHECKORDER.class) {

			@Override
			protected void onException(String url, Exception e,
					JSONObject object, AjaxStatus status) {
			}

			// 返回结果
			@Override
			protected void onCompleted(String url, STATUS status,
					CHECKORDER jsonModel, JSONObject object, AjaxStatus ajaxStatus) {
				if (status.succeed == 1) {
					{
						// The raw response text is kept alongside the parsed fields.
						orderInfoJsonString = object.toString();

						address = jsonModel.consignee;
						integral = jsonModel.integral;
						invoice = jsonModel.invoice_choice;
						// Appends the response's goods, shipping and payment lists into the lists
						// cleared at request time.
						balance_goods_list.addAll(jsonModel.goods_list);
						shipping_list.addAll(jsonModel.shipping_list);
						payment_list.addAll(jsonModel.payment_list);
					}
				}
				// Unlike the other methods, this notification runs for every status. After a
				// failure, the lists are left empty and address, integral and invoice keep their
				// previous values.
				try {
					OnMessageResponse(url, object, ajaxStatus);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		callback.action(ProtocolConst.CHECKORDER);
		callback.param("sessionid", sessionid);	
		
		CustomProgressDialog dialog;
		dialog = new CustomProgressDialog(mContext);
		dialog.setMessage("请稍后...");
		query.progress(dialog);
		query.ajax(callback);
	}

	/**
	 * This class never reassigns these lists; it only clears and refills them in checkOrder, so
	 * references held elsewhere keep seeing the current contents.
	 */
	public List<GOODS_LIST> balance_goods_list = new ArrayList<GOODS_LIST>();
	/**
	 * Set by a successful flowDone from the response's data.order_id.
	 */
	public String order_id;
	public List<PAYMENT> payment_list = new ArrayList<PAYMENT>();// 付款方式
	public List<SHIPPING> shipping_list = new ArrayList<SHIPPING>();// 配送方式

	/**
	 * Submits the order. The request carries the session id, payid, shippingid and integral, with
	 * a progress dialog on the shared query.
	 */
	public void flowDone(String sessionid, String payid, String shippingid,
			String bonus, String integral, String inv_type, String inv_payee,
			String inv_content) {

		NopCallbackObject<EMPTY> callback = new NopCallbackObject<EMPTY>(
				EMPTY.class) {

			@Override
			protected void onException(String url, Exception e,
					JSONObject object, AjaxStatus status) {
			}

			
			// Returns the shared EMPTY instance; the useful result is read by hand from the raw
			// JSON below.
			@Override
			protected EMPTY onCreateJsonModel() {
				return EMPTY.instance;
			}
			// 返回结果
			@Override
			protected void onCompleted(String url, STATUS status,
					EMPTY jsonModel, JSONObject object, AjaxStatus ajaxStatus) {
				if (status.succeed == 1) {
				
					try {
						// If the data object or order_id is missing, a JSONException is thrown and
						// printed. In that case order_id is not updated and no notification is
						// sent.
						JSONObject jo = object.getJSONObject("data");
						if (jo != null) {
							order_id = jo.getString("order_id");
							OnMessageResponse(url, object, ajaxStatus);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};

		callback.action(ProtocolConst.FLOW_DOWN);
		callback.param("sessionid", sessionid);
		callback.param("payid", payid);
		callback.param("integral", integral);
		callback.param("shippingid", shippingid);
		
		CustomProgressDialog dialog;
		dialog = new CustomProgressDialog(mContext);
		dialog.setMessage("请稍后...");
		query.progress(dialog);
		query.ajax(callback);
	}

	/**
	 * The result of the last successful integral check.
	 */
	public BONUS_INTEGRAL bonus_integral;

	public void bonus(String bonus){
		
	}
	
	/**
	 * 校验积分
	 */
	public void integral(String sessionid,String integral) {
		// Sends a points amount to the validate action. On success it stores the parsed
		// BONUS_INTEGRAL before notifying.
		NopCallbackObject<BONUS_INTEGRAL> callback = new NopCallbackObject<BONUS_INTEGRAL>(
				BONUS_INTEGRAL.class) {

			@Override
			protected void onException(String url, Exception e,
					JSONObject object, AjaxStatus status) {
			}

			// 返回结果
			@Override
			protected void onCompleted(String url, STATUS status,
					BONUS_INTEGRAL jsonModel, JSONObject object,
					AjaxStatus ajaxStatus) {
				if (status.succeed == 1) {
					bonus_integral = jsonModel;
					try {
						OnMessageResponse(url, object, ajaxStatus);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};

		callback.action(ProtocolConst.VALIDATE_INTEGRAL);
		callback.param("sessionid", sessionid);
		callback.param("integral", integral);
		query.ajax(callback);
	}

	public void getRedPackets(){
		
	}
}
