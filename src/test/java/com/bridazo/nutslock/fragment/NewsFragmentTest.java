package com.bridazo.nutslock.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bridazo.nutslock.Await;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.activity.ShoujihMainActivity;
import com.bridazo.nutslock.model.News;
import com.bridazo.nutslock.sqlite.DBService;
import com.bridazo.nutslock.sqlite.NewsHelper;
import com.bridazo.stub.StubServer;
import com.miberia.framework.activity.WebViewActivity;

/**
 * The life tab: news of the user's channels from the Zaker stand-in; a tap opens the page and records it.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {

	@Before
	public void setUp() {
		StubServer.reset();
		// a fresh database in this test's storage
		DBService.CloseDb();
	}

	@Test
	public void lifeTabListsChannelNewsAndOpensOne() throws Exception {
		Intent intent = new Intent();
		intent.putExtra("tab", RuntimeEnvironment.getApplication().getString(R.string.life));
		ShoujihMainActivity main = Robolectric.buildActivity(ShoujihMainActivity.class, intent).setup().get();
		final ListView list = (ListView) main.findViewById(R.id.news_listview);
		Await.until("news of the first channel", () -> list.getAdapter().getCount() == 3);
		assertEquals("热点：今日要闻第1条", ((News) list.getItemAtPosition(0)).title);

		// the nine default channels; another one lists its own news
		ViewGroup channels = (ViewGroup) main.findViewById(R.id.news_channel_layout);
		assertEquals(9, channels.getChildCount());
		assertEquals("娱乐", ((TextView) channels.getChildAt(1)).getText().toString());
		channels.getChildAt(1).performClick();
		Await.until("news of 娱乐", () -> list.getAdapter().getCount() > 0
				&& ((News) list.getItemAtPosition(0)).title.startsWith("娱乐"));

		News news = (News) list.getItemAtPosition(0);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(news.url, web.getStringExtra("weburl"));
		assertEquals("news", web.getStringExtra("webfrom"));
		assertTrue(news.url.contains("article.php?pk=9-1"));

		List<News> history = NewsHelper.getList(0, 20, NewsHelper.NewsType.History);
		assertEquals(1, history.size());
		assertEquals(news.title, history.get(0).title);
		assertEquals(news.thumbnail_pic, history.get(0).thumbnail_pic);
	}
}
