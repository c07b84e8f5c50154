package com.bridazo.wmlock.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bridazo.nutslock.R;
import com.bridazo.wmlock.jsonclass.LockPic;
import com.bridazo.wmlock.view.PullDoorView;
import com.bridazo.wmlock.view.PullUpView;
import com.bridazo.wmweather.jsonclass.Forecast_class;
import com.bridazo.wmweather.jsons.Forecast_json;
import com.bridazo.wmweather.utils.CurretWind;
import com.bridazo.wmweather.utils.ForecastWeather;
import com.bridazo.wmweather.utils.FutureWeek;
import com.bridazo.wmweather.utils.WeatherIcon;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lock screen activity. It also shows a weather popup whose forecast comes from a Volley request
 * and is cached in the "saveWeatherData" preferences.
 */
@SuppressLint("InflateParams")
public class WMLockActivity extends Activity implements View.OnClickListener,
		ViewPager.OnPageChangeListener, PullDoorView.onPullListener, View.OnTouchListener,
		PullUpView.onPullUpListener {
	private static RequestQueue requestQueue;
	private WeatherIcon weatherIcon;
	private int layout;
	private List<LockPic> list = null;
	
	private ImageView iv_weatherIcon1;
	private ImageView iv_weatherIcon2;
	private ImageView iv_weatherIcon3;
	private ScrollView sv_lock_vp1;
	
	// 弹出窗口
		private PopupWindow pop;
		private RelativeLayout rl_weatherDetail;

		
	/**
	 * 从网络获取天气
	 * 
	 * @param weatherUrl
	 */
	private void getWeatherDatabyVolley(String weatherUrl) {
		// Returns without queuing a request when the URL is null, leaving the stored weather
		// untouched.
		if (weatherUrl == null || weatherUrl == "") {
			return;
		}
		requestQueue = Volley.newRequestQueue(this);
		JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, weatherUrl,
				null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject object) {
						try {
							// The result is discarded. The call only throws JSONException when "c"
							// is missing, and that skips storing and showing anything.
							object.getJSONObject("c");// 获取当前时间相关json数据
							// Entries 0, 1 and 2 are read below, so the forecast must hold at
							// least three days. Each day holds day and night codes, temperatures
							// and wind powers.
							List<Forecast_class> list_forecast = new Forecast_json()
									.getForecastWeather(object);// 获取天气预报相关json数据
							/*
							 * 天气图标
							 */
							day0_weatherNum = list_forecast.get(0).getFa();
							night0_weatherNum = list_forecast.get(0).getFb();

							day0_temperature = list_forecast.get(0).getFc();
							night0_temperature = list_forecast.get(0).getFd();
							day0_windPower = list_forecast.get(0).getFg();
							night0_windPower = list_forecast.get(0).getFh();

							day1_weatherNum = list_forecast.get(1).getFa();
							night1_weatherNum = list_forecast.get(1).getFb();
							day1_temperature = list_forecast.get(1).getFc();
							night1_temperature = list_forecast.get(1).getFd();
							day1_windPower = list_forecast.get(1).getFg();
							night1_windPower = list_forecast.get(1).getFh();

							day2_weatherNum = list_forecast.get(2).getFa();
							night2_weatherNum = list_forecast.get(2).getFb();

							day2_temperature = list_forecast.get(2).getFc();
							night2_temperature = list_forecast.get(2).getFd();
							day2_windPower = list_forecast.get(2).getFg();
							night2_windPower = list_forecast.get(2).getFh();

							/*
							 * 将天气预报以及获取当前天气的时间存放在sp中
							 */
							SharedPreferences sp = getSharedPreferences(
									"saveWeatherData", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = sp.edit();
							editor.putString("day0_weatherNum",
									day0_weatherNum);
							editor.putString("night0_weatherNum",
									night0_weatherNum);
							editor.putString("day0_temperature",
									day0_temperature);
							editor.putString("night0_temperature",
									night0_temperature);
							editor.putString("day0_windPower", day0_windPower);
							editor.putString("night0_windPower",
									night0_windPower);

							editor.putString("day1_weatherNum",
									day1_weatherNum);
							editor.putString("night1_weatherNum",
									night1_weatherNum);
							editor.putString("day1_temperature",
									day1_temperature);
							editor.putString("night1_temperature",
									night1_temperature);
							editor.putString("day1_windPower", day1_windPower);
							editor.putString("night1_windPower",
									night1_windPower);

							editor.putString("day2_weatherNum",
									day2_weatherNum);
							editor.putString("night2_weatherNum",
									night2_weatherNum);
							editor.putString("day2_temperature",
									day2_temperature);
							editor.putString("night2_temperature",
									night2_temperature);
							editor.putString("day2_windPower", day2_windPower);
							editor.putString("night2_windPower",
									night2_windPower);
							SimpleDateFormat sdf_localTime = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm");
							String localTime = sdf_localTime.format(new Date());
							editor.putString("localTime", localTime);
							// commit writes synchronously before the views are filled. So the
							// cached forecast and its "yyyy-MM-dd HH:mm" fetch time stay stored
							// even if filling the popup fails.
							editor.commit();

							/*
							 * 界面上填充数据
							 */
							if (!day0_temperature.equals("")) {
								// Text reads night then day, for example "12/20℃". With an empty
								// day value for today, day 1's day value is used. For days 1 and 2
								// only the night value shows, for example "12℃".
								tv_temperature1.setText(night0_temperature
										+ "/" + day0_temperature + "℃");
							} else {
								tv_temperature1.setText(night0_temperature
										+ "/" + day1_temperature + "℃");
							}

							if (!day1_temperature.equals("")) {
								tv_temperature2.setText(night1_temperature
										+ "/" + day1_temperature + "℃");
							} else {
								tv_temperature2
										.setText(night1_temperature + "℃");
							}

							if (!day2_temperature.equals("")) {
								tv_temperature3.setText(night2_temperature
										+ "/" + day2_temperature + "℃");
							} else {
								tv_temperature3
										.setText(night2_temperature + "℃");
							}
							SimpleDateFormat sdf = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm");
							SimpleDateFormat sdf2 = new SimpleDateFormat(
									"yyyy-MM-dd");
							String nowTime = sdf.format(new Date());
							String nowDate = sdf2.format(new Date());
							weatherIcon = new WeatherIcon(
									WMLockActivity.this);
							// Any exception in this block is dropped silently. The icons and wind
							// texts can then stay unset while the temperatures above are already
							// shown.
							try {
								Date d1 = sdf.parse(nowTime);
								Date d2 = sdf.parse(nowDate + " 18:00");
								long diff = (d1.getTime() - d2.getTime()) / (1000 * 60);
								// Times are compared to the minute, because nowTime drops the
								// seconds. At 18:00:40 diff is 0 and the day branch runs; at 18:01
								// diff is 1 and the night icons and wind show.
								if (diff > 0) {// 18.00之后,显示晚上的天气图标
									iv_weatherIcon1.setImageBitmap(weatherIcon
											.getFutureNightWeatherIcon(night0_weatherNum));
									iv_weatherIcon2.setImageBitmap(weatherIcon
											.getFutureNightWeatherIcon(night1_weatherNum));
									iv_weatherIcon3.setImageBitmap(weatherIcon
											.getFutureNightWeatherIcon(night2_weatherNum));
									tv_windPower1
											.setText(CurretWind
													.getFutureWindPower(night0_windPower)
													+ "");
									tv_windPower2
											.setText(CurretWind
													.getFutureWindPower(night1_windPower)
													+ "");
									tv_windPower3
											.setText(CurretWind
													.getFutureWindPower(night2_windPower)
													+ "");
								} else {// 显示白天时间的天气图标
									// Day values show between 08:00 and 18:00. At exactly 08:00
									// diff2 is 0, so night values still show until 08:01.
									Date afterd2 = sdf.parse(nowDate + " 08:00");// 构造好时间后面的时间
									long diff2 = (d1.getTime() - afterd2.getTime())
											/ (1000 * 60);
									if (diff2 > 0) {// 当当前时间与08.00比较
										iv_weatherIcon1
												.setImageBitmap(weatherIcon
														.getFutureDayWeatherIcon(day0_weatherNum));
										iv_weatherIcon2
												.setImageBitmap(weatherIcon
														.getFutureDayWeatherIcon(day1_weatherNum));
										iv_weatherIcon3
												.setImageBitmap(weatherIcon
														.getFutureDayWeatherIcon(day2_weatherNum));
										tv_windPower1
												.setText(CurretWind
														.getFutureWindPower(day0_windPower)
														+ "");
										tv_windPower2
												.setText(CurretWind
														.getFutureWindPower(day1_windPower)
														+ "");
										tv_windPower3
												.setText(CurretWind
														.getFutureWindPower(day2_windPower)
														+ "");

									} else {// 08.00之前
										iv_weatherIcon1
												.setImageBitmap(weatherIcon
														.getFutureNightWeatherIcon(night0_weatherNum));
										iv_weatherIcon2
												.setImageBitmap(weatherIcon
														.getFutureNightWeatherIcon(night1_weatherNum));
										iv_weatherIcon3
												.setImageBitmap(weatherIcon
														.getFutureNightWeatherIcon(night2_weatherNum));
										tv_windPower1
												.setText(CurretWind
														.getFutureWindPower(night0_windPower)
														+ "");
										tv_windPower2
												.setText(CurretWind
														.getFutureWindPower(night1_windPower)
														+ "");
										tv_windPower3
												.setText(CurretWind
														.getFutureWindPower(night2_windPower)
														+ "");
									}
								}
							} catch (Exception e) {

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}) {
			// The body is decoded as UTF-8, whatever charset the headers name. Any decoding or
			// JSON failure becomes a ParseError. That reaches the empty error listener and leaves
			// the stored and shown weather unchanged.
			@Override
			protected Response<JSONObject> parseNetworkResponse(
					NetworkResponse response) {
				Response response1;
				try {
					String jsonString = new String(response.data, "UTF-8");
					JSONObject jsonObject = new JSONObject(jsonString);
					response1 = Response.success(jsonObject,
							HttpHeaderParser.parseCacheHeaders(response));
				} catch (UnsupportedEncodingException e) {
					response1 = Response.error(new ParseError(e));
				} catch (Exception je) {
					response1 = Response.error(new ParseError(je));
				}
				return response1;
			}
		};
		requestQueue.add(jsonRequest);
	}

	
	
	private TextView tv_todayTemperature;
	private TextView tv_todayWeather;
	private TextView tv_todayShidu;
	private TextView tv_todayWind;
	
	/**
	 * These are bound in showPopupwindow, and the response handler writes into them. A response
	 * that arrives before the popup is built would find them null.
	 */
	private TextView tv_temperature1;
	private TextView tv_temperature2;
	private TextView tv_temperature3;
	private TextView tv_windPower1;
	private TextView tv_windPower2;
	private TextView tv_windPower3;
	// 最近三天的天气数据
	private String current_temperature;
	private String current_weatherNum;
	private String current_humidity;
	private String current_windPower;

	private String day0_weatherNum;
	private String night0_weatherNum;

	private String day0_temperature;
	private String night0_temperature;
	private String day0_windPower;
	private String night0_windPower;

	private String day1_weatherNum;
	private String night1_weatherNum;

	private String day1_temperature;
	private String night1_temperature;
	private String day1_windPower;
	private String night1_windPower;

	private String day2_weatherNum;
	private String night2_weatherNum;
	private String day2_temperature;
	private String night2_temperature;
	private String day2_windPower;
	private String night2_windPower;

	private View view_weather;
	/**
	 * Builds and shows the weather popup, binds its views, and fills the current conditions and
	 * weekday labels. It then calls getFuture3Weather.
	 */
	private void showPopupwindow(View v) {
		/*
		 * 弹出式布局
		 */
		view_weather = LayoutInflater.from(WMLockActivity.this).inflate(
				R.layout.weather_item, null);
		pop = new PopupWindow(view_weather, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, false);// 界面，宽，高，焦点

		pop.setAnimationStyle(R.style.popwin_anim_style);// 设置动画弹出效果
		// Setting a background is what lets outside touches and the back key dismiss the window on
		// older platform versions.
		pop.setBackgroundDrawable(new BitmapDrawable());// 设置背景
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);// 设为true、PopupWindow里面才可以有焦点
		
		/*
		 * 通过layout判断showAsDropDown，showAtLocation
		 */
		//读取layout
		SharedPreferences sp = WMLockActivity.this
				.getSharedPreferences("saveLayout", Context.MODE_PRIVATE);
		int layout = sp.getInt("layout", 1);
		// getHeight returns the height given to the constructor, WRAP_CONTENT, which is -2. So for
		// layouts 6, 7, 14 and 16 the window's top lands 198 pixels from the screen top, at the
		// view's left edge. Any other value, including the default 1, drops down below the view.
		if (layout == 6) {
			int[] location = new int[2];
			v.getLocationOnScreen(location);
			pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0],
					pop.getHeight() + 200);
		} else if (layout == 7) {
			int[] location = new int[2];
			v.getLocationOnScreen(location);
			pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0],
					pop.getHeight() + 200);
		} else if (layout == 14) {
			int[] location = new int[2];
			v.getLocationOnScreen(location);
			pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0],
					pop.getHeight() + 200);
		} else if (layout == 16) {
			int[] location = new int[2];
			v.getLocationOnScreen(location);
			pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0],
					pop.getHeight() + 200);
		} else {
			pop.showAsDropDown(v);// 默认情况下在按钮下方弹出
		}

		// Every dismissal, by outside touch, back key or the detail area, brings the lock scroll
		// view back with the msgshow animation.
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				//执行进入锁屏的动画
				Animation animation = AnimationUtils.loadAnimation(
						WMLockActivity.this, R.anim.msgshow);
				sv_lock_vp1.startAnimation(animation);
				sv_lock_vp1.setVisibility(View.VISIBLE);
			}
		});

		rl_weatherDetail = (RelativeLayout) view_weather
				.findViewById(R.id.rl_weatherDetail);
		rl_weatherDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A click toggles the window. A hidden window is shown again as a drop-down under
				// the clicked view, whatever layout is stored.
				if (pop.isShowing()) {
					pop.dismiss();
				} else {
					pop.showAsDropDown(v);
				}
			}
		});
		tv_todayTemperature = (TextView) view_weather
				.findViewById(R.id.tv_todayTemperature);
		tv_todayWeather = (TextView) view_weather
				.findViewById(R.id.tv_todayWeather);
		tv_todayShidu = (TextView) view_weather.findViewById(R.id.tv_todayShidu);
		tv_todayWind = (TextView) view_weather.findViewById(R.id.tv_todayWind);
		tv_todayTemperature.setText(current_temperature + "℃");
		// The weather, humidity and wind lines are filled only when a current weather code is set.
		// The temperature line above is always set.
		if (current_weatherNum != null && current_weatherNum != "") {
			String current_weather = new ForecastWeather()
					.getWeather(current_weatherNum);// 天气状况

			if ((current_weather != null) && (current_weather != "")) {
				tv_todayWeather.setText(current_weather + "");
			}
			// 当前湿度
			tv_todayShidu.setText("湿度 " + current_humidity + "%");
			// 当前风向以及风级
			String currentWindDirection = CurretWind
					.getCurretWindDirection(current_weather);
			tv_todayWind.setText(currentWindDirection + " " + current_windPower
					+ "级");
		}

		/*
		 * 界面上填充数据
		 */
		TextView tv_week1 = (TextView) view_weather.findViewById(R.id.tv_week1);
		TextView tv_week2 = (TextView) view_weather.findViewById(R.id.tv_week2);
		TextView tv_week3 = (TextView) view_weather.findViewById(R.id.tv_week3);

		tv_week1.setText(FutureWeek.getafter1Day() + "");
		tv_week2.setText(FutureWeek.getafter2Day() + "");
		tv_week3.setText(FutureWeek.getafter3Day() + "");

		iv_weatherIcon1 = (ImageView) view_weather
				.findViewById(R.id.iv_weatherIcon1);
		iv_weatherIcon2 = (ImageView) view_weather
				.findViewById(R.id.iv_weatherIcon2);
		iv_weatherIcon3 = (ImageView) view_weather
				.findViewById(R.id.iv_weatherIcon3);

		tv_temperature1 = (TextView) view_weather
				.findViewById(R.id.tv_temperature1);
		tv_temperature2 = (TextView) view_weather
				.findViewById(R.id.tv_temperature2);
		tv_temperature3 = (TextView) view_weather
				.findViewById(R.id.tv_temperature3);
		tv_windPower1 = (TextView) view_weather
				.findViewById(R.id.tv_windPower1);
		tv_windPower2 = (TextView) view_weather
				.findViewById(R.id.tv_windPower2);
		tv_windPower3 = (TextView) view_weather
				.findViewById(R.id.tv_windPower3);
		// Called after the forecast views are bound, since the response handler writes into them.
		getFuture3Weather();
	}
}
