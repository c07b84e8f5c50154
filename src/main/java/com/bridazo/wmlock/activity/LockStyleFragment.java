package com.bridazo.wmlock.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvelor.util.Common;
import com.bridazo.nutslock.R;

/**
 * 锁屏样式：在1-16号样式中选一个，存入saveLayout配置的layout，锁屏首页按它取布局。
 */
public class LockStyleFragment extends Fragment {

	private static final int STYLE_COUNT = 16;
	private Context mContext;
	private GridView gv_lockStyle;
	private StyleAdapter adapter;
	private int layout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_lock_style, null);
		mContext = getActivity();
		SharedPreferences sp_layout = mContext.getSharedPreferences("saveLayout", Activity.MODE_PRIVATE);
		layout = sp_layout.getInt("layout", 0);

		gv_lockStyle = (GridView) view.findViewById(R.id.gv_lockStyle);
		adapter = new StyleAdapter();
		gv_lockStyle.setAdapter(adapter);
		gv_lockStyle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				layout = position + 1;
				SharedPreferences.Editor editor = mContext.getSharedPreferences("saveLayout", Activity.MODE_PRIVATE).edit();
				editor.putInt("layout", layout);
				editor.commit();
				adapter.notifyDataSetChanged();
				Toast.makeText(mContext, "锁屏样式设置成功", Toast.LENGTH_SHORT).show();
			}
		});
		return view;
	}

	private class StyleAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return STYLE_COUNT;
		}

		@Override
		public Object getItem(int position) {
			return position + 1;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv = (TextView) convertView;
			if (tv == null) {
				tv = new TextView(mContext);
				tv.setGravity(Gravity.CENTER);
				tv.setHeight(Common.dip2px(mContext, 60));
			}
			tv.setText("样式" + (position + 1));
			// 当前使用的样式高亮
			if (position + 1 == layout) {
				tv.setBackgroundColor(Color.parseColor("#ff8800"));
				tv.setTextColor(Color.WHITE);
			} else {
				tv.setBackgroundColor(Color.LTGRAY);
				tv.setTextColor(Color.DKGRAY);
			}
			return tv;
		}
	}
}
