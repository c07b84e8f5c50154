/*
 * Shows a swipeable pager of images passed in through the launching intent, and fills each page
 * with a preview, tags, albums, images recommended by tag, reviews and praise state, all fetched
 * through Volley. The image the user is acting on is either the current page's image or one
 * recommended thumbnail chosen on that page; currentSelectedImageIsRecommend and
 * currentSelectedImagePosition record which, and getModel() resolves it at click time for share,
 * praise, wallpaper, locker, download and comment actions. Fetched results (recommendList,
 * reviewsList, reviewsTotal, praise) are cached on the Image objects, so returning to a page
 * reuses them. Each page view gets its position as its view id, which is how the activity later
 * finds a page through viewPager.findViewById.
 */
package com.bridazo.nutslock.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.miberia.framework.utils.InstallationLogHelper;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.talvelor.util.Common;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.VolleyManager;
import com.bridazo.nutslock.VolleyManager.GridViewAnimation;
import com.bridazo.nutslock.component.CustomProgressDialog;
import com.bridazo.nutslock.model.Image;
import com.bridazo.nutslock.model.ImageAlbum;
import com.bridazo.nutslock.model.ImageTag;
import com.bridazo.nutslock.model.Review;
import com.bridazo.nutslock.sqlite.GalleryDownloadHelper;
import com.bridazo.wmlock.activity.PicManageActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity and click handler for the collection button; every page and its network callbacks share
 * the fields below.
 */
public class GalleryDetailActivity2 extends Activity implements OnClickListener{

	private MyPagerAdapter adapter;
	private ViewPager viewPager;
	/**
	 * Index of the image to show first, taken from the intent; also passed to the adapter as its
	 * initPosition.
	 */
	private int position;
	private ArrayList<Image> list;
	private ImageLoader imageLoader;
	CustomProgressDialog dialog;
	/**
	 * When currentSelectedImageIsRecommend is false this is the pager position; when true it is an
	 * index into the current page's recommendList.
	 */
	private int currentSelectedImagePosition;
	private boolean currentSelectedImageIsRecommend;
	/**
	 * These start at 0 on every new instance, so onCreate always queries WallpaperManager for the
	 * desired size.
	 */
	public int Wallpaper_Desired_Width = 0;
	public int Wallpaper_Desired_Height = 0;
	public boolean Wallpaper_Scroll = true;
	
	@Override
	protected void onNewIntent(Intent intent) {
		// A new intent replaces the whole image list and adapter through load().
		super.onNewIntent(intent);
		load(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery_imagedetail);
		ShoujihApp app = (ShoujihApp) getApplication();
        // Paired with the removal in onDestroy so the application's unLockList never keeps this
        // activity after it is destroyed.
        app.unLockList.add(this);
        Button btn_back=(Button) findViewById(R.id.title_back);
        btn_back.setText("壁纸");
 		// Wallpaper_Scroll is true when the desired wallpaper is wider than tall, for example
 		// 2160x1920 gives true and 1440x2560 gives false; it later decides whether a wallpaper is
 		// set directly or handed to GalleryPhotoActivity.
 		if(Wallpaper_Desired_Width==0){
 			WallpaperManager wManager=WallpaperManager.getInstance(ShoujihApp.mContext);
 			Wallpaper_Desired_Width=wManager.getDesiredMinimumWidth(); 
 			Wallpaper_Desired_Height=wManager.getDesiredMinimumHeight();
 			if(Wallpaper_Desired_Width>Wallpaper_Desired_Height){
 				//横向滚动
 				Wallpaper_Scroll=true;
 			}else{
 				//竖向滚动
 				Wallpaper_Scroll=false;
 			}	
 		}
		dialog = new CustomProgressDialog(this);
		dialog.setMessage(getResources().getString(R.string.wait));
		imageLoader = VolleyManager.getInstance().getImageLoader();
		viewPager = (ViewPager)findViewById(R.id.viewPager1);
		
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Selecting any page clears a previous thumbnail choice, so getModel() points at
				// the new page's own image.
				currentSelectedImageIsRecommend = false;
				currentSelectedImagePosition = position;
				// Works because instantiateItem sets each page's id to its position; if the page
				// has not been built yet the result is null and nothing is loaded for it here.
				View pagerView = viewPager.findViewById(position);
				if(pagerView!=null){
					Image model = list.get(position);
					LinearLayout layout_recommend = (LinearLayout) pagerView.findViewById(R.id.layout_recommend);
					loadRecommend(model,layout_recommend);
					// Reviews are fetched only the first time; loadReviewData makes reviewsList
					// non-null, so later visits skip this call.
					if(model.reviewsList==null){
						loadReviewData2(model,pagerView);
					}
					Button btnLove = (Button) pagerView.findViewById(R.id.btnLove);
					loadPraise(model, btnLove);
					// Reports a view of the newly selected image to the server.
					postClick(model.Id);
				}
				
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		
		findViewById(R.id.btnCollection).setOnClickListener(this);
		
		load(getIntent());
	}

