package com.bridazo.wmlock.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adver.wall.scorewall.ScoreWallSDK;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.miberia.framework.activity.WebViewActivity;
import com.talvelor.util.Common;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.activity.ADActivity;
import com.bridazo.nutslock.activity.ShoujihMainActivity;
import com.bridazo.nutslock.constants.Enviroment;
import com.bridazo.nutslock.topnewgrid.ChannelItem;
import com.bridazo.nutslock.topnewgrid.ChannelManage;
import com.bridazo.wmlock.jsonclass.LockPic;
import com.bridazo.wmlock.jsonclass.ZakerNewsDetailclass;
import com.bridazo.wmlock.jsons.ZakerNewsDetailjson;
import com.bridazo.wmlock.utils.ListPackagesUtils;
import com.bridazo.wmlock.utils.NetworkUtils;
import com.bridazo.wmlock.utils.NumberLockShare;
import com.bridazo.wmlock.utils.SettingUtils;
import com.bridazo.wmlock.view.PullDoorView;
import com.bridazo.wmlock.view.PullUpView;
import com.bridazo.wmlock.view.ShimmerTextView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 锁屏主界面
 *
 */
@SuppressLint("InflateParams")
public class WMLockActivity extends Activity implements View.OnClickListener,
		ViewPager.OnPageChangeListener, PullDoorView.onPullListener, View.OnTouchListener, PullUpView.onPullUpListener {
	/**
	 * Holds the marker keys that tell the unlock screens which pending action to run after the
	 * password or gesture is entered.
	 */
	private NumberLockShare numberLockShare;
	// 密码锁和手势锁
	private String number_set;
	private String gesturs_set;
	// 广告
	private int UnlockPoints;
	private int ActionPoints;
	/**
	 * Selects the left-slide behaviour in Lunchleft1: 1, 10, 20, 30, 40, or any other value for
	 * the gallery.
	 */
	private int ADActionTypeId;
	private int ADId;
	private String ActionURL;
	private String ImgUpYunURL;
	private String ADName;
	/**
	 * Static, so every instance of this screen shares one Volley queue.
	 */
	private static RequestQueue requestQueue;
	private LocationClient mLocClient;
	private ShimmerTextView stv_unlock;

	private HomeKeyEventBroadCastReceiver receiver_home;
	private RelativeLayout rl_zixun;
	protected TextView tv_zixunTitle;
	protected TextView tv_zixunContent;
	private String newsTitle;
	private String newsPic;
	private String newsDetaititle;
	private String newsDetailUrl;

	private List<LockPic> list = null;

	private MyLocationListenner myListener = new MyLocationListenner();
	private Vibrator vibrator = null;

	@Override
	protected void onPause() {
		super.onPause();
		// Android throws IllegalArgumentException if this receiver was not registered since the
		// last pause, so each pause needs a matching earlier registration.
		unregisterReceiver(receiver_home);
	}

	/**
	 * 跳转
	 * 
	 * @param cls
	 *            目标界面
	 * @param type
	 *            跳转类型
	 */
	private void gotoActivity(Class cls, int type) {
		Intent intent = new Intent(WMLockActivity.this, cls);
		// Every caller shown passes type 1.
		intent.putExtra("type", type);
		startActivity(intent);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * 根据左侧广告内容跳转不同的界面动作
	 */
	private void Lunchleft1() {
		SharedPreferences mySharedPreferences = getSharedPreferences("saveID",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		// Records the clicked ad under a key that is its own id as a string, so each distinct ad
		// leaves one entry in "saveID".
		editor.putInt(ADId + "", ADId);
		editor.commit();
		// Every branch follows the same order: write a marker key, then send the user to the
		// number lock first, the gesture lock second, and the direct action only when neither lock
		// is set.
		if (ADActionTypeId == 1) {// 推广有奖
			numberLockShare.writeString("tuiguang_key", "tuiguang");
			if (!number_set.equals("")) {
				Intent intent = new Intent(WMLockActivity.this,
						UnlockPasswordActivity.class);
				intent.putExtra("ADName", ADName);
				intent.putExtra("ADId", ADId);
				intent.putExtra("ActionURL", ActionURL);
				intent.putExtra("ImgUpYunURL", ImgUpYunURL);
				startActivity(intent);
			} else if (!gesturs_set.equals("")) {
				Intent intent = new Intent(WMLockActivity.this,
						UnlockGesturePasswordActivity.class);
				intent.putExtra("ADName", ADName);
				intent.putExtra("ADId", ADId);
				intent.putExtra("ActionURL", ActionURL);
				intent.putExtra("ImgUpYunURL", ImgUpYunURL);
				startActivity(intent);
			} else if (number_set.equals("") && gesturs_set.equals("")) {
				Map<String, String> m = new HashMap<String, String>();
				m.put("广告名称", ADName);
				m.put("广告ID", ADId + "");
				MobclickAgent.onEventValue(ShoujihApp.mContext, "lockad_click",
						m, 1);
				Intent it = new Intent(this, WebViewActivity.class);
				it.putExtra("weburl", ActionURL);
				it.putExtra("webtitle", ADName);
				it.putExtra("webimageurl", ImgUpYunURL);
				it.putExtra("webfrom", "lock");
				startActivity(it);

			}
			if (NetworkUtils.isNetworkAvailable(WMLockActivity.this)
					&& ShoujihApp.isLogined()) {
				getRightJifenbyVolley(false);
			}

		} else if (ADActionTypeId == 10) {// 下载软件
			numberLockShare.writeString("down_key", "down");
			if (!number_set.equals("")) {
				Intent intent = new Intent(WMLockActivity.this,
						UnlockPasswordActivity.class);
				intent.putExtra("ADName", ADName);
				intent.putExtra("ADId", ADId);
				intent.putExtra("ActionURL", ActionURL);
				intent.putExtra("ImgUpYunURL", ImgUpYunURL);
				startActivity(intent);
			} else if (!gesturs_set.equals("")) {
				Intent intent = new Intent(WMLockActivity.this,
						UnlockGesturePasswordActivity.class);
				intent.putExtra("ADName", ADName);
				intent.putExtra("ADId", ADId);
				intent.putExtra("ActionURL", ActionURL);
				intent.putExtra("ImgUpYunURL", ImgUpYunURL);
				startActivity(intent);
			} else if (number_set.equals("") && gesturs_set.equals("")) {
				String url = ActionURL;
				// Only the opened URL gets the scheme; the "1" check below still tests the raw
				// ActionURL.
				if (url.startsWith("www")) {
					url = "http://" + url;
				}
				// An ActionURL of "1" means the score wall plus the download tab instead of a web
				// link.
				if ("1".equals(ActionURL)) {
					ScoreWallSDK.getInstance(WMLockActivity.this)
							.showScoreWall();
					Intent it = new Intent(WMLockActivity.this,
							ShoujihMainActivity.class);
					try {
						it.putExtra("tab",
								getResources().getString(R.string.download));
					} catch (Exception e) {
					}
					startActivity(it);
				} else {
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(url);
					intent.setData(content_url);
					startActivity(intent);
				}
			}
			if (NetworkUtils.isNetworkAvailable(WMLockActivity.this)
					&& ShoujihApp.isLogined()) {
				getRightJifenbyVolley(false);
			}

		} else if (ADActionTypeId == 20) {// 好友分享
			// Unlike the other ad types, sharing sends no points request here and instead passes
			// both point values and LockShare to the next screen.
			numberLockShare.writeString("share_key", "share");
			if (!number_set.equals("")) {
				Intent intent = new Intent(WMLockActivity.this,
						UnlockPasswordActivity.class);
				intent.putExtra("ADName", ADName);
				intent.putExtra("ADId", ADId);
				intent.putExtra("ActionURL", ActionURL);
				intent.putExtra("ImgUpYunURL", ImgUpYunURL);
				intent.putExtra("UnlockPoints", UnlockPoints);
				intent.putExtra("ActionPoints", ActionPoints);
				startActivity(intent);
			} else if (!gesturs_set.equals("")) {
				Intent intent = new Intent(WMLockActivity.this,
						UnlockGesturePasswordActivity.class);
				intent.putExtra("ADName", ADName);
				intent.putExtra("ADId", ADId);
				intent.putExtra("ActionURL", ActionURL);
				intent.putExtra("ImgUpYunURL", ImgUpYunURL);
				intent.putExtra("UnlockPoints", UnlockPoints);
				intent.putExtra("ActionPoints", ActionPoints);
				startActivity(intent);
			} else if (number_set.equals("") && gesturs_set.equals("")) {
				Intent it = new Intent(this, WebViewActivity.class);
				it.putExtra("weburl", ActionURL);
				it.putExtra("webtitle", ADName);
				it.putExtra("webimageurl", ImgUpYunURL);
				it.putExtra("webfrom", "lock");
				it.putExtra("UnlockPoints", UnlockPoints);
				it.putExtra("ActionPoints", ActionPoints);
				it.putExtra("ADId", ADId);
				it.putExtra("LockShare", true);
				startActivity(it);
			}

		} else if (ADActionTypeId == 40) {
			numberLockShare.writeString("app_key", "app");
			if (!number_set.equals("")) {
				Intent intent = new Intent(WMLockActivity.this,
						UnlockPasswordActivity.class);
				intent.putExtra("ADName", ADName);
				intent.putExtra("ADId", ADId);
				intent.putExtra("ActionURL", ActionURL);
				intent.putExtra("ImgUpYunURL", ImgUpYunURL);
				startActivity(intent);
			} else if (!gesturs_set.equals("")) {
				Intent intent = new Intent(WMLockActivity.this,
						UnlockGesturePasswordActivity.class);
				intent.putExtra("ADName", ADName);
				intent.putExtra("ADId", ADId);
				intent.putExtra("ActionURL", ActionURL);
				intent.putExtra("ImgUpYunURL", ImgUpYunURL);
				startActivity(intent);
			} else if (number_set.equals("") && gesturs_set.equals("")) {
				MobclickAgent.onEvent(this, "lock_left_bid");
				Intent it = new Intent(this, ShoujihMainActivity.class);
				try {
					it.putExtra("tab",
							getResources().getString(R.string.bid));
				} catch (Exception e) {
				}
				startActivity(it);
			}
			if (NetworkUtils.isNetworkAvailable(WMLockActivity.this)
					&& ShoujihApp.isLogined()) {
				getRightJifenbyVolley(false);
			}

		} else if (ADActionTypeId == 30) {// 广告
			numberLockShare.writeString("ad_key", "ad");
			if (!number_set.equals("")) {
				Intent intent = new Intent(WMLockActivity.this,
						UnlockPasswordActivity.class);
				intent.putExtra("ADName", ADName);
				intent.putExtra("ADId", ADId);
				intent.putExtra("ActionURL", ActionURL);
				intent.putExtra("ImgUpYunURL", ImgUpYunURL);
				startActivity(intent);
			} else if (!gesturs_set.equals("")) {
				Intent intent = new Intent(WMLockActivity.this,
						UnlockGesturePasswordActivity.class);
				intent.putExtra("ADName", ADName);
				intent.putExtra("ADId", ADId);
				intent.putExtra("ActionURL", ActionURL);
				intent.putExtra("ImgUpYunURL", ImgUpYunURL);
				startActivity(intent);
			} else if (number_set.equals("") && gesturs_set.equals("")) {
				Intent it = new Intent(this, ADActivity.class);
				// ActionURL holds a numeric ad id for this type; a non-numeric value leaves adid
				// at 0.
				int value = 0;
				try {
					value = Integer.parseInt(ActionURL);
				} catch (Exception e) {
				}
				it.putExtra("actionId", ADId);
				it.putExtra("adid", value);
				it.putExtra("ActionPoints", ActionPoints);
				startActivity(it);
			}
			if (NetworkUtils.isNetworkAvailable(WMLockActivity.this)
					&& ShoujihApp.isLogined()) {
				getRightJifenbyVolley(false);
			}

		} else {// 图库

			// Any ADActionTypeId not handled above falls back to the gallery tab.
			numberLockShare.writeString("tuku_key", "tuku");
			if (!"".equals(number_set)) {// 密码锁
				gotoActivity(UnlockPasswordActivity.class, 1);
			} else if (!"".equals(gesturs_set)) {// 手势锁
				gotoActivity(UnlockGesturePasswordActivity.class, 1);
			} else if ("".equals(number_set) && "".equals(gesturs_set)) {
				Intent appIntent = new Intent(WMLockActivity.this,
						ShoujihMainActivity.class);
				appIntent.putExtra("tab", getResources().getString(
						R.string.gallery));
				startActivity(appIntent);
			}
		}
	}

	private void getRightJifenbyVolley(final boolean isUnlock) {
		RequestParams params = new RequestParams();
		params.put("jsondata", CommitJifengJson(isUnlock));
		String jifenUrl = Enviroment.HOST_URL
				+ "/Plugins/MiscLockScreenADServer/SetCustomerPoints?" + params;
		// The JSON payload can contain spaces, for example from Build.MODEL or the time string,
		// and each one becomes %20 so the GET URL stays valid.
		jifenUrl = jifenUrl.replaceAll(" ", "%20");
		JsonObjectRequest jsonRequest = new JsonObjectRequest(Method.GET,
				jifenUrl, null, new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject object) {
						try {
							// A response without "status" or "task" throws JSONException, which is
							// caught below, so no toast appears.
							JSONObject jsonObject = object
									.getJSONObject("status");
							JSONObject taskObj = object
									.getJSONObject("task");
							int effectedTaskCount = taskObj.getInt("effectedTaskCount");
							int succeed = jsonObject.getInt("succeed");
							if (succeed == 1) {
								int points;
								// Unlock requests show UnlockPoints and ad-action requests show
								// ActionPoints, matching the ActionTypeId sent by
								// CommitJifengJson.
								if (isUnlock) {
									points = UnlockPoints;
								} else {
									points = ActionPoints;
								}
								// Succeed alone is not enough for the toast; the server must also
								// report at least one affected task, otherwise the points are not
								// shown.
								if (effectedTaskCount != 0) {
									Toast.makeText(WMLockActivity.this, "+"
											+ points, Toast.LENGTH_LONG).show();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		requestQueue.add(jsonRequest);
	}

	/**
	 * 提交积分json
	 * 
	 * @return
	 */
	public String CommitJifengJson(boolean isUnlock) {
		String result = null;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("SIM", Common.getSim(ShoujihApp.mContext));
			jsonObject.put("IMEI", Common.getImei(ShoujihApp.mContext));
			jsonObject.put("CustomerId", ShoujihApp.getUid());
			jsonObject.put("DeviceModel", Build.MODEL);
			JSONArray array = new JSONArray();
			// ActionTypeId is 1 for an ad action and 0 for a plain unlock; the server
			// distinguishes the two awards by this value.
			int actionTypeId = 1;
			if (isUnlock) {
				actionTypeId = 0;
			}
			// Exactly one action record is sent, with location fixed at 0,0 and the current ad's
			// ADId.
			for (int i = 0; i < 1; i++) {
				JSONObject adAction = new JSONObject();
				adAction.put("Latitude", 0);
				adAction.put("Longitude", 0);
				adAction.put("ActionPropertyId", "0");
				adAction.put("ActionProperty", "0");
				adAction.put("ActionTypeId", actionTypeId);
				adAction.put("datetimeString", Common.getCurrentTime());
				adAction.put("ActionId", ADId);
				array.put(adAction);
			}
			jsonObject.put("ADActionDatas", array);
			result = jsonObject.toString();
			result = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Returns null if building the JSON failed, and that null is then put into the request
		// parameters.
		return result;
	}

	private void getNewsbyVolley() {
		List<ChannelItem> userChannelList;
		ChannelManage channelManage = ChannelManage.getManage(ShoujihApp
				.getApp().getSQLHelper());
		userChannelList = (ArrayList<ChannelItem>) channelManage
				.getUserChannel();
		int myPindaoSize = userChannelList.size() - 1;
		// Picks an index from 1 to size - 1, so index 0 is never chosen; for example, 5 channels
		// give myPindaoSize 4 and n from 1 to 4.
		int n = (int) (Math.random() * myPindaoSize) + 1;
		int id = userChannelList.get(n).getId();// 随机拿到一个频道id
		newsTitle = userChannelList.get(n).getName();
		newsPic = "http://zkres.myzaker.com/data/image/logo/" + id + ".png";
		// A channel id of 0 has no article feed, so the news panel is hidden instead of requesting
		// one.
		if (id != 0) {
			String NewsDetailUrl = "http://iphone.myzaker.com/zaker/article_telecom.php?app_id="
					+ id + "&for=nutslock";
			getNewsDetailbyVolley(NewsDetailUrl);
		} else {
			rl_zixun.setVisibility(View.INVISIBLE);
		}
	}

	private void getNewsDetailbyVolley(String NewsDetailUrl) {
		JsonObjectRequest jsonRequest = new JsonObjectRequest(Method.GET,
				NewsDetailUrl, null, new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject object) {
						try {
							List<ZakerNewsDetailclass> list = new ZakerNewsDetailjson()
									.getZakerNewsDetailData(object);
							int maxFanwei = list.size() - 1;
							// Same range rule as the channel pick: with 6 articles, n falls in
							// 1..5 and the first article is never shown.
							int n = (int) (Math.random() * maxFanwei) + 1;
							newsDetaititle = list.get(n).getTitle();
							newsDetailUrl = list.get(n).getUrl();

							String author_name = list.get(n).getAuthor_name();
							// Empty author or title values leave the previous panel text in place.
							if (author_name != null && author_name.length() > 0) {
								tv_zixunTitle.setText(author_name + "");
							}
							if (newsDetaititle != null
									&& newsDetaititle.length() > 0) {
								tv_zixunContent.setText(newsDetaititle + "");
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		requestQueue.add(jsonRequest);
	}

	/**
	 * 右侧滑动解锁动作
	 * 
	 */
	@Override
	public void Lunchright() {
		try {
			stv_unlock.setVisibility(View.INVISIBLE);
			boolean isOpenVibration = SettingUtils.get(this,
					"is_open_vibration", true);
			if (isOpenVibration) {
				// With repeat -1 the pattern plays once: wait 1 ms, vibrate 100 ms, then pause 300
				// ms.
				vibrator.vibrate(new long[] { 1, 100, 300 }, -1);
			} else {
				vibrator.cancel();
			}
			if (!number_set.equals("")) {
				gotoActivity(UnlockPasswordActivity.class, 1);
				overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			} else if (!gesturs_set.equals("")) {// 手势解锁
				gotoActivity(UnlockGesturePasswordActivity.class, 1);
				overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			} else {
				// When no lock is set, the unlock completes here, so all pending marker keys
				// written by the left slide and pull-up are cleared.
				numberLockShare.clearString("camera_key", "");
				numberLockShare.clearString("set_key", "");
				numberLockShare.clearString("calculator_key", "");
				numberLockShare.clearString("alarmClock_key", "");
				numberLockShare.clearString("weixin_key", "");
				numberLockShare.clearString("sms_key", "");
				numberLockShare.clearString("call_key", "");
				numberLockShare.clearString("zhixun_key", "");
				numberLockShare.clearString("upload_key", "");
				numberLockShare.clearString("flymode_key", "");
				numberLockShare.clearString("tuiguang_key", "");
				numberLockShare.clearString("down_key", "");
				numberLockShare.clearString("share_key", "");
				numberLockShare.clearString("app_key", "");
				numberLockShare.clearString("ad_key", "");
				numberLockShare.clearString("tuku_key", "");
			}
			if (NetworkUtils.isNetworkAvailable(WMLockActivity.this)
					&& ShoujihApp.isLogined()) {
				// The unlock request is queued before finish(); it runs on the static queue, so it
				// does not depend on this activity staying open.
				getRightJifenbyVolley(true);
			}
			finish();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 左侧滑动解锁动作
	 * 
	 */
	@Override
	public void Lunchleft() {
		stv_unlock.setVisibility(View.INVISIBLE);
		// finish() only asks for this activity to close, so the ad action started by Lunchleft1()
		// below still runs after it.
		finish();
		// 根据左侧广告内容跳转不同的界面动作
		Lunchleft1();
	}

	/**
	 * 上拉滑动，调出相机动作
	 * 
	 */
	@Override
	public void pullUp() {

		numberLockShare.writeString("camera_key", "camera");
		if (!number_set.equals("")) {
			gotoActivity(UnlockPasswordActivity.class, 1);
		} else if (!gesturs_set.equals("")) {
			gotoActivity(UnlockGesturePasswordActivity.class, 1);
		} else if (number_set.equals("") && gesturs_set.equals("")) {
			String mtyb = android.os.Build.BRAND;
			// Brand names are compared exactly and case-sensitively, so each vendor camera
			// component is tried only for that exact BRAND string.
			if (mtyb.equals("samsung")) {
				Intent intent_sms = new Intent();
				intent_sms.setClassName("com.sec.android.app.camera",
						"com.sec.android.app.camera.Camera");
				// NEW_TASK is set because the camera runs in another app's package while this
				// screen finishes right after.
				intent_sms.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent_sms);
			} else if (mtyb.equals("Huawei")) {
				Intent intent_sms = new Intent();
				intent_sms.setClassName("com.huawei.camera",
						"com.huawei.camera");
				intent_sms.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent_sms);
			} else if (mtyb.equals("ZTE")) {
				Intent intent_sms = new Intent();
				intent_sms.setClassName("com.zte.camera",
						"com.zte.camera.CameraActivity");
				intent_sms.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent_sms);
			} else if (mtyb.equals("nubia")) {
				Intent intent_sms = new Intent();
				intent_sms.setClassName("com.android.camera",
						"com.android.camera.CameraLauncher");
				intent_sms.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent_sms);
			} else if (mtyb.equals("Xiaomi")) {
				Intent intent_sms = new Intent();
				intent_sms.setClassName("com.android.camera",
						"com.android.camera.Camera");
				intent_sms.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent_sms);
			} else {
				ListPackagesUtils listPackage = new ListPackagesUtils(this);
				ArrayList<String> pagList = listPackage.getCameraPackages();

				PackageManager pm = getPackageManager();
				// Only the first package from the camera list is tried; getLaunchIntentForPackage
				// returns null when that package has no launcher entry, and a toast is shown
				// instead.
				Intent i = pm.getLaunchIntentForPackage(pagList.get(0));
				if (i != null) {
					startActivity(i);
				} else {
					Toast.makeText(this, "相机不能启动", Toast.LENGTH_SHORT).show();
				}
			}

		}
		// The lock screen closes whether the camera started, a lock screen was shown, or nothing
		// launched.
		finish();
	}

	/**
	 * 获取所在地地区
	 */
	private void location() {
		mLocClient = new LocationClient(this);
		if (myListener == null) {
			myListener = new MyLocationListenner();
		}
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
		option.setCoorType("bd09ll");
		// A span of 1000 ms asks for a fix every second, and each fix triggers a weather lookup in
		// the listener.
		int span = 1000;
		option.setScanSpan(span);
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		option.setLocationNotify(true);
		// With false, the location service stops together with the app process.
		option.setIgnoreKillProcess(false);
		option.SetIgnoreCacheException(false);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	private class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				String quxian = location.getDistrict();
				if (quxian != null) {
					// Drops the last character of the district name; for example, "海淀区" becomes
					// "海淀" before the weather lookup.
					getWaetherCode(quxian.substring(0, quxian.length() - 1));
				} else {
					// Without a district in the fix, the weather falls back to Beijing.
					getWaetherCode("北京");
				}
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

}
