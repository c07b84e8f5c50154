package com.bridazo.nutslock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bridazo.nutslock.R;
import com.bridazo.nutslock.model.News;
import com.bridazo.nutslock.sqlite.DBService;
import com.bridazo.nutslock.sqlite.NewsHelper;
import com.bridazo.stub.StubServer;
import com.miberia.framework.activity.WebViewActivity;

/**
 * Browsing history (type 1) and favourites (type 2): each lists its own rows with their icons, opens one, and clears.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsHistoryActivityTest {

	@Before
	public void setUp() {
		StubServer.reset();
		DBService.CloseDb();
		NewsHelper.insert(news("热点：今日要闻第1条", "660-1"), NewsHelper.NewsType.History);
		NewsHelper.insert(news("娱乐：今日要闻第1条", "9-1"), NewsHelper.NewsType.History);
		NewsHelper.insert(news("财经：今日要闻第1条", "4-1"), NewsHelper.NewsType.Collect);
	}

	private static News news(String title, String pk) {
		News n = new News();
		n.title = title;
		n.url = "http://iphone.myzaker.com/zaker/article.php?pk=" + pk;
		n.thumbnail_pic = "http://zkres.myzaker.com/data/image/article/" + pk + ".png";
		return n;
	}

	private NewsHistoryActivity open(NewsHelper.NewsType type) {
		Intent intent = new Intent();
		intent.putExtra("type", NewsHelper.getNewsTypeValue(type));
		return Robolectric.buildActivity(NewsHistoryActivity.class, intent).setup().get();
	}

	@Test
	public void historyListsWithIconsAndOpensOne() {
		NewsHistoryActivity history = open(NewsHelper.NewsType.History);
		assertEquals("浏览历史", ((Button) history.findViewById(R.id.title_back)).getText().toString());
		ListView list = (ListView) history.findViewById(R.id.profile_list);
		int header = list.getHeaderViewsCount();
		assertEquals(2, list.getAdapter().getCount() - header - list.getFooterViewsCount());
		View row = list.getAdapter().getView(header, null, list);
		News first = (News) list.getItemAtPosition(header);
		assertEquals(first.title, ((TextView) row.findViewById(R.id.txtTitle)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.imgIcon).getVisibility());

		list.performItemClick(row, header, 0);
		Intent web = shadowOf(history).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(first.url, web.getStringExtra("weburl"));
		assertEquals(first.thumbnail_pic, web.getStringExtra("webimageurl"));
	}

	@Test
	public void clearEmptiesOnlyItsOwnKind() {
		NewsHistoryActivity favourites = open(NewsHelper.NewsType.Collect);
		assertEquals("收藏夹", ((Button) favourites.findViewById(R.id.title_back)).getText().toString());
		ListView list = (ListView) favourites.findViewById(R.id.profile_list);
		assertEquals("财经：今日要闻第1条", ((News) list.getItemAtPosition(list.getHeaderViewsCount())).title);

		ArrayList<View> clear = new ArrayList<View>();
		favourites.getWindow().getDecorView().findViewsWithText(clear, "清空", View.FIND_VIEWS_WITH_TEXT);
		clear.get(0).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getWindow().findViewById(R.id.btn_newsSure).performClick();
		assertEquals("共清除1条数据。", ShadowToast.getTextOfLatestToast());
		assertTrue(favourites.isFinishing());
		assertEquals(0, NewsHelper.getList(0, 20, NewsHelper.NewsType.Collect).size());
		assertEquals(2, NewsHelper.getList(0, 20, NewsHelper.NewsType.History).size());
	}
}
