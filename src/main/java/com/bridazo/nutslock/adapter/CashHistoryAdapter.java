/*
 * Shows a cash-earning history, one row per CASH record, using the point_history_cell layout. Each
 * row shows the record's message, its formatted time and the amount, and hides the
 * remaining-balance view. getView uses the holder pattern: it stores a LoginTaskCell in the row's
 * tag so recycled rows skip the view lookups.
 */
package com.bridazo.nutslock.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvelor.util.Common;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.protocol.CASH;

import java.math.BigDecimal;
import java.util.ArrayList;

public class CashHistoryAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private ArrayList<CASH> cashHistoryArray;

	public CashHistoryAdapter(Context context, ArrayList<CASH> cashHistoryArray){
		// The inflater comes from the application-wide ShoujihApp.mContext, not from the context
		// argument.
		inflater = (LayoutInflater) ShoujihApp.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.cashHistoryArray = cashHistoryArray;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty.
		return cashHistoryArray != null ? cashHistoryArray.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return cashHistoryArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LoginTaskCell cell;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.point_history_cell, null);
			cell = new LoginTaskCell(convertView);
			convertView.setTag(cell);
		} else {
			cell = (LoginTaskCell)convertView.getTag();
		}
		cell.configCell(cashHistoryArray.get(position));
		return convertView;
	}

	class LoginTaskCell {

		TextView nameTv;
		TextView castTv;
		TextView remainTv;
		TextView timeTv;

		public LoginTaskCell(View baseView) {
			nameTv = (TextView)baseView.findViewById(R.id.point_history_name_tv);
			castTv = (TextView)baseView.findViewById(R.id.point_history_cost_tv);
			remainTv = (TextView)baseView.findViewById(R.id.point_history_remain_tv);
			timeTv = (TextView)baseView.findViewById(R.id.point_history_time_tv);
		}

		public void configCell(CASH cash) {
			nameTv.setText(cash.msg);
			// Hidden on every bind, so a recycled row never shows it either.
			remainTv.setVisibility(View.GONE);
			timeTv.setText(Common.formatTime2(cash.logTime));
			// Rounds half-up to two decimals and converts back to a double, so 2.456 becomes 2.46.
			// The double then prints in Java's default form, so an amount of 5 shows as "5.0".
			double f1 = new BigDecimal(cash.cash).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
			// The amount is wrapped in a font tag that sets its colour and size, and Html.fromHtml
			// turns that into styled text.
			String strItem = String.format("%s<font size=5 color=#08c9b4>%s</font>","获得  ",  f1+"  元" );
			castTv.setText(Html.fromHtml(strItem));
		}
	}
}
