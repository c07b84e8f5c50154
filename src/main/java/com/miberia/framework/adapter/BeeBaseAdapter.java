package com.miberia.framework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a data list: a new cell comes from createCellView and gets its holder from
 * createCellHolder (kept as the view's tag); bindData fills a cell for one position.
 */
public abstract class BeeBaseAdapter extends BaseAdapter {

	protected Context mContext;
	protected LayoutInflater mInflater;
	protected List dataList;

	public BeeBaseAdapter(Context c, List dataList) {
		mContext = c;
		mInflater = LayoutInflater.from(c);
		this.dataList = dataList;
	}

	/**
	 * Views looked up once per cell, so a recycled cell is bound without searching its views again.
	 */
	public static class BeeCellHolder {
	}

	protected abstract BeeCellHolder createCellHolder(View cellView);

	protected abstract View bindData(int position, View cellView, ViewGroup parent, BeeCellHolder h);

	public abstract View createCellView();

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View cellView, ViewGroup parent) {
		BeeCellHolder holder;
		if (cellView == null) {
			cellView = createCellView();
			holder = createCellHolder(cellView);
			cellView.setTag(holder);
		} else {
			holder = (BeeCellHolder) cellView.getTag();
		}
		bindData(position, cellView, parent, holder);
		return cellView;
	}
}
