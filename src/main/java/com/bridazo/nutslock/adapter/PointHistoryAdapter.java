/*
 * Shows point history entries. Each row has the message, the remaining balance, the log time
 * formatted by Common.formatTime, and a colored line telling how many points were gained or spent.
 * That amount line is built as HTML font markup and turned into styled text with Html.fromHtml.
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
import com.bridazo.nutslock.model.PointModel;
import com.bridazo.nutslock.protocol.POINTHISTORY;

import java.util.List;

public class PointHistoryAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<POINTHISTORY> pointHistoryArray;

	public PointHistoryAdapter(Context context, PointModel pointModel) {
		this.inflater = (LayoutInflater) ShoujihApp.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The rows are the model's list itself, and a null list gives an empty adapter.
		pointHistoryArray = pointModel.pointHisotryList;
	}

	public int getCount() {
		return pointHistoryArray != null ? pointHistoryArray.size() : 0;
	}

	public Object getItem(int position) {
		return pointHistoryArray.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		PointHistoryCell viewCell;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.point_history_cell, null);
			viewCell = new PointHistoryCell(convertView);
			convertView.setTag(viewCell);
		} else {
			viewCell = (PointHistoryCell) convertView.getTag();
		}

		viewCell.configCell(pointHistoryArray.get(position));

		return convertView;
	}

	class PointHistoryCell {
		TextView nameTv;
		TextView castTv;
		TextView remainTv;
		TextView timeTv;

		public PointHistoryCell(View baseView) {
			nameTv = (TextView) baseView.findViewById(R.id.point_history_name_tv);
			castTv = (TextView) baseView.findViewById(R.id.point_history_cost_tv);
			remainTv = (TextView) baseView.findViewById(R.id.point_history_remain_tv);
			timeTv = (TextView) baseView.findViewById(R.id.point_history_time_tv);
		}

		public void configCell(POINTHISTORY point) {
			nameTv.setText(point.msg);
			remainTv.setText("剩余积分： "+point.pointRemained);
			timeTv.setText(Common.formatTime(point.logTime));
			String strItem="";
			String str1 = "";
			int cash;
			String str3 = "";
			String strColorBegint1="<font size=5 color=#08c9b4>";
			String strColorEnd1="</font>";
			String strColorBegint2="<font size=5 color=#ff5102>";
			String strColorEnd2="</font>";
			// Positive points use the first color with the "获得" prefix. Zero or negative points
			// use the second color with "消费" and the absolute value. Only the amount and "积分" go
			// inside the font tag. For example, -30 gives "消费  " followed by the tagged "30  积分".
			if(point.points > 0){
				str1 = "获得  ";
				cash = point.points;
				str3 = "  积分";
				strItem = String.format("%s%s%d%s%s",str1,strColorBegint1,cash,str3,strColorEnd1);
			}else if(point.points<=0){
				str1 = "消费  ";
				cash = Math.abs(point.points);
				str3 = "  积分";
				strItem = String.format("%s%s%d%s%s",str1,strColorBegint2,cash,str3,strColorEnd2);
			}
			castTv.setText(Html.fromHtml(strItem));
		}
	}

}
