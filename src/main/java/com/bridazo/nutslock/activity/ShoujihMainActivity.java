/*
 * Runs the app's main tabbed screen. On creation it registers itself in the application's unlock
 * list, starts a network-state service and an update check, and routes notification extras. When
 * logged in, it also loads tasks, user info and the cart and starts the notify service. Each
 * resume applies the "tab" extra once, turns the lock on after the first logged-in launch, sets a
 * red-dot badge, and submits pending lock-screen ad points from a worker thread. New intents
 * repeat the tab and notification routing and handle push bind, login, message and click actions,
 * and Back must be pressed twice within three seconds to leave.
 */
package com.bridazo.nutslock.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.adver.wall.sdk.YjfSDK;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.baidu.android.pushservice.PushManager;
import com.miberia.framework.BeeFrameworkApp;
import com.miberia.framework.activity.BaseFragmentActivity;
import com.miberia.framework.model.BeeQuery;
import com.miberia.framework.view.ToastView;
import com.talvelor.util.Common;
import com.talvelor.util.Constant;
import com.talvelor.util.DataCallback;
import com.talvelor.util.LockSetting;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.bridazo.nutslock.DataContext;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.constants.Enviroment;
import com.bridazo.nutslock.fragment.TabsFragment;
import com.bridazo.nutslock.manager.TaskDataManager;
import com.bridazo.nutslock.model.PaimaiCartModel;
import com.bridazo.nutslock.model.UserInfoModel;
import com.bridazo.nutslock.protocol.FILTER;
import com.bridazo.nutslock.sqlite.DBService;
import com.bridazo.wmlock.utils.NetworkUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uu.qq.aa.os.OffersManager;

/**
 * The activity adds itself to the application's unLockList in onCreate and removes itself in
 * onDestroy, so those two calls must stay paired.
 */
public class ShoujihMainActivity extends BaseFragmentActivity {

	/**
	 * handlePushIntent and handleIntent compare against their own string literals rather than
	 * these constants, so editing a constant here does not change which actions are matched.
	 */
	protected static final String ACTION_LOGIN = "com.baidu.pushdemo.action.LOGIN";
	/**
	 * 百度推送
	 */
	public static final String ACTION_MESSAGE = "com.baiud.pushdemo.action.MESSAGE";
	public static final String RESPONSE_METHOD = "method";
	public static final String RESPONSE_CONTENT = "content";
	public static final String RESPONSE_ERRCODE = "errcode";
	public static final String ACTION_RESPONSE = "bccsclient.action.RESPONSE";
	public static final String ACTION_SHOW_MESSAGE = "bccsclient.action.SHOW_MESSAGE";
	public static final String ACTION_PUSHCLICK = "bccsclient.action.PUSHCLICK";
	protected static final String EXTRA_ACCESS_TOKEN = "access_token";
	public static final String EXTRA_MESSAGE = "message";
	public static final String CUSTOM_CONTENT = "CustomContent";

	/**
	 * Set by the first Back press and cleared by the handler message three seconds later; a Back
	 * press while it is true finishes the activity.
	 */
	private boolean isExit = false;

	public static final String FROM_SELF_NOTIFYSERVICE = "from_self_notify_service";
	public static final String FROM_BAIDU_PUSH = "from_baidu_push";

	/**
	 * Static and shared with other screens; it holds the last "tab" extra read by
	 * setSelectedTable, or null when that intent had no such extra.
	 */
	public static String selectedTab;

	/**
	 * Built once on first use in setupShopCart and reused afterwards.
	 */
	private PaimaiCartModel shoppingCartModel;

	/**
	 * Stays null when no pending ad point was ever submitted, which is why onDestroy checks it
	 * before cancelling.
	 */
	private RequestQueue requestQueue;

	/**
	 * Red-dot badge written by onResume, the task callback and the update listener; whichever of
	 * them runs last decides what is shown.
	 */
	private TextView tv_shoujihMain_hongdian;

