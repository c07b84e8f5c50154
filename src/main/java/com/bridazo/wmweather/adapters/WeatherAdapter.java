package com.bridazo.wmweather.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridazo.nutslock.R;

import java.util.List;

/**
 * One text row per area name (province, city or county) of the weather city choice. The list is
 * held, not copied, so notifyDataSetChanged shows later changes to it.
 */
public class WeatherAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<String> dataList;

	public WeatherAdapter(Context context, List<String> dataList) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList != null ? dataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv_name;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.weather_list_item, null);
			tv_name = (TextView) convertView.findViewById(R.id.tv_weatherListItem);
			convertView.setTag(tv_name);
		} else {
			tv_name = (TextView) convertView.getTag();
		}
		tv_name.setText(dataList.get(position));
		return convertView;
	}
}
