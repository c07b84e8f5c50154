package com.bridazo.wmlock.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.talvelor.util.Common;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.wmlock.utils.NativeImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title:ShowLocalPicActivity </p>
 * <p>Description:本地图库，列出手机里的图片，点击后由ShowSingleImageActivity设为锁屏或壁纸</p>
 */
public class ShowLocalPicActivity extends Activity {

	private GridView gv_localPic;
	private List<String> list = new ArrayList<String>();
	private LocalPicAdapter adapter;
	/**
	 * 缩略图解码大小：屏幕宽减去边距后三列，高100dp
	 */
	private Point mPoint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_showlocalpic);
		ShoujihApp app = (ShoujihApp) getApplication();
		app.unLockList.add(this);

		mPoint = new Point((Common.getScreenWidth(this) - 20) / 3, Common.dip2px(this, 100));
		getData();
		gv_localPic = (GridView) findViewById(R.id.gv_localPic);
		adapter = new LocalPicAdapter();
		gv_localPic.setAdapter(adapter);
		gv_localPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ShowLocalPicActivity.this, ShowSingleImageActivity.class);
				intent.putExtra("imagePath", list.get(position));
				startActivity(intent);
			}
		});
	}

	/**
	 * 从媒体库读出全部图片路径，最新的在前
	 */
	private void getData() {
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " desc");
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			list.add(cursor.getString(0));
		}
		cursor.close();
	}

	private class LocalPicAdapter extends BaseAdapter {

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
			final ImageView imageView;
			if (convertView == null) {
				convertView = LayoutInflater.from(ShowLocalPicActivity.this).inflate(R.layout.activity_showlocalpic_item, null);
			}
			imageView = (ImageView) convertView.findViewById(R.id.iv_localPic);
			String path = list.get(position);
			// 复用的格子可能还在等上一张图，回调时按tag判断是不是当前这张
			imageView.setTag(path);
			Bitmap bitmap = NativeImageLoader.getInstance().loadNativeImage(path, mPoint,
					new NativeImageLoader.NativeImageCallBack() {
						@Override
						public void onImageLoader(Bitmap bitmap, String path) {
							if (bitmap != null && path.equals(imageView.getTag())) {
								imageView.setImageBitmap(bitmap);
							}
						}
					});
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			} else {
				imageView.setImageResource(R.drawable.friends_sends_pictures_no);
			}
			return convertView;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShoujihApp app = (ShoujihApp) getApplication();
		app.unLockList.remove(this);
	}
}
