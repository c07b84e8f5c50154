/*
 * Fetches the logged-in user's tasks over HTTP and turns the results into callbacks, a
 * continuous-login screen or status-bar notifications. loadTasks, checkNewTask and checkTask all
 * query the same GetTaskList URL built from the session id, and each replaces the cached taskList
 * with the parsed result. loadContinueLoginTasks queries a type:2 variant and records in the
 * "qiandao" preferences whether a finished task is still waiting to be taken. Callbacks get 1 for
 * success and 2 for a parse or network failure; commitTask is the exception and passes the
 * server's succeed value instead. Fetch and commit timestamps are kept in the app's shared
 * preferences.
 */
package com.bridazo.nutslock.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.talvelor.util.Common;
import com.talvelor.util.DataCallback;
import com.talvelor.util.LockHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.activity.ContinueLoginTaskActivity;
import com.bridazo.nutslock.activity.ShoujihMainActivity;
import com.bridazo.nutslock.constants.Enviroment;
import com.bridazo.nutslock.protocol.TASK;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskDataManager {
	/**
	 * The same key string is also written as a literal in getLastGetTaskListTime, so both must
	 * change together.
	 */
	public static final String KEY_LAST_GET_TASK = "last_get_task";
	/**
	 * Replaced, not appended to, on each successful parse. It becomes null when the server returns
	 * an empty or missing-element data array.
	 */
	public List<TASK> taskList = new ArrayList<TASK>();
	private static TaskDataManager taskDataManager;

	private TaskDataManager() {
	}

	/**
	 * Creates the shared instance lazily on first call, with no locking.
	 */
	public static TaskDataManager getInstance() {
		if (taskDataManager == null) {
			taskDataManager = new TaskDataManager();
		}
		return taskDataManager;
	}

	/**
	 * Opens ContinueLoginTaskActivity with the raw response JSON as the "content" extra. This only
	 * happens when the continuous-login fetch reports 1 with non-empty content; nothing happens
	 * when no user is logged in.
	 */
	public static void setupContinuousLogin(final Context context) {
		if (ShoujihApp.isLogined()) {
			getInstance().loadContinueLoginTasks(ShoujihApp.getSid(),
					new DataCallback() {

						@Override
						public <T> void dataCallbackListener(List<T> array,
								String content, int result) {
							// loadContinueLoginTasks reports 1 only when it finds a task that is
							// finished and not yet taken away. Failures arrive as 2 with null
							// content, so they are ignored here.
							if (result == 1 && !TextUtils.isEmpty(content)) {
								// 连续登陆
								Intent intent = new Intent(context,
										ContinueLoginTaskActivity.class);
								intent.putExtra("content", content);
								context.startActivity(intent);
							}

						}
					}, context);
		}
	}

	public void loadTasks(final Context context,final DataCallback dataCallback) {
		if (ShoujihApp.isLogined()) {
			String url = getTasksUrl(ShoujihApp.getSid());
			LockHttpClient.get(url, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					try {
						// Runs before parsing, so the continuous-login check is started on every
						// successful response, even one whose body fails to parse.
						setupContinuousLogin(context);
						JSONObject obj = new JSONObject(content);
						// A missing "data" key throws JSONException and is reported as 2 with the
						// raw content. An empty array gives a null taskList that is still reported
						// as 1.
						taskList = parseResult(obj.getJSONArray("data"));
						if (dataCallback != null)
							dataCallback.dataCallbackListener(taskList,
								content, 1);
					} catch (JSONException e) {
						e.printStackTrace();
						if (dataCallback != null)
							dataCallback.dataCallbackListener(null, content, 2);
					}
				}

				@Override
				public void onFailure(Throwable error, String reason) {
					super.onFailure(error, reason);
					// On a network failure the failure reason is passed as the content.
					if (dataCallback != null)
						dataCallback.dataCallbackListener(null, reason, 2);
				}
			});
		}

	}

	/**
	 * 检测是否有新任务（可用来区分是否发送通知）
	 * 
	 * @param context
	 */
	public void checkNewTask(final Context context) {
		if (ShoujihApp.isLogined()) {
			String url = getTasksUrl(ShoujihApp.getSid());
			LockHttpClient.get(url, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					// A JSONException is swallowed, and it is always thrown before the assignment,
					// so taskList keeps its previous value and no notification is sent.
					try {
						JSONObject obj = new JSONObject(content);
						taskList = parseResult(obj.getJSONArray("data"));
						// 提示有新任务
						if (taskList != null) {
							for (TASK taskModel : taskList) {
								// notifyNewTask runs once per unfinished task, but every call uses
								// notification id 1. For example, three unfinished tasks make
								// three calls and show one notification.
								if (!taskModel.isFinished()) {
									notifyNewTask(ShoujihApp.mContext);
								}
							}
						}
					} catch (JSONException e) {
					}
				}

				@Override
				public void onFailure(Throwable error, String reason) {
					super.onFailure(error, reason);
				}
			});
		}
	}
	
	/**
	 * 检测是否有处理过的任务（可用来区分是否发送通知）
	 * @param context
	 */
	public void checkTask(final Context context) {
		if (ShoujihApp.isLogined()) {
			String url = getTasksUrl(ShoujihApp.getSid());
			LockHttpClient.get(url, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					try {
						JSONObject obj = new JSONObject(content);
						// Like checkNewTask, a parse failure leaves taskList untouched and posts
						// nothing.
						taskList = parseResult(obj.getJSONArray("data"));
						//判断有多少任务已完成并未取走
						int finishCount = 0;
						if (taskList != null) {
							for (TASK taskModel : taskList) {
								if(taskModel.isFinished() && !taskModel.isTakeaway())
									finishCount++;
								// The test sits inside the loop, so once one
								// finished-but-not-taken task is seen, every later iteration posts
								// again. For example, [unfinished, finished-untaken, unfinished]
								// posts on the second and third tasks, and id 1 keeps it a single
								// visible notification.
								if(finishCount > 0){
									notifyTaskFinish(ShoujihApp.mContext);
								}
							}
						}
					} catch (JSONException e) {
					}
				}

				@Override
				public void onFailure(Throwable error, String reason) {
					super.onFailure(error, reason);
				}
			});
		}
	}

	/**
	 * 获取连续登陆task
	 * 
	 * @param sid
	 * @param dataCallback
	 */
	public void loadContinueLoginTasks(String sid,
			final DataCallback dataCallback, final Context context) {
		// Unlike the other fetches, this does not check the login state; the caller passes the
		// session id.
		LockHttpClient.get(getContinueLoginTaskUrl(sid),
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						try {
							JSONObject obj = new JSONObject(content);
							List<TASK> continueList = parseResult(obj
									.getJSONArray("data"));
							// A null or empty list writes nothing to the preferences. Otherwise
							// each task before the first finished-but-untaken one writes "已领取".
							// That first match reports 1, clears the flag to an empty string and
							// stops the loop. So the flag ends empty if any such task exists, and
							// "已领取" if none does.
							if (continueList != null && continueList.size() > 0) {
								for (TASK taskModel1 : continueList) {
									if (!taskModel1.isTakeaway()
											&& taskModel1.isFinished()) {
										if (dataCallback != null)
											dataCallback
													.dataCallbackListener(
															null,
															content, 1);
										SharedPreferences sp = context
												.getSharedPreferences(
														"qiandao", 0);
										SharedPreferences.Editor editor = sp.edit();
										editor.putString("qiandaoBiaozi", "");
										editor.commit();
										break;
									} else {
										SharedPreferences sp = context
												.getSharedPreferences(
														"qiandao", 0);
										SharedPreferences.Editor editor = sp.edit();
										editor.putString("qiandaoBiaozi", "已领取");
										editor.commit();
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// Parse and network failures both report 2 with null list and content.
							dataCallback.dataCallbackListener(null, null, 2);
						}
					}

					@Override
					public void onFailure(Throwable error, String reason) {
						super.onFailure(error, reason);
						dataCallback.dataCallbackListener(null, null, 2);
					}
				});
	}

	/**
	 * Submits a task by id. On success the callback gets a one-element list holding the server's
	 * "data" string, and status.succeed as the result code, so that code follows the server's
	 * values rather than the 1/2 convention used elsewhere. Parse and network failures report 2.
	 */
	public void commitTask(int taskId, final DataCallback dataCallback) {
		if (ShoujihApp.isLogined()) {
			LockHttpClient.get(getPostTaskUrl(ShoujihApp.getSid(), taskId),
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, String content) {
							super.onSuccess(statusCode, content);
							try {
								JSONObject obj = new JSONObject(content);
								String resultPoint = obj.getString("data");
								JSONObject status = obj.getJSONObject("status");
								int resultStatus = status.getInt("succeed");
								ArrayList<String> datas = new ArrayList<String>();
								datas.add(resultPoint);
								if (dataCallback != null)
									dataCallback.dataCallbackListener(datas,
											null, resultStatus);
							} catch (JSONException e) {
								e.printStackTrace();
								dataCallback.dataCallbackListener(null, null, 2);
							}

						}

						@Override
						public void onFailure(Throwable error, String reason) {
							super.onFailure(error, reason);
							dataCallback.dataCallbackListener(null, null, 2);
						}
					});
		}

	}

	/**
	 * Produces, for example, <request
	 * url>?actionName=GetTaskList&postCommand=exctype:2;sessionid:<sid>.
	 */
	private String getTasksUrl(String sid) {
		String url = new StringBuilder(String.valueOf(Enviroment.getRequestUrl())).append(
				"?actionName=GetTaskList&postCommand=exctype:")
				.append(2).append(";sessionid:")
				.append(sid).toString();
		return url;
	}

	/**
	 * Differs from getTasksUrl only in sending type:2 instead of exctype:2. The URL is also
	 * logged.
	 */
	private String getContinueLoginTaskUrl(String sid) {
		String url = new StringBuilder(String.valueOf(Enviroment.getRequestUrl())).append(
				"?actionName=GetTaskList&postCommand=type:")
				.append(2).append(";sessionid:")
				.append(sid).toString();
		Common.log("getContinueLoginTaskUrl = " + url);
		return url;
	}

	/**
	 * Task id 7 with session id S gives
	 * ...?actionName=SetTaskList&postCommand=sessionid:S;taskid:7.
	 */
	private String getPostTaskUrl(String sid, int taskId) {
		return new StringBuilder(String.valueOf(Enviroment.getRequestUrl()))
				.append("?actionName=SetTaskList&postCommand=sessionid:")
				.append(sid).append(";taskid:").append(taskId).toString();
	}

	/**
	 * Returns null rather than an empty list for a null or empty array, which is why callers test
	 * for null. One malformed element throws and discards the whole parse.
	 */
	private ArrayList<TASK> parseResult(JSONArray jsonArray)
			throws JSONException {
		ArrayList<TASK> dataArray = null;
		if (jsonArray != null && jsonArray.length() > 0) {
			dataArray = new ArrayList<TASK>();
			for (int i = 0; i < jsonArray.length(); i++) {
				TASK dataModel = new TASK(
						jsonArray.getJSONObject(i));
				dataArray.add(dataModel);
			}
		}
		return dataArray;
	}

	/**
	 * Stored under "login_task_time"; getLoginTaskCommitTime returns 0 until this has been called
	 * once.
	 */
	public static void saveLoginTaskCommitTime(long time) {
		SharedPreferences.Editor editor = ShoujihApp.sharepre.edit();
		editor.putLong("login_task_time", time);
		editor.commit();
	}

	public static long getLoginTaskCommitTime() {
		return ShoujihApp.sharepre.getLong(
				"login_task_time", 0l);
	}

	/**
	 * Reads the KEY_LAST_GET_TASK entry written by saveGetTaskListTime and returns 0 when it was
	 * never saved.
	 */
	public static long getLastGetTaskListTime() {
		return ShoujihApp.sharepre.getLong("last_get_task",
				0l);
	}
	
	public static void saveGetTaskListTime(long time) {
		SharedPreferences.Editor editor = ShoujihApp.sharepre.edit();
		editor.putLong(KEY_LAST_GET_TASK, time);
		editor.commit();
	}

	public static void notifyTaskFinish(Context context) {
		NotificationManager nNotifyManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.icon_notification,context.getResources().getString(R.string.notify_task_finish),
				System.currentTimeMillis());
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		Intent i = new Intent(context, ShoujihMainActivity.class);			//提示完成的任务
		i.putExtra("from", "notifyTask");
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The fixed request code plus FLAG_UPDATE_CURRENT reuse one PendingIntent for both
		// notification kinds and refresh its extras. Tapping it reaches ShoujihMainActivity with
		// from=notifyTask, and CLEAR_TOP removes any activities above an existing instance.
		PendingIntent contentIntent = PendingIntent.getActivity(context,
				R.string.app_name, i, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = contentIntent;
		notification.setLatestEventInfo(context, "提醒", context.getResources().getString(R.string.notify_task_finish), contentIntent);
		// notifyNewTask posts with the same id 1, so a finished-task notice and a new-task notice
		// replace each other.
		nNotifyManager.notify(1, notification);// 发送Notification
	}

	/**
	 * Identical to notifyTaskFinish except for the message string.
	 */
	public static void notifyNewTask(Context context) {
		Notification notification = new Notification(R.drawable.icon_notification,context.getResources().getString(R.string.notify_msg),
				System.currentTimeMillis());
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		Intent i = new Intent(context, ShoujihMainActivity.class);			//提示新任务
		i.putExtra("from", "notifyTask");
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(context,
				R.string.app_name, i, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = contentIntent;
		notification.setLatestEventInfo(context, "提醒", context.getResources().getString(R.string.notify_msg), contentIntent);
		NotificationManager nNotifyManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		nNotifyManager.notify(1, notification);// 发送Notification
	}
}
