package com.bridazo.nutslock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.bridazo.nutslock.Await;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.sqlite.DBService;
import com.bridazo.stub.StubServer;

/**
 * Job P6: a lock-screen ad's app page (APK download, install points) and an ad's landing page.
 */
@RunWith(RobolectricTestRunner.class)
public class PointsAdTest {

	private static final String PACKAGE = "com.example.weatherpal";

	@Before
	public void setUp() {
		StubServer.reset();
		DBService.CloseDb();
	}

	/** The app ad 2 as the lock screen opens it for its lock ad 2 ("天气通下载", 10 points). */
	private static Intent fromLockScreen() {
		return new Intent(RuntimeEnvironment.getApplication(), ADActivity.class).putExtra("actionId", 2).putExtra("adid", 2)
				.putExtra(ADActivity.ACTIONPOINTS, 10);
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	private static void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	@Test
	public void appIsDownloadedAndItsInstallPointsCreditedOnce() throws Exception {
		PointsTaskTest.logIn("demo", "demo123");
		final ADActivity page = Robolectric.buildActivity(ADActivity.class, fromLockScreen()).setup().get();
		final TextView button = (TextView) page.findViewById(R.id.btn_download);
		Await.until("app details", () -> "版本：2.1.0".equals(text(page.findViewById(R.id.txt_appversion))));
		assertEquals("天气通", text(page.findViewById(R.id.txt_title)));
		SharedPreferences pending = page.getSharedPreferences(ADActivity.ADPoints, 0);
		assertEquals(0, pending.getInt(PACKAGE + "|2|10", -1));

		button.performClick();
		Intent download = shadowOf(page).getNextStartedService();
		while (!"com.bridazo.nutslock.activity.ADDownload_ACTION".equals(download.getAction())) {
			download = shadowOf(page).getNextStartedService();
		}
		assertEquals(2, download.getIntExtra("actionId", 0));
		Robolectric.buildService(ADDownloadService.class, download).create().startCommand(0, 1);
		Await.until("download", () -> "安装".equals(text(button)));
		assertEquals(4096, new File(download.getStringExtra("savePathString")).length());

		// installed: the page claims the points, and the main screen finds nothing left to send
		install(PACKAGE);
		ADActivity again = Robolectric.buildActivity(ADActivity.class, fromLockScreen()).setup().get();
		Await.until("install points", () -> "+10".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("已安装", text(again.findViewById(R.id.btn_download)));
		assertEquals(1210, StubServer.store().accountById(1001).points);
		for (Map.Entry<String, ?> e : pending.getAll().entrySet()) {
			assertEquals(e.getKey(), 1, e.getValue());
		}
	}

	/** Installing the app while its page is open and coming back to the page claims the points. */
	@Test
	public void installPointsAreClaimedWhenReturningToThePage() throws Exception {
		PointsTaskTest.logIn("demo", "demo123");
		ActivityController<ADActivity> c = Robolectric.buildActivity(ADActivity.class, fromLockScreen()).setup();
		final ADActivity page = c.get();
		Await.until("app details", () -> "版本：2.1.0".equals(text(page.findViewById(R.id.txt_appversion))));

		install(PACKAGE);
		c.pause().stop().restart().start().resume();
		Await.until("install points", () -> "+10".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("已安装", text(page.findViewById(R.id.btn_download)));
		assertEquals(1210, StubServer.store().accountById(1001).points);
	}

	@Test
	public void adTabOpensItsLandingPageAndRecordsTheClick() throws Exception {
		ShoujihMainActivity main = Robolectric.buildActivity(ShoujihMainActivity.class).setup().get();
		final ViewGroup tabs = (ViewGroup) main.findViewById(R.id.layout_tabs);
		Await.until("ad tab", () -> adTab(tabs) != null);
		adTab(tabs).performClick();
		Intent it = shadowOf(main).getNextStartedActivity();
		assertEquals(ADActivity2.class.getName(), it.getComponent().getClassName());

		ADActivity2 landing = Robolectric.buildActivity(ADActivity2.class, it).setup().get();
		final WebView web = (WebView) landing.findViewById(R.id.webView1);
		Await.until("news page", () -> shadowOf(web).getLastLoadedUrl() != null);
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/News/NewsItemContent?newsItemId=7"));
		Await.until("click record", () -> !StubServer.store().adClicks.isEmpty());
		Map<String, String> click = StubServer.store().adClicks.get(0);
		assertEquals("1", click.get("ADId"));
		assertEquals("7", click.get("Value"));
		assertEquals("1", click.get("FeedBackType"));
	}

	/** The gallery's tab that carries an ad (position 11: "竞拍说明"). */
	private static View adTab(ViewGroup tabs) {
		for (int k = 0; k < tabs.getChildCount(); k++) {
			if ("竞拍说明".equals(text(tabs.getChildAt(k)))) {
				return tabs.getChildAt(k);
			}
		}
		return null;
	}

	@Test
	public void appLandingPageShowsInstalledAppAndBadAdsAreRefused() throws Exception {
		install(PACKAGE);
		Intent app = new Intent().putExtra("Value", 1).putExtra("ADCategoryId", 1).putExtra("ADId", 2);
		final ADActivity2 landing = Robolectric.buildActivity(ADActivity2.class, app).setup().get();
		Await.until("installed", () -> landing.findViewById(R.id.layout_info).getVisibility() == View.VISIBLE);
		assertTrue(shadowOf((WebView) landing.findViewById(R.id.webView1)).getLastLoadedUrl().endsWith("/mobile/appdetail?id=1"));

		ADActivity2 bad = Robolectric.buildActivity(ADActivity2.class, new Intent().putExtra("ADId", 2)).setup().get();
		assertTrue(bad.isFinishing());
		assertEquals("数据无效！", ShadowToast.getTextOfLatestToast());

		ADActivity none = Robolectric.buildActivity(ADActivity.class).setup().get();
		assertTrue(none.isFinishing());
		assertEquals("广告不存在", ShadowToast.getTextOfLatestToast());
	}
}
