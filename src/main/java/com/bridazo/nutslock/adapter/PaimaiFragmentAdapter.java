package com.bridazo.nutslock.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.miberia.framework.adapter.BeeBaseAdapter;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.component.PaimaiCell;
import com.bridazo.nutslock.model.BIDModel;
import com.bridazo.nutslock.protocol.BIDGOODS;

/**
 * Auction goods of the model, one PaimaiCell each. The model's list is read on every bind, so a
 * refetch shows after notifyDataSetChanged.
 */
public class PaimaiFragmentAdapter extends BeeBaseAdapter {

	public PaimaiFragmentAdapter(Context c, BIDModel model) {
		super(c, model.paimaiGoodsList);
	}

	@Override
	protected BeeCellHolder createCellHolder(View cellView) {
		return null;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent, BeeCellHolder h) {
		((PaimaiCell) cellView).bindData((BIDGOODS) dataList.get(position));
		return cellView;
	}

	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.paimai_cell, null);
	}
}
