/*
 * Shows downloaded images from GalleryDownloadHelper as a three-column grid. getData loads the
 * stored entries and drops any whose file no longer exists, and the adapter decodes each remaining
 * file into a thumbnail sized to one column. Tapping an image opens GalleryPhotoActivity, and
 * showDelete_click opens GalleryDownloadManageActivity; both use the same request code, so a
 * RESULT_OK from either reloads the list and refreshes the grid.
 */
package com.bridazo.nutslock.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.miberia.framework.activity.BaseActivity;
import com.talvelor.util.Common;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.pulltorefresh.PullToRefreshGridView;
import com.bridazo.nutslock.sqlite.Dic;
import com.bridazo.nutslock.sqlite.GalleryDownloadHelper;

import java.io.File;
import java.util.List;

public class GalleryDownloadActivity extends BaseActivity {
	final private int Request_Code_1 = 1;
	private PullToRefreshGridView mPullGridView;
	private GridView mGridView;
	List<Dic> list;
	ImageListAdapter adapter;
	final private int spacing = 5;
	/**
	 * Target thumbnail size for decoding: width is a third of the screen less 20px, height is
	 * 100dp in pixels.
	 */
	private int iWidth = 0;
	private int iHeight = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallerydownload);
		ShoujihApp shoujihApp = (ShoujihApp) getApplication();
		shoujihApp.unLockList.add(this);
		((Button) findViewById(R.id.title_back)).setText("下载管理");

		// Integer math per column: a 1080px screen gives (1080 - 20) / 3 = 353px.
		iWidth = (Common.getScreenWidth(GalleryDownloadActivity.this) - 20) / 3;
		iHeight = Common.dip2px(GalleryDownloadActivity.this, 100);
		getData();

		mPullGridView = (PullToRefreshGridView) findViewById(R.id.pullToRefreshGridView1);
		// Pull load and scroll load are enabled here, but the end of onCreate turns pull load and
		// pull refresh off, leaving only scroll load on.
		mPullGridView.setPullLoadEnabled(true);
		mPullGridView.setScrollLoadEnabled(true);
		mGridView = mPullGridView.getRefreshableView();
		adapter = new ImageListAdapter(this);
		mGridView.setAdapter(adapter);
		mGridView.setSelector(new ColorDrawable(0));// 选择时的颜色

		mGridView.setPadding(5, 5, 5, 5);// 四周各留5px
		mGridView.setHorizontalSpacing(spacing);// 每个表格的左右相距
		mGridView.setVerticalSpacing(spacing);// 每个表格的上下相距
		mGridView.setNumColumns(3);

		int width = Common.dip2px(GalleryDownloadActivity.this, 150);
		// The empty-view image is width by three quarters of it, dividing first: 300px gives 75 *
		// 3 = 225px.
		RelativeLayout.LayoutParams buttonLayout = new RelativeLayout.LayoutParams(width, width / 4 * 3);
		buttonLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
		ImageView imageView = new ImageView(GalleryDownloadActivity.this);
		imageView.setLayoutParams(buttonLayout);
		imageView.setImageDrawable(getResources().getDrawable(R.drawable.tip_go_download));
		RelativeLayout ll = new RelativeLayout(GalleryDownloadActivity.this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		layoutParams.bottomMargin = width / 2;
		ll.addView(imageView);
		ll.setVisibility(View.GONE);
		((ViewGroup) mGridView.getParent()).addView(ll, layoutParams);
		// The placeholder sits beside the grid in the same parent, so the grid can show it in its
		// place whenever the adapter has no items.
		mGridView.setEmptyView(ll);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(GalleryDownloadActivity.this, GalleryPhotoActivity.class);
				// getItemAtPosition returns the adapter's item, which is the stored file path, not
				// a web address.
				intent.putExtra("url", parent.getItemAtPosition(position).toString());
				intent.putExtra("from", 2);
				startActivityForResult(intent, Request_Code_1);
			}
		});
		mPullGridView.setPullLoadEnabled(false);
		mPullGridView.setPullRefreshEnabled(false);
	}

	private void getData() {
		list = GalleryDownloadHelper.getAll();
		for (int i = 0; i < list.size(); i++) {
			Dic dic = list.get(i);
			File file = new File(dic.value);
			// Entries whose file is gone are removed from both the store and the list; i-- keeps
			// the index on the element that slid into the removed slot. With a, b, c and b
			// missing, i drops from 1 to 0, and the next pass checks c at 1.
			if (!file.exists()) {
				GalleryDownloadHelper.remove(dic.key);
				list.remove(dic);
				i--;
			}
		}
		// With no images left, the delete button is hidden.
		if (list.size() == 0) {
			findViewById(R.id.btn_delete).setVisibility(View.GONE);
		}
	}

	public class ImageListAdapter extends BaseAdapter {
		Context context;

		public ImageListAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position).value;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListItemView listItem;
			// Views are recycled through a ListItemView kept in the tag, but the bitmap is decoded
			// again on every bind.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.activity_gallerydownload_item, null);
				listItem = new ListItemView(convertView);
				convertView.setTag(listItem);
			} else {
				listItem = (ListItemView) convertView.getTag();
			}
			listItem.bindData(list.get(position));
			return convertView;
		}

		public class ListItemView {
			public ImageView imgUrl;

			public ListItemView(View itemView) {
				imgUrl = (ImageView) itemView.findViewById(R.id.imageView0);
			}

			public void bindData(Dic url) {
				imgUrl.setImageBitmap(Common.decodeBitmapFromFile(url.value, iWidth, iHeight));
			}
		}

	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// msg.what is used as a child index of the grid, which counts only the item views
			// currently on screen; the item root must be a FrameLayout, and msg.obj must be a Dic
			// whose deleted flag sets the check mark.
			ImageView img_checked = (ImageView) ((FrameLayout) mGridView.getChildAt(msg.what)).findViewById(R.id.img_checked);
			Dic dic = (Dic) msg.obj;
			img_checked.setVisibility((dic.deleted ? View.VISIBLE : View.GONE));
		};
	};

	public void showDelete_click(View v) {
		Intent intent = new Intent(GalleryDownloadActivity.this, GalleryDownloadManageActivity.class);
		startActivityForResult(intent, Request_Code_1);
	}

	public void back$Click(View v) {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == Request_Code_1 && resultCode == RESULT_OK) {
			list.clear();
			getData();
			adapter.notifyDataSetChanged();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShoujihApp shoujihApp = (ShoujihApp) getApplication();
		shoujihApp.unLockList.remove(this);
	}
}
