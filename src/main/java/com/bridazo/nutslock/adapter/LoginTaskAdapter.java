/*
 * Shows one cell per TASK in a list of login tasks, using login_task_cell and reusing recycled
 * views through a LoginTaskCell holder kept in the view tag. Each cell shows "第 N 天" and the
 * reward points. Its backgrounds and day badge switch between a finished set and an unfinished set
 * of drawables, based on isTakeaway. A null list makes the adapter empty.
 */
package com.bridazo.nutslock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.protocol.TASK;

import java.util.ArrayList;

/**
 * Lists the daily login tasks, one cell per TASK.
 */
public class LoginTaskAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context mContext;
	private ArrayList<TASK> logintTaskArray;

	public LoginTaskAdapter(Context context, ArrayList<TASK> loginTaskArray) {
		this.mContext = context;
		// The inflater comes from the application context, not from the context argument. The
		// argument is kept for the color lookup in configCell.
		this.inflater = (LayoutInflater) ShoujihApp.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.logintTaskArray = loginTaskArray;
	}

	public int getCount() {
		return logintTaskArray != null ? logintTaskArray.size() : 0;
	}

	public Object getItem(int position) {
		return logintTaskArray.get(position);
	}

	/**
	 * The row id is the task id, so ids follow the task rather than its position.
	 */
	public long getItemId(int position) {
		return logintTaskArray.get(position).getTaskId();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LoginTaskCell viewCell;
		// View-holder reuse. A new view gets a holder built and stored in its tag, and a recycled
		// view gets its holder back from the tag. Because of this, configCell has to set every
		// view it shows each time it runs.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.login_task_cell, null);
			viewCell = new LoginTaskCell(convertView);
			convertView.setTag(viewCell);
		} else {
			viewCell = (LoginTaskCell) convertView.getTag();
		}
		viewCell.configCell(logintTaskArray.get(position));

		return convertView;
	}

	class LoginTaskCell {
		TextView loginDayTv;
		TextView potinTv;
		ImageView todayTagIV;
		RelativeLayout rl_loginTask;
		LinearLayout ll_loginTask;

		public LoginTaskCell(View baseView) {
			rl_loginTask= (RelativeLayout) baseView.findViewById(R.id.rl_loginTask);
			ll_loginTask= (LinearLayout) baseView.findViewById(R.id.ll_loginTask);
			loginDayTv = (TextView) baseView.findViewById(R.id.login_task_cell_day_tv);
			potinTv = (TextView) baseView.findViewById(R.id.login_task_cell_point_tv);
			todayTagIV = (ImageView) baseView.findViewById(R.id.today_tag_iv);
		}

		public void configCell(TASK loginTaskModel) {

			// currentDay picks one of seven badge drawables. For a value outside 1–7, no
			// setImageResource call is made, so the badge keeps whatever image it had before.
			int currentDay = loginTaskModel.getCurrentTimes();
			
			loginDayTv.setText("第 " + loginTaskModel.getCurrentTimes()+" 天");
			potinTv.setText(loginTaskModel.getRewardPoint()+ "");
			
			//判断是否完成
			if(loginTaskModel.isTakeaway()){
				rl_loginTask.setBackgroundResource(R.drawable.loginfinishtaskok);
				ll_loginTask.setBackgroundResource(R.drawable.shape_loginfinishtask);
				if (currentDay == 1) {
					todayTagIV.setImageResource(R.drawable.loginfinishtask1);
				} else if (currentDay == 2) {
					todayTagIV.setImageResource(R.drawable.loginfinishtask2);
				} else if (currentDay == 3) {
					todayTagIV.setImageResource(R.drawable.loginfinishtask3);
				} else if (currentDay == 4) {
					todayTagIV.setImageResource(R.drawable.loginfinishtask4);
				} else if (currentDay == 5) {
					todayTagIV.setImageResource(R.drawable.loginfinishtask5);
				} else if (currentDay == 6) {
					todayTagIV.setImageResource(R.drawable.loginfinishtask6);
				} else if (currentDay == 7) {
					todayTagIV.setImageResource(R.drawable.loginfinishtask7);
				}
			}else{
				
				int color_white = mContext.getResources().getColor(R.color.color_white);
				rl_loginTask.setBackgroundColor(color_white);
				ll_loginTask.setBackgroundResource(R.drawable.shape_logintask);
				if (currentDay == 1) {
					todayTagIV.setImageResource(R.drawable.logintask1);
				} else if (currentDay == 2) {
					todayTagIV.setImageResource(R.drawable.logintask2);
				} else if (currentDay == 3) {
					todayTagIV.setImageResource(R.drawable.logintask3);
				} else if (currentDay == 4) {
					todayTagIV.setImageResource(R.drawable.logintask4);
				} else if (currentDay == 5) {
					todayTagIV.setImageResource(R.drawable.logintask5);
				} else if (currentDay == 6) {
					todayTagIV.setImageResource(R.drawable.logintask6);
				} else if (currentDay == 7) {
					todayTagIV.setImageResource(R.drawable.logintask7);
				}
			}
			
		}
	}

}
