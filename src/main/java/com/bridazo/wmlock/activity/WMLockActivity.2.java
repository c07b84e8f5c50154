package com.bridazo.wmlock.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import com.bridazo.nutslock.R;
import com.bridazo.wmlock.adapter.LockPagerAdapter;
import com.bridazo.wmlock.jsonclass.LockPic;
import com.bridazo.wmlock.utils.NetworkUtils;
import com.bridazo.wmlock.utils.NumberLockShare;
import com.bridazo.wmlock.utils.SettingUtils;
import com.bridazo.wmlock.utils.SlidingDrawerContral;
import com.bridazo.wmlock.view.CameraView;
import com.bridazo.wmlock.view.MyLockViewPager;
import com.bridazo.wmlock.view.PullDoorView;
import com.bridazo.wmlock.view.PullUpView;
import com.bridazo.wmlock.view.Shimmer;
import com.bridazo.wmlock.view.ShimmerTextView;
import com.bridazo.wmlock.view.WrapSlidingDrawer;
import com.bridazo.wmweather.utils.CityUtils;
import com.bridazo.wmweather.utils.ForecastWeather;
import com.bridazo.wmweather.utils.WeatherIcon;
import java.util.List;

/**
 * Lock-screen activity. It handles page changes and touches on the picture pager and the camera
 * view, pull-to-unlock on the door view, and pull-up events.
 */
