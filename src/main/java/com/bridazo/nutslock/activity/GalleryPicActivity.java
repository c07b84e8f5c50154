/*
 * Shows a text view that, when tapped, opens a SelectPicPopupWindow at the bottom of the main
 * view. Each menu item closes the popup and shows a toast naming the item.
 */
package com.bridazo.nutslock.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.bridazo.nutslock.R;
import com.bridazo.nutslock.view.SelectPicPopupWindow;

public class GalleryPicActivity extends Activity {
	/**
	 * Created anew on each tap; itemsOnClick dismisses whichever window was created last.
	 */
	SelectPicPopupWindow menuWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallerypic);

		TextView bt = (TextView) findViewById(R.id.text);
		bt.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 实例化SelectPicPopupWindow
				menuWindow = new SelectPicPopupWindow(GalleryPicActivity.this,
						itemsOnClick);
				// 显示窗口
				menuWindow.showAtLocation(
						(View) GalleryPicActivity.this.findViewById(R.id.main),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
			}
		});

	}

	// 为弹出窗口实现监听类
	private OnClickListener itemsOnClick = new OnClickListener() {

		// Dismissed before the switch, so every click, including unknown IDs, closes the popup.
		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.ll_share:
				// The toast text names the tapped item; no share, wallpaper, locker or download
				// work is done here.
				Toast.makeText(GalleryPicActivity.this, "btn_share", 1000)
						.show();
				break;

			case R.id.ll_SetWallpaper:

				Toast.makeText(GalleryPicActivity.this, "btnSetWallpaper", 1000)
						.show();
				break;

			case R.id.ll_SetLocker:
				Toast.makeText(GalleryPicActivity.this, "btnSetLocker", 1000)
						.show();
				break;

			case R.id.ll_Download:
				Toast.makeText(GalleryPicActivity.this, "btnDownload", 1000)
						.show();
				break;
			default:
				break;
			}

		}

	};

}
