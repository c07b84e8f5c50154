package com.bridazo.nutslock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.ShareSDK;

import com.bridazo.nutslock.Await;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.sqlite.DBService;
import com.bridazo.nutslock.sqlite.GalleryDownloadHelper;
import com.bridazo.stub.StubServer;

/**
 * Job G2: the wallpaper detail screen, reached from the list of a tag.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryDetailTest {

	@Before
	public void setUp() {
		StubServer.reset();
		DBService.CloseDb();
		// a phone whose storage is mounted, as ShoujihApp finds at start (Robolectric's has none)
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShoujihApp.SDCardCanUsed = true;
	}

	/** Taps the first picture of the cat tag (newest first: 30 "猫咪与星空") and opens its detail. */
	static GalleryDetailActivity2 openDetail() throws Exception {
		GridView grid = GalleryListTest.awaitGrid(GalleryListTest.openList(new Intent().putExtra("tag", 3)), 0);
		grid.performItemClick(grid.getChildAt(0), 0, grid.getAdapter().getItemId(0));
		Intent detail = shadowOf((Activity) grid.getContext()).getNextStartedActivity();
		GalleryDetailActivity2 a = Robolectric.buildActivity(GalleryDetailActivity2.class, detail).setup().get();
		final View page = page(a);
		Await.until("picture", () -> page.findViewById(R.id.ll_Download).isEnabled());
		return a;
	}

	/** The pager's current page (pages carry their position as id). */
	static View page(Activity a) {
		ViewPager pager = (ViewPager) a.findViewById(R.id.viewPager1);
		return pager.findViewById(pager.getCurrentItem());
	}

	private static int children(View page, int id) {
		return ((ViewGroup) page.findViewById(id)).getChildCount();
	}

	@Test
	public void detailCountsClickPraisesOnceAndPostsReview() throws Exception {
		PointsTaskTest.logIn("demo", "demo123");
		final View a = page(openDetail());
		Await.until("click counted", () -> StubServer.store().clicks(30) == 191);
		// recommendations: the other pictures of its first tag (星空)
		Await.until("recommendations", () -> children(a, R.id.layout_recommend) == 5);
		assertEquals(2, children(a, R.id.layout_albums));
		assertEquals(View.VISIBLE, a.findViewById(R.id.txt_noreview).getVisibility());

		a.findViewById(R.id.btnLove).performClick();
		Await.until("praise", () -> !a.findViewById(R.id.btnLove).isEnabled());
		assertEquals("已赞！", ShadowToast.getTextOfLatestToast());
		assertTrue(StubServer.store().praises.contains("1001:30"));

		((EditText) a.findViewById(R.id.edit_content)).setText("好看的星空");
		a.findViewById(R.id.btn_submit).performClick();
		Await.until("review", () -> children(a, R.id.layout_reviews) == 1);
		assertEquals(View.GONE, a.findViewById(R.id.txt_noreview).getVisibility());
		assertEquals("好看的星空", StubServer.store().reviewsOf(30).get(0).content);

		// opened again, the picture lists the review and cannot be praised twice
		final View again = page(openDetail());
		Await.until("reviews and praise", () -> children(again, R.id.layout_reviews) == 1 && !again.findViewById(R.id.btnLove).isEnabled());
		assertEquals("好看的星空", ((TextView) again.findViewById(R.id.txtContent)).getText().toString());

		((ViewGroup) a.findViewById(R.id.layout_tags)).getChildAt(0).performClick();
		Intent tag = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(GalleryListActivity.class.getName(), tag.getComponent().getClassName());
		assertEquals(1, tag.getIntExtra("tag", 0));
		((ViewGroup) a.findViewById(R.id.layout_albums)).getChildAt(0).performClick();
		Intent album = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(GalleryImageAlbumActivity.class.getName(), album.getComponent().getClassName());
		assertEquals(1, album.getIntExtra("id", 0));
	}

	@Test
	public void praiseAndReviewNeedSignInAndText() throws Exception {
		View a = page(openDetail());
		a.findViewById(R.id.btnLove).performClick();
		assertEquals("请登录！", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

		PointsTaskTest.logIn("demo", "demo123");
		((EditText) a.findViewById(R.id.edit_content)).setText("  ");
		a.findViewById(R.id.btn_submit).performClick();
		assertEquals("请填写评论内容！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, StubServer.store().reviewsOf(30).size());
	}

	@Test
	public void detailDownloadsSharesAndSetsWallpaperAndLocker() throws Exception {
		final GalleryDetailActivity2 detail = openDetail();
		final View a = page(detail);
		ShoujihApp.SDCardCanUsed = false;
		a.findViewById(R.id.ll_Download).performClick();
		assertEquals("存储空间不可用！", ShadowToast.getTextOfLatestToast());
		ShoujihApp.SDCardCanUsed = true;
		a.findViewById(R.id.ll_Download).performClick();
		// not on Wi-Fi: the download is confirmed first
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_downloadSure).performClick();
		Await.until("download", () -> GalleryDownloadHelper.getAll().size() == 1);
		assertEquals("下载成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(new File(GalleryDownloadHelper.getAll().get(0).value).isFile());
		a.findViewById(R.id.ll_Download).performClick();
		assertEquals("图片已下载！", ShadowToast.getTextOfLatestToast());

		int shares = ShareSDK.getShares().size();
		a.findViewById(R.id.ll_share).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(shares + 1, ShareSDK.getShares().size());

		a.findViewById(R.id.ll_SetLocker).performClick();
		Intent locker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(GalleryPhotoActivity.class.getName(), locker.getComponent().getClassName());
		assertEquals("setlocker", locker.getStringExtra("action"));

		a.findViewById(R.id.ll_SetWallpaper).performClick();
		Intent wallpaper = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// the wallpaper does not scroll: a portrait picture is set from the full-screen view
		assertEquals(GalleryPhotoActivity.class.getName(), wallpaper.getComponent().getClassName());
		assertEquals("setwallpaper", wallpaper.getStringExtra("action"));
	}
}
