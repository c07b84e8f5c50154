package com.bridazo.nutslock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.PopupWindow;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.ShareSDK;

import com.bridazo.nutslock.Await;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.sqlite.ConfigsHelper;
import com.bridazo.nutslock.sqlite.DBService;
import com.bridazo.nutslock.sqlite.GalleryDownloadHelper;
import com.bridazo.stub.StubServer;

/**
 * Job G3: the full-screen picture the detail screen opens (portrait picture on Robolectric's default
 * screen, wider than the picture; its wallpaper wants no width, so it does not scroll).
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryPhotoTest {
	private static final String URL = "http://203.0.113.10:81/upload/image/30.png";

	@Before
	public void setUp() {
		StubServer.reset();
		DBService.CloseDb();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShoujihApp.SDCardCanUsed = true;
	}

	/** The picture screen open() last opened. */
	private ActivityController<GalleryPhotoActivity> screen;

	/** Opens the picture as GalleryDetailActivity2 does; the menu of the loaded picture. */
	private View open(String action) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryPhotoActivity.class).putExtra("url", URL)
				.putExtra("from", GalleryPhotoActivity.FromNetwork).putExtra("action", action);
		final PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		screen = Robolectric.buildActivity(GalleryPhotoActivity.class, intent).setup();
		Await.until("picture", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before);
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		return menu.getContentView();
	}

	@Test
	public void portraitPictureIsSetAsWallpaper() throws Exception {
		View menu = open("setwallpaper");
		assertEquals(View.VISIBLE, menu.findViewById(R.id.ll_SetWallpaper_dialog).getVisibility());
		menu.findViewById(R.id.ll_SetWallpaper_dialog).performClick();
		assertEquals("设置成功！", ShadowToast.getTextOfLatestToast());
		assertNotNull(shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).getBitmap(WallpaperManager.FLAG_SYSTEM));
	}

	@Test
	public void pictureIsSetAsLockerImageDownloadedAndShared() throws Exception {
		View menu = open("setlocker");
		menu.findViewById(R.id.ll_SetLocker_dialog).performClick();
		assertEquals("设置成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(new File(ConfigsHelper.getValueByKey("LockerImage")).isFile());

		menu = open(null);
		menu.findViewById(R.id.ll_Download_dialog).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_downloadSure).performClick();
		Await.until("download", () -> GalleryDownloadHelper.getAll().size() == 1);
		assertTrue(new File(GalleryDownloadHelper.getAll().get(0).value).isFile());

		menu.findViewById(R.id.ll_share_dialog).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(URL, ShareSDK.getShares().get(ShareSDK.getShares().size() - 1).get("imageUrl"));
	}

	/** Leaving the picture (home) and coming back still shows it and lets it be set as the locker image. */
	@Test
	public void pictureIsSetAsLockerImageAfterLeavingAndComingBack() throws Exception {
		View menu = open("setlocker");
		screen.pause().stop().restart().start().resume();
		// the picture on show is still the one drawn and cropped from
		assertFalse(screen.get().bmp.isRecycled());
		menu.findViewById(R.id.ll_SetLocker_dialog).performClick();
		assertEquals("设置成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(new File(ConfigsHelper.getValueByKey("LockerImage")).isFile());
	}
}
