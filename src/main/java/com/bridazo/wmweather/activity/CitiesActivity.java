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
import com.bridazo.wmweather.jsonclass.Province;
import com.bridazo.wmweather.utils.Constants;
import com.bridazo.wmweather.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <p>Title: CitiesActivity.java</p>
 * <p>Description: 选择城市，再选择县区</p> 
 */
public class CitiesActivity extends Activity {

	private ListView list_cities;
	// dataList and codeList hold the names and codes of the rows shown, in the same order.
	private List<String> dataList = new ArrayList<String>();
	private List<String> codeList = new ArrayList<String>();
	private WeatherAdapter adapter;
	private Province selectedProvince;
	// 选中的城市代码：null 时列表显示省内的市，否则显示该市的县区
	private String selectedCityCode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cities);
		ShoujihApp app = (ShoujihApp) getApplication();
		app.unLockList.add(this);
		initView();
	}
	
	//初始化
	private void initView() {
		list_cities = (ListView) findViewById(R.id.list_cities);
		adapter = new WeatherAdapter(this, dataList);
		list_cities.setAdapter(adapter);
		// Put by ProvincesActivity under the key "provices".
		selectedProvince = (Province) getIntent().getSerializableExtra("provices");
		
		list_cities.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,
					long id) {
				if (selectedCityCode == null) {
					new WeatherTask(codeList.get(index)).execute();
				} else {
					// ForecastActivity looks up the weather code of this county and stores it
					// together with the county name.
					Intent intent = new Intent();
					intent.setClass(CitiesActivity.this, ForecastActivity.class);
					intent.putExtra("county_code", codeList.get(index));
					intent.putExtra("county_name", dataList.get(index));
					startActivity(intent);
					finish();
				}
			}
		});
		new WeatherTask(null).execute();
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
	 * <p>Description: 异步获取省内的市，或市内的县区</p>
	 */
	private class WeatherTask extends AsyncTask<Void, Void, String>{
		// null fetches the cities of the province, otherwise the counties of this city.
		private String cityCode;

		WeatherTask(String cityCode) {
			this.cityCode = cityCode;
		}

		@Override
		protected String doInBackground(Void... params) {
			String code = cityCode == null ? selectedProvince.getProvinceCode() : cityCode;
			String address = "http://www.weather.com.cn/data/list3/city" + code + ".xml";
			return new HttpUtil().getFile(address);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			List<String> codes = new ArrayList<String>();
			List<String> names = new ArrayList<String>();
			// A failed fetch keeps the list and the level shown, so a click still means what the
			// rows show.
			if(!"0".equals(result) && Constants.AreasResponse(result, codes, names)){
				selectedCityCode = cityCode;
				codeList.clear();
				codeList.addAll(codes);
				dataList.clear();
				dataList.addAll(names);
				adapter.notifyDataSetChanged();
				list_cities.setSelection(0);
			}
		}
		
	}
}
