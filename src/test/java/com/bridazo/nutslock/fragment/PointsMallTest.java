package com.bridazo.nutslock.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import com.bridazo.nutslock.Await;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.activity.DuibaActivity;
import com.bridazo.nutslock.activity.PointsTaskTest;
import com.bridazo.nutslock.activity.ShoujihMainActivity;
import com.bridazo.nutslock.sqlite.DBService;
import com.bridazo.stub.StubServer;

import cn.sharesdk.framework.ShareSDK;

/**
 * Job P4: the points mall of the bid tab and of its own screen, signed in or as a guest.
 */
@RunWith(RobolectricTestRunner.class)
public class PointsMallTest {

	@Before
	public void setUp() {
		StubServer.reset();
		DBService.CloseDb();
	}

	/** The page the mall's web view asked for, as the stand-in mall serves it. */
	private static String page(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void bidTabOpensTheMallSignedIn() throws Exception {
		PointsTaskTest.logIn("demo", "demo123");
		ShoujihMainActivity main = Robolectric.buildActivity(ShoujihMainActivity.class).setup().get();
		main.findViewById(R.id.tabbar_bid).performClick();
		ShadowLooper.idleMainLooper();

		String url = shadowOf((WebView) main.findViewById(R.id.wv_duibaView)).getLastLoadedUrl();
		assertTrue(url, url.endsWith("duiba_autologin?cid=1001&guid=" + ShoujihApp.getSid()));
		assertTrue(page(url).contains("我的积分：1200"));

		// the share button shares the page last gone to
		WebView web = (WebView) main.findViewById(R.id.wv_duibaView);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url + "&item=1");
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url + "&item=2");
		int before = ShareSDK.getShares().size();
		main.findViewById(R.id.btn_duibaShare).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Await.until("share", () -> ShareSDK.getShares().size() > before);
		assertEquals(url + "&item=2", ShareSDK.getShares().get(before).get("url"));
	}

	@Test
	public void mallScreenOpensAsGuestAndFollowsTheMallsMarks() throws Exception {
		DuibaActivity mall = Robolectric.buildActivity(DuibaActivity.class).setup().get();
		WebView web = (WebView) mall.findViewById(R.id.wv_duibaView);
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.endsWith("cid=0&guid=0"));
		assertTrue(page(url).contains("游客"));

		// a link marked dbnewopen opens in a new mall page, one marked dbback closes that page
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url + "&dbnewopen"));
		Intent it = shadowOf(mall).getNextStartedActivity();
		assertEquals(url + "&", it.getStringExtra("url"));
		DuibaActivity second = Robolectric.buildActivity(DuibaActivity.class, it).setup().get();
		WebView web2 = (WebView) second.findViewById(R.id.wv_duibaView);
		assertEquals(url + "&", shadowOf(web2).getLastLoadedUrl());
		assertTrue(shadowOf(web2).getWebViewClient().shouldOverrideUrlLoading(web2, url + "&dbback"));
		assertTrue(second.isFinishing());
		assertTrue(!mall.isFinishing());
	}
}
