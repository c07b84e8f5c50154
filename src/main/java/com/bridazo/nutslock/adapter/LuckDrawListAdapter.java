/*
 * Lists lucky-draw categories, one cell each with a name and an action label. A category with
 * draws remaining gets an enabled "抽奖" label. Tapping it opens LuckyDrawActivity for a result if
 * the user's points reach the category's entry condition, and otherwise shows a "not enough
 * points" toast. A category with no draws left shows a disabled "已结束" label.
 */
package com.bridazo.nutslock.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvelor.util.Common;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.activity.LuckyDrawActivity;
import com.bridazo.nutslock.protocol.LUCKYDRAWCategory;

import java.util.List;

public class LuckDrawListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<LUCKYDRAWCategory> luckyDrawArray;
	private Context context;

	public LuckDrawListAdapter(Context context, List<LUCKYDRAWCategory> taskArray) {
		this.inflater = (LayoutInflater) ShoujihApp.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.luckyDrawArray = taskArray;
		this.context = context;
	}

	public int getCount() {
		return luckyDrawArray != null ? luckyDrawArray.size() : 0;
	}

	public Object getItem(int position) {
		return luckyDrawArray.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LuckyDrawListCell viewCell;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.luckydraw_cell, null);
			viewCell = new LuckyDrawListCell(convertView);
			convertView.setTag(viewCell);
		} else {
			viewCell = (LuckyDrawListCell) convertView.getTag();
		}

		viewCell.configCell(luckyDrawArray.get(position));

		return convertView;
	}

	class LuckyDrawListCell {
		TextView taskNameTv;
		TextView taskInfoTv;

		public LuckyDrawListCell(View baseView) {
			taskNameTv = (TextView) baseView.findViewById(R.id.lucky_name_tv);
			taskInfoTv = (TextView) baseView.findViewById(R.id.lucky_info_tv);
		}

		public void configCell(final LUCKYDRAWCategory lucky) {
			taskNameTv.setText(lucky.name);
			// A remaindTimes of zero or less counts as ended.
			if(lucky.remaindTimes > 0)
			{
				taskInfoTv.setEnabled(true);
				taskInfoTv.setText("抽奖");
				// The point check runs when the label is tapped, not when it is bound, so it
				// compares the balance ShoujihApp.getPoint returns at that moment. The extras
				// carry the id, the remaining times and constIntegral as paypoint. The context
				// must be an Activity because it is cast to call startActivityForResult with
				// request code 1.
				taskInfoTv.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(ShoujihApp.getPoint()>= lucky.takepartCondition) {
							Intent intent = new Intent(context, LuckyDrawActivity.class);
							intent.putExtra("id", lucky.id);
							intent.putExtra("times", lucky.remaindTimes);
							intent.putExtra("paypoint", lucky.constIntegral);
							((Activity)context).startActivityForResult(intent, 1);
						} else {
							Common.showToast(context, "积分不足");
						}
					}
				});
			}
			else
			{
				taskInfoTv.setEnabled(false);
				taskInfoTv.setText("已结束");
			}
			
		}
	}

}
