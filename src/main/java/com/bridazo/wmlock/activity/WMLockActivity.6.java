package com.bridazo.wmlock.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bridazo.wmlock.view.PullDoorView;
import com.bridazo.wmlock.view.PullUpView;
import com.bridazo.wmweather.db.WeatherDBcitynameHelper;
import com.bridazo.wmweather.db.WeatherDBcitynameManager;
import com.bridazo.wmweather.utils.CityUtils;
import com.bridazo.wmweather.utils.ForecastWeather;
import com.bridazo.wmweather.utils.WeatherIcon;
import com.bridazo.wmweather.utils.WeatherKey;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows city, weather text, temperature and icon. A city name is resolved to a code, the current
 * observation is fetched with Volley, and the results are cached in SharedPreferences.
 */
@SuppressLint("InflateParams")
public class WMLockActivity extends Activity implements View.OnClickListener,
		ViewPager.OnPageChangeListener, PullDoorView.onPullListener, View.OnTouchListener,
		PullUpView.onPullUpListener {

	private TextView tv_city;
	private TextView tv_weather;//天气晴阴
	private TextView tv_wendu;//摄氏度
	private ImageView iv_weatherIcon;

	private Bitmap FutureNightWeatherBlackIcon;
	private Bitmap FutureNightWeatherIcon;
	private Bitmap FutureDayWeatherIcon;
	private Bitmap FutureDayWeatherBlackIcon;

	/**
	 * This is static, so it is shared by every instance. Each current-weather request replaces it
	 * with a new queue.
	 */
	private static RequestQueue requestQueue;

	private String wenduSign=" ℃";//从天气网得到的气温不带符号，这里加上摄氏度符号


	// 天气的变量
	private String current_temperature;
	private String current_humidity;
	private String current_windPower;
	private String current_windDirectionNum;
	private String current_weatherNum;

	private WeatherIcon weatherIcon;//动态显示天气图标

	// 城市
	private String cityName;
	private String cityCode;

	/**
	 * 获取天气代码
	 */
	private void getWaetherCode(String cityname) {

		if (cityname != null && cityname != "") {

			WeatherDBcitynameHelper helper = new WeatherDBcitynameHelper(
					getApplicationContext());
			WeatherDBcitynameManager manager = new WeatherDBcitynameManager(
					getApplicationContext());
			// The copy runs before the helper queries city_table below.
			manager.copyDatabase();
			cityName = cityname;
			// This is reset so that a name with no matching row saves a null code.
			// ReadCurrentWeather then sends no request.
			cityCode = null;
			String sql = "select * " + "from " + "city_table " + "where "
					+ "CITY " + "=?;";
			Cursor cursor = null;

			// The name is bound as a "?" argument, not spliced into the SQL text.
			cursor = helper.getReadableDatabase().rawQuery(sql, new String[] { cityName });
			// Only the first matching row is used; any further rows with the same CITY are
			// ignored.
			if (cursor != null && cursor.moveToFirst()) {
				cityCode = cursor
						.getString(cursor.getColumnIndex("WEATHER_ID"));
			}
			cursor.close();
			helper.close();

			// 保存
			SharedPreferences sp = getSharedPreferences("saveCityCode", 0);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("cityCode", cityCode);
			editor.putString("cityName", cityName);

			editor.commit();

			ReadCurrentWeather(cityCode);

		}
	}

	
	// 返回时间所在的时段：8、11 或 18，都不在时返回 0
	private int getTimeRange(String time){
	 
		 // The result stays 0 when the time cannot be parsed as "yyyy-MM-dd HH:mm" or falls
		 // outside the ranges below. For example, today 09:30 gives 8, today 11:00 gives 11, and
		 // yesterday 09:30 gives 0.
		 int timeRange=0;
		 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		 SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
		 long minites =0 ; 
		 long minites2=0;
		  long minites3=0;
		 String currentDate=sdf2.format(new Date());
		
		 try{
		       Date d1 = sdf.parse(time);
		       
		        // The boundaries are always built from today's date, whatever day the time
		        // argument names.
		        Date d2=sdf.parse(currentDate+" 08:00");
		        Date d3=sdf.parse(currentDate+" 11:00");
		        Date d4=sdf.parse(currentDate+" 18:00");
		        
		        long diff=d1.getTime() - d2.getTime(); // 这样得到的差值是毫秒级别
		        long diff2=d1.getTime() - d3.getTime(); // 这样得到的差值是毫秒级别
		        long diff3=d1.getTime() - d4.getTime(); // 这样得到的差值是毫秒级别
		        
		         minites =diff /(1000 * 60);
		         minites2=diff2 /(1000 * 60);
		         minites3=diff3 /(1000 * 60);
		         
		         if(minites>=0&&minites2<0){
		        	
		        	 timeRange=8; 
		         
		         }else if(minites2>=0&&minites3<0){
		        	 timeRange=11; 
		         }else if(minites3>=0&&minites<0){
		        	 timeRange=18;
		         }
		         
		         
             }catch(ParseException e){
            	 e.printStackTrace();
             }
            
		 
		return timeRange;
		 
	}
	
	
	// 根据城市代码获得当前天气情况
	/**
	 * cityCode 城市编码
	 */
	private void ReadCurrentWeather(final String cityCode) {
		if (cityCode != null && cityCode != "") {

			// UserTime is computed once so that the signed string and the sent URL carry the same
			// date.
			String UserTime = DateFormat.format("yyyyMMddhhmm", new Date())
					.toString();
			try {
				String public_key = "http://webapi.weather.com.cn/data/?areaid="
						+ cityCode
						+ 
						"&type=observe&date="
						+ UserTime + "&appid=YOUR_OBSERVE_APP_ID";
				String private_key = "YOUR_OBSERVE_PRIVATE_KEY";
				// The key signs public_key, which has the full appid. The sent URL has the prefix
				// appid plus this key, so both strings must keep the same areaid, type and date.
				String key = WeatherKey.standardURLEncoder(public_key,
						private_key);

				String urlhead = "http://webapi.weather.com.cn/data/?areaid="
						+ cityCode
						+ "&type=observe&date=" + UserTime + "&appid=YOUR_OBSERVE_APP_ID_PREFIX";
				String url = urlhead + "&key=" + key;
				getCurrentWeatherDatabyVolley(url);
			} catch (Exception e) {

				e.printStackTrace();

			}
		}
	}

	// 根据城市代码获得未来天气情况
	/**
	 * code 城市编码
	 */
	private void ReadWeather(String code) {
		if (code != null && code != "") {
			// UserTime is shared by the signed and the sent string, as in ReadCurrentWeather.
			String UserTime = DateFormat.format("yyyyMMddhhmm", new Date())
					.toString();
			try {
				String public_key = "http://open.weather.com.cn/data/?areaid="
						+ code + "&type=forecast_v&date=" + UserTime
						+ "&appid=YOUR_FORECAST_APP_ID";
				String private_key = "YOUR_FORECAST_PRIVATE_KEY";
				String key = WeatherKey.standardURLEncoder(public_key,
						private_key);// 标准URL 转码
				String urlhead = "http://open.weather.com.cn/data/?areaid="
						+ code + "&type=forecast_v&date=" + UserTime
						+ "&appid=YOUR_FORECAST_APP_ID_PREFIX";
				String url = urlhead + "&key=" + key;
				getWeatherDatabyVolley(url);
			} catch (Exception e) {

				e.printStackTrace();

			}
		}
	}
	
	 
	
	/**
	 * Volley实现todayweather解析
	 * 
	 * @param weatherUrl
	 */
	private void getCurrentWeatherDatabyVolley(String weatherUrl) {
		if (weatherUrl != null && weatherUrl != "") {

			// Each call creates a new queue and overwrites the static field.
			requestQueue = Volley.newRequestQueue(this);
			
			JsonObjectRequest jsonRequest = new JsonObjectRequest(
					Request.Method.GET, weatherUrl, null,
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject object) {
							JSONObject object_current = null;
							try {
								// Every key from l1 to l7 must be present. A missing one throws
								// JSONException before any view or saved value changes.
								object_current = object.getJSONObject("l");
								current_temperature = object_current
										.getString("l1");
								current_humidity = object_current
										.getString("l2");
								current_windPower = object_current
										.getString("l3");
								current_windDirectionNum = object_current
										.getString("l4");
								current_weatherNum = object_current
										.getString("l5");
								// l6 and l7 are read only so that their absence aborts the update.
								object_current.getString("l6");
								object_current.getString("l7");
							     
									weatherIcon = new WeatherIcon(WMLockActivity.this);
									
									
									FutureNightWeatherBlackIcon = weatherIcon.getFutureNightWeatherBlackIcon(current_weatherNum);
									FutureNightWeatherIcon = weatherIcon.getFutureNightWeatherIcon(current_weatherNum);
									FutureDayWeatherBlackIcon = weatherIcon.getFutureDayWeatherBlackIcon(current_weatherNum);
									FutureDayWeatherIcon = weatherIcon.getFutureDayWeatherIcon(current_weatherNum);
							    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
								SimpleDateFormat sdf2= new SimpleDateFormat("yyyy-MM-dd");
								String nowTime=sdf.format(new Date());
								String nowDate=sdf2.format(new Date());
									 
								 try {
									
									Date d1;
									d1 = sdf.parse(nowTime);
								
									Date d2=sdf.parse(nowDate+" 18:00");
									long diff=d1.getTime() - d2.getTime();
									long minites =diff /(1000 * 60);
									// The night icon shows after 18:00 and at or before 08:00. The
									// day icon shows otherwise: 07:59 gives night, 12:00 gives
									// day, 18:00 gives day, and 18:01 gives night.
									if(minites>0L){
										
									
									SharedPreferences sp_iv_word = getSharedPreferences("saveLayout",0);
									int iv_word = sp_iv_word.getInt("layout", 0);
									// Layout 15 uses the black icon variants. Every other layout,
									// including the unset default 0, uses the normal ones.
									switch (iv_word) {
									case 15:
										
										 iv_weatherIcon.setImageBitmap(FutureNightWeatherBlackIcon);
										
										break;

									default:
										iv_weatherIcon.setImageBitmap(FutureNightWeatherIcon);
										break;
									}
									 	
									
								 }else{
									 Date d3=sdf.parse(nowDate+" 08:00");
									long diff2=d1.getTime() - d3.getTime();
									long minites2 =diff2 /(1000 * 60);
									if(minites2>0L){
									SharedPreferences sp_iv_word = getSharedPreferences("saveLayout",0);
									int iv_word = sp_iv_word.getInt("layout", 0);
									switch (iv_word) {
									case 15:
									    iv_weatherIcon.setImageBitmap(FutureDayWeatherBlackIcon);
									
										break;

									default:
									
										 iv_weatherIcon.setImageBitmap(FutureDayWeatherIcon);
										break;
									}
									
								  }else{
									  SharedPreferences sp_iv_word = getSharedPreferences("saveLayout",0);
										int iv_word = sp_iv_word.getInt("layout", 0);
										switch (iv_word) {
										case 15:
											
											 iv_weatherIcon.setImageBitmap(FutureNightWeatherBlackIcon);
											
											break;

										default:
											
											iv_weatherIcon.setImageBitmap(FutureNightWeatherIcon);
											break;
										}
										
										
									  
								  }
								 }
								}catch(Exception e){
									 
									 
								 }
								
								
								
								 
								
								if(current_weatherNum !=null&& current_weatherNum !=""){
									String current_weather =new ForecastWeather().getWeather(current_weatherNum);
									// The weather label changes only when the code maps to
									// non-empty text.
									if (current_weather != null && current_weather.length() > 0) {
										tv_weather.setText(current_weather+"");
									}
								
									 
								}	
								
								
								if (current_temperature != null && current_temperature.length() > 0) {
									tv_wendu.setText(current_temperature + wenduSign);
								}
								
								
								SharedPreferences sp_word = getSharedPreferences("saveLayout",0);
								// The default here is 1, not 0, but both values fall to the
								// default branch below.
								int words = sp_word.getInt("layout", 1);
								
							
								
								// Layouts 8 to 14 and 16 show the name passed through
								// CityUtils.converterToSpell. All other layouts show cityName
								// unchanged.
								switch (words) {
								case 8:
									
									String cityName_pinyin_size8=CityUtils.converterToSpell(cityName);
								
									tv_city.setText(cityName_pinyin_size8+"");
									break;
								case 9:
									String cityName_pinyin_size9=CityUtils.converterToSpell(cityName);
									
									tv_city.setText(cityName_pinyin_size9+"");
									
									break;
								case 10:
									String cityName_pinyin_size10=CityUtils.converterToSpell(cityName);
									
									tv_city.setText(cityName_pinyin_size10+"");
									
									break;
								case 11:
									String cityName_pinyin_size11=CityUtils.converterToSpell(cityName);
									
									tv_city.setText(cityName_pinyin_size11+"");
									
									break;
								case 12:
									String cityName_pinyin_size12=CityUtils.converterToSpell(cityName);
									
									tv_city.setText(cityName_pinyin_size12+"");
									
									break;
								case 13:
									String cityName_pinyin_size13=CityUtils.converterToSpell(cityName);
									
									tv_city.setText(cityName_pinyin_size13+"");
									
									break;
									
								case 14:
									String cityName_pinyin_size14=CityUtils.converterToSpell(cityName);
									
									tv_city.setText(cityName_pinyin_size14+"");
									
									break;
									
								case 16:
									String cityName_pinyin_size16=CityUtils.converterToSpell(cityName);
									
									tv_city.setText(cityName_pinyin_size16+"");
									
									break;
								
									
								default:
									tv_city.setText(cityName+"");
									break;
								}

							
								// 保存今日天气的数据
								SharedPreferences sp = getSharedPreferences("saveTodayWeatherData",
										0);
							
								SharedPreferences.Editor editor = sp.edit();
								editor.putString("current_temperature",
										current_temperature);
								editor.putString("current_humidity",
										current_humidity);
								editor.putString("current_windPower",
										current_windPower);
								editor.putString("current_windDirectionNum",
										current_windDirectionNum);
								editor.putString("current_weatherNum",
										current_weatherNum);
								editor.putString("cityName", cityName);

								editor.commit();

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}, new Response.ErrorListener() {

						// A failed request changes nothing: the views and saved data keep their
						// previous values.
						@Override
						public void onErrorResponse(VolleyError error) {

						}
					});

			// The request runs asynchronously, so this method returns before any view is updated.
			requestQueue.add(jsonRequest);
		}

	}
}
