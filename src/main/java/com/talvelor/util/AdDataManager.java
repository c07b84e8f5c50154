package com.talvelor.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;

import com.talvelor.model.LockAdEntity;
import com.talvelor.model.Result;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.constants.Enviroment;
import com.bridazo.nutslock.db.DbService;
import com.bridazo.nutslock.protocol.CASH;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches lock-screen ads and cash history over HTTP, caches the last ad response in shared
 * preferences, and posts ad points.
 */
public class AdDataManager {
	public static final String KEY_LOCAL_AD = "last_ad";

	private static AdDataManager adDataManager;

	private AdDataManager() {

	}

	/**
	 * Created lazily on first call. The class keeps no per-instance state.
	 */
	public static AdDataManager getInstance() {
		if (adDataManager == null) {
			adDataManager = new AdDataManager();
		}
		return adDataManager;
	}

	/**
	 * Returns null when nothing is cached, when the cached text is not a JSON array, or when the
	 * array is empty.
	 */
	public ArrayList<LockAdEntity> getLocalAds() {
		String tmp = getLocalAd();
		ArrayList<LockAdEntity> list = null;
		if (!TextUtils.isEmpty(tmp)) {
			JSONArray jsonArray;
			try {
				jsonArray = new JSONArray(tmp);
				list = parseLockAdResult(jsonArray);
				return list;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	private static String getLocalAd() {
		// The empty-string default lets callers detect "no cache" with TextUtils.isEmpty.
		return ShoujihApp.sharepre.getString(KEY_LOCAL_AD, "");
	}

	private static void saveLocalAd(String json) {
		SharedPreferences.Editor editor = ShoujihApp.sharepre.edit();
		editor.putString(KEY_LOCAL_AD, json);
		// commit writes synchronously, so the cache is stored before this returns.
		editor.commit();
	}

	/**
	 * Result arrives through the callback. SUCCESS carries a list that may be null. FAIL means a
	 * network error or an unparsable body.
	 */
	public void load(final DataCallback dataCallback) {
		Log.e("ss", getUrl());
		LockHttpClient.get(getUrl(), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					// An unchanged body is not written again but is still parsed, so each entity
					// re-reads its post count. A new body is saved before parsing, so the cache
					// holds it even if parsing then fails.
					if (content.equals(getLocalAd())) {
						dataCallback.dataCallbackListener(getLocalAds(), null,
								Result.SUCCESS);
					} else {
						saveLocalAd(content);
						JSONArray jsonArray = new JSONArray(content);
						ArrayList<LockAdEntity> list = parseLockAdResult(jsonArray);
						dataCallback.dataCallbackListener(list, null,
								Result.SUCCESS);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					dataCallback.dataCallbackListener(null, null, Result.FAIL);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				dataCallback.dataCallbackListener(null, null, Result.FAIL);
			}

		});
	}

	/**
	 * Expects an object holding a RewardCashLogs array. A missing key or bad JSON reports FAIL.
	 */
	public static void fetchMoneyHistory(final DataCallback dataCallback) {
		LockHttpClient.get(getMoneyHistoryUrl(ShoujihApp.getUid()),
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						try {
							JSONArray jsonArray = (new JSONObject(content))
									.getJSONArray("RewardCashLogs");
							ArrayList<CASH> list = parseCashHistoryResult(jsonArray);
							dataCallback.dataCallbackListener(list, null, Result.SUCCESS);
						} catch (JSONException e) {
							e.printStackTrace();
							dataCallback.dataCallbackListener(null, null, Result.FAIL);
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						dataCallback.dataCallbackListener(null, null, Result.FAIL);
					}
				});
	}

	/**
	 * A null or empty array yields null, not an empty list. One malformed entry aborts the whole
	 * parse.
	 */
	private ArrayList<LockAdEntity> parseLockAdResult(JSONArray jsonArray)
			throws JSONException {
		ArrayList<LockAdEntity> dataArray = null;
		if (jsonArray != null && jsonArray.length() > 0) {
			dataArray = new ArrayList<LockAdEntity>();
			for (int i = 0; i < jsonArray.length(); i++) {
				LockAdEntity lockAdEntity = new LockAdEntity(jsonArray
						.getJSONObject(i));
				dataArray.add(lockAdEntity);
			}
		}
		return dataArray;
	}

	private static ArrayList<CASH> parseCashHistoryResult(JSONArray jsonArray)
			throws JSONException {
		ArrayList<CASH> dataArray = null;
		if (jsonArray != null && jsonArray.length() > 0) {
			dataArray = new ArrayList<CASH>();
			for (int i = 0; i < jsonArray.length(); i++) {
				CASH cash = new CASH(jsonArray.getJSONObject(i));
				dataArray.add(cash);
			}
		}
		return dataArray;
	}

	/**
	 * jsondata carries {"CustomerId": uid}, URL-encoded as UTF-8.
	 */
	private static String getMoneyHistoryUrl(String uid) {
		String url = "\t";
		try {
			url = Enviroment.HOST_URL
					+ "/Plugins/MiscLockScreenADServer/CashInfo?jsondata="
					+ URLEncoder.encode(createCashJson(uid), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * Longitude and latitude are sent as 0.0 when no last-known fix exists.
	 */
	private String getUrl() {
		Location location = getLocation0(ShoujihApp.mContext);
		double longitude = 0, latitude = 0;
		if (location != null) {
			longitude = location.getLongitude();
			latitude = location.getLatitude();
		}

		String url3 = Enviroment.HOST_URL
				+ "/Plugins/MiscLockScreenADServer/GetADInfosJSONByPhone"
				+ "?customerId=1" + "&imei="
				+ Common.getImei(ShoujihApp.mContext) + "&sim="
				+ Common.getSim(ShoujihApp.mContext) + "&width="
				+ ShoujihApp.dWidth + "&height=" + ShoujihApp.dHeight
				+ "&longitude=" + longitude + "&latitude=" + latitude;
		Common.log("location = " + url3, "AdDataManager", "getUrl()");
		String url2 = Enviroment.HOST_URL
				+ "/Plugins/MiscLockScreenADServer/GetADInfosJSONByPhone"
				+ "?customerId=1" + "&imei="
				+ Common.getImei(ShoujihApp.mContext) + "&sim="
				+ Common.getSim(ShoujihApp.mContext) + "&width="
				+ ShoujihApp.dWidth + "&height=" + ShoujihApp.dHeight
				+ "&longitude=" + longitude + "&latitude=" + latitude;
		return url2;
	}

	/**
	 * Does nothing when no user is logged in. isUnlock selects ActionTypeId 0 (unlock) or 1
	 * (action).
	 */
	public void postAdPoint(final LockAdEntity adEntity, final boolean isUnlock) {
		if(ShoujihApp.isLogined()){
			RequestParams params = new RequestParams();
			params.put("jsondata", createCommitAdJson(adEntity, isUnlock));
			LockHttpClient.post(getPostAdUrl(adEntity), params, new AsyncHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					commitAdSuccess(adEntity,content,isUnlock);
				}

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
				}
			});
		}
	}
	
	/**
	 * The server accepted the post when status.succeed is 1. The data field is then parsed as an
	 * integer and passed to replacePoint.
	 */
	private void commitAdSuccess(LockAdEntity adEntity,String content, boolean isUnlock){
		if (!TextUtils.isEmpty(content)) {
			try {
				JSONObject jsonObject = new JSONObject(content);

				JSONObject statusObject = jsonObject.getJSONObject("status");
				JSONObject taskObject = jsonObject.optJSONObject("task");// 这样不会出错

				if (statusObject.getInt("succeed") == 1) {
					String datasetting = jsonObject.getString("data");
					ShoujihApp.replacePoint(Integer.parseInt(datasetting));

					// 给用户积分
					if (!isUnlock) {
						adEntity.setCurrentPostCount(adEntity.getCurrentPostCount()+1);
						// 保存广告记录
						DbService.insertPostLog(adEntity,ShoujihApp.getUid());
						int adcurrent = DbService.getAdPostCount(adEntity.getId(), Common.getCurrentTime2(),ShoujihApp.getUid());
						Common.log("adcurrent time = " + adcurrent);
					}
				}
				
				// The toast uses the points held in the entity, not the succeed flag. Zero or
				// negative points show no toast.
				int pointInt = isUnlock ? adEntity.getUnLockPoint() : adEntity
						.getActionPoint();
				if (pointInt > 0) {
					String point = "+ " + pointInt;
					Common.showToast(ShoujihApp.mContext, point, Gravity.TOP
							| Gravity.RIGHT);
				}
				// taskObject comes from optJSONObject and is null when the response has no task.
				Common.handEffectTask(taskObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	private String getCommitAdUrl(LockAdEntity adEntity, boolean isUnlock) {
		String url = null;
		try {
			url = Enviroment.HOST_URL
					+ "/Plugins/MiscLockScreenADServer/SetCustomerPoints?jsondata="
					+ URLEncoder.encode(
							createCommitAdJson(adEntity, isUnlock), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		System.out.println("url = " + url);
		return url;
	}
	
	private String getPostAdUrl(LockAdEntity adEntity){
		String url = Enviroment.HOST_URL + "/Plugins/MiscLockScreenADServer/SetCustomerPoints";
		return url;
	}

	/**
	 * Prefers the last-known GPS fix and falls back to the network provider. Returns null when
	 * neither is enabled or neither has a fix. No new fix is requested.
	 */
	public Location getLocation0(Context context) {
		LocationManager locManger = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		Location loc = null;
		if (Common.isOPenGPS(ShoujihApp.mContext))
			loc = locManger
					.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (loc == null && Common.isOPenAGPS(ShoujihApp.mContext)) {
			// 改用网络定位
			loc = locManger
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			Common.log("get AGPS location = " + loc);
		}
		return loc;
	}

	/**
	 * Lets the platform choose an enabled provider for fine accuracy at low power. Returns null
	 * when none qualifies or it has no last-known fix.
	 */
	public Location getLocation1(Context context) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);

		// 查找到服务信息
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE); // 高精度
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.POWER_LOW); // 低功耗

		String provider = locationManager.getBestProvider(criteria, true); // 获取最佳定位方式
		Location location = null;
		if (provider != null) {
			location = locationManager.getLastKnownLocation(provider); // 通过该方式获取位置
		}
		return location;
	}

	/**
	 * Intervals of 0 ms and 0 m ask for updates as often as the provider produces them. The
	 * listener only logs provider state changes.
	 */
	public void startLocationService(Context context) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		String provider = LocationManager.NETWORK_PROVIDER;
		if (locationManager.getAllProviders().contains(provider)) {
			if (provider != null) {
				locationManager.requestLocationUpdates(provider, 0, 0,
						new LocationListener() {
							@Override
							public void onStatusChanged(String provider,
									int status, Bundle extras) {
								Common.log("onStatusChanged= " + provider
										+ ", status = " + status + ", extras = "
										+ extras);
							}

							@Override
							public void onProviderEnabled(String provider) {
								Common.log("onProviderEnabled= " + provider);
							}

							@Override
							public void onProviderDisabled(String provider) {
								Common.log("onProviderDisabled= " + provider);
							}

							@Override
							public void onLocationChanged(Location location) {

							}
						});
			}
		}
	}

	private static String createCashJson(String uid) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("CustomerId", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * Builds the points payload: user and device identity plus one action record for this ad.
	 * Coordinates are 0 without a fix. Any exception leaves the result null.
	 */
	public String createCommitAdJson(LockAdEntity adEntity, boolean isUnlock) {
		Location location = getLocation0(ShoujihApp.mContext);
		double longitude = 0, latitude = 0;
		if (location != null) {
			longitude = location.getLongitude();
			latitude = location.getLatitude();
		}
		// Only the longitude is stored back on the entity.
		adEntity.setOptionlongitude(longitude);
		String result = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("CustomerId", ShoujihApp.getUid());
			jsonObject.put("IMEI", Common.getImei(ShoujihApp.mContext));
			jsonObject.put("SIM", Common.getSim(ShoujihApp.mContext));
			jsonObject.put("DeviceModel", Build.MODEL);

			JSONArray jsonArray = new JSONArray();
			for (int i = 0; i < 1; i++) {
				JSONObject action = new JSONObject();
				action.put("ActionId", adEntity.getId());
				int actionType = isUnlock ? 0 : 1;
				action.put("ActionTypeId", actionType);
				action.put("ActionPropertyId", "0");
				action.put("ActionProperty", "0");
				action.put("datetimeString", Common.getCurrentTime());
				action.put("Longitude", longitude);
				action.put("Latitude", latitude);

				jsonArray.put(action);
			}

			jsonObject.put("ADActionDatas", jsonArray);
			result = jsonObject.toString();
			Common.log("上传积分" + result, AdDataManager.class.toString(),
					"createCommitAdJson");
			result = jsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
