package com.miberia.framework.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.bridazo.nutslock.Await;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.activity.ShoujihMainActivity;
import com.bridazo.nutslock.model.News;
import com.bridazo.nutslock.sqlite.DBService;
import com.bridazo.nutslock.sqlite.NewsHelper;
import com.bridazo.stub.StubServer;

/**
 * The web viewer opened from the news: collect into favourites, share, and the back/forward/reload/home bar.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsWebViewTest {
	private static final String PAGE = "http://iphone.myzaker.com/zaker/article.php?pk=660-1";
	private static final String THUMB = "http://zkres.myzaker.com/data/image/article/660-1.png";

	@Before
	public void setUp() {
		StubServer.reset();
		DBService.CloseDb();
	}

	private WebViewActivity open(String from) {
		Intent intent = new Intent();
		intent.putExtra(WebViewActivity.WEBURL, PAGE);
		intent.putExtra(WebViewActivity.WEBTITLE, "热点：今日要闻第1条");
		intent.putExtra(WebViewActivity.WEBIMAGEURL, THUMB);
		intent.putExtra(WebViewActivity.WEBFROM, from);
		return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
	}

	@Test
	public void collectStoresThePageAsFavourite() {
		WebViewActivity web = open("news");
		View collect = web.findViewById(R.id.imb_newsCollect);
		assertEquals(View.VISIBLE, collect.getVisibility());
		collect.performClick();

		assertEquals("已收藏！", ShadowToast.getTextOfLatestToast());
		List<News> favourites = NewsHelper.getList(0, 20, NewsHelper.NewsType.Collect);
		assertEquals(1, favourites.size());
		assertEquals("热点：今日要闻第1条", favourites.get(0).title);
		assertEquals(PAGE, favourites.get(0).url);
		assertEquals(THUMB, favourites.get(0).thumbnail_pic);
		assertEquals(0, NewsHelper.getList(0, 20, NewsHelper.NewsType.History).size());

		// pages not from news, originals or the lock screen cannot be collected
		assertEquals(View.GONE, open("ad").findViewById(R.id.imb_newsCollect).getVisibility());
	}

	@Test
	public void shareToWechatCompletes() throws Exception {
		WebViewActivity web = open("news");
		int before = ShareSDK.getShares().size();
		web.findViewById(R.id.top_view_share).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Await.until("share completes", () -> ShadowToast.showedToast("成功分享到微信"));

		List<HashMap<String, Object>> shares = ShareSDK.getShares();
		assertEquals(before + 1, shares.size());
		HashMap<String, Object> share = shares.get(before);
		assertEquals(Wechat.NAME, share.get("platform"));
		assertEquals(PAGE, share.get("url"));
		assertEquals(THUMB, share.get("imageUrl"));
	}

	@Test
	public void barGoesBackForwardReloadsAndHome() {
		WebViewActivity web = open("news");
		WebView view = (WebView) web.findViewById(R.id.webview_webView);
		ShadowWebView shadow = shadowOf(view);
		assertEquals(PAGE, shadow.getLastLoadedUrl());
		shadow.pushEntryToHistory(PAGE);
		// a link stays inside the viewer
		String next = "http://iphone.myzaker.com/zaker/article.php?pk=660-2";
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(view, next));
		assertEquals(next, shadow.getLastLoadedUrl());
		shadow.pushEntryToHistory(next);

		web.findViewById(R.id.web_back).performClick();
		assertEquals(PAGE, view.getUrl());
		web.findViewById(R.id.goForward).performClick();
		assertEquals(next, view.getUrl());
		web.findViewById(R.id.reload).performClick();
		assertEquals(1, shadow.getReloadInvocations());

		web.findViewById(R.id.top_view_home).performClick();
		Intent home = shadowOf(web).getNextStartedActivity();
		assertEquals(ShoujihMainActivity.class.getName(), home.getComponent().getClassName());
		assertTrue(web.isFinishing());
	}
}
