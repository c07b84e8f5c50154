package com.bridazo.nutslock.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.bridazo.nutslock.model.NewsCollectDatas;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * "新闻收藏" 列表的适配器：每行一个可勾选的标题，支持全选和删除选中项。
 */
public class NewsCollectAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<NewsCollectDatas> list = new ArrayList<NewsCollectDatas>();
	private HashSet<NewsCollectDatas> selected = new HashSet<NewsCollectDatas>();

	public NewsCollectAdapter(Context context) {
		mContext = context;
	}

	public void updateData(ArrayList<NewsCollectDatas> data) {
		list = data;
		selected.clear();
		notifyDataSetChanged();
	}

	// 全选
	public void allSelecte() {
		selected.addAll(list);
		notifyDataSetChanged();
	}

	// 删除选中项
	public void delete() {
		list.removeAll(selected);
		selected.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckBox cb = convertView == null ? new CheckBox(mContext) : (CheckBox) convertView;
		final NewsCollectDatas data = list.get(position);
		cb.setOnCheckedChangeListener(null);
		cb.setText(data.getName());
		cb.setChecked(selected.contains(data));
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked)
					selected.add(data);
				else
					selected.remove(data);
			}
		});
		return cb;
	}
}
