package com.bridazo.nutslock.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.bridazo.nutslock.Await;
import com.bridazo.nutslock.R;
import com.bridazo.stub.StubServer;

/**
 * Job G6: search with its hot keywords, history and results.
 */
@RunWith(RobolectricTestRunner.class)
public class GallerySearchTest {
	private SearchActivity a;

	@Before
	public void setUp() {
		StubServer.reset();
		a = Robolectric.buildActivity(SearchActivity.class).setup().get();
	}

	private String text(int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Types the keyword, taps search and waits for the result text. */
	private void search(String keyword) throws Exception {
		((TextView) a.findViewById(R.id.txt_result)).setText("");
		((EditText) a.findViewById(R.id.edit_search)).setText(keyword);
		a.findViewById(R.id.btn_search).performClick();
		Await.until("results", () -> text(R.id.txt_result).length() > 0);
	}

	@Test
	public void hotKeywordAndTypedKeywordShowResultsAndHistory() throws Exception {
		final ViewGroup hot = (ViewGroup) a.findViewById(R.id.layout_search_hot);
		Await.until("hot keywords", () -> hot.getChildCount() == 7);
		assertEquals("星空", ((Button) hot.getChildAt(0)).getText().toString());

		hot.getChildAt(0).performClick();
		Await.until("results", () -> text(R.id.txt_result).length() > 0);
		assertEquals(View.VISIBLE, a.findViewById(R.id.layout_search_result).getVisibility());
		// "星空" in two titles and the tag 星空 of six pictures
		assertEquals("共搜索到6张关于“星空”的壁纸", text(R.id.txt_result));
		assertEquals(2, ((ViewGroup) a.findViewById(R.id.layout_images_rows)).getChildCount());
		assertEquals(View.GONE, a.findViewById(R.id.txt_images_more).getVisibility());
		assertEquals(41, StubServer.store().searches.get("星空").intValue());

		search("猫");
		assertEquals("共搜索到4张关于“猫”的壁纸", text(R.id.txt_result));
		ViewGroup history = (ViewGroup) a.findViewById(R.id.layout_search_history);
		assertEquals(2, history.getChildCount());
		assertEquals("猫", ((Button) history.getChildAt(0)).getText().toString());
		assertEquals("猫|星空", a.getSharedPreferences("Search", Context.MODE_PRIVATE).getString("history", ""));

		((ViewGroup) ((ViewGroup) a.findViewById(R.id.layout_images_rows)).getChildAt(0)).getChildAt(1).performClick();
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(GalleryDetailActivity2.class.getName(), detail.getComponent().getClassName());
		assertEquals(1, detail.getIntExtra("position", 0));
		assertEquals(4, detail.getParcelableArrayListExtra("list").size());
	}

	@Test
	public void manyResultsOfferMoreAndEmptyOrUnknownKeywordsFindNothing() throws Exception {
		// the category 风景 holds 18 pictures, twelve are shown
		search("风景");
		assertEquals(4, ((ViewGroup) a.findViewById(R.id.layout_images_rows)).getChildCount());
		a.findViewById(R.id.txt_images_more).performClick();
		Intent more = shadowOf(a).getNextStartedActivity();
		assertEquals(GalleryListActivity.class.getName(), more.getComponent().getClassName());
		assertEquals("风景", more.getStringExtra("keyword"));

		((EditText) a.findViewById(R.id.edit_search)).setText("  ");
		a.findViewById(R.id.btn_search).performClick();
		assertEquals("请输入您要搜索的内容", ShadowToast.getTextOfLatestToast());

		search("恐龙");
		assertEquals("抱歉，没有找到关于“恐龙”的内容", text(R.id.txt_result));
		assertEquals(0, ((ViewGroup) a.findViewById(R.id.layout_images_rows)).getChildCount());

		a.findViewById(R.id.btn_history_clear).performClick();
		assertEquals(0, ((ViewGroup) a.findViewById(R.id.layout_search_history)).getChildCount());
		assertEquals("", a.getSharedPreferences("Search", Context.MODE_PRIVATE).getString("history", ""));
	}
}
