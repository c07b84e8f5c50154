package com.bridazo.nutslock.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.bridazo.nutslock.Await;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.pulltorefresh.PullToRefreshGridView;
import com.bridazo.stub.StubServer;

/**
 * Job G5: pictures (all, hot) and albums of a tag or keyword, and the empty views of these pages.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryListTest {

	@Before
	public void setUp() {
		StubServer.reset();
	}

	/** GalleryListActivity started with these extras; its pager of "全部", "热门", "专辑". */
	static ViewPager openList(Intent extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryListActivity.class).putExtras(extras);
		return (ViewPager) Robolectric.buildActivity(GalleryListActivity.class, intent).setup().get().findViewById(R.id.viewPager1);
	}

	/** The list of the pager's page, once its fragment has a view. */
	static AbsListView list(ViewPager pager, int page) {
		View v = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
		if (v == null) {
			return null;
		}
		View grid = v.findViewById(R.id.pullToRefreshGridView1);
		return grid != null ? ((PullToRefreshGridView) grid).getRefreshableView() : (AbsListView) v.findViewById(R.id.profile_list);
	}

	static GridView awaitGrid(final ViewPager pager, final int page) throws Exception {
		Await.until("pictures", () -> list(pager, page) != null && ((ViewGroup) list(pager, page)).getChildCount() > 0);
		return (GridView) list(pager, page);
	}

	/** The empty view's child shown: 0 loading, 1 network error, 2 no data. */
	private static int shownInEmptyView(AbsListView list) {
		ViewGroup empty = (ViewGroup) list.getEmptyView();
		int shown = -1;
		for (int i = 0; i < empty.getChildCount(); i++) {
			shown = empty.getChildAt(i).getVisibility() == View.VISIBLE ? i : shown;
		}
		return empty.getVisibility() == View.VISIBLE ? shown : -1;
	}

	@Test
	public void tagListsItsPicturesNewestAndHottestFirst() throws Exception {
		ViewPager pager = openList(new Intent().putExtra("tag", 3).putExtra("title", "猫咪"));
		GridView all = awaitGrid(pager, 0);
		assertEquals(4, all.getAdapter().getCount());
		assertEquals(30, all.getAdapter().getItemId(0));

		((ViewGroup) ((View) pager.getParent()).findViewById(R.id.layout_tabs)).getChildAt(1).performClick();
		GridView hot = awaitGrid(pager, 1);
		assertEquals(11, hot.getAdapter().getItemId(0));
	}

	@Test
	public void keywordListsMatchingPicturesAndAlbums() throws Exception {
		final ViewPager pager = openList(new Intent().putExtra("keyword", "雪").putExtra("title", "雪"));
		// titles with 雪 and pictures tagged 雪山
		assertEquals(6, awaitGrid(pager, 0).getAdapter().getCount());
		pager.setCurrentItem(2);
		Await.until("albums", () -> list(pager, 2) != null && list(pager, 2).getCount() == 3);
		// built-in header, 雪山之巅, footer
		assertEquals(9, list(pager, 2).getItemIdAtPosition(1));
	}

	@Test
	public void noMatchShowsNoDataAndNoNetworkShowsError() throws Exception {
		final ViewPager pager = openList(new Intent().putExtra("keyword", "恐龙"));
		Await.until("no data", () -> list(pager, 0) != null && shownInEmptyView(list(pager, 0)) == 2);
		pager.setCurrentItem(2);
		Await.until("no albums", () -> list(pager, 2) != null && shownInEmptyView(list(pager, 2)) == 2);

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		ViewPager offline = openList(new Intent().putExtra("tag", 3));
		assertEquals(1, shownInEmptyView(list(offline, 0)));
		assertEquals(0, list(offline, 0).getCount());
	}
}
