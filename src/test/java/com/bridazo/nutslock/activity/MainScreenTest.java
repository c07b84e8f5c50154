package com.bridazo.nutslock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.bridazo.nutslock.Await;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.fragment.DuibaMaiFragment;
import com.bridazo.nutslock.fragment.GalleryParentFragment;
import com.bridazo.nutslock.fragment.HomeFragment;
import com.bridazo.nutslock.fragment.LockFragment;
import com.bridazo.nutslock.fragment.MoreFragment;
import com.bridazo.nutslock.fragment.NewsFragment;
import com.bridazo.nutslock.model.LoginModel;
import com.bridazo.nutslock.sqlite.DBService;
import com.bridazo.stub.StubServer;
import com.talvelor.util.Constant;
import com.talvelor.util.LockSetting;

/**
 * The main screen: its five tabs, the extras that open a tab or a list, the help button, double back,
 * the cart badge, and lock-ad points still pending re-sent on resume.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		StubServer.reset();
		DBService.CloseDb();
	}

	private static ShoujihMainActivity open(String extra, String value) {
		Intent intent = new Intent();
		if (extra != null) {
			intent.putExtra(extra, value);
		}
		return Robolectric.buildActivity(ShoujihMainActivity.class, intent).setup().get();
	}

	private static Fragment page(ShoujihMainActivity main) {
		ShadowLooper.idleMainLooper();
		Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		assertTrue(f.getView().isShown());
		return f;
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void eachTabShowsItsPage() throws Exception {
		ShoujihMainActivity main = open(null, null);
		assertTrue(page(main) instanceof GalleryParentFragment);
		assertTrue(main.findViewById(R.id.tabbar_gallery_image).isSelected());
		assertEquals(View.GONE, main.findViewById(R.id.bid_help_button).getVisibility());

		click(main, R.id.tabbar_bid);
		assertTrue(page(main) instanceof DuibaMaiFragment);
		assertEquals(View.VISIBLE, main.findViewById(R.id.bid_help_button).getVisibility());

		click(main, R.id.tabbar_life);
		assertTrue(page(main) instanceof NewsFragment);
		final ListView news = (ListView) main.findViewById(R.id.news_listview);
		Await.until("news", () -> news.getAdapter().getCount() > 0);
		assertTrue(main.findViewById(R.id.tabbar_life_image).isSelected());
		assertFalse(main.findViewById(R.id.tabbar_bid_image).isSelected());
		assertEquals(View.GONE, main.findViewById(R.id.bid_help_button).getVisibility());

		click(main, R.id.tabbar_download);
		assertTrue(page(main) instanceof HomeFragment);
		click(main, R.id.tabbar_my);
		assertTrue(page(main) instanceof MoreFragment);
		assertTrue(main.findViewById(R.id.tabbar_my_image).isSelected());
	}

	@Test
	public void extraTabOpensThatTab() {
		ActivityController<ShoujihMainActivity> c = Robolectric.buildActivity(ShoujihMainActivity.class,
				new Intent().putExtra("tab", app.getString(R.string.my))).setup();
		assertTrue(page(c.get()) instanceof MoreFragment);

		// a notification brings the running screen forward with another tab
		c.pause().newIntent(new Intent().putExtra("tab", app.getString(R.string.download))).resume();
		assertTrue(page(c.get()) instanceof HomeFragment);
		assertTrue(c.get().findViewById(R.id.tabbar_download_image).isSelected());
	}

	@Test
	public void extraFromOpensTaskOrLuckyDrawList() {
		ShoujihMainActivity main = open("from", "notifyTask");
		assertEquals(TaskActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main = open("from", "notifyLuckyDraw");
		assertEquals(LuckyDrawListActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main = open("from", "other");
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void helpButtonOpensHelpOfCurrentTab() {
		ShoujihMainActivity main = open("tab", app.getString(R.string.bid));
		page(main);
		click(main, R.id.bid_help_button);
		Intent help = shadowOf(main).getNextStartedActivity();
		assertEquals(WangmaiHelpActivity.class.getName(), help.getComponent().getClassName());
		assertEquals(2, help.getIntExtra("from", -1));

		click(main, R.id.tabbar_download);
		click(main, R.id.bid_help_button);
		help = shadowOf(main).getNextStartedActivity();
		assertEquals("返利说明", help.getStringExtra("title"));
		assertEquals(Constant.DOWNHELO_URL, help.getStringExtra("url"));
	}

	@Test
	public void backTwiceExits() {
		ShoujihMainActivity main = open(null, null);
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(app.getString(R.string.again_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	private void login() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		new LoginModel(host).login(host, "demo", "demo123");
		Await.until("login", () -> ShoujihApp.isLogined());
	}

	@Test
	public void pendingAdPointsAreSentOnceOnResume() throws Exception {
		login();
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.weatherpal";
		shadowOf(app.getPackageManager()).installPackage(installed);
		final SharedPreferences sp = app.getSharedPreferences("ADPoints", 0);
		sp.edit().putInt("com.example.weatherpal|1|5", 0).putInt("com.example.ledger|2|10", 0).commit();
		int before = StubServer.store().accountById(1001).points;

		ActivityController<ShoujihMainActivity> c = Robolectric.buildActivity(ShoujihMainActivity.class).setup();
		Await.until("points sent", () -> sp.getInt("com.example.weatherpal|1|5", 0) == 1);
		assertTrue(ShadowToast.showedToast("+5"));
		assertEquals(before + 5, StubServer.store().accountById(1001).points);
		// an app not installed earns nothing yet
		assertEquals(0, sp.getInt("com.example.ledger|2|10", -1));
		assertEquals(2, sp.getAll().size());
		// the cart badge shows the demo account's won auction
		final View badge = c.get().findViewById(R.id.tv_tabbar_bid_hongdian);
		Await.until("cart badge", () -> badge.getVisibility() == View.VISIBLE);

		// on the next resume only what is still pending goes out
		sp.edit().putInt("com.example.weatherpal|3|3", 0).commit();
		c.pause().resume();
		Await.until("new points sent", () -> sp.getInt("com.example.weatherpal|3|3", 0) == 1);
		Await.idle(300);
		assertEquals(before + 5 + 3, StubServer.store().accountById(1001).points);
	}

	@Test
	public void lockFragmentSwitchTurnsLockOffAndAsksLoginToTurnOn() {
		LockSetting.openLock(true, app);
		ShoujihMainActivity main = open("tab", app.getString(R.string.my));
		main.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new LockFragment()).commit();
		CheckBox lock = (CheckBox) page(main).getView().findViewById(R.id.profile_head_lock_check);
		assertTrue(lock.isChecked());
		lock.setChecked(false);
		assertFalse(LockSetting.isLockAvalible(app));
		lock.setChecked(true);
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertFalse(LockSetting.isLockAvalible(app));
	}
}