	/** 投标详情的 id，取自 intent 的 turn_bid_id */
	public static int turnToBidId = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		ShoujihApp app = (ShoujihApp) getApplication();
		app.unLockList.add(this);
		// getIntExtra defaults to 0, so a launch intent without "turn_bid_id" clears any id kept
		// from an earlier intent.
		turnToBidId = getIntent().getIntExtra("turn_bid_id", 0);
		registFinish(); // reg Finish methods;
		// 广告
		Common.setupAd(this);

		// The explicit package keeps this action-based intent inside the app; onKeyDown builds the
		// same intent to stop the service again.
		Intent intent = new Intent();
		intent.setAction("com.BeeFramework.NetworkStateService");
		intent.setPackage(getPackageName());
		startService(intent);

		setupUmeng();
		// This reads the launch intent before onResume calls setSelectedTable, which replaces it
		// with null.
		setupNotifyIntent(getIntent());
		setupShopCart();

		setupLock();

		// Task loading, user info and the notify service all need a session id, so they only start
		// for a logged-in user.
		if (ShoujihApp.isLogined()) {
			TaskDataManager.getInstance().loadTasks(this, null);
			UserInfoModel model = new UserInfoModel(this);
			model.getUserInfo(ShoujihApp.getSid(), ShoujihMainActivity.this, false);
			// 启动通知服务
			Intent intentService = new Intent(ShoujihMainActivity.this, NotifyService.class);
			startService(intentService);

		}

