/*
 * Shows one image full screen and offers a bottom menu to share it, set it as the system
 * wallpaper, save it as a locker image, or download it. The "from" intent extra picks the source:
 * a Volley request for a URL or a background decode of a local file path. Either way, the bitmap
 * is handed to the handler, which scales it to screen height and adds it to the horizontal
 * scroller. The handler then builds the popup and chooses which menu items show. onClick crops by
 * scroll offset, so it relies on the handler having set bmp, imageViewWidth and the screen size
 * first.
 */
package com.bridazo.nutslock.activity;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.miberia.framework.activity.BaseActivity;
import com.miberia.framework.utils.InstallationLogHelper;
import com.talvelor.util.Common;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.VolleyManager;
import com.bridazo.nutslock.component.CustomProgressDialog;
import com.bridazo.nutslock.sqlite.ConfigsHelper;
import com.bridazo.nutslock.sqlite.GalleryDownloadHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class GalleryPhotoActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Values of the "from" intent extra; with any other value (the default is 0) loadImg loads
	 * nothing, so the image and its menu never appear.
	 */
	public static final int FromNetwork = 1;
	public static final int FromLocalCache = 2;

	private PopupWindow popupWindow;
	private View mMenuView;
	private LinearLayout layout_root;

	/**
	 * Size the image view gets after scaling to full screen height; set in the handler and read by
	 * onClick to decide whether to crop.
	 */
	int imageViewWidth, imageViewHeight;

	int screenWidth, screenHeight;

	private LinearLayout btn_share;
	private LinearLayout btnSetWallpaper;
	private LinearLayout btnSetLocker;
	private LinearLayout btnDownload;

	private ImageView img;
	Bitmap bmp;

	private String url;
	private String action;
	CustomProgressDialog dialog;

	/**
	 * Static, so one confirmation dialog reference is shared by all instances; each non-Wi-Fi
	 * download replaces it.
	 */
	private static AlertDialog alertDialog;

	/**
	 * Minimum wallpaper size reported by WallpaperManager, read once in onCreate; 0 means not yet
	 * read.
	 */
	public int Wallpaper_Desired_Width = 0;
	public int Wallpaper_Desired_Height = 0;
	/**
	 * True when the desired wallpaper is wider than tall; then portrait images hide the
	 * set-wallpaper item, and the full image is set without cropping.
	 */
	public boolean Wallpaper_Scroll = true;

	private int from = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_galleryphoto);

		ShoujihApp app = (ShoujihApp) getApplication();
		// Paired with the removal in onDestroy; both must stay so the app's list does not keep
		// finished activities.
		app.unLockList.add(this);

		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		dialog = new CustomProgressDialog(this);
		dialog.setMessage(getResources().getString(R.string.wait));

		fl_galleryphoto = (RelativeLayout) findViewById(R.id.fl_galleryphoto);

		findViewById(R.id.btnClose).setOnClickListener(this);

		scroll = (HorizontalScrollView) findViewById(R.id.scroll);

		if (Wallpaper_Desired_Width == 0) {
			WallpaperManager wm = WallpaperManager
					.getInstance(ShoujihApp.mContext);
			Wallpaper_Desired_Width = wm.getDesiredMinimumWidth();
			Wallpaper_Desired_Height = wm.getDesiredMinimumHeight();
			// 壁纸比屏幕宽时横向滚动，竖向图片不能设为壁纸
			Wallpaper_Scroll = Wallpaper_Desired_Width > Wallpaper_Desired_Height;
		}
		// Only starts the asynchronous load; the image view, popup and menu buttons exist only
		// after the handler receives message 1.
		loadImg();
		Common.memoryWatch();
	}

	/*
	 * 区域触摸事件开始
	 */
	private RelativeLayout fl_galleryphoto;
	HorizontalScrollView scroll;

	/**
	 * Must run after img is created, because it sets img's click listener; the handler calls it
	 * right after adding img. The menu is shown at once and tapping the image toggles it.
	 */
	private void initView() {

		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popwindow_dialog, null);
		popupWindow = new PopupWindow();

		btn_share = (LinearLayout) mMenuView.findViewById(R.id.ll_share_dialog);
		btnSetWallpaper = (LinearLayout) mMenuView
				.findViewById(R.id.ll_SetWallpaper_dialog);
		btnSetLocker = (LinearLayout) mMenuView
				.findViewById(R.id.ll_SetLocker_dialog);
		btnDownload = (LinearLayout) mMenuView
				.findViewById(R.id.ll_Download_dialog);

		btn_share.setOnClickListener(this);
		btnSetWallpaper.setOnClickListener(this);
		btnSetLocker.setOnClickListener(this);
		btnDownload.setOnClickListener(this);

		// 设置PopupWindow的View
		popupWindow.setContentView(mMenuView);
		// 设置PopupWindow弹出窗体的宽
		popupWindow.setWidth(LayoutParams.MATCH_PARENT);
		// 设置PopupWindow弹出窗体的高
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置PopupWindow弹出窗体可点击
		popupWindow.setFocusable(true);
		// 设置PopupWindow弹出窗体动画效果
		popupWindow.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0);
		// 设置PopupWindow弹出窗体的背景
		popupWindow.setBackgroundDrawable(dw);

		// A finger-up above the top of pop_layout, that is on the transparent area over the image,
		// dismisses the menu; returning true consumes every touch on the menu view.
		mMenuView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						popupWindow.dismiss();
					}
				}
				return true;
			}
		});

		popupWindow.showAtLocation(fl_galleryphoto,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				} else {
					popupWindow.showAtLocation(fl_galleryphoto,
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
							0, 0);
				}
			}
		});

	}

	/*
	 * 区域触摸事件结束
	 */

	// 当图片宽度小于屏幕宽度时居中显示
	Handler handler = new Handler() {
		// Created on the main thread, so messages from the Volley callback or the decode thread
		// are handled there. Example for a 1080x1920 screen: a 1600x1200 bitmap gives width
		// 1920*1600/1200 = 2560, wider than the screen, so it scrolls. A 600x1200 bitmap gives
		// 960, so leftMargin = (1080-960)/2 = 60. Multiplying before dividing keeps the integer
		// ratio from truncating.
		@Override
		public void handleMessage(Message msg) {

			dialog.dismiss();
			screenWidth = Common.getScreenWidth(GalleryPhotoActivity.this);
			screenHeight = Common.getScreenHeight(GalleryPhotoActivity.this);

			switch (msg.what) {
			case 1:

				if (bmp != null) {
					imageViewHeight = screenHeight;
					imageViewWidth = screenHeight * bmp.getWidth()
							/ bmp.getHeight();

					// bmp is replaced by the scaled copy, so bitmap pixels match view and scroll
					// pixels, which the crop in onClick depends on.
					bmp = Bitmap.createScaledBitmap(bmp, imageViewWidth,
							imageViewHeight, true);

					LayoutParams lp = new LayoutParams(imageViewWidth,
							imageViewHeight);

					if (imageViewWidth < screenWidth) {
						lp.leftMargin = (screenWidth - imageViewWidth) / 2;
					}

					img = new ImageView(GalleryPhotoActivity.this);
					img.setLayoutParams(lp);
					img.setScaleType(ScaleType.CENTER_CROP);
					img.setImageBitmap(bmp);

					layout_root = (LinearLayout) findViewById(R.id.layout_root);
					layout_root.addView(img);

					initView();

					// Only network images can be downloaded; local ones already live on disk.
					if (from == FromNetwork) {
						btnDownload.setVisibility(View.VISIBLE);
					} else if (from == FromLocalCache) {
						btnDownload.setVisibility(View.GONE);
					} else {
						btnDownload.setVisibility(View.GONE);
					}

					// In every action branch, set-wallpaper is shown for landscape images and for
					// portrait ones only when the wallpaper does not scroll; "setlocker" and the
					// default branch also show set-locker.
					if ("setwallpaper".equals(action)) {

						btnSetWallpaper.setVisibility(View.VISIBLE);

						// 只适用于固定为左上上角的图片是宽度大于高度时
						if (bmp.getWidth() > bmp.getHeight()) {
							img.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
							btnSetWallpaper.setVisibility(View.VISIBLE);
						} else {
							img.setScaleType(android.widget.ImageView.ScaleType.FIT_CENTER);
							if (Wallpaper_Scroll)
								btnSetWallpaper.setVisibility(View.GONE);
							else
								btnSetWallpaper.setVisibility(View.VISIBLE);
						}
					} else if ("setlocker".equals(action)) {

						btnSetLocker.setVisibility(View.VISIBLE);

						// 只适用于固定为左上上角的图片是宽度大于高度时
						if (bmp.getWidth() > bmp.getHeight()) {
							img.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
							btnSetWallpaper.setVisibility(View.VISIBLE);
						} else {
							img.setScaleType(android.widget.ImageView.ScaleType.FIT_CENTER);
							if (Wallpaper_Scroll)
								btnSetWallpaper.setVisibility(View.GONE);
							else
								btnSetWallpaper.setVisibility(View.VISIBLE);
						}
					} else {

						// 只适用于固定为左上上角的图片是宽度大于高度时
						if (bmp.getWidth() > bmp.getHeight()) {
							img.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
							btnSetWallpaper.setVisibility(View.VISIBLE);
						} else {
							img.setScaleType(android.widget.ImageView.ScaleType.FIT_CENTER);
							if (Wallpaper_Scroll)
								btnSetWallpaper.setVisibility(View.GONE);
							else
								btnSetWallpaper.setVisibility(View.VISIBLE);
						}
						btnSetLocker.setVisibility(View.VISIBLE);
					}
				}

				break;
			// Message 2 only dismisses the dialog and reads the screen size above.
			case 2:

				break;

			}
		}
	};

	/**
	 * Reads url, from and action from the intent. For the network, max size 0,0 asks Volley for
	 * the full-resolution bitmap; on error only the dialog closes, leaving a blank screen. A
	 * failed local decode leaves bmp null, which the handler skips.
	 */
	void loadImg() {

		url = getIntent().getStringExtra("url");
		from = getIntent().getIntExtra("from", 0);
		action = getIntent().getStringExtra("action");
		if (from == FromNetwork) {
			dialog.show();
			ImageRequest request = new ImageRequest(url,
					new Response.Listener<Bitmap>() {
						@Override
						public void onResponse(Bitmap bitmap) {
							bmp = bitmap;
							// Posting to the handler moves the result back onto the main thread
							// before any view is touched.
							Message msg = new Message();
							msg.what = 1;
							handler.sendMessage(msg);
						}
					}, 0, 0, null, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError arg0) {
							dialog.dismiss();
						}
					});
			VolleyManager.getInstance().addToRequestQueue(request);
		} else if (from == FromLocalCache) {
			dialog.show();
			new Thread() {
				public void run() {
					bmp = BitmapFactory.decodeFile(url);
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				};
			}.start();
		}
	}

	@Override
	public void onClick(View v) {

		// Handles the close button and the four popup menu items wired in initView.
		switch (v.getId()) {
		case R.id.btnClose:
			finish();
			break;
		case R.id.ll_share_dialog:

			// A network image is shared by its URL, a local one by its path in a different
			// argument slot; other "from" values share nothing.
			if (from == FromNetwork) {

				com.bridazo.nutslock.sharesdk.Common.share(this, "坚果锁屏",
						"壁纸分享", "http://www.vendor.example/", null, url,
						2, null);

			} else if (from == FromLocalCache) {
				com.bridazo.nutslock.sharesdk.Common.share(this, "坚果锁屏",
						"壁纸分享", "http://www.vendor.example/", url, null,
						2, null);
			}

			break;
		case R.id.ll_SetWallpaper_dialog:

			Bitmap newbmp = null;
			// When the desired wallpaper is wider than tall, the whole scaled image is set and the
			// launcher scrolls it; otherwise the visible screen is cropped out.
			if (this.Wallpaper_Desired_Width > this.Wallpaper_Desired_Height) {
				newbmp = bmp;
			} else {
				// 切割图片
				int x = scroll.getScrollX();
				// The crop starts at the horizontal scroll offset and takes one screen of pixels.
				// This works because bmp was rescaled to the view size, so scroll pixels match
				// bitmap pixels. As for the locker image, only a view wider than the screen is
				// cropped; a narrower one is used whole.
				if (imageViewWidth > screenWidth) {
					newbmp = Bitmap.createBitmap(bmp, x, 0, screenWidth,
							screenHeight);
				} else {
					newbmp = bmp;
				}

				// For a square desired size the crop is centered on a transparent square whose
				// side is its height. Example: 1080x1920 gives a 1920x1920 canvas and left =
				// (1920-1080)/2 = 420, so the image covers x 420 to 1500.
				if (this.Wallpaper_Desired_Width == this.Wallpaper_Desired_Height) {
					Bitmap newBitmap = Bitmap.createBitmap(newbmp.getHeight(),
							newbmp.getHeight(), Bitmap.Config.ARGB_8888);
					Canvas mCanvas = new Canvas(newBitmap);
					int left = (newBitmap.getWidth() - newbmp.getWidth()) / 2;
					Rect mRect2 = new Rect(left, 0,
							left + newbmp.getWidth(), newbmp.getHeight());
					mCanvas.drawBitmap(newbmp, null, mRect2, null);
					newbmp = newBitmap;
				}
			}

			try {
				// setBitmap may throw IOException; on failure the activity stays open so the user
				// can retry.
				WallpaperManager.getInstance(this).setBitmap(newbmp);
				Common.showToast(this, "设置成功！");
				finish();
			} catch (IOException e) {
				e.printStackTrace();
				Common.showToast(this, "设置失败！");
			}
			break;
		case R.id.ll_SetLocker_dialog:
			Bitmap newbmp2 = null;
			// Same crop rule as the wallpaper path: only an image wider than the screen is cut to
			// the visible area.
			if (imageViewWidth > screenWidth) {
				// 切割图片
				int x = scroll.getScrollX();
				newbmp2 = Bitmap.createBitmap(bmp, x, 0, screenWidth,
						screenHeight);
			} else {
				newbmp2 = bmp;
			}

			String dir = Environment.getExternalStorageDirectory()
					+ String.format("/%s/%s", "nutslock", "locker");
			File filedir = new File(dir);
			if (!filedir.exists()) {
				filedir.mkdirs();
			}

			// The timestamp gives each saved locker image its own file, so earlier choices are
			// kept on disk.
			String filePic = dir + "/locker_" + System.currentTimeMillis()
					+ ".jpg";

			boolean result = Common.saveBitmap(filePic, newbmp2);
			if (result == true) {
				// LockerMode 1 (the default) replaces the single LockerImage path; mode 2 appends
				// to the comma-separated LockerImages list. For any other mode the file is saved
				// and success is shown, but no setting changes.
				int lockMode = ConfigsHelper.getIntValueByKey("LockerMode", 1);
				if (lockMode == 1) {
					ConfigsHelper.save("LockerImage", filePic);
				} else if (lockMode == 2) {
					String lockImgs = ConfigsHelper.getValueByKey("LockerImages");
					lockImgs = lockImgs==null?filePic:lockImgs+","+filePic;
					ConfigsHelper.save("LockerImages", lockImgs);
				}
				Common.showToast(this, "设置成功！");
				finish();
			} else {
				Common.showToast(this, "设置失败！");
			}

			break;
		case R.id.ll_Download_dialog:

			download(url, dialog);

			break;
		default:
			break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (bmp != null)
			bmp.recycle();

		ShoujihApp app = (ShoujihApp) getApplication();
		app.unLockList.remove(this);
	}

	/**
	 * Checks run in order: storage usable, already downloaded, network type. On Wi-Fi the download
	 * starts at once; otherwise a confirmation dialog comes first. Both paths share the same
	 * success handling.
	 */
	private void download(String url, CustomProgressDialog dialog) {
		if (!ShoujihApp.SDCardCanUsed)
			Common.showToast(ShoujihApp.mContext, "存储空间不可用！");
		else
			if (checkExist(url))
				Common.showToast(ShoujihApp.mContext, "图片已下载！");
			/*
			 * 判断网络，如果是wifi下载，如果是移动网络提示用户
			 */
			else if ("wifi".equals(InstallationLogHelper.getCurrentNetType((GalleryPhotoActivity) this))) {
				ImageRequest request = new ImageRequest(url,
						new Response.Listener<Bitmap>() {
							@Override
							public void onResponse(Bitmap bitmap) {
								// The file is named after the text following the last '/', so two
								// URLs ending in the same segment map to the same file.
								String saveToSDPath = saveMyBitmap(
										url.substring(url.lastIndexOf("/") + 1),
										bitmap);
								if (saveToSDPath == null) {
									Common.showToast(ShoujihApp.mContext, "下载失败！");
									if (dialog != null)
										dialog.dismiss();
									return;
								}
								// Recorded before the toast so checkExist reports this URL as
								// downloaded from now on.
								saveToDB(url, saveToSDPath);
								Common.showToast(ShoujihApp.mContext, "下载成功！");
								// A media scan broadcast makes the new file appear in gallery
								// apps.
								ShoujihApp.mContext.sendBroadcast(new Intent(
										Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
										Uri.parse("file://" + saveToSDPath)));
								if (dialog != null)
									dialog.dismiss();
							}
						}, 0, 0, null, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError arg0) {
								if (dialog != null)
									dialog.dismiss();
							}
						});
				if (dialog != null)
					dialog.show();
				VolleyManager.getInstance().addToRequestQueue(request);
			} else {
				// The dialog is shown before setContentView on its window, so the custom layout
				// and its two buttons are found after show().
				alertDialog = new AlertDialog.Builder(
						GalleryPhotoActivity.this).create();
				alertDialog.show();

				Window window = alertDialog.getWindow();

				window.setContentView(R.layout.downloaddialog);
				Button btn_downloadSure = (Button) window
						.findViewById(R.id.btn_downloadSure);
				Button btn_downloadCancle = (Button) window
						.findViewById(R.id.btn_downloadCancle);

				btn_downloadSure.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ImageRequest request = new ImageRequest(url,
								new Response.Listener<Bitmap>() {
									@Override
									public void onResponse(Bitmap bitmap) {
										String saveToSDPath = saveMyBitmap(url
												.substring(url.lastIndexOf("/") + 1),
												bitmap);
										if (saveToSDPath == null) {
											Common.showToast(ShoujihApp.mContext,
													"下载失败！");
											if (dialog != null)
												dialog.dismiss();
											return;
										}
										saveToDB(url, saveToSDPath);
										Common.showToast(ShoujihApp.mContext,
												"下载成功！");
										ShoujihApp.mContext
												.sendBroadcast(new Intent(
														Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
														Uri.parse("file://"
																+ saveToSDPath)));
										if (dialog != null)
											dialog.dismiss();
									}
								}, 0, 0, null, new Response.ErrorListener() {
									@Override
									public void onErrorResponse(VolleyError arg0) {
										if (dialog != null)
											dialog.dismiss();
									}
								});
						if (dialog != null)
							dialog.show();
						VolleyManager.getInstance().addToRequestQueue(request);
						// Closed only after the request is queued; the progress dialog then tracks
						// the download.
						alertDialog.dismiss();
					}
				});
				btn_downloadCancle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
					}
				});
			}
	}

	/**
	 * Writes a JPEG at quality 100 under nutslock/wallpapers on external storage, creating folders
	 * as needed. Returns the path, or null if the write failed.
	 */
	private static String saveMyBitmap(String bitName, Bitmap mBitmap) {
		String path = Environment.getExternalStorageDirectory()
				+ String.format("/%s/%s/%s", "nutslock",
						"wallpapers", bitName);
		File f = new File(path);
		File dir_f = f.getParentFile();
		if (!dir_f.exists())
			dir_f.mkdirs();
		// A failure here is ignored because opening the stream below reports an unusable path by
		// returning null.
		try {
			f.createNewFile();
		} catch (IOException e) {
		}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		// ok combines compress, flush and close, so any failing step yields null instead of a
		// path.
		boolean ok = mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
			ok = false;
		}
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
			ok = false;
		}

		return ok ? path : null;
	}

	/**
	 * The key is the MD5 of the URL; removing an existing row before inserting keeps one row per
	 * URL holding the latest path.
	 */
	private static void saveToDB(String key, String value) {
		key = Common.getMD5(key);
		if (GalleryDownloadHelper.exist(key))
			GalleryDownloadHelper.remove(key);
		GalleryDownloadHelper.insert(key, value);
	}

	/**
	 * True only when a row exists and its file is still on disk, so deleting the file allows a new
	 * download.
	 */
	private static boolean checkExist(String key) {
		key = Common.getMD5(key);
		String value = GalleryDownloadHelper.getValueByKey(key);
		if (value != null) {
			File file = new File(value);
			if (file.exists())
				return true;
			else
				return false;
		} else
			return false;
	}

}
