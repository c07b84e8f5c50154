package com.talvelor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talvelor.model.NewsEntity;
import com.talvelor.view.NewsCell;
import com.bridazo.nutslock.R;

import java.util.ArrayList;

/**
 * List adapter that draws each news entity through a NewsCell kept in the row view's tag.
 */
public class NewsAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<NewsEntity> newsArray;
	public NewsAdapter(ArrayList<NewsEntity> mNewsArray, Context mContext) {
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		newsArray = mNewsArray;
	}
	
	
	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never asked for a row.
		return newsArray != null ? newsArray.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewsCell adCell;
		// A recycled row reuses the NewsCell stored in its tag, so inflation and view lookup
		// happen only for new rows.
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.newscell, null);
			adCell = new NewsCell(convertView);
			convertView.setTag(adCell);
		} else {
			adCell = (NewsCell) convertView.getTag();
		}
		adCell.config(newsArray.get(position));
		return convertView;
	}

}
