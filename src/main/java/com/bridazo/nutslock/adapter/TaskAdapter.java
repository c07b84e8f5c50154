/*
 * Lists tasks, and each row's info text doubles as a status button with three states: already
 * claimed (grey), in progress (current / max), or ready to claim. Tapping a ready row calls
 * commitTask, which shows a progress dialog and sends the task id through TaskDataManager. On
 * success the callback adds the reward points, marks the task as taken and refreshes the list, so
 * the row is rebuilt in its claimed state. Rows are recycled through the view tag in getView.
 */
package com.bridazo.nutslock.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.miberia.framework.view.ToastView;
import com.talvelor.util.Common;
import com.talvelor.util.DataCallback;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.manager.TaskDataManager;
import com.bridazo.nutslock.protocol.TASK;

import java.util.ArrayList;
import java.util.List;

public class TaskAdapter extends BaseAdapter {

	private Context context;

	private int taskTime = 0;
	private ArrayList<TASK> taskArray;
	/**
	 * Taken from ShoujihApp.mContext when the field is initialised, so that context must already
	 * be set before an adapter is built.
	 */
	private LayoutInflater inflater = (LayoutInflater) ShoujihApp.mContext
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	public TaskAdapter(Context context, ArrayList<TASK> taskArray) {
		this.taskArray = taskArray;
		this.context = context;
	}


	@Override
	public int getCount() {
		// A null list reports zero rows, but getItem and getView still call taskArray.get
		// directly.
		return null == taskArray ? 0 : taskArray.size();
	}

	@Override
	public Object getItem(int position) {
		return taskArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LoginTaskCell cell = null;
		// A new view gets its holder stored as a tag; a recycled view reuses the holder, and
		// configCell resets every field and listener for the new task.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.task_cell, null);
			cell = new LoginTaskCell(convertView);
			convertView.setTag(cell);
		}else{
			cell = (LoginTaskCell) convertView.getTag();
		}
		cell.configCell(taskArray.get(position));
		return convertView;
	}

	/**
	 * Returns null if the package is not installed, after the exception's stack trace is printed.
	 */
	public Drawable getAppIcon(Context context, String packageName) {
		PackageManager pckMan = context.getPackageManager();
		Drawable drawable = null;
		try {
			drawable = pckMan.getApplicationIcon(packageName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return drawable;
	}

	class LoginTaskCell {
		TextView taskNameTv;
		TextView taskInfoTv;
		TextView taskRewardTv;

		public LoginTaskCell(View baseView) {
			taskNameTv = (TextView) baseView.findViewById(R.id.task_name_tv);
			taskInfoTv = (TextView) baseView.findViewById(R.id.task_info_tv);
			taskRewardTv = (TextView) baseView
					.findViewById(R.id.task_reward_point);
		}

		public void configCell(final TASK task) {
            // The info text set here is overwritten in every branch below; the branches also
            // replace the click listener, so a recycled row never keeps a previous task's action.
            taskInfoTv.setText(task.getTaskInfo());
			taskNameTv.setText(task.getTaskName());
            taskRewardTv.setText("奖励 "+task.getRewardPoint()+" 积分");
            Common.log("task.isFinished()="+task.isFinished());
			// Claimed state is checked first, so a claimed task shows "已领取" even when its counts
			// are below the maximum.
			if (task.isTakeaway()) {
				int qiandaoColor = context.getResources().getColor(
						R.color.color_grey);
				taskInfoTv.setBackgroundColor(qiandaoColor);
				taskInfoTv.setText("已领取");
				taskInfoTv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// A duration of 0 equals Toast.LENGTH_SHORT.
						Toast.makeText(context, "已领取", 0).show();
					}
				});
			} else if (task.getCurrentTimes() < task.getMaxTimes()) {
				// Reached when the task is unclaimed and the current count is below the maximum;
				// for example 2 of 5 shows "2 / 5".
				int qiandaoColor = context.getResources().getColor(
						R.color.m_green_color);
				taskInfoTv.setBackgroundColor(qiandaoColor);
				taskInfoTv.setText(String.valueOf(task.getCurrentTimes()) + " / " + task.getMaxTimes());
				taskInfoTv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Toast.makeText(context, "快去完成任务吧！", 0).show();
					}
				});
			} else {
				// Reached when the current count has reached or passed the maximum, such as 5 of
				// 5, so the reward can be claimed.
				int qiandaoColor = context.getResources().getColor(
						R.color.m_green_color);
				taskInfoTv.setBackgroundColor(qiandaoColor);
				taskInfoTv.setText("领取");
				taskInfoTv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
                        commitTask(task);
					}
				});
			}
		}
	}

	/**
	 * Created on the first claim and reused for every later one.
	 */
	private ProgressDialog dialog;

	private void commitTask(final TASK task) {

		if (null == dialog) {
			dialog = new ProgressDialog(context);
			dialog.setMessage("请稍后...");
		}
		dialog.show();
		TaskDataManager.getInstance().commitTask(task.getTaskId(),
                new DataCallback() {
                    @Override
                    public <T> void dataCallbackListener(List<T> array,
                                                         String content, int errCode) {
                        // The dialog is dismissed before the result is checked, so it closes on
                        // both success and failure.
                        dialog.dismiss();
                        // Only errCode 1 counts as success. The points are added locally, and
                        // setTakeaway(true) followed by notifyDataSetChanged makes configCell
                        // redraw the row in its grey claimed state.
                        if (errCode == 1) {
                            ToastView toast = new ToastView(context, "领取成功");
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            ShoujihApp.addPoint(task.getRewardPoint());
                            task.setTakeaway(true);
                            notifyDataSetChanged();
                        } else {
                            ToastView toast = new ToastView(context, "领取失败");
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }

                    }
                });

	}

}