		// The badge view must be looked up here because onResume, which always follows onCreate,
		// writes to it straight away.
		initView();

	}

	/** 让窗口布局占满整个屏幕 */
	private void hideStatusBar() {

		// The flag is ORed into the current window flags, so flags that are already set are kept.
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		attrs.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		getWindow().setAttributes(attrs);
	}

	private void initView() {
		tv_shoujihMain_hongdian = (TextView) findViewById(R.id.tv_shoujihMain_hongdian);

	}

	/**
	 * Chooses the help page by comparing the current tab title with string resources. The bid tab
	 * opens help with from=2, and the download tab opens the rebate page URL. Any other tab opens
	 * the rebate page only when the clicked view is tagged with the download title, and otherwise
	 * nothing happens.
	 */
	public void helpClick(View view) {
		TabsFragment fragment = (TabsFragment) getSupportFragmentManager().findFragmentById(R.id.tabs_fragment);
		String current = fragment.getCurrentSelectedTab();
		if (current.equals(getResources().getString(R.string.bid))) {
			Intent intent = new Intent(this, WangmaiHelpActivity.class);
			intent.putExtra("from", 2);
			startActivity(intent);
		} else if (current.equals(getResources().getString(R.string.download))) {
			Intent intent = new Intent(this, WangmaiHelpActivity.class);
			intent.putExtra("title", "返利说明");
			intent.putExtra("url", Constant.DOWNHELO_URL);
			startActivity(intent);
		} else {
			Object object = view.getTag();
			if (object != null) {
				if (object.toString().equals(getResources().getString(R.string.download))) {
					Intent intent = new Intent(this, WangmaiHelpActivity.class);
					intent.putExtra("title", "返利说明");
					intent.putExtra("url", Constant.DOWNHELO_URL);
					startActivity(intent);
				}
			}
		}
	}

	private View guideView;

	/**
	 * A missing preference key reads as true, so the guide background is shown until
	 * Common.showGuid records otherwise; after that the guide view is hidden.
	 */
	public void stupGuide(String sharePreKey, int resId) {
		boolean isFirst = ShoujihApp.sharepre.getBoolean(sharePreKey, true);
		guideView = (View) this.findViewById(R.id.guide_view);
		if (isFirst) {
			guideView.setBackgroundResource(resId);
			Common.showGuid(sharePreKey, guideView);
		} else {
			guideView.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Closes the ad SDKs first, then the database, and clears cached ads.
		YjfSDK.getInstance(ShoujihMainActivity.this, null).recordAppClose();
		OffersManager.getInstance(this).onAppExit();
		ShoujihApp app = (ShoujihApp) getApplication();
		app.unLockList.remove(this);

		DBService.CloseDb();

		DataContext.clearAD();// 清空所有广告
		if (requestQueue != null) {
			// Cancels only the requests tagged with this activity before the queue is stopped.
			requestQueue.cancelAll(this);
			requestQueue.stop();
		}
	}

	private void setupLock() {
	}

	/**
	 * Fetches the home cart list only with a session id; the model is still created when logged
	 * out.
	 */
	private void setupShopCart() {
		if (shoppingCartModel == null) {
			shoppingCartModel = new PaimaiCartModel(this);
		}
		if (ShoujihApp.isLogined()) {
			shoppingCartModel.homeCartList(ShoujihApp.getSid());
		}
	}

	/**
	 * Routes the "from" extra: "notifyTask" opens TaskActivity and "notifyLuckyDraw" opens the
	 * lucky-draw list. A null or any other value does nothing, because the literal's equals is
	 * false for it. notification() puts this extra on an intent aimed at this activity, so a tap
	 * on that notification lands here.
	 */
	private void setupNotifyIntent(Intent intent) {
		String stringFrom = intent.getStringExtra("from");
		if ("notifyTask".equals(stringFrom)) {
			Intent taskIntent = new Intent(ShoujihMainActivity.this, TaskActivity.class);
			startActivity(taskIntent);
		} else if ("notifyLuckyDraw".equals(stringFrom)) {
			// 跳到抽奖列表
			Intent luckyIntent = new Intent(ShoujihMainActivity.this, LuckyDrawListActivity.class);
			startActivity(luckyIntent);

		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs first so the tab extra is read before anything else in onResume.
		setSelectedTable();
		MobclickAgent.onResume(this);

		// The key defaults to true and is only set to false after a logged-in resume, so the lock
		// is turned on once, at the first resume with a session.
		boolean first = ShoujihApp.sharepre.getBoolean("first", true);// 是否第一次打开
		if (ShoujihApp.isLogined() && first) {
			LockSetting.openLock(true, this);
			//标记是否已经更新为开
			SharedPreferences.Editor ed = ShoujihApp.sharepre.edit();
			ed.putBoolean("first", false);
			ed.commit();
		}
		Common.memoryWatch();
		// Registers the listener that receives the result of the update check started in
		// setupUmeng.
		versionUpdata(); // 检查版本更新 。更新时显示tab小红点

		// 显示小红点
		boolean wallpaperIsFirst = this.getSharedPreferences("wallpaperIsFirst", MODE_PRIVATE).getBoolean(
				"wallpaperFirst", false);
		// With the wallpaper flag set, the first three tasks decide the badge; otherwise the badge
		// is shown outright, and a later update result can still hide it.
		if (wallpaperIsFirst) {
			showTaskHongdian();
		} else {
			tv_shoujihMain_hongdian.setVisibility(View.VISIBLE);
			tv_shoujihMain_hongdian.setBackgroundResource(R.drawable.hongdian);
		}
		
		//放在子线程执行
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				submitAdPoints();//提交到锁屏广告的积分
			}
		}).start();
	}
	/**提交到锁屏广告的积分*/
	private void submitAdPoints() {
		
		// Each entry is keyed "package|actionId|points". Value 0 means the points are not yet
		// credited and 1 means they are credited. Example: key "com.example.app|12|5" with value 0
		// submits action 12 for 5 points. It is sent only if the network is up, com.example.app is
		// installed and a user is logged in. Credited entries are never removed, so they are
		// re-read and skipped on every resume.
		SharedPreferences sp = getSharedPreferences("ADPoints", 0);
		Map<String, ?> maps = sp.getAll();
		for (Map.Entry<String, ?> map : maps.entrySet()) {
			if (Integer.parseInt(map.getValue().toString()) == 0) {
				String[] strs = map.getKey().split("\\|");
				if (NetworkUtils.isNetworkAvailable(this) && Common.isAppInstalled(strs[0]) && ShoujihApp.isLogined()) {
					getRightJifenbyVolley(Integer.parseInt(strs[1]), strs[0], Integer.parseInt(strs[2]));
				}
			}
		}

	}

	/**
	 * 提交积分
	 * */
	private void getRightJifenbyVolley(final int ActionId, final String AppPackage, final int ActionPoints) {
		RequestParams params = new RequestParams();
		// The JSON body travels as the "jsondata" query parameter of a GET request; the params'
		// string form is appended after "?".
		params.put("jsondata", CommitJifengJson(ActionId));// 这里是提交的JSON数据

		String url = Enviroment.HOST_URL + "/Plugins/MiscLockScreenADServer/SetCustomerPoints?" + params;
		// Only spaces in the assembled URL are encoded here.
		url = url.replaceAll(" ", "%20");

		// The queue is created on the first submission and reused afterwards; onDestroy stops it.
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(ShoujihMainActivity.this);
		}
		JsonObjectRequest jsonQuestRequest = new
		JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				System.out.println("------");
				try {
					JSONObject status = response.getJSONObject("status");
					JSONObject task = response.getJSONObject("task");
					int effectedTaskCount = task.getInt("effectedTaskCount");
					int succeed = status.getInt("succeed");
					// Both fields must agree: succeed equal to 1 and a nonzero effectedTaskCount.
					// The key is rebuilt from the same three parts in the same order, so it
					// overwrites the original 0 entry. Example: "com.example.app|12|5" becomes 1
					// and a "+5" toast appears.
					if (succeed == 1 && effectedTaskCount != 0) {
						SharedPreferences sp = getSharedPreferences("ADPoints", 0);
						sp.edit().putInt(AppPackage + "|" + ActionId + "|" + ActionPoints, 1).commit();
						Toast.makeText(ShoujihMainActivity.this, "+" + ActionPoints, Toast.LENGTH_SHORT).show();

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				String TAG = "WebViewActivity";
				Log.e(TAG, arg0.toString());
			}
		});
		requestQueue.add(jsonQuestRequest);
		requestQueue.start();

	}

	/** 广告数据 */
	public String CommitJifengJson(final int ActionId) {
		// Builds one ADActionDatas record with zero coordinates, action type 1, the current time
		// and the given ActionId, next to device identifiers and the customer id. If building the
		// JSON throws, null is returned.
		String userRequest = null;
		JSONObject jsonobj = new JSONObject();
		try {
			jsonobj.put("SIM", Common.getSim(ShoujihApp.mContext));
			jsonobj.put("IMEI", Common.getImei(ShoujihApp.mContext));
			jsonobj.put("CustomerId", ShoujihApp.getUid());
			jsonobj.put("DeviceModel", Build.MODEL);

			JSONArray array = new JSONArray();
			for (int i = 0; i < 1; i++) {
				JSONObject newjson = new JSONObject();
				newjson.put("Latitude", 0);
				newjson.put("Longitude", 0);
				newjson.put("ActionPropertyId", "0");
				newjson.put("ActionProperty", "0");
				newjson.put("ActionTypeId", 1);
				newjson.put("datetimeString", Common.getCurrentTime());
				newjson.put("ActionId", ActionId);
				array.put(newjson);
			}

			jsonobj.put("ADActionDatas", array);

			userRequest = jsonobj.toString();

			userRequest = jsonobj.toString();

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return userRequest;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void setupUmeng() {
		// Allows update checks on mobile data as well as on Wi-Fi.
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);
	}

	/**
	 * Clearing the intent after reading makes the "tab" extra apply only once. onNewIntent calls
	 * this before setIntent, so the new intent's tab is read by the onResume that follows.
	 */
	public void setSelectedTable() {
		Intent intent = getIntent();
		if (intent != null) {
			selectedTab = intent.getStringExtra("tab");
			setIntent(null);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Common.log("onNewIntent === ");
		turnToBidId = intent.getIntExtra("turn_bid_id", 0);
		setSelectedTable();
		setupNotifyIntent(intent);
		setIntent(intent);
		// handleIntent acts only on push clicks, while handlePushIntent acts on the bind, login
		// and message actions.
		handleIntent(intent);

		/** 百度推送 */
		handlePushIntent(intent);
	}

	private void handlePushIntent(Intent intent) {
		String action = intent.getAction();
		if ("bccsclient.action.RESPONSE".equals(action)) {
			String method = intent.getStringExtra("method");
			if ("method_bind".equals(method)) {
				// A missing errcode reads as 0 and is treated as a successful bind.
				int errorCode = intent.getIntExtra("errcode", 0);
				if (errorCode == 0) {
					String content = intent.getStringExtra("content");
					// These start empty and stay empty if the content fails to parse; the
					// preferences below are written in either case.
					String appid = "";
					String channelId = "";
					String userId = "";
					try {
						JSONObject contentJson = new JSONObject(content);
						JSONObject responseParams = contentJson.getJSONObject("response_params");
						appid = responseParams.getString("appid");
						channelId = responseParams.getString("channel_id");
						userId = responseParams.getString("user_id");
						String bindInfo = new StringBuilder("\tApp ID: ").append(appid)
								.append("\n\tChannel ID: ").append(channelId).append("\n\tUser ID: ").append(userId)
								.append("\n\t").toString();
					} catch (JSONException ex) {
						// 解析失败时忽略
					}
					SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putString("appid", appid);
					editor.putString("channel_id", channelId);
					editor.putString("user_id", userId);
					editor.commit();
				} else {
					String bindFail = new StringBuilder("Bind Fail, Error Code: ").append(errorCode).toString();
				}
			}
		} else if ("com.baidu.pushdemo.action.LOGIN".equals(action)) {
			String accessToken = intent.getStringExtra("access_token");
			// Starts push work with the access token from the login intent, using login type 1.
			PushManager.startWork(getApplicationContext(), 1, accessToken);
		} else if ("com.baiud.pushdemo.action.MESSAGE".equals(action)) {
			String message = intent.getStringExtra("message");
			String summary = "Receive message from server:\n\t";
			String contentStr = message;
			try {
				JSONObject contentJson = new JSONObject(message);
				// Pretty-prints valid JSON with a four-space indent; any other text is shown as
				// received.
				contentStr = contentJson.toString(4);
			} catch (JSONException e) {
				// 不是 JSON 时按原文显示
			}
			String dialogMessage = summary + contentStr;
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(dialogMessage);
			builder.setCancelable(true);
			Dialog dialog = builder.create();
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		}
	}

	/**
	 * Only the push-click action does anything. Its CustomContent JSON must have action "search"
	 * and a non-empty parameter, which becomes the keyword of a search filter for
	 * GoodsListActivity. optString returns an empty string for missing keys, so compareTo gets no
	 * null. If the filter fails to serialise, the list opens without a "filter" extra.
	 */
	private void handleIntent(Intent intent) {
		String action = intent.getAction();
		if ("bccsclient.action.RESPONSE".equals(action)) {
		} else if ("com.baidu.pushdemo.action.LOGIN".equals(action)) {
		} else if ("com.baiud.pushdemo.action.MESSAGE".equals(action)) {
		} else if ("bccsclient.action.PUSHCLICK".equals(action)) {
			String customContent = intent.getStringExtra("CustomContent");
			try {
				JSONObject contentJson = new JSONObject(customContent);
				if (contentJson.optString("action").compareTo("search") == 0) {
					String parameter = contentJson.optString("parameter");
					if ((parameter != null) && (parameter.length() > 0)) {
						Intent searchIntent = new Intent(this, GoodsListActivity.class);
						searchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						FILTER searchFilter = new FILTER();
						searchFilter.keywords = parameter;
						try {
							searchIntent.putExtra("filter", searchFilter.toJson().toString());
						} catch (JSONException e) {
						}
						startActivity(searchIntent);
					}
				}
			} catch (JSONException e) {
			}
		}
	}

	/**
	 * The fixed notify id 1 and request code mean each call replaces the previous notification and
	 * its pending intent rather than adding a new one.
	 */
	private void notification(String msg, String fromValue) {

		// 去检查有没有新的任务或抽奖
		Common.log("去检查有没有新的任务或抽奖 notification ====");
		Notification n = new Notification(R.drawable.icon, msg, System.currentTimeMillis());
		n.flags = Notification.FLAG_AUTO_CANCEL;
		Intent intent = new Intent(this, ShoujihMainActivity.class);
		intent.putExtra("from", fromValue);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pi = PendingIntent.getActivity(this, R.string.app_name, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// FLAG_UPDATE_CURRENT：已存在相同的PendingIntent时，更新其中的intent数据

		n.contentIntent = pi;
		n.setLatestEventInfo(this, "网迈提醒", msg, pi);
		NotificationManager notificationManger = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManger.notify(1, n);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The first press sets isExit, shows the toast and posts a message that resets it after
		// 3000 ms. In BeeQuery environment 2 it also shows the framework's bug view. A second
		// press within those three seconds stops the network-state service and finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isExit) {
				isExit = true;
				String str = this.getBaseContext().getResources().getString(R.string.again_exit);
				ToastView toast = new ToastView(getApplicationContext(), str);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				handler.sendEmptyMessageDelayed(0, 3000);
				if (BeeQuery.environment() == 2) {
					BeeFrameworkApp.getInstance().showBug(this);
				}
				return true;
			} else {

				Intent intent = new Intent();
				intent.setAction("com.BeeFramework.NetworkStateService");
				intent.setPackage(getPackageName());
				stopService(intent);

				finish();
				ToastView.cancel();

			}

		} else {
			return super.onKeyDown(keyCode, event);
		}
		// Returning false on the second press lets the system also handle Back. Every key other
		// than Back is passed on to the default handling above.
		return false;
	}

	/**
	 * Any message that arrives resets isExit, ending the three-second window for a second Back
	 * press.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}
	};

	/** 检查今日任务的显示情况。前三个任务中有已完成的，就显示小红点 */
	private void showTaskHongdian() {
		// For code 1 it checks the first, second and third task in turn. The badge is shown at the
		// first finished one and hidden when none of the three is finished. With fewer than three
		// entries, JSONArray.get throws a JSONException, which is caught, so the badge keeps its
		// previous state.
		if (ShoujihApp.isLogined()) {

			TaskDataManager.getInstance().loadTasks(this, new DataCallback() {
				@Override
				public <T> void dataCallbackListener(List<T> itemData, String contentString, int code) {
					try {
						if (code == 1) {
							JSONArray array_task = (new JSONObject(contentString)).getJSONArray("data");
							JSONObject oj = (JSONObject) array_task.get(0);
							boolean finished = oj.getBoolean("finished");
							boolean takeaway = oj.getBoolean("takeaway");
							if (finished) {
								tv_shoujihMain_hongdian.setVisibility(View.VISIBLE);
								tv_shoujihMain_hongdian.setBackgroundResource(R.drawable.hongdian);
							} else {
								JSONObject oj1 = (JSONObject) array_task.get(1);
								boolean finished1 = oj1.getBoolean("finished");
								boolean takeaway1 = oj1.getBoolean("takeaway");
								if (finished1) {
									tv_shoujihMain_hongdian.setVisibility(View.VISIBLE);
									tv_shoujihMain_hongdian.setBackgroundResource(R.drawable.hongdian);
								} else {
									JSONObject oj2 = (JSONObject) array_task.get(2);
									boolean finished2 = oj2.getBoolean("finished");
									boolean takeaway2 = oj2.getBoolean("takeaway");
									if (finished2) {
										tv_shoujihMain_hongdian.setVisibility(View.VISIBLE);
										tv_shoujihMain_hongdian.setBackgroundResource(R.drawable.hongdian);
									} else {
										tv_shoujihMain_hongdian.setVisibility(View.INVISIBLE);
									}
								}

							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/** 检查版本更新。更新时显示小图标红点 */
	private void versionUpdata() {
		// Status 0 shows the badge, while 1 and 2 hide it. Any other status leaves the badge as
		// onResume or the task callback set it.
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
				switch (updateStatus) {
				case 0: // has update
					tv_shoujihMain_hongdian.setVisibility(View.VISIBLE);
					tv_shoujihMain_hongdian.setBackgroundResource(R.drawable.hongdian);
					break;
				case 1: // has no update
					tv_shoujihMain_hongdian.setVisibility(View.INVISIBLE);
					break;
				case 2: // none wifi
					tv_shoujihMain_hongdian.setVisibility(View.INVISIBLE);
					break;
				}
			}

		});

	}

}
