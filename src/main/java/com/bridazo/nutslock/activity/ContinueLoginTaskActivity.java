package com.bridazo.nutslock.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.miberia.framework.activity.BaseActivity;
import com.miberia.framework.view.ToastView;
import com.talvelor.util.DataCallback;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.adapter.LoginTaskAdapter;
import com.bridazo.nutslock.manager.TaskDataManager;
import com.bridazo.nutslock.protocol.TASK;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 每日签到弹窗。extra "content" 是连续登录任务列表（GetTaskList type:2）的原始应答，按天列出；
 * 领取的是第一个已完成未领取的任务，与 TaskDataManager.loadContinueLoginTasks 的判断相同。
 */
public class ContinueLoginTaskActivity extends BaseActivity {

	private ArrayList<TASK> loginTaskList = new ArrayList<TASK>();
	private LoginTaskAdapter loginTaskAdapter;
	private Button commitButton;
	private TASK todayTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_continue_login_task);
		try {
			JSONArray data = new JSONObject(getIntent().getStringExtra("content"))
					.getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				loginTaskList.add(new TASK(data.getJSONObject(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		for (TASK task : loginTaskList) {
			if (task.isFinished() && !task.isTakeaway()) {
				todayTask = task;
				break;
			}
		}
		// 应答读不出可领取的任务时不弹窗
		if (todayTask == null) {
			finish();
			return;
		}
		GridView gridView = (GridView) findViewById(R.id.continue_login_gridview);
		loginTaskAdapter = new LoginTaskAdapter(this, loginTaskList);
		gridView.setAdapter(loginTaskAdapter);
		commitButton = (Button) findViewById(R.id.continue_login_commit_button);
		commitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				commitTask();
			}
		});
	}

	private void commitTask() {
		commitButton.setEnabled(false);
		TaskDataManager.getInstance().commitTask(todayTask.getTaskId(),
				new DataCallback() {
					@Override
					public <T> void dataCallbackListener(List<T> array,
							String content, int errCode) {
						if (errCode == 1) {
							ShoujihApp.addPoint(todayTask.getRewardPoint());
							todayTask.setTakeaway(true);
							loginTaskAdapter.notifyDataSetChanged();
							TaskDataManager.saveLoginTaskCommitTime(System.currentTimeMillis());
							// TaskActivity 的签到按钮读这个标记
							SharedPreferences.Editor editor = getSharedPreferences(
									"qiandao", MODE_PRIVATE).edit();
							editor.putString("qiandaoBiaozi", "已领取");
							editor.commit();
							commitButton.setText("已领取");
							showToast("领取成功，+" + todayTask.getRewardPoint() + " 积分");
						} else {
							commitButton.setEnabled(true);
							showToast("领取失败");
						}
					}
				});
	}

	private void showToast(String msg) {
		ToastView toast = new ToastView(this, msg);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public void closeClick(View view) {
		finish();
	}
}
