package com.bridazo.nutslock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.bridazo.nutslock.R;
import com.bridazo.nutslock.pulltorefresh.PullToRefreshGridView;
import com.bridazo.nutslock.sqlite.ConfigsHelper;
import com.bridazo.nutslock.sqlite.DBService;
import com.bridazo.nutslock.sqlite.GalleryDownloadHelper;
import com.talvelor.util.Common;

/**
 * Job G7: downloaded wallpapers, deleting the marked ones, and the locker images.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryDownloadsTest {
	private File dir;

	@Before
	public void setUp() {
		DBService.CloseDb();
		dir = new File(Environment.getExternalStorageDirectory(), "nutslock/wallpapers");
		dir.mkdirs();
	}

	/** A picture file as the gallery saves it. */
	private File picture(String name) {
		File f = new File(dir, name);
		Common.saveBitmap(f.getPath(), Bitmap.createBitmap(9, 16, Bitmap.Config.ARGB_8888));
		return f;
	}

	/** A download as GalleryDetailActivity2 records it: the file and its row keyed by the URL's MD5. */
	private File download(int id) {
		File f = picture(id + ".png");
		GalleryDownloadHelper.insert(Common.getMD5("http://203.0.113.10:81/upload/image/" + id + ".png"), f.getPath());
		return f;
	}

	private static GridView grid(Activity a) {
		return ((PullToRefreshGridView) a.findViewById(R.id.pullToRefreshGridView1)).getRefreshableView();
	}

	private static View button(Activity a, String text) {
		ArrayList<View> found = new ArrayList<View>();
		a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return found.get(0);
	}

	@Test
	public void markedDownloadIsDeleted() throws Exception {
		File first = download(1);
		download(2);
		GalleryDownloadActivity list = Robolectric.buildActivity(GalleryDownloadActivity.class).setup().get();
		assertEquals(2, grid(list).getAdapter().getCount());
		grid(list).performItemClick(grid(list).getChildAt(0), 0, 0);
		Intent photo = shadowOf(list).getNextStartedActivity();
		assertEquals(GalleryPhotoActivity.class.getName(), photo.getComponent().getClassName());
		assertEquals(first.getPath(), photo.getStringExtra("url"));

		list.findViewById(R.id.btn_delete).performClick();
		Intent manageIntent = shadowOf(list).getNextStartedActivity();
		GalleryDownloadManageActivity manage = Robolectric.buildActivity(GalleryDownloadManageActivity.class, manageIntent).setup().get();
		grid(manage).performItemClick(grid(manage).getChildAt(0), 0, 0);
		assertEquals(View.VISIBLE, grid(manage).getChildAt(0).findViewById(R.id.img_checked).getVisibility());
		button(manage, "删除").performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_deleteSure).performClick();
		assertFalse(first.exists());
		assertEquals(1, GalleryDownloadHelper.getAll().size());
		assertEquals(1, grid(manage).getAdapter().getCount());
		assertEquals(Activity.RESULT_OK, shadowOf(manage).getResultCode());

		shadowOf(list).receiveResult(manageIntent, Activity.RESULT_OK, null);
		assertEquals(1, grid(list).getAdapter().getCount());
	}

	@Test
	public void noDownloadsShowsTheTipAndNoManageButton() {
		GalleryDownloadActivity list = Robolectric.buildActivity(GalleryDownloadActivity.class).setup().get();
		assertEquals(View.GONE, list.findViewById(R.id.btn_delete).getVisibility());
		assertEquals(View.VISIBLE, grid(list).getEmptyView().getVisibility());
	}

	@Test
	public void lockerImagesAreListedAndDeleted() {
		// as GalleryPhotoActivity keeps them: one image (mode 1) and a list (mode 2), one file gone
		File single = picture("locker_1.jpg");
		File listed = picture("locker_2.jpg");
		ConfigsHelper.save("LockerImage", single.getPath());
		ConfigsHelper.save("LockerImages", listed.getPath() + "," + new File(dir, "gone.jpg").getPath());
		GalleryLockerManageActivity a = Robolectric.buildActivity(GalleryLockerManageActivity.class).setup().get();
		assertEquals(2, grid(a).getAdapter().getCount());

		button(a, "全选").performClick();
		button(a, "删除").performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(single.exists() || listed.exists());
		assertEquals(0, grid(a).getAdapter().getCount());
		assertTrue(shadowOf(a).getResultCode() == Activity.RESULT_OK);
	}
}
