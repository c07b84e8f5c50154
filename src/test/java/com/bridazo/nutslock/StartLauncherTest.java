package com.bridazo.nutslock;

import static org.junit.Assert.assertEquals;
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
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.Fragment;

import com.bridazo.nutslock.activity.ShoujihMainActivity;
import com.bridazo.nutslock.fragment.GalleryParentFragment;
import com.bridazo.nutslock.fragment.TabsFragment;
import com.bridazo.nutslock.sqlite.DBService;
import com.bridazo.stub.StubServer;
import com.bridazo.wmlock.activity.FirstInitSetActivity;

/**
 * The app's start: the manifest's launcher is the first-run setup, whose skip and finish buttons lead to the
 * main screen with its tabs; finishing needs notification access first.
 */
@RunWith(RobolectricTestRunner.class)
public class StartLauncherTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		StubServer.reset();
		DBService.CloseDb();
	}

	private ActivityController<FirstInitSetActivity> launch() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(FirstInitSetActivity.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(FirstInitSetActivity.class, launch).setup();
	}

	/** Starts what the launcher started, and checks it is the main screen showing its tabs and a page. */
	private static void assertMainScreen(Activity first) {
		Intent next = shadowOf(first).getNextStartedActivity();
		assertEquals(ShoujihMainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(first.isFinishing());
		ShoujihMainActivity main = Robolectric.buildActivity(ShoujihMainActivity.class, next).setup().get();
		ShadowLooper.idleMainLooper();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.tabs_fragment) instanceof TabsFragment);
		for (int tab : new int[] { R.id.tabbar_life, R.id.tabbar_gallery, R.id.tabbar_bid, R.id.tabbar_download, R.id.tabbar_my }) {
			assertTrue(main.findViewById(tab).isShown());
		}
		Fragment page = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		assertTrue(page instanceof GalleryParentFragment);
	}

	@Test
	public void skipLeadsToMainScreen() {
		Activity first = launch().get();
		first.findViewById(R.id.tv_tiaoguo).performClick();
		assertMainScreen(first);
	}

	@Test
	public void finishNeedsNotificationAccessThenLeadsToMainScreen() {
		ActivityController<FirstInitSetActivity> c = launch();
		Activity first = c.get();
		first.findViewById(R.id.btn_finishInitSet).performClick();
		assertEquals("请开启消息通知", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(first).getNextStartedActivity());

		// access granted in the system settings, then back on the setup screen
		Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
				app.getPackageName() + "/com.bridazo.wmlock.service.MyNotificationListener");
		c.pause().resume();
		first.findViewById(R.id.btn_finishInitSet).performClick();
		assertMainScreen(first);
	}
}