@SuppressLint("InflateParams")
public class WMLockActivity extends Activity
		implements
			View.OnClickListener,
			ViewPager.OnPageChangeListener,
			PullDoorView.onPullListener,
			View.OnTouchListener,
			PullUpView.onPullUpListener {

	private List<View> viewList; // 界面集合
	private List<LockPic> list = null;
	
	private MyLockViewPager lock_vp;
	private LockPagerAdapter lockPagerAdapter; // 适配器
	private Typeface jg_letter; // 全局字体

	private PullDoorView pdv_unlockView; // 解锁可拖动视图
	private ImageView btn_handle;
	private ShimmerTextView stv_unlock; // 向上滑动解锁
	private TextView tv_leftArrows;
	private TextView tv_rightArrows;
	private CameraView tv_camera;

	private WrapSlidingDrawer slidingDrawer;
	private SlidingDrawerContral sdc;

	private NumberLockShare numberLockShare;
	/** 通过数字解锁： */
	private String number_set;
	/** 通过手势解锁： */
	private String gesturs_set;
	private Shimmer shimmer;

	/** 锁屏界面样式编号 */
	private int layout;

	// 城市名称
	private String cityName;
	private String cityCode;

	private String current_temperature;
	private String current_humidity;
	private String current_windPower;
	private String current_windDirectionNum;
	private String current_weatherNum;

	private String wenduSign = " ℃";

	private LinearLayout ll_weather;
	private ImageView iv_weatherIcon;
	private TextView tv_wendu;
	private TextView tv_weather;
	private TextView tv_city;
	private Handler handler_mbl = new Handler();

	private RelativeLayout rl_zixun;// 资讯

	/**
	 * 初始化控件
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void initView() {

		lock_vp = (MyLockViewPager) findViewById(R.id.lock_vp);

		// This must run before the adapter is built, because the adapter takes viewList and list
		// as they stand at construction.
		initFirstScreenPic();

		lockPagerAdapter = new LockPagerAdapter(this, viewList, list);

		// Both branches set the same adapter. Only the online branch fetches lock data and news
		// and changes the news panel's visibility. Offline, the panel keeps its layout default.
		if (NetworkUtils.isNetworkAvailable(this)) {
			lock_vp.setAdapter(lockPagerAdapter);
			getLockDataByVolley();
			
			// The news panel defaults to shown when the setting was never saved.
			boolean isOPen = SettingUtils.get(WMLockActivity.this,
					"is_open_newsMsg", true);
			if (isOPen) {
				rl_zixun.setVisibility(View.VISIBLE);
				getNewsbyVolley();
			} else {
				rl_zixun.setVisibility(View.GONE);
			}
			
		} else {
			
			lock_vp.setAdapter(lockPagerAdapter);
			
		}

		lock_vp.setOnPageChangeListener(this);
		lock_vp.setOnTouchListener(this);

		// 拖动解锁加锁提示
		tv_leftArrows = (TextView) findViewById(R.id.tv_leftArrows);
		tv_rightArrows = (TextView) findViewById(R.id.tv_rightArrows);

		// 向上滑动解锁View
		pdv_unlockView = (PullDoorView) findViewById(R.id.pdv_unlockView);

		stv_unlock = (ShimmerTextView) findViewById(R.id.stv_unlock);
		stv_unlock.setTypeface(jg_letter);

		shimmer = new Shimmer();
		shimmer.setDirection(1);
		shimmer.start(stv_unlock);

		// Styles 6, 7 and 14 replace the unlock view's whole layout params. Any RelativeLayout
		// rules from XML are therefore dropped and only these margins apply. getDimension returns
		// pixels as a float, and the cast truncates, so 12.7px becomes 12.
		if (layout == 6) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			int layout6_dimen_bottom = (int) getResources().getDimension(
					R.dimen.pdv_unlockView_marginBottom_6);
			int layout6_dimen_top = (int) getResources().getDimension(
					R.dimen.pdv_unlockView_marginTop_6);
			lp.setMargins(0, layout6_dimen_top, 0, layout6_dimen_bottom);
			pdv_unlockView.setLayoutParams(lp);
		} else if (layout == 7) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			int layout7_dimen_bottom = (int) getResources().getDimension(
					R.dimen.pdv_unlockView_marginBottom_7);
			int layout7_dimen_top = (int) getResources().getDimension(
					R.dimen.pdv_unlockView_marginTop_7);
			lp.setMargins(0, layout7_dimen_top, 0, layout7_dimen_bottom);
			pdv_unlockView.setLayoutParams(lp);
		} else if (layout == 14) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			int layout14_dimen_bottom = (int) getResources().getDimension(
					R.dimen.pdv_unlockView_marginBottom_14);
			int layout14_dimen_top = (int) getResources().getDimension(
					R.dimen.pdv_unlockView_marginTop_14);
			lp.setMargins(0, layout14_dimen_top, 0, layout14_dimen_bottom);
			pdv_unlockView.setLayoutParams(lp);
		}
		// 底部拉动的摄像机
		tv_camera = (CameraView) findViewById(R.id.tv_camera);

		// 初始化滑动组件
		sdc = new SlidingDrawerContral();
		// Initialised before the drawer and handle are looked up.
		sdc.initSlidingView(WMLockActivity.this);

		slidingDrawer = (WrapSlidingDrawer) this
				.findViewById(R.id.slidingDrawer1);
		btn_handle = (ImageView) this.findViewById(R.id.handle);

		tv_camera.setOnTouchListener(this);
		slidingDrawer
				.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {

					@Override
					public void onDrawerOpened() {
						// Posted to the main-thread handler rather than run inside the drawer
						// callback.
						handler_mbl.post(new UpRunnable());

					}
				});
		slidingDrawer
				.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {

					@Override
					public void onDrawerClosed() {
						handler_mbl.post(new DownRunnable());

					}
				});

		// Saved number and gesture unlock settings are read once, when the views are set up.
		numberLockShare = NumberLockShare.getInstance()
				.initSharedPreferences(WMLockActivity.this);
		number_set = numberLockShare.readString("numberlock_key");
		gesturs_set = numberLockShare.readString("gesturelock_key");

		// 天气信息读取设置
		if(NetworkUtils.isNetworkAvailable(this)){
		SharedPreferences preferences = getSharedPreferences("saveCityCode",
				MODE_PRIVATE);
		// 上次保存的城市代码
		cityCode = preferences.getString("cityCode", "");
		// 上次保存的城市名称
		cityName = preferences.getString("cityName", "");
		if (cityCode == "") {
			location();
		} else {
			SharedPreferences sp_weather = getSharedPreferences("weather",
					MODE_PRIVATE);
			String weatherCode = sp_weather.getString("weatherCode", "");
			if (weatherCode != "") {
				cityName = sp_weather.getString("CountyName", "");
				ReadCurrentWeather(weatherCode);
			} else {
				ReadCurrentWeather(cityCode);
			}
		}
		}else{
		
			// 从本地读取上次保存的天气情况
			SharedPreferences sp_weather = getSharedPreferences(
					"saveTodayWeatherData", MODE_PRIVATE);
			// 当前温度
			current_temperature = sp_weather.getString(
					"current_temperature", "");
			// 湿度
			current_humidity = sp_weather.getString("current_humidity", "");
			// 当前风力
			current_windPower = sp_weather.getString("current_windPower", "");
			// 风向代码
			current_windDirectionNum = sp_weather.getString(
					"current_windDirectionNum", "");
			// 天气代码
			current_weatherNum = sp_weather.getString("current_weatherNum", "");
			// 最近保存的城市名称
			cityName = sp_weather.getString("cityName", "");

			// A saved temperature is used as the sign that a snapshot exists at all.
			if (current_temperature != "") {
				ll_weather.setVisibility(View.VISIBLE);

				// Style 15 uses the black icon set. Every other style uses the default one.
				if (layout == 15) {
					iv_weatherIcon.setImageBitmap(new WeatherIcon(this)
							.getFutureDayWeatherBlackIcon(current_weatherNum));
				} else {
					iv_weatherIcon.setImageBitmap(new WeatherIcon(this)
							.getFutureDayWeatherIcon(current_weatherNum));
				}

				String current_weather = new ForecastWeather()
						.getWeather(current_weatherNum);
				if (current_weather != null && current_weather != "") {
					tv_weather.setText("" + current_weather);
				}

				// wenduSign has a leading space, so "23" is shown as "23 ℃".
				tv_wendu.setText(current_temperature + wenduSign);
				
				// Styles 8 to 14 and 16 show the city name passed through
				// CityUtils.converterToSpell. All other styles show the stored name as is.
				if (layout == 8) {
					String cityName_pinyin = CityUtils.converterToSpell(cityName);
					tv_city.setText("" + cityName_pinyin);
				} else if (layout == 9) {
					String cityName_pinyin = CityUtils.converterToSpell(cityName);
					tv_city.setText("" + cityName_pinyin);
				} else if (layout == 10) {
					String cityName_pinyin = CityUtils.converterToSpell(cityName);
					tv_city.setText("" + cityName_pinyin);
				} else if (layout == 11) {
					String cityName_pinyin = CityUtils.converterToSpell(cityName);
					tv_city.setText("" + cityName_pinyin);
				} else if (layout == 12) {
					String cityName_pinyin = CityUtils.converterToSpell(cityName);
					tv_city.setText("" + cityName_pinyin);
				} else if (layout == 13) {
					String cityName_pinyin = CityUtils.converterToSpell(cityName);
					tv_city.setText("" + cityName_pinyin);
				} else if (layout == 14) {
					String cityName_pinyin = CityUtils.converterToSpell(cityName);
					tv_city.setText("" + cityName_pinyin);
				} else if (layout == 16) {
					String cityName_pinyin = CityUtils.converterToSpell(cityName);
					tv_city.setText("" + cityName_pinyin);
				} else {
				tv_city.setText("" + cityName);
				}
			}else{
				// INVISIBLE keeps the weather block's space in the layout, so the surrounding
				// views do not shift.
				ll_weather.setVisibility(View.INVISIBLE);
			}
		}
	}
	/**
	 * 设置EditText是否可编辑
	 * 
	 * @param editText
	 * @param editable
	 */
	private void setEditTextEditable(EditText editText, boolean editable) {
		// Touch-mode focusability and focus are switched together. With focus cleared and touch
		// focus off, a tap can no longer start editing.
		if (editable == true) {
			editText.setFocusableInTouchMode(true); // 设置可触摸模式
			editText.requestFocus();// 能获取焦点
		} else {
			editText.setFocusableInTouchMode(false); // 设置不可触摸模式
			editText.clearFocus();// 清除焦点

		}
	}

}
