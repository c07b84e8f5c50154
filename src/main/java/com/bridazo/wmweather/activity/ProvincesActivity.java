/*
 * Lists provinces for the user to pick from, using the local WeatherDB first. If the database has
 * none, a background task downloads the list, Constants.ProvincesResponse stores it, and
 * queryProvinces runs again to read it back from the database. Tapping a row passes the chosen
 * Province to CitiesActivity under the "provices" key and closes this screen.
 */
package com.bridazo.wmweather.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.wmweather.adapters.WeatherAdapter;
import com.bridazo.wmweather.db.WeatherDB;
import com.bridazo.wmweather.jsonclass.Province;
import com.bridazo.wmweather.utils.Constants;
import com.bridazo.wmweather.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <p>Title: ProvincesActivity.java</p>
 * <p>Description: 选择省份</p> 
 */
public class ProvincesActivity extends Activity {

	private ListView list_provinces;
	private WeatherDB weatherDB;
	/**
	 * Holds the names shown in the list, in the same order as provinceList, so a clicked row index
	 * also indexes provinceList.
	 */
	private List<String> dataList = new ArrayList<String>();
	private List<Province> provinceList;
	private WeatherAdapter adapter;
	private Province selectedProvince;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_provinces);
		ShoujihApp app = (ShoujihApp) getApplication();
		app.unLockList.add(this);
		initView();
	}
	
	//初始化
	private void initView() {
		list_provinces = (ListView) findViewById(R.id.list_provinces);
		weatherDB = WeatherDB.getInstance(this);
		queryProvinces();
		
		list_provinces.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,
					long id) {
				// This relies on provinceList and dataList keeping the same order; both are set
				// together in queryProvinces.
				selectedProvince = provinceList.get(index);
				Intent intent = new Intent();
				intent.setClass(ProvincesActivity.this, CitiesActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("provices", selectedProvince);
				intent.putExtras(bundle);
				startActivity(intent);
				// The activity finishes after starting CitiesActivity, so pressing Back there does
				// not return to this list.
				finish();
			}
		});
		
	}

	/**
	 * 查询全国所有的省，优先从数据库查询，如果没有查询到再去服务器上查询
	 */
	private void queryProvinces() {
		provinceList = weatherDB.loadProvinces();
		if (provinceList.size() > 0) {
			// The list is cleared first so a reload after a download does not show the names
			// twice.
			dataList.clear();
			for (Province province : provinceList) {
				dataList.add(province.getProvinceName());
			}
			adapter = new WeatherAdapter(this, dataList);
			list_provinces.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			list_provinces.setSelection(0);
		} else {
			// Reached only when the database returns an empty list; the task below fills the
			// database and then calls queryProvinces again.
			String address = "http://www.weather.com.cn/data/list3/city.xml";
			new WeatherTask().execute(address);
		}
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShoujihApp app = (ShoujihApp) getApplication ();  
		app.unLockList.remove(this);
	}
	
	
	/**
	 * 
	 * <p>Title: WeatherTask.java</p>
	 * <p>Description: 异步获取城市信息</p>
	 */
	private class WeatherTask extends AsyncTask<String, Void, String>{

		@Override
		protected String doInBackground(String... params) {
			HttpUtil http = new HttpUtil();
			String pro_string = http.getFile(params[0]);
			return pro_string;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			System.out.println("---"+result);
			// Only "0" is rejected here; any other reply, including an empty one, is handed to
			// ProvincesResponse.
			if(!"0".equals(result)){
				//解析
				boolean result_pro = Constants.ProvincesResponse(weatherDB, result);
				// The list is reloaded only when ProvincesResponse reports success; otherwise the
				// ListView stays empty.
				if(result_pro){
					//重新加载
					queryProvinces();
				}
			}
		}
		
	}
	
	
}
