package com.bridazo.wmlock.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridazo.nutslock.R;

/**
 * 锁屏第一页（时间、天气、心情寄语、通知卡片），按锁屏样式 1–16 摆放。
 * 各样式的字体由 WMLockActivity 设置，这里只管位置和文字颜色。
 */
public class FirstScreen {

	public View getFirstScreenView(Activity activity, int layout) {
		View view = LayoutInflater.from(activity).inflate(R.layout.lock_firstscreen, null);
		LinearLayout ll_timeWeather = (LinearLayout) view.findViewById(R.id.ll_timeWeather);
		// 样式 8–14、16 时间天气居中，其余靠左
		if (layout >= 8 && layout <= 16 && layout != 15) {
			ll_timeWeather.setGravity(Gravity.CENTER_HORIZONTAL);
		} else {
			ll_timeWeather.setGravity(Gravity.LEFT);
		}
		// 样式 6、7、14、16 时间天气放在屏幕中部，拉开快捷设置时隐藏
		if (layout == 6 || layout == 7 || layout == 14 || layout == 16) {
			ll_timeWeather.setPadding(ll_timeWeather.getPaddingLeft(),
					SystemUtils.getSystemDisplay(activity)[1] / 4,
					ll_timeWeather.getPaddingRight(), ll_timeWeather.getPaddingBottom());
		}
		// 样式 15 用于浅色背景：深色文字，配黑色天气图标
		if (layout == 15) {
			int[] ids = { R.id.dc_time, R.id.tv_date, R.id.tv_week, R.id.tv_weather,
					R.id.tv_wendu, R.id.tv_city, R.id.ed_word };
			for (int id : ids) {
				((TextView) view.findViewById(id)).setTextColor(Color.BLACK);
			}
		}
		return view;
	}
}
