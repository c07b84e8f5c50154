/*
 * Shows the label of each specification value in a plain TextView built in code. No cell holder is
 * used, so bindData casts the cell view itself to TextView and sets its text.
 */
package com.bridazo.nutslock.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.miberia.framework.adapter.BeeBaseAdapter;
import com.bridazo.nutslock.protocol.SPECIFICATION_VALUE;

import java.util.ArrayList;

public class SpecificationValueAdapter extends BeeBaseAdapter {

    public SpecificationValueAdapter(Context context, ArrayList dataList) {
        super(context, dataList);
        this.mContext = context;
    }

    @Override
    protected BeeCellHolder createCellHolder(View cellView) {
        // Returns null because bindData works on cellView directly and never reads the holder.
        return null;
    }

    @Override
    protected View bindData(int position, View cellView, ViewGroup parent, BeeCellHolder cellHolder) {
        // The raw-typed list gives no compile-time check, so every element must be a
        // SPECIFICATION_VALUE or this cast throws.
        SPECIFICATION_VALUE content = (SPECIFICATION_VALUE) dataList.get(position);
        TextView tv = (TextView) cellView;
        tv.setText(content.label);
        return cellView;
    }

    @Override
    public View createCellView() {
        TextView itemTextView = new TextView(mContext);
        // The width wraps the label and the height fills the parent; FILL_PARENT is the older name
        // for MATCH_PARENT.
        AbsListView.LayoutParams  param = new AbsListView.LayoutParams (AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.FILL_PARENT);
        itemTextView.setLayoutParams(param);
        return itemTextView;
    }

    private Context mContext;
}