	private void load(Intent intent) {
		// Requires a non-null "list" extra and a position inside it; otherwise list.get throws
		// below.
		list = intent.getParcelableArrayListExtra("list");
		position = intent.getIntExtra("position", 0);
		
		// The adapter loads recommendations, reviews and praise eagerly only for initPosition;
		// other pages get them from onPageSelected.
		adapter = new MyPagerAdapter(list,position);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(position);
		// Records a view for the image shown first.
		postClick(list.get(position).Id);
		// Resets any thumbnail choice left from a previous intent.
		currentSelectedImageIsRecommend=false;
	}

	public void back$Click(View v){
		finish();
	}
	
	/**
	 * Fire-and-forget POST keyed by image id; both the response and any error are ignored, so a
	 * failure shows nothing to the user.
	 */
	private void postClick(int id) {
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(Method.POST, "http://203.0.113.10:81/api/image/" + id, null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(final JSONObject response) {
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});

		VolleyManager.getInstance().addToRequestQueue(jsObjRequest);
	}
	
	/**
	 * Builds one page view per Image and hands the view itself back as the page key.
	 */
	public class MyPagerAdapter extends PagerAdapter {
		public List<Image> list;
		LayoutInflater inflater;
		int initPosition;
		public MyPagerAdapter(List<Image> list,int position) {
			this.list = list;
			this.initPosition = position;
			inflater = (LayoutInflater) ShoujihApp.mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		@Override
		public void destroyItem(View container, int position, Object object) {
			// Removes the page's view; the Image and its cached data stay in the list.
			Log.e("destroyItem", position + "");
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// Inflated without a parent; the view is attached to the pager just before returning.
			View pagerView = inflater.inflate(R.layout.activity_gallery_imagedetail_pageritem, null);
			// This id is the lookup key used by onPageSelected and the thumbnail handler to find
			// the page for a position.
			pagerView.setId(position);
			Image model = list.get(position);
			loadView(pagerView,model);
			// Only the first shown page loads its extras here; pages built later by swiping rely
			// on onPageSelected.
			if(position == initPosition){
				LinearLayout layout_recommend = (LinearLayout) pagerView.findViewById(R.id.layout_recommend);
				loadRecommend(model,layout_recommend);
				loadReviewData(model, pagerView);
				Button btnLove = (Button) pagerView.findViewById(R.id.btnLove);
				loadPraise(model, btnLove);
			}
			
			((ViewPager) container).addView(pagerView, 0);
			// Returning the view makes isViewFromObject a plain identity check.
			return pagerView;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// True only for the exact view returned by instantiateItem.
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, so nothing is restored on recreation.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

	}

	@Override
	public void onClick(View v) {
		// Only the collection button uses this listener; it opens PicManageActivity.
		switch(v.getId()){
		case R.id.btnCollection:
			Intent intent =new Intent(this,PicManageActivity.class);
			startActivity(intent);
			break;
		}
	}
	
	private static boolean checkExist(String url){
		// Looks up the saved file path by the MD5 of the URL and returns true only when a record
		// exists and the file is still on disk; a record whose file was deleted returns false, so
		// the image can be downloaded again.
		String value = GalleryDownloadHelper.getValueByKey(Common.getMD5(url));
		if(value!=null){
			File file = new File(value);
			if(file.exists()){
				return true;
			}
		}
		return false;
	}
	
	private static void saveToDB(String url,String path){
		String key = Common.getMD5(url);
		// Deleting any old record first keeps one record per URL.
		if(GalleryDownloadHelper.exist(key)){
			GalleryDownloadHelper.remove(key);
		}
		GalleryDownloadHelper.insert(key, path);
	}

	private class MyBroadcastReceive extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_WALLPAPER_CHANGED.equals(action)) {
				setWallpaperHandler.sendEmptyMessage(2);
			}
		}

	}

