package com.bridazo.wmlock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.bridazo.nutslock.Await;
import com.bridazo.nutslock.R;
import com.bridazo.stub.StubServer;
import com.bridazo.wmlock.service.MyNotificationListener;
import com.bridazo.wmlock.utils.NumberLockShare;
import com.bridazo.wmlock.utils.SettingUtils;
import com.miberia.framework.activity.WebViewActivity;

/**
 * The lock screen's pages: what screen off shows, the quick-settings drawer, notification cards,
 * the mood text and the news card.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

	@BeforeClass
	public static void startServer() {
		// before the first test's app starts and fetches the lock ads
		StubServer.start();
	}

	@Before
	public void reset() {
		StubServer.reset();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void screenOffShowsTheLockScreenInTheChosenStyleWithTheAdPages() throws Exception {
		LockScreens.app().getSharedPreferences("saveLayout", 0).edit().putInt("layout", 15).commit();
		// the app fetched the lock ads when it started; the lock screen takes them from there
		SharedPreferences ads = LockScreens.app().getSharedPreferences("lockData", 0);
		Await.until("lock ads fetched at start", () -> !ads.getString("lockDatas", "").isEmpty());
		Intent start = LockScreens.screenOff();
		assertNotNull(start);
		assertTrue((start.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		WMLockActivity lock = LockScreens.show();
		assertTrue(text(lock, R.id.tv_date).matches("\\d+月\\d+日"));
		assertTrue(text(lock, R.id.tv_week).startsWith("星期"));
		// style 15 is the one for light pictures: dark text
		assertEquals(Color.BLACK, ((TextView) lock.findViewById(R.id.tv_date)).getCurrentTextColor());
		// the first page and the five ads still running, one dot each
		assertEquals(6, ((ViewPager) lock.findViewById(R.id.lock_vp)).getAdapter().getCount());
		assertEquals(6, ((ViewGroup) lock.findViewById(R.id.ll_dots)).getChildCount());
		((ViewPager) lock.findViewById(R.id.lock_vp)).setCurrentItem(2);
		assertEquals("〉左滑得积分 ", text(lock, R.id.stv_unlock));
	}

	@Test
	public void offlineTheLockScreenShowsTheStylesOwnSayingAndStillUnlocks() {
		LockScreens.app().getSharedPreferences("saveLayout", 0).edit().putInt("layout", 2).commit();
		shadowOf((ConnectivityManager) LockScreens.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		WMLockActivity lock = Robolectric.buildActivity(WMLockActivity.class, LockScreens.screenOff()).setup().get();

		assertEquals("我不能做你的诗，正如我不能做你的梦。", text(lock, R.id.ed_word));
		assertEquals(1, ((ViewPager) lock.findViewById(R.id.lock_vp)).getAdapter().getCount());
		LockScreens.drag(lock, lock.findViewById(R.id.pdv_unlockView), 200, false);
		assertTrue(lock.isFinishing());
	}

	@Test
	public void quickSettingsDrawerSwitchesAndOpensSettingsThroughTheCode() throws Exception {
		NumberLockShare.getInstance().initSharedPreferences(LockScreens.app()).writeString("numberlock_key", "2580");
		WMLockActivity lock = LockScreens.show();
		((SlidingDrawer) lock.findViewById(R.id.slidingDrawer1)).open();
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, lock.findViewById(R.id.content).getVisibility());
		assertEquals(View.INVISIBLE, lock.findViewById(R.id.stv_unlock).getVisibility());
		WifiManager wifi = (WifiManager) lock.getSystemService(Context.WIFI_SERVICE);
		boolean wifiOn = wifi.isWifiEnabled();
		AudioManager audio = (AudioManager) lock.getSystemService(Context.AUDIO_SERVICE);

		lock.findViewById(R.id.wifi).performClick();
		lock.findViewById(R.id.soundoff).performClick();
		assertEquals(!wifiOn, wifi.isWifiEnabled());
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		// the brightness bar, moved a step down by its key: the system setting and the window follow it
		SeekBar light = (SeekBar) lock.findViewById(R.id.sb_light);
		light.setProgress(65);
		light.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
		assertEquals(64, Settings.System.getInt(lock.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
		assertEquals(64 / 255f, lock.getWindow().getAttributes().screenBrightness, 0.001f);

		// the settings shortcut waits for the code, then opens the lock settings
		lock.findViewById(R.id.set).performClick();
		assertTrue(lock.isFinishing());
		Robolectric.buildActivity(UnlockPasswordActivity.class, LockScreens.started(UnlockPasswordActivity.class)).setup();
		LockScreens.type(1, 4, 7, 10);
		assertNotNull(LockScreens.started(LockSetActivity.class));
	}

	/** What the notification listener hears when an app posts a notification. */
	private static void post(String pkg, String title, String text) {
		Notification n = new Notification.Builder(LockScreens.app()).setContentTitle(title).setContentText(text)
				.setSmallIcon(android.R.drawable.sym_def_app_icon).build();
		Robolectric.buildService(MyNotificationListener.class).create().get().onNotificationPosted(new StatusBarNotification(pkg, pkg, 1,
				null, 1000, 0, n, Process.myUserHandle(), null, System.currentTimeMillis()));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void postedNotificationsFillTheirOwnCards() throws Exception {
		WMLockActivity lock = LockScreens.show();
		post("com.android.mms", "10086", "您的流量已用完");
		post("com.android.dialer", "妈妈", "未接来电 2 次");
		post("com.tencent.mm", "小明", "[2条]晚上一起吃饭吗");

		assertEquals(View.VISIBLE, lock.findViewById(R.id.rl_sms).getVisibility());
		assertEquals("10086", text(lock, R.id.tv_smsTitle));
		assertEquals("您的流量已用完", text(lock, R.id.tv_smsContent));
		assertEquals(View.VISIBLE, lock.findViewById(R.id.rl_missCall).getVisibility());
		assertEquals("妈妈", text(lock, R.id.tv_missCallTitle));
		assertEquals("未接来电 2 次", text(lock, R.id.tv_missCallContent));
		assertEquals("[2条]晚上一起吃饭吗", text(lock, R.id.tv_wxContent));
		assertTrue(text(lock, R.id.tv_wxTime).matches("\\d\\d:\\d\\d"));
	}

	@Test
	public void withPreviewOffCardsShowOnlyHowManyAreUnread() throws Exception {
		SettingUtils.set(LockScreens.app(), "is_open_msgPreview", false);
		WMLockActivity lock = LockScreens.show();
		post("com.tencent.mm", "小明", "[12条]小明: 晚上一起吃饭吗");
		post("com.android.mms", "10086", "您的流量已用完");

		assertEquals("[12条]未读微信", text(lock, R.id.tv_wxContent));
		assertEquals("未读短信", text(lock, R.id.tv_smsTitle));
		assertEquals("[1条]未读短信", text(lock, R.id.tv_smsContent));
	}

	/** A WeChat notification that brings no text still fills the card when the preview is off. */
	@Test
	public void withPreviewOffAWeChatNotificationWithoutTextCountsAsOne() throws Exception {
		SettingUtils.set(LockScreens.app(), "is_open_msgPreview", false);
		WMLockActivity lock = LockScreens.show();
		post("com.tencent.mm", "小明", null);

		assertEquals(View.VISIBLE, lock.findViewById(R.id.rl_wx).getVisibility());
		assertEquals("未读微信", text(lock, R.id.tv_wxTitle));
		assertEquals("[1条]未读微信", text(lock, R.id.tv_wxContent));
	}

	/** The quotation of the day as the server gives it. */
	private static String quotation() throws Exception {
		try (InputStream in = new URL("http://203.0.113.10:81/api/quotations").openStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("content");
		}
	}

	@Test
	public void moodTextComesFromTheServerAndCanBeWrittenByHand() throws Exception {
		LockScreens.app().getSharedPreferences("saveLayout", 0).edit().putInt("layout", 2).commit();
		WMLockActivity lock = LockScreens.show();
		String quotation = quotation();
		Await.until("the quotation", () -> text(lock, R.id.ed_word).equals(quotation));

		// long press: switch automatic change off, write one's own, confirm
		lock.findViewById(R.id.ed_word).performLongClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.tb_showWords).performClick();
		((EditText) dialog.findViewById(R.id.ed_words)).setText("今天不加班");
		dialog.findViewById(R.id.btn_wordsSure).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("今天不加班", text(lock, R.id.ed_word));

		// the next lock screen keeps it instead of asking the server
		assertEquals("今天不加班", text(LockScreens.show(), R.id.ed_word));
	}

	@Test
	public void newsCardShowsAChannelArticleAndSwipingItOpensIt() throws Exception {
		WMLockActivity lock = LockScreens.show();
		Await.until("the news", () -> text(lock, R.id.tv_zixunContent).contains("今日要闻"));
		String title = text(lock, R.id.tv_zixunContent);

		LockScreens.drag(lock, lock.findViewById(R.id.rl_zixun), -200, false);

		Intent page = LockScreens.started(WebViewActivity.class);
		assertEquals(title, page.getStringExtra("webtitle"));
		assertTrue(page.getStringExtra("weburl").contains("myzaker.com/zaker/article.php?pk="));
		assertEquals("webfromlock", page.getStringExtra("webfromlock"));
	}
}
