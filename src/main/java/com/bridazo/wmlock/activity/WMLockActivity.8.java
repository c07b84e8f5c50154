package com.bridazo.wmlock.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.miberia.framework.view.ToastView;
import com.bridazo.wmlock.utils.NetworkUtils;
import com.bridazo.wmlock.view.PullDoorView;
import com.bridazo.wmlock.view.PullUpView;
import com.bridazo.wmweather.utils.CurretWind;
import com.bridazo.wmweather.utils.WeatherIcon;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Lock screen activity. getFuture3Weather fills three forecast slots (icon, temperature, wind). It
 * reads them from the "saveWeatherData" preferences, or, when online and the cache is out of range
 * or the location changed, goes through ReadWeather. The first split is on network state, the
 * second on whether "weatherCode" in the "weather" preferences is non-empty.
 */
@SuppressLint("InflateParams")
public class WMLockActivity extends Activity implements View.OnClickListener,  
		ViewPager.OnPageChangeListener, PullDoorView.onPullListener, View.OnTouchListener, PullUpView.onPullUpListener {
	private SharedPreferences spWeatherData;
	private WeatherIcon weatherIcon;
	private String cityName;
	/**
	 * Last weatherCode handled on the online path. It starts null, so the first online call that
	 * finds a code always goes to ReadWeather. Later online calls with the same code may reuse the
	 * cache.
	 */
	private String saveSetCityCode;
	/**
	 * Last weatherCode handled on the offline path, tracked apart from saveSetCityCode. It starts
	 * null, so the first offline call that finds a code takes the clearing branch and wipes the
	 * cached forecast, even if that cache was filled online for the same code.
	 */
	private String saveMyWeatherCode;
	private String cityCode;

	private ImageView iv_weatherIcon1;
	private ImageView iv_weatherIcon2;
	private ImageView iv_weatherIcon3;

	private TextView tv_temperature1;
	private TextView tv_temperature2;
	private TextView tv_temperature3;
	private TextView tv_windPower1;
	private TextView tv_windPower2;
	private TextView tv_windPower3;

	/**
	 * Dismissed before the no-data toast on the offline paths.
	 */
	private PopupWindow pop;
	// 保存的三天天气数据
	private String day0_weatherNum;
	/**
	 * Index 0, 1, 2 feeds display slots 1, 2, 3. Each field is stored in "saveWeatherData" under a
	 * key with its own name, and "" means no value.
	 */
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

	// 更新天气函数
	private void getFuture3Weather() {
		// 判断网络
		if (NetworkUtils.isNetworkAvailable(this) == true) {
			// 读取当前位置天气数据
			SharedPreferences sp_weather = getSharedPreferences("weather",
					Context.MODE_PRIVATE);
			// "" is the default when no location code has been stored.
			String weatherCode = sp_weather.getString("weatherCode", "");

			if (weatherCode != "") {

				cityName = sp_weather.getString("CountyName", "");

				// The cache is considered only when the code matches the one from the previous
				// online call. Any other code means a new location, so the forecast is fetched
				// again.
				if (saveSetCityCode == weatherCode) {
					spWeatherData = getSharedPreferences("saveWeatherData",
							Context.MODE_PRIVATE);
					day0_weatherNum = spWeatherData.getString("day0_weatherNum",
							"");
					night0_weatherNum = spWeatherData.getString(
							"night0_weatherNum", "");
					day0_temperature = spWeatherData.getString(
							"day0_temperature", "");
					night0_temperature = spWeatherData.getString(
							"night0_temperature", "");
					day0_windPower = spWeatherData.getString("day0_windPower",
							"");
					night0_windPower = spWeatherData.getString(
							"night0_windPower", "");

					day1_weatherNum = spWeatherData.getString("day1_weatherNum",
							"");
					night1_weatherNum = spWeatherData.getString(
							"night1_weatherNum", "");
					day1_temperature = spWeatherData.getString(
							"day1_temperature", "");
					night1_temperature = spWeatherData.getString(
							"night1_temperature", "");
					day1_windPower = spWeatherData.getString("day1_windPower",
							"");
					night1_windPower = spWeatherData.getString(
							"night1_windPower", "");

					day2_weatherNum = spWeatherData.getString("day2_weatherNum",
							"");
					night2_weatherNum = spWeatherData.getString(
							"night2_weatherNum", "");
					day2_temperature = spWeatherData.getString(
							"day2_temperature", "");
					night2_temperature = spWeatherData.getString(
							"night2_temperature", "");
					day2_windPower = spWeatherData.getString("day2_windPower",
							"");
					night2_windPower = spWeatherData.getString(
							"night2_windPower", "");

					// 读取本地存储的时间
					String localTime = spWeatherData
							.getString("localTime", "");
					// 判断天气是否存过
					if (!night0_temperature.equals("")) {
						// 获取当前时间
						SimpleDateFormat sdf_time = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm");
						// An empty night0_temperature marks "nothing cached". currentTime and the
						// stored localTime both go through getTimeRange. Equal results keep the
						// cached forecast; different results trigger ReadWeather.
						String currentTime = sdf_time.format(new Date());
						// 取时间段，判断是否需要更新天气
						int currentTimeNum = getTimeRange(currentTime);
						int localTimeNum = getTimeRange(localTime);

						// 如果不需要向网络请求，读取保存的天气数据
						if (currentTimeNum == localTimeNum) {
							// 读取SharedPreferences缓存数据
							spWeatherData = getSharedPreferences(
									"saveWeatherData",
									Context.MODE_PRIVATE);
							day0_weatherNum = spWeatherData.getString(
									"day0_weatherNum", "");
							night0_weatherNum = spWeatherData.getString(
									"night0_weatherNum", "");
							day0_temperature = spWeatherData.getString(
									"day0_temperature", "");
							night0_temperature = spWeatherData.getString(
									"night0_temperature", "");
							day0_windPower = spWeatherData.getString(
									"day0_windPower", "");
							night0_windPower = spWeatherData.getString(
									"night0_windPower", "");

							day1_weatherNum = spWeatherData.getString(
									"day1_weatherNum", "");
							night1_weatherNum = spWeatherData.getString(
									"night1_weatherNum", "");
							day1_temperature = spWeatherData.getString(
									"day1_temperature", "");
							night1_temperature = spWeatherData.getString(
									"night1_temperature", "");
							day1_windPower = spWeatherData.getString(
									"day1_windPower", "");
							night1_windPower = spWeatherData.getString(
									"night1_windPower", "");

							day2_weatherNum = spWeatherData.getString(
									"day2_weatherNum", "");
							night2_weatherNum = spWeatherData.getString(
									"night2_weatherNum", "");
							day2_temperature = spWeatherData.getString(
									"day2_temperature", "");
							night2_temperature = spWeatherData.getString(
									"night2_temperature", "");
							day2_windPower = spWeatherData.getString(
									"day2_windPower", "");
							night2_windPower = spWeatherData.getString(
									"night2_windPower", "");

							// Temperature text is "night/day℃". When day0 is empty, day1's day
							// value fills slot 1. For example, night0 "12", day0 "", day1 "20"
							// gives "12/20℃".
							if (!day0_temperature.equals("")) {
								tv_temperature1
										.setText(night0_temperature + "/"
												+ day0_temperature
												+ "℃");
							} else {
								tv_temperature1
										.setText(night0_temperature + "/"
												+ day1_temperature
												+ "℃");
							}
							if (!day1_temperature.equals("")) {
								tv_temperature2
										.setText(night1_temperature + "/"
												+ day1_temperature
												+ "℃");

							} else {
								// Slots 2 and 3 fall back to the night value alone when their day
								// value is empty, for example "15℃".
								tv_temperature2
										.setText(night1_temperature
												+ "℃");

							}
							if (!day2_temperature.equals("")) {

								tv_temperature3
										.setText(night2_temperature + "/"
												+ day2_temperature
												+ "℃");
							} else {
								tv_temperature3
										.setText(night2_temperature
												+ "℃");

							}

							// 当前时间与18:00、08:00比较，判断icon显示晚上还是白天
							SimpleDateFormat sdf = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm");
							SimpleDateFormat sdf2 = new SimpleDateFormat(
									"yyyy-MM-dd");
							// nowTime is formatted and then parsed back, so d1 is cut to the
							// minute, the same precision as the 18:00 and 08:00 marks. Both use
							// the default time zone and today's date.
							String nowTime = sdf.format(new Date());
							String nowDate = sdf2.format(new Date());
							weatherIcon = new WeatherIcon(this);
							// If a parse throws, the empty catch leaves icons and wind texts as
							// they were. Temperatures have already been set above.
							try {
								Date d1 = sdf.parse(nowTime);
								Date d2 = sdf.parse(nowDate + " 18:00");
								// Minutes past 18:00 today. A positive value means evening, so
								// night icons and night wind are shown. At exactly 18:00 diff is 0
								// and the 08:00 check below decides.
								long diff = (d1.getTime() - d2.getTime())
										/ (1000 * 60);
								if (diff > 0) {
									iv_weatherIcon1.setImageBitmap(weatherIcon
											.getFutureNightWeatherIcon(night0_weatherNum));
									iv_weatherIcon2.setImageBitmap(weatherIcon
											.getFutureNightWeatherIcon(night1_weatherNum));
									iv_weatherIcon3.setImageBitmap(weatherIcon
											.getFutureNightWeatherIcon(night2_weatherNum));

									// The leading "" makes the argument a String, so setText never
									// takes its int resource-id overload.
									tv_windPower1.setText(""
											+ CurretWind
													.getFutureWindPower(night0_windPower));
									tv_windPower2.setText(""
											+ CurretWind
													.getFutureWindPower(night1_windPower));
									tv_windPower3.setText(""
											+ CurretWind
													.getFutureWindPower(night2_windPower));
								} else {
									Date afterd2 = sdf.parse(nowDate
											+ " 08:00");
									// Strictly after 08:00 and not after 18:00 shows day data;
									// 08:00 itself and earlier shows night data. For example,
									// 12:00 gives diff -360 and diff1 240, so day; 07:59 gives
									// diff1 -1, so night; 19:30 gives diff 90, so night.
									long diff1 = (d1.getTime() - afterd2
											.getTime()) / (1000 * 60);
									if (diff1 > 0) {
										iv_weatherIcon1.setImageBitmap(weatherIcon
												.getFutureDayWeatherIcon(day0_weatherNum));
										iv_weatherIcon2.setImageBitmap(weatherIcon
												.getFutureDayWeatherIcon(day1_weatherNum));
										iv_weatherIcon3.setImageBitmap(weatherIcon
												.getFutureDayWeatherIcon(day2_weatherNum));

										tv_windPower1.setText(""
												+ CurretWind
														.getFutureWindPower(day0_windPower));
										tv_windPower2.setText(""
												+ CurretWind
														.getFutureWindPower(day1_windPower));
										tv_windPower3.setText(""
												+ CurretWind
														.getFutureWindPower(day2_windPower));
									} else {
										iv_weatherIcon1.setImageBitmap(weatherIcon
												.getFutureNightWeatherIcon(night0_weatherNum));
										iv_weatherIcon2.setImageBitmap(weatherIcon
												.getFutureNightWeatherIcon(night1_weatherNum));
										iv_weatherIcon3.setImageBitmap(weatherIcon
												.getFutureNightWeatherIcon(night2_weatherNum));

										tv_windPower1.setText(""
												+ CurretWind
														.getFutureWindPower(night0_windPower));
										tv_windPower2.setText(""
												+ CurretWind
														.getFutureWindPower(night1_windPower));
										tv_windPower3.setText(""
												+ CurretWind
														.getFutureWindPower(night2_windPower));
									}
								}

							} catch (Exception e) {

							}
						} else {
							// 更新天气数据

							ReadWeather(weatherCode);
						}
					} else {

						// 更新天气数据
						ReadWeather(weatherCode);
					}
				} else {
					// 更新当前位置天气

					ReadWeather(weatherCode);

				}
				// 记录当前城市code
				saveSetCityCode = weatherCode;
			} else {
				// 读取SharedPreferences缓存数据
				spWeatherData = getSharedPreferences("saveWeatherData",
						Context.MODE_PRIVATE);
				// With no location code, only the day 0 fields are read before the cached check.
				// The full set for all three days is read once the cache is found to be in range.
				day0_weatherNum = spWeatherData.getString("day0_weatherNum", "");
				night0_weatherNum = spWeatherData.getString("night0_weatherNum",
						"");
				day0_temperature = spWeatherData.getString("day0_temperature",
						"");
				night0_temperature = spWeatherData.getString(
						"night0_temperature", "");
				day0_windPower = spWeatherData.getString("day0_windPower", "");
				night0_windPower = spWeatherData.getString("night0_windPower",
						"");

				// 读取本地存储的时间
				String localTime = spWeatherData.getString("localTime", "");

				// 判断天气是否存过
				if (!night0_temperature.equals("")) {
					// 获取当前时间
					SimpleDateFormat sdf_time = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm");
					String currentTime = sdf_time.format(new Date());
					// 取时间段，判断是否需要更新天气
					int currentTimeNum = getTimeRange(currentTime);
					int localTimeNum = getTimeRange(localTime);

					// 如果不需要向网络请求，读取保存的天气数据
					if (currentTimeNum == localTimeNum) {
						// 读取SharedPreferences缓存数据
						spWeatherData = getSharedPreferences(
								"saveWeatherData", Context.MODE_PRIVATE);
						day0_weatherNum = spWeatherData.getString(
								"day0_weatherNum", "");
						night0_weatherNum = spWeatherData.getString(
								"night0_weatherNum", "");
						day0_temperature = spWeatherData.getString(
								"day0_temperature", "");
						night0_temperature = spWeatherData.getString(
								"night0_temperature", "");
						day0_windPower = spWeatherData.getString(
								"day0_windPower", "");
						night0_windPower = spWeatherData.getString(
								"night0_windPower", "");

						day1_weatherNum = spWeatherData.getString(
								"day1_weatherNum", "");
						night1_weatherNum = spWeatherData.getString(
								"night1_weatherNum", "");
						day1_temperature = spWeatherData.getString(
								"day1_temperature", "");
						night1_temperature = spWeatherData.getString(
								"night1_temperature", "");
						day1_windPower = spWeatherData.getString(
								"day1_windPower", "");
						night1_windPower = spWeatherData.getString(
								"night1_windPower", "");

						day2_weatherNum = spWeatherData.getString(
								"day2_weatherNum", "");
						night2_weatherNum = spWeatherData.getString(
								"night2_weatherNum", "");
						day2_temperature = spWeatherData.getString(
								"day2_temperature", "");
						night2_temperature = spWeatherData.getString(
								"night2_temperature", "");
						day2_windPower = spWeatherData.getString(
								"day2_windPower", "");
						night2_windPower = spWeatherData.getString(
								"night2_windPower", "");

						if (!day0_temperature.equals("")) {
							tv_temperature1.setText(night0_temperature + "/"
									+ day0_temperature + "℃");
						} else {
							tv_temperature1.setText(night0_temperature + "/"
									+ day1_temperature + "℃");
						}
						if (!day1_temperature.equals("")) {
							tv_temperature2.setText(night1_temperature + "/"
									+ day1_temperature + "℃");

						} else {
							tv_temperature2.setText(night1_temperature
									+ "℃");

						}
						if (!day2_temperature.equals("")) {

							tv_temperature3.setText(night2_temperature + "/"
									+ day2_temperature + "℃");
						} else {
							tv_temperature3.setText(night2_temperature
									+ "℃");

						}

						// 当前时间与18:00、08:00比较，判断icon显示晚上还是白天
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm");
						SimpleDateFormat sdf2 = new SimpleDateFormat(
								"yyyy-MM-dd");
						String nowTime = sdf.format(new Date());
						String nowDate = sdf2.format(new Date());
						weatherIcon = new WeatherIcon(this);
						try {
							Date d1 = sdf.parse(nowTime);
							Date d2 = sdf.parse(nowDate + " 18:00");
							long diff = (d1.getTime() - d2.getTime())
									/ (1000 * 60);
							if (diff > 0) {
								iv_weatherIcon1.setImageBitmap(weatherIcon
										.getFutureNightWeatherIcon(night0_weatherNum));
								iv_weatherIcon2.setImageBitmap(weatherIcon
										.getFutureNightWeatherIcon(night1_weatherNum));
								iv_weatherIcon3.setImageBitmap(weatherIcon
										.getFutureNightWeatherIcon(night2_weatherNum));

								tv_windPower1.setText(""
										+ CurretWind
												.getFutureWindPower(night0_windPower));
								tv_windPower2.setText(""
										+ CurretWind
												.getFutureWindPower(night1_windPower));
								tv_windPower3.setText(""
										+ CurretWind
												.getFutureWindPower(night2_windPower));
							} else {
								Date afterd2 = sdf.parse(nowDate + " 08:00");
								long diff1 = (d1.getTime() - afterd2.getTime())
										/ (1000 * 60);
								if (diff1 > 0) {
									iv_weatherIcon1.setImageBitmap(weatherIcon
											.getFutureDayWeatherIcon(day0_weatherNum));
									iv_weatherIcon2.setImageBitmap(weatherIcon
											.getFutureDayWeatherIcon(day1_weatherNum));
									iv_weatherIcon3.setImageBitmap(weatherIcon
											.getFutureDayWeatherIcon(day2_weatherNum));

									tv_windPower1.setText(""
											+ CurretWind
													.getFutureWindPower(day0_windPower));
									tv_windPower2.setText(""
											+ CurretWind
													.getFutureWindPower(day1_windPower));
									tv_windPower3.setText(""
											+ CurretWind
													.getFutureWindPower(day2_windPower));
								} else {
									iv_weatherIcon1.setImageBitmap(weatherIcon
											.getFutureNightWeatherIcon(night0_weatherNum));
									iv_weatherIcon2.setImageBitmap(weatherIcon
											.getFutureNightWeatherIcon(night1_weatherNum));
									iv_weatherIcon3.setImageBitmap(weatherIcon
											.getFutureNightWeatherIcon(night2_weatherNum));

									tv_windPower1.setText(""
											+ CurretWind
													.getFutureWindPower(night0_windPower));
									tv_windPower2.setText(""
											+ CurretWind
													.getFutureWindPower(night1_windPower));
									tv_windPower3.setText(""
											+ CurretWind
													.getFutureWindPower(night2_windPower));
								}
							}

						} catch (Exception e) {

						}
					} else {
						// 更新天气数据
						ReadWeather(cityCode);
					}
				} else {

					// 更新天气数据
					ReadWeather(cityCode);
				}
			}
		} else {
			// 读取当前位置天气数据
			SharedPreferences sp_weather = getSharedPreferences("weather",
					Context.MODE_PRIVATE);
			// Offline path: no fetch is possible, so only cached data or a prompt to connect can
			// be shown.
			String weatherCode = sp_weather.getString("weatherCode", "");

			if (weatherCode != "") {

				cityName = sp_weather.getString("CountyName", "");

				// Same code as the last offline call: cached values are shown without any time
				// range check, however old they are.
				if (saveMyWeatherCode == weatherCode) {
					spWeatherData = getSharedPreferences("saveWeatherData",
							Context.MODE_PRIVATE);
					day0_weatherNum = spWeatherData.getString("day0_weatherNum",
							"");
					night0_weatherNum = spWeatherData.getString(
							"night0_weatherNum", "");
					day0_temperature = spWeatherData.getString(
							"day0_temperature", "");
					night0_temperature = spWeatherData.getString(
							"night0_temperature", "");
					day0_windPower = spWeatherData.getString("day0_windPower",
							"");
					night0_windPower = spWeatherData.getString(
							"night0_windPower", "");

					day1_weatherNum = spWeatherData.getString("day1_weatherNum",
							"");
					night1_weatherNum = spWeatherData.getString(
							"night1_weatherNum", "");
					day1_temperature = spWeatherData.getString(
							"day1_temperature", "");
					night1_temperature = spWeatherData.getString(
							"night1_temperature", "");
					day1_windPower = spWeatherData.getString("day1_windPower",
							"");
					night1_windPower = spWeatherData.getString(
							"night1_windPower", "");

					day2_weatherNum = spWeatherData.getString("day2_weatherNum",
							"");
					night2_weatherNum = spWeatherData.getString(
							"night2_weatherNum", "");
					day2_temperature = spWeatherData.getString(
							"day2_temperature", "");
					night2_temperature = spWeatherData.getString(
							"night2_temperature", "");
					day2_windPower = spWeatherData.getString("day2_windPower",
							"");
					night2_windPower = spWeatherData.getString(
							"night2_windPower", "");

					// 读取本地存储的时间
					spWeatherData.getString("localTime", "");

					// 判断天气是否存过
					if (night0_temperature.equals("")) {
						// Nothing cached: close the popup and ask for a connection with a centered
						// toast.
						pop.dismiss();
						ToastView toast = new ToastView(
								getApplicationContext(),
								"请链接网络，获取最新天气！=");
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();

					} else {

						if (!day0_temperature.equals("")) {
							tv_temperature1
									.setText(night0_temperature + "/"
											+ day0_temperature
											+ "℃");
						} else {
							tv_temperature1
									.setText(night0_temperature + "/"
											+ day1_temperature
											+ "℃");
						}
						if (!day1_temperature.equals("")) {
							tv_temperature2
									.setText(night1_temperature + "/"
											+ day1_temperature
											+ "℃");

						} else {
							tv_temperature2
									.setText(night1_temperature
											+ "℃");

						}
						if (!day2_temperature.equals("")) {

							tv_temperature3
									.setText(night2_temperature + "/"
											+ day2_temperature
											+ "℃");
						} else {
							tv_temperature3
									.setText(night2_temperature
											+ "℃");

						}

						// 当前时间与18:00、08:00比较，判断icon显示晚上还是白天
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm");
						SimpleDateFormat sdf2 = new SimpleDateFormat(
								"yyyy-MM-dd");
						String nowTime = sdf.format(new Date());
						String nowDate = sdf2.format(new Date());
						weatherIcon = new WeatherIcon(this);
						try {
							Date d1 = sdf.parse(nowTime);
							Date d2 = sdf.parse(nowDate + " 18:00");
							long diff = (d1.getTime() - d2.getTime())
									/ (1000 * 60);
							if (diff > 0) {
								iv_weatherIcon1.setImageBitmap(weatherIcon
										.getFutureNightWeatherIcon(night0_weatherNum));
								iv_weatherIcon2.setImageBitmap(weatherIcon
										.getFutureNightWeatherIcon(night1_weatherNum));
								iv_weatherIcon3.setImageBitmap(weatherIcon
										.getFutureNightWeatherIcon(night2_weatherNum));

								tv_windPower1.setText(""
										+ CurretWind
												.getFutureWindPower(night0_windPower));
								tv_windPower2.setText(""
										+ CurretWind
												.getFutureWindPower(night1_windPower));
								tv_windPower3.setText(""
										+ CurretWind
												.getFutureWindPower(night2_windPower));
							} else {
								Date afterd2 = sdf.parse(nowDate + " 08:00");
								long diff1 = (d1.getTime() - afterd2.getTime())
										/ (1000 * 60);
								if (diff1 > 0) {
									iv_weatherIcon1.setImageBitmap(weatherIcon
											.getFutureDayWeatherIcon(day0_weatherNum));
									iv_weatherIcon2.setImageBitmap(weatherIcon
											.getFutureDayWeatherIcon(day1_weatherNum));
									iv_weatherIcon3.setImageBitmap(weatherIcon
											.getFutureDayWeatherIcon(day2_weatherNum));

									tv_windPower1.setText(""
											+ CurretWind
													.getFutureWindPower(day0_windPower));
									tv_windPower2.setText(""
											+ CurretWind
													.getFutureWindPower(day1_windPower));
									tv_windPower3.setText(""
											+ CurretWind
													.getFutureWindPower(day2_windPower));
								} else {
									iv_weatherIcon1.setImageBitmap(weatherIcon
											.getFutureNightWeatherIcon(night0_weatherNum));
									iv_weatherIcon2.setImageBitmap(weatherIcon
											.getFutureNightWeatherIcon(night1_weatherNum));
									iv_weatherIcon3.setImageBitmap(weatherIcon
											.getFutureNightWeatherIcon(night2_weatherNum));

									tv_windPower1.setText(""
											+ CurretWind
													.getFutureWindPower(night0_windPower));
									tv_windPower2.setText(""
											+ CurretWind
													.getFutureWindPower(night1_windPower));
									tv_windPower3.setText(""
											+ CurretWind
													.getFutureWindPower(night2_windPower));
								}
							}

						} catch (Exception e) {

						}
					}
				} else {
					// 清空保存的天气数据

					SharedPreferences.Editor editor = getSharedPreferences("saveWeatherData",
							Context.MODE_PRIVATE).edit();

					// The code changed while offline. cityName is stored, and every forecast key
					// plus localTime is set to "". The next call then finds night0_temperature
					// empty and treats the cache as absent. commit writes synchronously, before
					// the toast is shown.
					editor.putString("cityName", cityName);

					editor.putString("day0_weatherNum", "");
					editor.putString("night0_weatherNum", "");
					editor.putString("day0_temperature", "");
					editor.putString("night0_temperature", "");
					editor.putString("day0_windPower", "");
					editor.putString("night0_windPower", "");

					editor.putString("day1_weatherNum", "");
					editor.putString("night1_weatherNum", "");
					editor.putString("day1_temperature", "");
					editor.putString("night1_temperature", "");
					editor.putString("day1_windPower", "");
					editor.putString("night1_windPower", "");

					editor.putString("day2_weatherNum", "");
					editor.putString("night2_weatherNum", "");
					editor.putString("day2_temperature", "");
					editor.putString("night2_temperature", "");
					editor.putString("day2_windPower", "");
					editor.putString("night2_windPower", "");

					// 清空数据操作时间
					editor.putString("localTime", "");

					editor.commit();

					// The popup is dismissed only when it is showing.
					if (pop.isShowing() == true) {
						pop.dismiss();
					}
					ToastView toast = new ToastView(getApplicationContext(),
							"请链接网络，获取最新天气！a");
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();

				}
				// Recorded after the clear, so the next offline call with this code takes the
				// read-cache branch and shows the no-data toast until fresh data is saved.
				saveMyWeatherCode = weatherCode;
			} else {
				// 读取SharedPreferences缓存数据
				spWeatherData = getSharedPreferences("saveWeatherData",
						Context.MODE_PRIVATE);
				// No location code and offline: all three days are read and shown from the cache,
				// with no location or time check.
				day0_weatherNum = spWeatherData.getString("day0_weatherNum", "");
				night0_weatherNum = spWeatherData.getString("night0_weatherNum",
						"");
				day0_temperature = spWeatherData.getString("day0_temperature",
						"");
				night0_temperature = spWeatherData.getString(
						"night0_temperature", "");
				day0_windPower = spWeatherData.getString("day0_windPower", "");
				night0_windPower = spWeatherData.getString("night0_windPower",
						"");

				day1_weatherNum = spWeatherData.getString("day1_weatherNum", "");
				night1_weatherNum = spWeatherData.getString("night1_weatherNum",
						"");
				day1_temperature = spWeatherData.getString("day1_temperature",
						"");
				night1_temperature = spWeatherData.getString(
						"night1_temperature", "");
				day1_windPower = spWeatherData.getString("day1_windPower", "");
				night1_windPower = spWeatherData.getString("night1_windPower",
						"");

				day2_weatherNum = spWeatherData.getString("day2_weatherNum", "");
				night2_weatherNum = spWeatherData.getString("night2_weatherNum",
						"");
				day2_temperature = spWeatherData.getString("day2_temperature",
						"");
				night2_temperature = spWeatherData.getString(
						"night2_temperature", "");
				day2_windPower = spWeatherData.getString("day2_windPower", "");
				night2_windPower = spWeatherData.getString("night2_windPower",
						"");
				// 读取本地存储的时间
				spWeatherData.getString("localTime", "");

				// 判断天气是否存过
				if (night0_temperature.equals("")) {
					pop.dismiss();
					ToastView toast = new ToastView(getApplicationContext(),
							"请链接网络，获取最新天气！b");
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {

					if (!day0_temperature.equals("")) {
						tv_temperature1.setText(night0_temperature + "/"
								+ day0_temperature + "℃");
					} else {
						tv_temperature1.setText(night0_temperature + "/"
								+ day1_temperature + "℃");
					}
					if (!day1_temperature.equals("")) {
						tv_temperature2.setText(night1_temperature + "/"
								+ day1_temperature + "℃");

					} else {
						tv_temperature2.setText(night1_temperature
								+ "℃");

					}
					if (!day2_temperature.equals("")) {

						tv_temperature3.setText(night2_temperature + "/"
								+ day2_temperature + "℃");
					} else {
						tv_temperature3.setText(night2_temperature
								+ "℃");

					}

					// 当前时间与18:00、08:00比较，判断icon显示晚上还是白天
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm");
					SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
					String nowTime = sdf.format(new Date());
					String nowDate = sdf2.format(new Date());
					weatherIcon = new WeatherIcon(this);
					try {
						Date d1 = sdf.parse(nowTime);
						Date d2 = sdf.parse(nowDate + " 18:00");
						long diff = (d1.getTime() - d2.getTime())
								/ (1000 * 60);
						if (diff > 0) {
							iv_weatherIcon1.setImageBitmap(weatherIcon
									.getFutureNightWeatherIcon(night0_weatherNum));
							iv_weatherIcon2.setImageBitmap(weatherIcon
									.getFutureNightWeatherIcon(night1_weatherNum));
							iv_weatherIcon3.setImageBitmap(weatherIcon
									.getFutureNightWeatherIcon(night2_weatherNum));

							tv_windPower1.setText(""
									+ CurretWind
											.getFutureWindPower(night0_windPower));
							tv_windPower2.setText(""
									+ CurretWind
											.getFutureWindPower(night1_windPower));
							tv_windPower3.setText(""
									+ CurretWind
											.getFutureWindPower(night2_windPower));
						} else {
							Date afterd2 = sdf.parse(nowDate + " 08:00");
							long diff1 = (d1.getTime() - afterd2.getTime())
									/ (1000 * 60);
							if (diff1 > 0) {
								iv_weatherIcon1.setImageBitmap(weatherIcon
										.getFutureDayWeatherIcon(day0_weatherNum));
								iv_weatherIcon2.setImageBitmap(weatherIcon
										.getFutureDayWeatherIcon(day1_weatherNum));
								iv_weatherIcon3.setImageBitmap(weatherIcon
										.getFutureDayWeatherIcon(day2_weatherNum));

								tv_windPower1.setText(""
										+ CurretWind
												.getFutureWindPower(day0_windPower));
								tv_windPower2.setText(""
										+ CurretWind
												.getFutureWindPower(day1_windPower));
								tv_windPower3.setText(""
										+ CurretWind
												.getFutureWindPower(day2_windPower));
							} else {
								iv_weatherIcon1.setImageBitmap(weatherIcon
										.getFutureNightWeatherIcon(night0_weatherNum));
								iv_weatherIcon2.setImageBitmap(weatherIcon
										.getFutureNightWeatherIcon(night1_weatherNum));
								iv_weatherIcon3.setImageBitmap(weatherIcon
										.getFutureNightWeatherIcon(night2_weatherNum));

								tv_windPower1.setText(""
										+ CurretWind
												.getFutureWindPower(night0_windPower));
								tv_windPower2.setText(""
										+ CurretWind
												.getFutureWindPower(night1_windPower));
								tv_windPower3.setText(""
										+ CurretWind
												.getFutureWindPower(night2_windPower));
							}
						}

					} catch (Exception e) {

					}
				}
			}
		}

	}

}