Handler setWallpaperHandler = new Handler() {
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(GalleryDetailActivity2.this, "设置壁纸中……", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(GalleryDetailActivity2.this, "壁纸设置成功", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	private static String saveMyBitmap(String bitName, Bitmap mBitmap) {
		// Files go to nutslock/wallpapers under external storage, named by bitName.
		String saveToSDPath = Environment.getExternalStorageDirectory() + String.format("/%s/%s/%s", "nutslock","wallpapers",bitName);
		File file = new File(saveToSDPath);
		//创建目录
		File dirs = file.getParentFile();
		// Creates the folder tree on first use so the FileOutputStream below can open the file.
		if(!dirs.exists()){
			dirs.mkdirs();
		}
		try {
			// A failure here is ignored; if the file still cannot be opened below, the method
			// returns null.
			file.createNewFile();
		} catch (IOException e1) {
		}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		// Always written as JPEG at quality 100, whatever format the source image had.
		mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The path is returned even if flush or close threw, since those errors are only logged.
		return saveToSDPath;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShoujihApp app = (ShoujihApp) getApplication();
        // Keeps unLockList in step with the add in onCreate.
        app.unLockList.remove(this);
	}
	
	private void loadRecommend(final Image model, final LinearLayout layout_recommend) {
		// Images without tags get no recommendations and the layout is left as it is.
		if(model.Tags==null||model.Tags.size()<=0){
			return;
		}
		if(model.recommendList==null){
			// Asks for up to 10 images sharing the image's first tag, excluding the image itself.
			String url = String.format("http://203.0.113.10:81/ImageApi/GetImagesByTag?ApiVersion=1&tagid=%s&excludeId=%d&size=10", model.Tags.get(0).Id,model.Id);
			JsonObjectRequest jsObjRequest = new JsonObjectRequest(Method.GET, url, null, new Response.Listener<JSONObject>() {
	
				@Override
				public void onResponse(final JSONObject response) {
					Log.e("loadRecommend", response.toString());
					try {
						int code = response.getInt("code");
						// Only code 0 stores a list; other codes leave recommendList null, so the
						// next selection requests again.
						if(code==0){
							Gson gson = new Gson();
							// Caching the list on the model lets later visits skip the request
							// through the else branch.
							model.recommendList = gson.fromJson(response.getJSONArray("data").toString(), new TypeToken<List<Image>>(){}.getType());
							loadRecommentView(model,layout_recommend);
						}
							
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
				}
			});
			VolleyManager.getInstance().addToRequestQueue(jsObjRequest);
		}else{
			loadRecommentView(model,layout_recommend);
		}
	}
	
	private void loadRecommentView(Image model,LinearLayout layout){
		if(model.recommendList==null){
			return;
		}
		// Clears old thumbnails so rebinding the same page does not duplicate them.
		layout.removeAllViews();
		// Despite the name, this is 5dp converted to pixels.
		int dp10 = Common.dip2px(ShoujihApp.mContext, 5);
		// Fits four square thumbnails with five gaps across the screen; for a 1080px screen at
		// density 3, the gap is 15px and each side is (1080-75)/4 = 251px.
		int width = (Common.getScreenWidth(this)-dp10*5)/4;
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, width);
		param.rightMargin = dp10;
		for (int i=0;i<model.recommendList.size();i++) {
			final Image img = model.recommendList.get(i);
			ImageView imageView = new ImageView(ShoujihApp.mContext);
			// The tag holds this thumbnail's index in recommendList, read back in the click
			// handler.
			imageView.setTag(i);
			imageView.setScaleType(ScaleType.CENTER_CROP);
			imageView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The parent row's tag holds the index of the selected thumbnail, or -1 or
					// null when none is selected.
					LinearLayout parent =  (LinearLayout) v.getParent();
					int preIndex = -1;
					if(parent.getTag()!=null){
						preIndex = Integer.parseInt(parent.getTag().toString());
					}
					// Restores full opacity on the previously selected thumbnail before applying
					// the new choice.
					if(preIndex>-1){
						parent.getChildAt(preIndex).setAlpha(1);
					}
					
					final int curIndex = Integer.parseInt(v.getTag().toString());
					// Finds the current page through the id set in instantiateItem.
					View pagerView = viewPager.findViewById(viewPager.getCurrentItem());
					// A new thumbnail becomes the current image and is drawn at half opacity;
					// tapping the selected one again switches back to the page's own image.
					if(curIndex!=preIndex){
						currentSelectedImageIsRecommend = true;
						currentSelectedImagePosition = curIndex;
						v.setAlpha(0.5f);
						parent.setTag(curIndex);
						loadView2(pagerView,getModel());
						loadReviewData2(getModel(), pagerView);
						// Reports a view of the chosen recommended image by its own id.
						postClick(list.get(viewPager.getCurrentItem()).recommendList.get(curIndex).Id);
					}else{
						currentSelectedImageIsRecommend = false;
						currentSelectedImagePosition = viewPager.getCurrentItem();
						parent.setTag(-1);
						loadView2(pagerView,getModel());
						loadReviewData2(getModel(), pagerView);
					}
					
				}
			});
			// The appear animation runs only on the first display; clearing showAnimation stops it
			// from playing again on rebinding.
			imageLoader.get(img.getListUrl(), VolleyManager.getImageListener(imageView, R.drawable.shape_img_load, R.drawable.default_image,img.showAnimation, GridViewAnimation.AlphaAndTranslateIn));
			if(img.showAnimation){
				img.showAnimation = false;
			}
			layout.addView(imageView,param);
			
		}
	}
	
	private String getUrl(){
		return getModel().getUrl();
	}
	
	private int getId(){
		return getModel().Id;
	}
	
	private Image getModel(){
		// For example, page 3 with thumbnail 2 selected resolves to
		// list.get(3).recommendList.get(2); the flag is only set by a thumbnail click, so
		// recommendList is already loaded then.
		Image model = list.get(viewPager.getCurrentItem());
		if(currentSelectedImageIsRecommend){
			model = model.recommendList.get(currentSelectedImagePosition);
		}
		return model;
	}
	
	private void loadView(final View view,final Image model) {
		final LinearLayout btnShare = (LinearLayout) view.findViewById(R.id.ll_share);
		// Sharing always uses getUrl() at click time, so it shares whichever image is current.
		btnShare.setEnabled(true);
		btnShare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				com.bridazo.nutslock.sharesdk.Common.share(GalleryDetailActivity2.this, "坚果锁屏", "壁纸分享", "http://www.share-site.example/", null, getUrl(), 2, null);
			}
		});
		
		// Praising needs a login; otherwise LoginActivity is opened with LoginSuccessAction 1.
		final Button btnLove = (Button) view.findViewById(R.id.btnLove);
		btnLove.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!ShoujihApp.isLogined()) {
					Common.showToast(ShoujihApp.mContext, "请登录！");
					Intent intent = new Intent(ShoujihApp.mContext,LoginActivity.class);
					intent.putExtra("LoginSuccessAction", 1);
					startActivity(intent);
				} else {
					JSONObject params = null;
					try {
						// UserId and UserGuid are put inside JSON string quotes; DataId is the
						// current image's id.
						String json = String.format("{\"IsGood\":true,\"DataId\":%d,\"DataType\":\"Image\",\"UserId\":\"%s\",\"UserGuid\":\"%s\"}", 
								getModel().Id,ShoujihApp.getUid(),ShoujihApp.getSid());
						params = new JSONObject(json);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// If the JSON cannot be parsed, no request is sent.
					if(params==null){
						return;
					}
					JsonObjectRequest jsObjRequest = new JsonObjectRequest(Method.POST, "http://203.0.113.10:81/api/praises/", params, new Response.Listener<JSONObject>() {
	
								@Override
								public void onResponse(final JSONObject response) {
									try {
										int code = response.getInt("code");
										// On success praise becomes 1, which disables the button
										// through loadPraiseView; other codes show the server's
										// msg.
										if(code==0){
											Image model = getModel();
											model.praise = 1;
											loadPraiseView(model.praise, btnLove);
											
											Common.showToast(ShoujihApp.mContext, "已赞！");
										}else{
											Common.showToast(ShoujihApp.mContext, response.getString("msg"));
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
								}
							});
					VolleyManager.getInstance().addToRequestQueue(jsObjRequest);
				}
			}
		});
		
		final LinearLayout btnSetWallpaper = (LinearLayout) view.findViewById(R.id.ll_SetWallpaper);
		// Wallpaper, locker and download buttons stay disabled until loadView2 has loaded the
		// preview bitmap.
		btnSetWallpaper.setEnabled(false);
		btnSetWallpaper.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// When the desired wallpaper does not scroll sideways, GalleryPhotoActivity sets
				// it; otherwise the full image is fetched and set here.
				if(!Wallpaper_Scroll){
					//竖向滚动跳转到GalleryPhotoActivity.java设置壁纸页面。
					Intent intent = new Intent(ShoujihApp.mContext, GalleryPhotoActivity.class);
					intent.putExtra("url", getUrl());
					intent.putExtra("from", 1);
					intent.putExtra("action", "setwallpaper");
					startActivity(intent);
					
					
				}else{
					//横向滚动直接设置壁纸。
					ImageRequest request = new ImageRequest(getUrl(),new Response.Listener<Bitmap>() {
						// Passing 0,0 as the size limits makes Volley decode the image at full
						// size; the dialog is dismissed on both success and error.
						@Override
						public void onResponse(Bitmap bitmap) {
									try {
										WallpaperManager.getInstance(ShoujihApp.mContext).setBitmap(bitmap);
										Common.showToast(ShoujihApp.mContext, "设置成功！");
									} catch (IOException e) {
										e.printStackTrace();
									}
									dialog.dismiss();
							}
	
						}, 0, 0, null,
							new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							dialog.dismiss();
						}
						});
					// The dialog is shown before enqueueing so it is already up when a callback
					// dismisses it.
					dialog.show();
					VolleyManager.getInstance().addToRequestQueue(request);
					}
				}
		});
		
		final LinearLayout btnSetLocker = (LinearLayout) view.findViewById(R.id.ll_SetLocker);
		// The locker action is always handed to GalleryPhotoActivity with action "setlocker".
		btnSetLocker.setEnabled(false);
		btnSetLocker.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ShoujihApp.mContext, GalleryPhotoActivity.class);
				intent.putExtra("url", getUrl());
				intent.putExtra("from", 1);
				intent.putExtra("action", "setlocker");
				startActivity(intent);
			}
		});
		
		final LinearLayout btnDownload = (LinearLayout) view.findViewById(R.id.ll_Download);
		// Download checks storage, earlier downloads and network type in download().
		btnDownload.setEnabled(false);
		btnDownload.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				download(getUrl(), dialog);
			}
		});
		
		FrameLayout layout_img = (FrameLayout) view.findViewById(R.id.layout_img);
		ViewGroup.LayoutParams params = layout_img.getLayoutParams();
		// The image area is four fifths of the screen width, e.g. 1080 gives 1080/5*4 = 864px.
		params.height = (int) ((Common.getScreenWidth(this)/5)*4);
		layout_img.setLayoutParams(params);
		ImageView img = (ImageView)view.findViewById(R.id.img);
		img.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ShoujihApp.mContext, GalleryPhotoActivity.class);
				intent.putExtra("url", getUrl());
				intent.putExtra("from", 1);
				startActivity(intent);
			}
		});
		
		// Posting a review needs a login and text that is not only whitespace.
		Button btn_submit = (Button)view.findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!ShoujihApp.isLogined()) {
					Common.showToast(ShoujihApp.mContext, "请登录！");
					Intent intent = new Intent(ShoujihApp.mContext,LoginActivity.class);
					intent.putExtra("LoginSuccessAction", 1);
					startActivity(intent);
				} else {
					final EditText edit_content =  (EditText)view.findViewById(R.id.edit_content);
					if(edit_content.getText().toString().trim().length()==0){
						Common.showToast(ShoujihApp.mContext, "请填写评论内容！");
					}else{
						JSONObject params = null;
						try {
							// Content is escaped by JSONObject.quote, but UserId is inserted
							// without quotes, so parsing only succeeds when getUid() yields a
							// valid JSON value such as a number.
							String json = String.format("{\"Content\":%s,\"DataId\":%d,\"PostUser\":{\"UserId\":%s,\"UserGuid\":\"%s\"}}", 
									JSONObject.quote(edit_content.getText().toString()),getId(),ShoujihApp.getUid(),ShoujihApp.getSid());
							params = new JSONObject(json);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if(params==null){
							return;
						}
						
						// A failed request only shows a retry toast; the typed text is kept.
						JsonObjectRequest jsObjRequest = new JsonObjectRequest(Method.POST, "http://203.0.113.10:81/api/reviews?type=Image", params, new Response.Listener<JSONObject>() {
	
									@Override
									public void onResponse(final JSONObject response) {
										// On success the input is cleared and the new review is
										// appended to the cache and the list without reloading.
										Common.showToast(ShoujihApp.mContext, "评论成功！");
										edit_content.setText("");
										Gson gson = new Gson();
										// The whole response body is read as one Review.
										Review review = gson.fromJson(response.toString(), new TypeToken<Review>(){}.getType());
										Image model = getModel();
										// Creates the cache if reviews were never loaded for this
										// image.
										if(model.reviewsList==null){
											model.reviewsList  = new ArrayList<Review>();
										}
										model.reviewsList.add(review);
										LinearLayout layout_reviews = (LinearLayout) view.findViewById(R.id.layout_reviews);
										addReviewView(review,layout_reviews);
										
										TextView txt_noreview = (TextView) view.findViewById(R.id.txt_noreview);
										txt_noreview.setVisibility(View.GONE);
									}
								}, new Response.ErrorListener() {
									@Override
									public void onErrorResponse(VolleyError error) {
										Common.showToast(ShoujihApp.mContext, "请稍后评论！");
									}
								});
						VolleyManager.getInstance().addToRequestQueue(jsObjRequest);
					}
				}
				
			}
		});
		
		TextView txt_loadmore = (TextView) view.findViewById(R.id.txt_loadmore);
		txt_loadmore.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Loads the next batch for the model this page was built with.
				loadReviewData(model, view);
			}
		});
		txt_loadmore.setClickable(true);
		// loadView sets up handlers once per page; loadView2 holds the content that is redrawn
		// when the current image changes.
		loadView2(view, model);
	}

	private void loadView2(final View view, final Image model) {
		TextView btnHot= (TextView)view.findViewById(R.id.btnHot);
		// Shows the click count followed by a degree sign.
		btnHot.setText(model.CountClick+"°");
		
		final LinearLayout btnSetWallpaper = (LinearLayout) view.findViewById(R.id.ll_SetWallpaper);
		final LinearLayout btnSetLocker = (LinearLayout) view.findViewById(R.id.ll_SetLocker);
		final LinearLayout btnDownload = (LinearLayout) view.findViewById(R.id.ll_Download);
		final Button btnLove = (Button) view.findViewById(R.id.btnLove);
		// The progress dialog stays up until the preview request succeeds or fails.
		dialog.show();
		final ImageView img = (ImageView)view.findViewById(R.id.img);
		final ImageView iv_SetWallpaper = (ImageView) view.findViewById(R.id.iv_SetWallpaper);
		final TextView tv_SetWallpaper = (TextView)view.findViewById(R.id.tv_SetWallpaper);
		
		ImageRequest request =new ImageRequest(
				model.getPreviewUrl(),
				new Response.Listener<Bitmap>() {
					@Override
					public void onResponse(Bitmap bitmap) {
						img.setImageBitmap(bitmap);
						// A wider-than-tall bitmap is cropped and may always become the wallpaper,
						// e.g. 1200x800.
						if(bitmap.getWidth()>bitmap.getHeight()){
							//横向图片
							img.setScaleType(ScaleType.CENTER_CROP);
							btnSetWallpaper.setEnabled(true);
							iv_SetWallpaper.setBackgroundResource(R.drawable.img_setwall_wall);
							tv_SetWallpaper.setTextColor(Color.parseColor("#363636"));
						}else{
							//竖向图片
							img.setScaleType(ScaleType.FIT_CENTER);
							// A portrait bitmap can be a wallpaper only when the desired wallpaper
							// does not scroll sideways.
							if(!Wallpaper_Scroll){
								btnSetWallpaper.setEnabled(true);
								iv_SetWallpaper.setBackgroundResource(R.drawable.img_setwall_wall);
								tv_SetWallpaper.setTextColor(Color.parseColor("#363636"));
							}else{
								iv_SetWallpaper.setBackgroundResource(R.drawable.img_setwall_wallno);
								tv_SetWallpaper.setTextColor(R.color.color_wall);
							}
						}
		
						// Enabled only after a preview has loaded, so these actions never run
						// before the image is available.
						btnSetLocker.setEnabled(true);
						btnDownload.setEnabled(true);
						// 赞过的图片（点赞查询可能先返回）保持不可再赞
						loadPraiseView(model.praise, btnLove);
						dialog.dismiss();
					}
		
				}, 0, 0, null,
				new Response.ErrorListener() {
		
					@Override
					public void onErrorResponse(VolleyError error) {
						dialog.dismiss();
					}
				});
		VolleyManager.getInstance().addToRequestQueue(request);
		LinearLayout layout_tags = (LinearLayout) view.findViewById(R.id.layout_tags);
		loadTags(model,layout_tags);
		LinearLayout layout_albums_container = (LinearLayout) view.findViewById(R.id.layout_albums_container);
		// The album section is shown only for images that belong to at least one album.
		if(model.Albums!=null&&model.Albums.size()>0){
			LinearLayout layout_albums = (LinearLayout) view.findViewById(R.id.layout_albums);
			loadAlbums(model,layout_albums);
		}else{
			layout_albums_container.setVisibility(View.GONE);
		}
		
		// Sets the praise button from the cached value at once; the preview callback repeats it in
		// case loadPraise updated praise meanwhile.
		loadPraiseView(model.praise, btnLove);
		
		TextView txt_loadmore = (TextView) view.findViewById(R.id.txt_loadmore);
		// The review area is reset to empty here; callers then load or replay reviews into it.
		txt_loadmore.setVisibility(View.GONE);
		
		TextView txt_noreview = (TextView) view.findViewById(R.id.txt_noreview);
		txt_noreview.setVisibility(View.VISIBLE);
		LinearLayout layout_reviews = (LinearLayout) view.findViewById(R.id.layout_reviews);
		// Clears reviews of the previous image so the new image's reviews are not mixed in.
		layout_reviews.removeAllViews();
	}

	private void download(final String url,final CustomProgressDialog dialog){
		// Checks run in order: storage available, already downloaded, then Wi-Fi downloads at once
		// while other networks ask for confirmation first.
		if(!ShoujihApp.SDCardCanUsed){
			Common.showToast(ShoujihApp.mContext, "存储空间不可用！");
			return;
		}else if(checkExist(url)){
			Common.showToast(ShoujihApp.mContext, "图片已下载！");
			return;
		}else if("wifi".equals(InstallationLogHelper.getCurrentNetType(this))){
			ImageRequest request = new ImageRequest(url,new Response.Listener<Bitmap>() {
				@Override
				public void onResponse(Bitmap bitmap) {
					// The file name is the URL's last path segment, e.g. ".../img/a1.jpg" gives
					// "a1.jpg"; a URL without "/" is used whole.
					String saveToSDPath = saveMyBitmap(url.substring(url.lastIndexOf("/")+1), bitmap);
					if(saveToSDPath==null){
						if(dialog!=null){
							dialog.dismiss();
						}
						return;
					}
					// The download is recorded only after the file has been written, so checkExist
					// sees it next time.
					saveToDB(url, saveToSDPath);
					Common.showToast(ShoujihApp.mContext, "下载成功！");
					// Asks the media scanner to index the new file so it appears in the device
					// gallery.
					ShoujihApp.mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.parse("file://"+ saveToSDPath)));
					if(dialog!=null){
						dialog.dismiss();
					}
				}

			}, 0, 0, null,
				new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if(dialog!=null){
					dialog.dismiss();
				}
			}
			});

			// dialog may be null; every use of it here is guarded.
			if(dialog!=null){
				dialog.show();
			}
			VolleyManager.getInstance().addToRequestQueue(request);
		}else{
			alertDialog = new AlertDialog.Builder(this).create();
			// The dialog is shown before its content is replaced with the custom layout, so the
			// layout is set on a window that already exists.
			alertDialog.show();
			Window window = alertDialog.getWindow();
			window.setContentView(R.layout.downloaddialog);
			Button btn_downloadSure=(Button) window.findViewById(R.id.btn_downloadSure);
			Button btn_downloadCancle=(Button) window.findViewById(R.id.btn_downloadCancle);
			btn_downloadSure.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same download and save steps as the Wi-Fi branch, run only after the user
					// confirms.
					ImageRequest request = new ImageRequest(url,new Response.Listener<Bitmap>() {
						@Override
						public void onResponse(Bitmap bitmap) {
							String saveToSDPath = saveMyBitmap(url.substring(url.lastIndexOf("/")+1), bitmap);
							if(saveToSDPath==null){
								if(dialog!=null){
									dialog.dismiss();
								}
								return;
							}
							saveToDB(url, saveToSDPath);
							Common.showToast(ShoujihApp.mContext, "下载成功！");
							ShoujihApp.mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.parse("file://"+ saveToSDPath)));
							if(dialog!=null){
								dialog.dismiss();
							}
						}

					}, 0, 0, null,
						new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if(dialog!=null){
							dialog.dismiss();
						}
					}
					});

					if(dialog!=null){
						dialog.show();
					}
					VolleyManager.getInstance().addToRequestQueue(request);
					// Closes the confirmation while the download continues under the progress
					// dialog.
					alertDialog.dismiss();
				}
			});
			btn_downloadCancle.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
				}
			});
			
		}

	}
	
	/**
	 * Static, so it holds the most recent confirmation dialog from any instance; both of its
	 * buttons dismiss it.
	 */
	private static AlertDialog alertDialog;

	private void loadAlbums(Image model, LinearLayout layout_albums) {
		// Clears old album rows before adding rows for this image.
		layout_albums.removeAllViews();
		if(model.Albums!=null){
			for(int i = 0;i<model.Albums.size();i++){
				LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_gallery_imagedetail_albumitem, null);
				ImageAlbum album = model.Albums.get(i);
				TextView txtTitle = (TextView) layout.findViewById(R.id.txtTitle);
				TextView txtDetails = (TextView) layout.findViewById(R.id.txtDetails);
				ImageView imgBunner = (ImageView) layout.findViewById(R.id.imgBunner);
				txtTitle.setText(album.Title);
				imageLoader.get(album.BannerUrl, VolleyManager.getImageListener(imgBunner, R.drawable.shape_img_load_translate, R.drawable.default_image,album.showAnimation, GridViewAnimation.AlphaAndTranslateIn));
				if(album.showAnimation){
					album.showAnimation = false;
				}
				// The album id stored as the tag is parsed back to an int when the row is clicked.
				layout.setTag(album.Id);
				layout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ShoujihApp.mContext, GalleryImageAlbumActivity.class);
						intent.putExtra("id", Integer.parseInt(v.getTag().toString()));
						startActivity(intent);
					}
				});
				layout_albums.addView(layout);
			}
		}
		
	}

	private void loadReviewData2(Image model,View pagerView) {
		// Cached reviews are drawn all at once with the saved total; otherwise the first batch is
		// fetched.
		if(model.reviewsList!=null){
			loadReviewView(model.reviewsList,model.reviewsTotal,model.reviewsList.size(),pagerView);
		}else{
			loadReviewData(model,pagerView);
		}
		
	}
	
	private void loadReviewData(final Image model,final View pagerView){
		// Creating the list first makes reviewsList non-null from now on, which onPageSelected
		// checks to decide whether to fetch.
		if(model.reviewsList==null){
			model.reviewsList  = new ArrayList<Review>();
		}
		// Pages by the cached count with batches of 50, e.g. 50 cached reviews give skip=50 and
		// fetch items 51 to 100.
		String url = String.format("http://203.0.113.10:81/api/reviews?imageid=%d&skip=%d&size=%d", model.Id,
				model.reviewsList.size(), 50);

		final Map<String, String> map = new HashMap<String,String>();
		map.put("UserId", ShoujihApp.getUid());
		map.put("UserGuid", ShoujihApp.getSid());
		// The user's UserId and UserGuid go in the POST body.
		JSONObject params = new JSONObject(map);
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(Method.POST, url, params, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(final JSONObject response) {
				List<Review> rows = null;
				try {
					// total is the server's full count, used later to decide whether "load more"
					// is shown.
					model.reviewsTotal = response.getInt("total");
					Gson gson = new Gson();
					rows = gson.fromJson(response.getJSONArray("rows").toString(), new TypeToken<List<Review>>(){}.getType());
					if(rows!=null){
						// New rows are added to the cache, and only these new rows are drawn,
						// since the earlier ones are already on screen.
						model.reviewsList.addAll(rows);
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Errors and unreadable responses change nothing on screen.
				if(rows!=null){
					loadReviewView(rows,model.reviewsTotal,model.reviewsList.size(),pagerView);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
		VolleyManager.getInstance().addToRequestQueue(jsObjRequest);
	}

	private void loadReviewView(List<Review> rows,int total,int size, View pagerView) {
		LinearLayout layout_reviews= (LinearLayout) pagerView.findViewById(R.id.layout_reviews);
		// Rows are appended to what the layout already shows, never replacing it.
		if(rows!=null&&rows.size()>0){
			for (Review model : rows) {
				bindReview(model,layout_reviews);
			}
		}
		
		TextView txt_loadmore = (TextView) pagerView.findViewById(R.id.txt_loadmore);
		// For example total 120 with 50 loaded shows "load more"; 50 of 50 hides it.
		if(total > size){
			txt_loadmore.setVisibility(View.VISIBLE);
		}else{
			txt_loadmore.setVisibility(View.GONE);
		}
		TextView txt_noreview = (TextView) pagerView.findViewById(R.id.txt_noreview);
		// The no-review label depends only on the server total, not on what is drawn.
		if(total == 0){
			txt_noreview.setVisibility(View.VISIBLE);
		}else{
			txt_noreview.setVisibility(View.GONE);
		}
		
	}
	
	private void addReviewView(Review model,LinearLayout layout_reviews){
		bindReview(model, layout_reviews);
	}
	
	private void bindReview(Review model, LinearLayout layout_reviews) {
		// Inflated without a parent and then appended to the review list.
		View item = getLayoutInflater().inflate(R.layout.activity_gallery_imagedetail_reviewitem, null);
		TextView txtUserName = (TextView) item.findViewById(R.id.txtDetails);
		TextView txtContent= (TextView) item.findViewById(R.id.txtContent);
		txtUserName.setText(model.Username);
		txtContent.setText(model.Content);
		layout_reviews.addView(item);
	}

	private void loadPraise(final Image model, final Button btnLove) {
		// -1 means praise state is still unknown, so it is asked for once; any other value is used
		// as cached.
		if(model.praise==-1){
			String url = String.format("http://203.0.113.10:81/api/praises?imageId=%d&checkPraise=true", model.Id);
			final Map<String, String> map = new HashMap<String,String>();
			map.put("UserId", ShoujihApp.getUid());
			map.put("UserGuid", ShoujihApp.getSid());
			JSONObject params = new JSONObject(map);
			JsonObjectRequest jsObjRequest = new JsonObjectRequest(Method.POST, url, params, new Response.Listener<JSONObject>() {
	
				@Override
				public void onResponse(final JSONObject response) {
					try {
						// Code 0 stores the server's data value; other codes show the server's msg
						// and leave praise as it was.
						if(response.getInt("code")==0){
							model.praise = response.getInt("data");
						}else{
							Common.showToast(GalleryDetailActivity2.this, response.getString("msg"));
						}
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The button is updated only once the state is known.
					if(model.praise>-1){
						loadPraiseView(model.praise, btnLove);
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
				}
			});
			VolleyManager.getInstance().addToRequestQueue(jsObjRequest);
		}else{
			loadPraiseView(model.praise, btnLove);
		}
	}

	private void loadPraiseView(int value, Button btnLove) {
		// 0 or -1 leaves praise possible, 1 or 2 disables the button, and any other value leaves
		// it unchanged.
		if(value ==0 || value==-1){
			btnLove.setEnabled(true);
		}else if(value==1||value==2){
			btnLove.setEnabled(false);
		}
	}

	private void loadTags(Image model, LinearLayout layout_tags) {
		// Rebuilt each time loadView2 runs, so tags from the previous image are removed.
		layout_tags.removeAllViews();
		if(model.Tags!=null){
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Each tag button gets a 10dp left margin.
			int dp10 = Common.dip2px(ShoujihApp.mContext, 10);
			param.leftMargin = dp10;

			for(final ImageTag item : model.Tags){
				Button btnTag = (Button) getLayoutInflater().inflate(R.layout.activity_gallery_imagedetail_tag, null);
				// Clicking a tag opens GalleryListActivity filtered by that tag's id, with its
				// name as the title.
				btnTag.setTag(item.Id);
				btnTag.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ShoujihApp.mContext, GalleryListActivity.class);
						intent.putExtra("tag", item.Id);
						intent.putExtra("title", item.Name);
						startActivity(intent);
					}
				});
				btnTag.setText(item.Name);
				layout_tags.addView(btnTag,param);
			}
		}
	}
}
