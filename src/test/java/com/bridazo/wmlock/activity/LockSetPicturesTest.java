package com.bridazo.wmlock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;

import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.activity.GalleryPhotoActivity;
import com.bridazo.nutslock.pulltorefresh.PullToRefreshGridView;
import com.bridazo.nutslock.sqlite.ConfigsHelper;
import com.bridazo.nutslock.sqlite.DBService;
import com.bridazo.nutslock.sqlite.GalleryDownloadHelper;
import com.bridazo.stub.StubServer;

/**
 * My pictures (job L11): downloaded and local pictures, and a local one set as lock image or
 * handed on to be set as wallpaper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LockSetPicturesTest.NoSandbox.class)
public class LockSetPicturesTest {

	/** The phone's picture store as ShowLocalPicActivity queries it: the paths of its pictures. */
	public static class PhonePictures extends ContentProvider {
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			throw new UnsupportedOperationException();
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			throw new UnsupportedOperationException();
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			throw new UnsupportedOperationException();
		}
	}

	/**
	 * PicManageActivity's pages are child activities (LocalActivityManager). Robolectric cannot
	 * answer the SDK-sandbox check such a launch makes (no system context, no sandbox package); on
	 * a phone it is false for the app's own activities.
	 */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}

	private Application app;
	private ShadowApplication shadowApp;
	private String picture;

	@Before
	public void setUp() throws Exception {
		StubServer.reset();
		// a fresh database in this test's storage
		DBService.CloseDb();
		app = RuntimeEnvironment.getApplication();
		shadowApp = shadowOf(app);
		File file = new File(app.getFilesDir(), "beach.png");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(30, 45, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		picture = file.getPath();
		PhonePictures.path = picture;
		Robolectric.setupContentProvider(PhonePictures.class, MediaStore.AUTHORITY);
	}

	/** A view of one of the pages: each page is the window of a child activity. */
	private static View onPage(PicManageActivity manage, int id) {
		ViewGroup pager = (ViewGroup) manage.findViewById(R.id.vp_picManage);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View v = pager.getChildAt(i).findViewById(id);
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	private ShowSingleImageActivity openLocalPicture() {
		PicManageActivity manage = Robolectric.buildActivity(PicManageActivity.class).setup().get();
		manage.findViewById(R.id.tv_localPic).performClick();
		assertEquals(1, ((ViewPager) manage.findViewById(R.id.vp_picManage)).getCurrentItem());
		GridView local = (GridView) onPage(manage, R.id.gv_localPic);
		assertEquals(1, local.getAdapter().getCount());
		local.performItemClick(null, 0, 0);
		Intent intent = shadowApp.getNextStartedActivity();
		assertEquals(ShowSingleImageActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(picture, intent.getStringExtra("imagePath"));
		return Robolectric.buildActivity(ShowSingleImageActivity.class, intent).setup().get();
	}

	@Test
	public void localPictureSetAsLockImage() {
		ConfigsHelper.save("LockerImage", "/sdcard/old_locker.jpg");
		ShowSingleImageActivity single = openLocalPicture();
		single.findViewById(R.id.btn_setLock).performClick();
		Intent crop = shadowOf(single).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(Uri.parse("file://" + picture), crop.getData());

		Bitmap cropped = Bitmap.createBitmap(32, 48, Bitmap.Config.ARGB_8888);
		shadowOf(single).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		String saved = app.getSharedPreferences("saveLocalPic", Context.MODE_PRIVATE).getString("localPic", "");
		byte[] png = Base64.decode(saved, Base64.DEFAULT);
		assertEquals(48, BitmapFactory.decodeByteArray(png, 0, png.length).getHeight());
		assertEquals("", ConfigsHelper.getValueByKey("LockerImage"));
		assertTrue(single.isFinishing());
	}

	@Test
	public void cropCancelledKeepsTheLockImageWallpaperGoesToThePhotoScreen() {
		ShowSingleImageActivity single = openLocalPicture();
		single.findViewById(R.id.btn_setLock).performClick();
		Intent crop = shadowOf(single).getNextStartedActivityForResult().intent;
		shadowOf(single).receiveResult(crop, Activity.RESULT_CANCELED, null);
		assertEquals("", app.getSharedPreferences("saveLocalPic", Context.MODE_PRIVATE).getString("localPic", ""));
		assertFalse(single.isFinishing());

		single.findViewById(R.id.btn_setWallpager).performClick();
		Intent photo = shadowOf(single).getNextStartedActivity();
		assertEquals(GalleryPhotoActivity.class.getName(), photo.getComponent().getClassName());
		assertEquals(picture, photo.getStringExtra("url"));
		assertEquals(2, photo.getIntExtra("from", 0));
		assertTrue(single.isFinishing());
	}

	@Test
	public void downloadedPicturesOpenThePhotoScreen() {
		GalleryDownloadHelper.insert("beach", picture);
		ActivityController<PicManageActivity> controller = Robolectric.buildActivity(PicManageActivity.class).setup();
		PicManageActivity manage = controller.get();
		GridView downloaded = ((PullToRefreshGridView) onPage(manage, R.id.pullToRefreshGridView1)).getRefreshableView();
		int position = downloaded.getAdapter().getCount() - 1;
		assertEquals(picture, downloaded.getAdapter().getItem(position));
		downloaded.performItemClick(null, position, 0);
		Intent photo = shadowApp.getNextStartedActivity();
		assertEquals(GalleryPhotoActivity.class.getName(), photo.getComponent().getClassName());
		assertEquals(picture, photo.getStringExtra("url"));

		manage.findViewById(R.id.btn_picmanage_delete).performClick();
		assertEquals("com.bridazo.nutslock.activity.GalleryDownloadManageActivity",
				shadowApp.getNextStartedActivity().getComponent().getClassName());
		assertTrue(manage.isFinishing());
		// its pages end with it
		controller.destroy();
		for (Activity a : ((ShoujihApp) app).unLockList) {
			assertFalse(a instanceof ShowLocalPicActivity);
		}
	}
}
