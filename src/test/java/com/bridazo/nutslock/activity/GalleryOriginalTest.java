package com.bridazo.nutslock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.bridazo.nutslock.Await;
import com.bridazo.nutslock.R;
import com.bridazo.stub.StubServer;
import com.miberia.framework.activity.WebViewActivity;

/**
 * Job G8: the original articles open in WebViewActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryOriginalTest {

	@Before
	public void setUp() {
		StubServer.reset();
	}

	@Test
	public void articlesAreListedAndOpenInWebView() throws Exception {
		OriginalActivity a = Robolectric.buildActivity(OriginalActivity.class).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.xlv_original);
		// the six articles of category 1, between the list's own header and footer
		Await.until("articles", () -> list.getAdapter().getCount() == 8);
		Await.until("rows", () -> list.getChildCount() > 1);
		String title = ((TextView) list.getChildAt(1).findViewById(R.id.tv_Title)).getText().toString();

		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(title, web.getStringExtra("webtitle"));
		assertTrue(web.getStringExtra("weburl").contains("/News/NewsItemContent?newsItemId="));
		assertEquals("original", web.getStringExtra("webfrom"));

		a.findViewById(R.id.tv_originalBack).performClick();
		assertTrue(a.isFinishing());
	}

	/** A pull to refresh tells the list it was emptied, so scrolling it before the reply arrives is safe. */
	@Test
	public void scrollingWhileRefreshingThenShowsTheArticlesAgain() throws Exception {
		OriginalActivity a = Robolectric.buildActivity(OriginalActivity.class).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.xlv_original);
		Await.until("articles", () -> list.getAdapter().getCount() == 8);

		PointsHistoryTest.pull(list);
		// the user drags the list up before the reply arrives
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 380, 0));
		for (int y = 340; y >= 20; y -= 40) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 20, 0));
		Await.until("articles again", () -> list.getAdapter().getCount() == 8);
		Await.until("rows", () -> list.getChildCount() > 1);
	}
}
