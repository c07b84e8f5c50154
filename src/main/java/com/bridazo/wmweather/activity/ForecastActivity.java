/*
 * Looks up the weather-site code for the county chosen on the previous screen and shows that
 * place's forecast. initView starts a WeatherTask, which downloads a small text reply in the
 * background. The task splits that reply to get the weather code, stores it in preferences, and
 * passes it to ReadWeather. ReadWeather builds a signed URL and queues a Volley JSON request. The
 * request's listener then fills the city, weather, temperature and icon views on the main thread.
 */
package com.bridazo.wmweather.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.VolleyManager;
import com.bridazo.wmweather.jsonclass.Forecast_class;
import com.bridazo.wmweather.jsons.Forecast_json;
import com.bridazo.wmweather.utils.ForecastWeather;
import com.bridazo.wmweather.utils.HttpUtil;
import com.bridazo.wmweather.utils.WeatherKey;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * <p>Title: ForecastActivity.java</p>
 * <p>Description: 天气预报 查询</p>
 */
public class ForecastActivity extends Activity {

	/**
	 * These views are bound once in initView and are written only by the Volley response listener.
	 */
	private TextView tv_weather,tv_temperature,tv_city;
	/**
	 * Shown by WeatherTask.onPreExecute and dismissed in onPostExecute, so it covers only the code
	 * lookup and not the later Volley request.
	 */
	private ProgressDialog dialog;
	/**
	 * Read from the "county_code" intent extra; it becomes part of the lookup URL, so a missing
	 * extra produces the text "null" in that URL.
	 */
	private String countyCode;
	private ImageView iv_weatherIcon;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forecast);
		ShoujihApp app = (ShoujihApp) getApplication();
		// The activity joins ShoujihApp's unLockList for its whole lifetime, and onDestroy removes
		// it again.
		app.unLockList.add(this);
		countyCode = getIntent().getStringExtra("county_code");
		dialog = new ProgressDialog(this);
		// initView also starts the network lookup, so the fetch begins as soon as the layout is
		// bound.
		initView();
	}
	/**
	 * 初始化视图
	 */
	private void initView() {
		iv_weatherIcon = (ImageView) findViewById(R.id.iv_forecast_weatherIcon);
		tv_weather = (TextView) findViewById(R.id.tv_forecast_weather);
		tv_temperature = (TextView) findViewById(R.id.tv_forecast_temperature);
		tv_city = (TextView) findViewById(R.id.tv_forecast_city);
		// For example, a county code "X" gives ".../list3/cityX.xml"; onPostExecute expects the
		// reply to hold two parts separated by "|".
		String address = "http://www.weather.com.cn/data/list3/city" + 
				countyCode + ".xml";
		new WeatherTask().execute(address);
	}

	 /**
     * 网络请求获取到的天气网站代码存储到本地
     * 
     * @param weatherCode
     */
	private void saveWeatherCode(String weatherCode) {
		SharedPreferences preferences = getSharedPreferences("weather",
				Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString("weatherCode", weatherCode);
		editor.putString("CountyName", getIntent().getStringExtra("county_name"));
		// commit() writes synchronously on the calling thread; the code and the county name the
		// lock screen shows with it are stored under "weatherCode" and "CountyName" in the
		// "weather" preferences.
		editor.commit();
	}
	
	/**
	 * 读取天气预报
	 * @param areaid 城市编码
	 */
	private void ReadWeather(String areaid) {
		// This string is only the input that is signed; it differs from the requested URL
		// (urlhead) in the appid value.
		String public_key = "http://open.weather.com.cn/data/?"
				+ "areaid="+areaid
				+ "&type=forecast_v"
				+ "&date=201504071730"
				+ "&appid=YOUR_APP_ID";
		try {
			String private_key = "YOUR_PRIVATE_KEY";
			// The signature is computed from public_key with the private key and then appended to
			// the request URL as the "key" parameter.
			String  key= WeatherKey.standardURLEncoder(public_key, private_key);
			String urlhead = "http://open.weather.com.cn/data/?areaid="
					+ areaid + "&type=forecast_v&date=201504071730&appid=YOUR_SHORT_APP_ID";
			String url = urlhead +"&key=" +key;
			getWeatherDatabyVolley(url);
		} catch (Exception e) {
			// Any failure during signing is printed and no request is queued, so the views keep
			// their layout defaults.
			e.printStackTrace();
		}
	}
	
    /**
     * volley 异步获取天气信息
     * 
     * @param weatherUrl
     */
	private void getWeatherDatabyVolley(String weatherUrl) {
		// The request goes on the shared queue kept by the VolleyManager singleton instead of a
		// queue created per activity.
		RequestQueue mQueue = VolleyManager.getInstance().getRequestQueue();

		JsonObjectRequest jsonRequest = new JsonObjectRequest(
				Request.Method.GET, weatherUrl, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						
						try {
							// The city name is read from the "c3" field of the "c" object and
							// shown before the forecast list is parsed.
							JSONObject json_c = response.getJSONObject("c");
							String c3 =  json_c.getString("c3");
							tv_city.setText(c3);;//城市
							List<Forecast_class> listf =  new Forecast_json().getForecastWeather(response);
							// Only the first forecast entry is shown; "fa" is its weather code and
							// "fc" is its temperature.
							String  fa  = listf.get(0).getFa();
							String  fc  = listf.get(0).getFc();//temperature
							// The same code fa drives two lookups: ForecastWeather turns it into
							// text, and getWeatherIcon picks the image.
							String  weather = new ForecastWeather().getWeather(fa);
							
							tv_weather.setText(weather);
							// A temperature of "23" is displayed as "23℃".
							tv_temperature.setText(fc +"℃");
							// The returned label is discarded; this call is made only for its
							// effect on iv_weatherIcon.
							getWeatherIcon(fa);
						} catch (JSONException e) {
							// A missing JSON field stops the update at that point, so the views
							// set before it keep their new values.
							e.printStackTrace();
						}
						

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {

					}
				}) {

			@Override
			protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		    	// The body is decoded as UTF-8 whatever charset the response headers declare, and
		    	// cache headers are still parsed for Volley's cache.
		    	Response<JSONObject> parsed;  
		        try {
		        	JSONObject jsonObject = new JSONObject(  
		        			new String(response.data, "UTF-8")); 
		    		parsed = Response.success(jsonObject, 
		    				HttpHeaderParser.parseCacheHeaders(response));
		        } catch (UnsupportedEncodingException e) {  
		            parsed = Response.error(new ParseError(e));  
		        } catch (Exception je) {
		            // Malformed JSON or any other failure becomes a ParseError, which goes to the
		            // error listener; that listener does nothing.
		            parsed = Response.error(new ParseError(je));
		        }  
		        return parsed;  
		    } 
		};
		mQueue.add(jsonRequest);
	}
	
	/** 
	 * 设置天气图标
	 * @param weatherNum 天气类型表示
	 */
    private String getWeatherIcon(String weatherNum) {
    	// Codes "00"–"18" set the matching mini icon and return null. Codes "19"–"31", "53" and
    	// "99" return a Chinese label and leave the icon unchanged. Any other code returns null,
    	// and a null code throws at the first equals call.
    	String weather=null ;
    	if(weatherNum.equals("00"))
    		iv_weatherIcon.setImageResource(R.drawable.day00_mini);
		else if(weatherNum.equals("01"))
			iv_weatherIcon.setImageResource(R.drawable.day01_mini);
		else if(weatherNum.equals("02"))
			iv_weatherIcon.setImageResource(R.drawable.day02_mini);
		else if(weatherNum.equals("03"))
			iv_weatherIcon.setImageResource(R.drawable.day03_mini);
		else if(weatherNum.equals("04"))
			iv_weatherIcon.setImageResource(R.drawable.day04_mini);
		else if(weatherNum.equals("05"))
			iv_weatherIcon.setImageResource(R.drawable.day05_mini);
		else if(weatherNum.equals("06"))
			iv_weatherIcon.setImageResource(R.drawable.day06_mini);
		else if(weatherNum.equals("07"))
			iv_weatherIcon.setImageResource(R.drawable.day07_mini);
		else if(weatherNum.equals("08"))
			iv_weatherIcon.setImageResource(R.drawable.day08_mini);
		else if(weatherNum.equals("09"))
			iv_weatherIcon.setImageResource(R.drawable.day09_mini);
		else if(weatherNum.equals("10"))
			iv_weatherIcon.setImageResource(R.drawable.day10_mini);
		else if(weatherNum.equals("11"))
			iv_weatherIcon.setImageResource(R.drawable.day11_mini);
		else if(weatherNum.equals("12"))
			iv_weatherIcon.setImageResource(R.drawable.day12_mini);
		else if(weatherNum.equals("13"))
			iv_weatherIcon.setImageResource(R.drawable.day13_mini);
		else if(weatherNum.equals("14"))
			iv_weatherIcon.setImageResource(R.drawable.day14_mini);
		else if(weatherNum.equals("15"))
			iv_weatherIcon.setImageResource(R.drawable.day15_mini);
		else if(weatherNum.equals("16"))
			iv_weatherIcon.setImageResource(R.drawable.day16_mini);
		else if(weatherNum.equals("17"))
			iv_weatherIcon.setImageResource(R.drawable.day17_mini);
		else if(weatherNum.equals("18"))
			iv_weatherIcon.setImageResource(R.drawable.day18_mini);
			
		else if(weatherNum.equals("19"))
			weather = "冻雨";
		else if(weatherNum.equals("20"))
			weather = "沙尘暴";
		else if(weatherNum.equals("21"))
			weather = "小到中雨";
		else if(weatherNum.equals("22"))
			weather = "中到大雨";
		else if(weatherNum.equals("23"))
			weather = "大到暴雨";
		else if(weatherNum.equals("24"))
			weather = "暴雨到大暴雨";
		else if(weatherNum.equals("25"))
			weather = "大暴雨到特大暴雨";
		else if(weatherNum.equals("26"))
			weather = "小到中雪";
		else if(weatherNum.equals("27"))
			weather = "中到大雪";
		else if(weatherNum.equals("28"))
			weather = "大到暴雪";
		else if(weatherNum.equals("29"))
			weather = "浮尘";
		else if(weatherNum.equals("30"))
			weather = "扬沙";
		else if(weatherNum.equals("31"))
			weather = "强沙尘暴";
		else if(weatherNum.equals("53"))
			weather = "霾";
		else if(weatherNum.equals("99"))
			weather = "无";
		return weather;
       
    }
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShoujihApp app = (ShoujihApp) getApplication ();  
		// Removing the activity here means unLockList holds only activities that have not been
		// destroyed.
		app.unLockList.remove(this);
	}
	
	
	/**
	 * Returns the raw lookup reply as a String; onPostExecute runs on the main thread, so it can
	 * touch the dialog and start the next request.
	 */
	private class WeatherTask extends AsyncTask<String, Void, String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.setMessage("loading...");
			dialog.show();
			
		}
		@Override
		protected String doInBackground(String... params) {
			HttpUtil http = new HttpUtil();
			// HttpUtil.getFile does blocking I/O here, off the main thread.
			String string_code = http.getFile(params[0]);
			return string_code;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialog.dismiss();
			System.out.println("---"+result);
			// A reply of "0", an empty string or null is ignored, and the views stay as they are.
			if(!"0".equals(result) && !TextUtils.isEmpty(result)){
				// The pipe is escaped because split takes a regex; an unescaped "|" would split
				// between every character. For example, "a|b" becomes ["a","b"] and weatherCode is
				// "b".
				String[] array_code = result.split("\\|");
				if(array_code != null && array_code.length == 2){
					String weatherCode = array_code[1];
					// The code is saved before the forecast request, so it stays stored even if
					// that request fails.
					saveWeatherCode(weatherCode);
					ReadWeather(weatherCode);
				}
			}
			
		}
		
	}
}
