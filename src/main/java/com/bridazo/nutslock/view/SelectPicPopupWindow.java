/*
 * Bottom popup menu with share, set-wallpaper, set-locker and download buttons that all report to
 * one listener supplied by the caller. It fills the screen width, wraps its height, takes focus,
 * slides with a bottom animation over a translucent black background, and closes when a touch is
 * released above the pop_layout panel.
 */
package com.bridazo.nutslock.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.bridazo.nutslock.R;

public class SelectPicPopupWindow extends PopupWindow {

	private Button btn_share,btnSetWallpaper,btnSetLocker,btnDownload;
	private View mMenuView;

	/**
	 * The caller's listener must tell the four buttons apart by view id, since they share it.
	 */
	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popwindow_dialog, null);
		btn_share = (Button) mMenuView.findViewById(R.id.ll_share);
		btnSetWallpaper = (Button) mMenuView.findViewById(R.id.ll_SetWallpaper);
		btnSetLocker = (Button) mMenuView.findViewById(R.id.ll_SetLocker);
		btnDownload = (Button) mMenuView.findViewById(R.id.ll_Download);
		// 设置按钮监听
		btn_share.setOnClickListener(itemsOnClick);
		btnSetWallpaper.setOnClickListener(itemsOnClick);
		btnSetLocker.setOnClickListener(itemsOnClick);
		btnDownload.setOnClickListener(itemsOnClick);
		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 设置SelectPicPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// The panel's top edge and the touch y are both in the menu view's coordinates;
				// with a top of 600, releasing at y = 400 dismisses the popup, while y = 700 does
				// not.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true, including for ACTION_DOWN, keeps the root view receiving the
				// gesture up to ACTION_UP.
				return true;
			}
		});

	}

}
