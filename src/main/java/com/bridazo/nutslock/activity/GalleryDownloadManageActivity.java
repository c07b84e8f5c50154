/*
 * Lists the downloaded gallery images recorded in GalleryDownloadHelper in a three-column grid and
 * lets the user mark them and delete them. getData loads the records and drops any whose file no
 * longer exists. The adapter reads the shared list, and the item click, select-all and delete
 * actions either flip each Dic's deleted flag or shrink the list. Select-all posts one message per
 * item to the handler, which updates check marks only on cells that are on screen; bindData sets
 * them for cells scrolled in later. The activity adds itself to the application's unLockList on
 * create and removes itself on destroy.
 */
package com.bridazo.nutslock.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.miberia.framework.activity.BaseActivity;
import com.talvelor.util.Common;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.pulltorefresh.PullToRefreshGridView;
import com.bridazo.nutslock.sqlite.Dic;
import com.bridazo.nutslock.sqlite.GalleryDownloadHelper;
import com.bridazo.wmlock.activity.PicManageActivity;

import java.io.File;
import java.util.List;

public class GalleryDownloadManageActivity extends BaseActivity{
	private GridView mGridView;
	private PullToRefreshGridView mPullGridView;
	/**
	 * Shared by the adapter, the click handlers and the handler. A Dic whose deleted flag is true
	 * is only marked for deletion; it has not been removed yet.
	 */
	List<Dic> list;
	ImageListAdapter adapter;
	private final int spacing = 5;
	private int iWidth = 0,iHeight = 0;
	private AlertDialog alertDialog;	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallerydownloadmanage);
		ShoujihApp app = (ShoujihApp)getApplication();
		app.unLockList.add(this);
		((Button)findViewById(R.id.title_back)).setText("下载管理");
		// Cell size used for decoding: three columns and four 5px gaps (two padding edges plus two
		// spacings). On a 1080px-wide screen this gives (1080 - 20) / 3 = 353.
		iWidth = (Common.getScreenWidth(this) - 5 * (3 + 1)) / 3;
		iHeight = Common.dip2px(this, 100);
		// Must run before the adapter is set, because getCount reads list.size() and the list is
		// null until this call.
		getData();
		mPullGridView = (PullToRefreshGridView)findViewById(R.id.pullToRefreshGridView1);
		mPullGridView.setPullLoadEnabled(true);
		mPullGridView.setScrollLoadEnabled(true);
		mGridView = mPullGridView.getRefreshableView();
		adapter = new ImageListAdapter(this);
		mGridView.setAdapter(adapter);
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mGridView.setPadding(5, 5, 5, 5);
		mGridView.setHorizontalSpacing(5);
		mGridView.setVerticalSpacing(5);
		mGridView.setNumColumns(3);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Toggles the selection and updates the tapped cell's check mark directly, with no
				// notifyDataSetChanged.
				list.get(position).deleted = !list.get(position).deleted;
				ImageView img_checked = (ImageView)view.findViewById(R.id.img_checked);
				img_checked.setVisibility(list.get(position).deleted ? View.VISIBLE : View.GONE);
			}
		});
		
		// These calls leave both pull gestures off, overriding the setPullLoadEnabled(true) above;
		// scroll loading stays as it was set.
		mPullGridView.setPullLoadEnabled(false);
		mPullGridView.setPullRefreshEnabled(false);
	}
	
	private void getData(){
		list = GalleryDownloadHelper.getAll();
		// An index loop allows removal while walking the list; after each removal, i-- revisits
		// the slot that the next item shifted into.
		for(int i = 0; i < list.size(); i++){
			Dic dic = list.get(i);
			File file = new File(dic.value);
			if(!file.exists()){
				// A record whose file is gone is removed from storage as well as from the list.
				GalleryDownloadHelper.remove(dic.key);
				list.remove(dic);
				i--;
			}
		}
	}
	
	public void delete_click(View v){
		
		boolean hasSelect = false;
		for(Dic dic : list){
			if(dic.deleted){
				hasSelect = true;
				break;
			}
		}
		if(hasSelect){
			alertDialog=new AlertDialog.Builder(this).create();
			alertDialog.show();//显示对话框
			// The custom layout goes on the window only after show(), because the dialog builds
			// its own content when it is first shown and would replace it.
			Window window = alertDialog.getWindow();
			window.setContentView(R.layout.deletepicdialog);
			Button btn_deleteSure = (Button)window.findViewById(R.id.btn_deleteSure);
			Button btn_deleteCancle = (Button)window.findViewById(R.id.btn_deleteCancle);
			
			btn_deleteSure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// For each marked item this deletes the file, the stored record and the list
					// entry. The i-- stops adjacent marks from being skipped: with items 1 and 2
					// marked, removing 1 shifts 2 into slot 1, which is checked again.
					for(int i = 0; i < list.size(); i++){
						Dic dic = list.get(i);
						if(dic.deleted){
							new File(dic.value).delete();
							GalleryDownloadHelper.remove(dic.key);
							list.remove(i);
							i--;
						}
					}
					adapter.notifyDataSetChanged();
					// -1 is Activity.RESULT_OK, so the caller learns that something was deleted.
					setResult(-1);
					alertDialog.dismiss();
				}
			});
			
			btn_deleteCancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
				}
			});
			
		}
	}
	
	boolean checkAll;
	public void selectAll_click(View v){
		// If any item is unselected, the call selects everything; only when all items are already
		// selected does it clear them. For example, flags [true, false] give checkAll true, and
		// [true, true] give false.
		checkAll = false;
		for(Dic dic : list){
			if(!dic.deleted){
				checkAll = true;
				break;
			}
		}
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				for(int i = 0; i < list.size(); i++){
					Dic dic = list.get(i);
					dic.deleted = checkAll;
					Message msg = new Message();
					msg.obj = dic;
					// what carries the list index so the handler can find the matching grid child.
					msg.what = i;
					handler.sendMessage(msg);
				}
			}
		}).run();
	}
	
	public void back$Click(View view){
		Intent i = new Intent(this,PicManageActivity.class);
		startActivity(i);
		overridePendingTransition(0, R.anim.push_right_out);
		finish();
	}
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Only items currently on screen have a child view; the rest are updated in bindData
			FrameLayout fl = (FrameLayout)mGridView.getChildAt(msg.what - mGridView.getFirstVisiblePosition());
			// getChildAt returns null when the offset falls outside the visible cells, for example
			// index 2 with first visible position 6 gives -4.
			if(fl == null){
				return;
			}
			ImageView img_checked = (ImageView)fl.findViewById(R.id.img_checked);
			Dic dic = (Dic)msg.obj;
			img_checked.setVisibility(dic.deleted ? View.VISIBLE : View.GONE);
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean back = false;
		// The back key opens PicManageActivity and finishes, like back$Click but without the
		// slide-out animation.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent(this,PicManageActivity.class);
			startActivity(i);
			finish();
			back = false;
		}else{
			back = super.onKeyDown(keyCode, event);
		}
		return back;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShoujihApp app = (ShoujihApp)getApplication();
		app.unLockList.remove(this);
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
			return list.get(position);
		}
		@Override
		public long getItemId(int position) {
			// Every item reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListItemView listItemView;
			// The ListItemView is created once for each inflated cell and is fetched back from the
			// tag when the grid recycles that cell.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.activity_gallerydownloadmanage_item, null);
				listItemView = new ListItemView(convertView);
				convertView.setTag(listItemView);
			} else {
				listItemView = (ListItemView) convertView.getTag();
			}
			listItemView.bindData(list.get(position));
			return convertView;
		}
		public class ListItemView {
			public ImageView imgUrl;
			public ImageView imgChecked;
			public ListItemView(View convertView) {
				imgUrl = (ImageView) convertView.findViewById(R.id.imageView0);
				imgChecked = (ImageView) convertView.findViewById(R.id.img_checked);
			}

			public void bindData(final Dic dic) {
				// Decodes the file at cell size on every bind. The check mark is reset each time
				// because a recycled cell still shows the previous item's state.
				imgUrl.setImageBitmap(Common.decodeBitmapFromFile(dic.value, iWidth, iHeight));
				imgChecked.setVisibility(dic.deleted ? View.VISIBLE : View.GONE);
			}
		}
	}
}
