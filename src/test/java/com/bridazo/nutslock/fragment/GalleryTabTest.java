package com.bridazo.nutslock.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.bridazo.nutslock.Await;
import com.bridazo.nutslock.DataContext;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.VolleyManager;
import com.bridazo.nutslock.activity.ADActivity2;
import com.bridazo.nutslock.activity.GalleryDetailActivity2;
import com.bridazo.nutslock.activity.GalleryListActivity;
import com.bridazo.nutslock.activity.SearchActivity;
import com.bridazo.nutslock.activity.ShoujihMainActivity;
import com.bridazo.nutslock.model.AD;
import com.bridazo.nutslock.pulltorefresh.PullToRefreshGridView;
import com.bridazo.stub.StubServer;

/**
 * Job G1: the gallery tab of the main screen, its home page and the pages behind its tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryTabTest {

	@Before
	public void setUp() throws Exception {
		StubServer.reset();
		// DataContext keeps the home page's lists for the life of the process, VolleyManager's image
		// loader the pictures a finished test still had on their way
		for (Field f : new Field[] { DataContext.class.getDeclaredField("instance"), VolleyManager.class.getDeclaredField("mInstance") }) {
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	static Activity openMain(String tab) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShoujihMainActivity.class).putExtra("tab", tab);
		return Robolectric.buildActivity(ShoujihMainActivity.class, intent).setup().get();
	}

	private static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The view of the pager's page (null until its fragment has one) and its grid. */
	static View page(ViewPager pager, int page) {
		return ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
	}

	static GridView grid(ViewPager pager, int page) {
		View v = page(pager, page);
		View grid = v == null ? null : v.findViewById(R.id.gridView1);
		return grid != null || v == null ? (GridView) grid : ((PullToRefreshGridView) v.findViewById(R.id.pullToRefreshGridView1)).getRefreshableView();
	}

	private static void layOut(Activity a) {
		View root = a.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
		root.layout(0, 0, root.getWidth(), root.getHeight());
	}

	@Test
	public void homeShowsEverySectionAndNewPagePagesOn() throws Exception {
		final Activity main = openMain("图库");
		Await.until("home sections", () -> shown(main, R.id.layout_imageupdating) && shown(main, R.id.layout_imagealbum)
				&& shown(main, R.id.layout_imagealbum_special) && shown(main, R.id.layout_imagenew) && shown(main, R.id.layout_hotlabels));
		assertEquals("本周新图", text(main.findViewById(R.id.layout_imageupdating), R.id.txtTitle));
		assertEquals("喵星人", text(main.findViewById(R.id.layout_imagealbum), R.id.txtTitle3));
		assertEquals("节日专题", text(main.findViewById(R.id.layout_imagealbum_special), R.id.txtTitle0));
		assertEquals(10, ((ViewGroup) main.findViewById(R.id.layout_labels)).getChildCount());

		// the newest picture opens the detail screen with the twelve new ones
		LinearLayout newRows = (LinearLayout) main.findViewById(R.id.layout_imagenew);
		((ViewGroup) newRows.getChildAt(1)).getChildAt(0).performClick();
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(GalleryDetailActivity2.class.getName(), detail.getComponent().getClassName());
		assertEquals(30, detail.getIntExtra("id", 0));
		assertEquals(12, detail.getParcelableArrayListExtra("list").size());

		// "more" of the new pictures turns to the newest page: 36 of 38 pictures, then, scrolled
		// on, the rest
		newRows.findViewById(R.id.txtMore).performClick();
		final ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager1);
		assertEquals(4, pager.getCurrentItem());
		Await.until("first page", () -> {
			layOut(main);
			return grid(pager, 4) != null && grid(pager, 4).getChildCount() > 0;
		});
		assertEquals(36, grid(pager, 4).getAdapter().getCount());
		grid(pager, 4).scrollListBy(grid(pager, 4).getHeight() / 2);
		Await.until("second page", () -> grid(pager, 4).getAdapter().getCount() == 38);
	}

	@Test
	public void categoryPageListsCategoriesWithIconsAndOpensOne() throws Exception {
		final Activity main = openMain("图库");
		final ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager1);
		((ViewGroup) main.findViewById(R.id.layout_tabs)).getChildAt(1).performClick();
		Await.until("categories", () -> {
			// the image loader hands pictures over in batches, 100 ms apart
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			layOut(main);
			GridView grid = grid(pager, 1);
			Object icon = grid == null || grid.getChildCount() < 6 ? null : ((ImageView) grid.getChildAt(0).findViewById(R.id.imageView0)).getDrawable();
			// the icon from the picture host (90 x 160), not a placeholder
			return icon instanceof BitmapDrawable && ((BitmapDrawable) icon).getBitmap().getHeight() == 160;
		});
		GridView grid = grid(pager, 1);
		assertEquals("萌宠", text(grid.getChildAt(2), R.id.textView1));

		grid.performItemClick(grid.getChildAt(2), 2, grid.getAdapter().getItemId(2));
		Intent list = shadowOf(main).getNextStartedActivity();
		assertEquals(GalleryListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals(3, list.getIntExtra("category", 0));
		assertEquals("萌宠", list.getStringExtra("title"));

		main.findViewById(R.id.btn_search).performClick();
		assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void recommendPageListsUpdatesUnderAdBannerAndAdTabOpensAd() throws Exception {
		final Activity main = openMain("图库");
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.layout_tabs);
		tabs.getChildAt(2).performClick();
		final ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager1);
		// built-in header, the ad banner of position 6, three updates, footer
		Await.until("updates", () -> page(pager, 2) != null && ((ListView) page(pager, 2).findViewById(R.id.profile_list)).getCount() == 6);
		ListView list = (ListView) page(pager, 2).findViewById(R.id.profile_list);
		final ViewPager banner = (ViewPager) ((ViewGroup) ((HeaderViewListAdapter) list.getAdapter()).getView(1, null, list)).getChildAt(0);
		Await.until("ad", () -> banner.getAdapter().getCount() == 1);

		// the ad of position 11 has a tab of its own
		ArrayList<View> adTab = new ArrayList<View>();
		tabs.findViewsWithText(adTab, "竞拍说明", View.FIND_VIEWS_WITH_TEXT);
		adTab.get(0).performClick();
		Intent ad = shadowOf(main).getNextStartedActivity();
		assertEquals(ADActivity2.class.getName(), ad.getComponent().getClassName());
		assertEquals(1, ad.getIntExtra("ADId", 0));
	}

	@Test
	public void tabWithPagerShowsItsPagesAgainOnSecondVisit() throws Exception {
		final Activity main = openMain("下载");
		main.findViewById(R.id.tabbar_gallery).performClick();
		Await.idle(200);
		main.findViewById(R.id.tabbar_download).performClick();
		Await.idle(200);
		ViewPager pager = (ViewPager) main.findViewById(R.id.fragment_container).findViewById(R.id.viewPager1);
		assertEquals(2, pager.getAdapter().getCount());
		assertTrue(pager.getChildCount() > 0);
	}

	@Test
	public void galleryViewBuiltAgainShowsItsPagesAgain() throws Exception {
		FragmentActivity main = (FragmentActivity) openMain("图库");
		FragmentManager fm = main.getSupportFragmentManager();
		Fragment gallery = fm.findFragmentById(R.id.fragment_container);
		// as a back stack does: the view goes, the fragment stays, and its view is built again
		fm.beginTransaction().detach(gallery).commit();
		fm.executePendingTransactions();
		fm.beginTransaction().attach(gallery).commit();
		fm.executePendingTransactions();
		ViewPager pager = (ViewPager) gallery.getView().findViewById(R.id.viewPager1);
		assertEquals(8, pager.getAdapter().getCount());
	}

	@Test
	public void adTabArrivingAfterTheGalleryTabIsLeftIsDropped() throws Exception {
		// the gallery tab's requests wait in the queue until the download tab has taken its place
		VolleyManager.getInstance().getRequestQueue().stop();
		final Activity main = openMain("图库");
		main.findViewById(R.id.tabbar_download).performClick();
		ShadowLooper.idleMainLooper();
		VolleyManager.getInstance().getRequestQueue().start();
		Await.until("the ad of position 11", () -> AD.getADStringFromSharedPreference(main, 11) != null);
	}
}
