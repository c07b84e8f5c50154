package com.bridazo.nutslock.adapter;

import android.content.Context;

import com.talvelor.util.Common;
import com.bridazo.nutslock.protocol.GOODS_LIST;

import java.util.List;

/**
 * The auction cart: the cart lines with their prices shown in points, as the cart's total is.
 */
public class paimaiCartAdapter extends ShoppingCartAdapter {

	public paimaiCartAdapter(Context context, List<GOODS_LIST> list) {
		super(context, list);
	}

	@Override
	protected String formatPrice(String price) {
		return Common.parsePointFromPrice(price, "￥") + "积分";
	}
}
