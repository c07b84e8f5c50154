package com.bridazo.wmlock.activity;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.GridView;

import com.bridazo.nutslock.Await;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.model.LoginModel;
import com.bridazo.wmlock.service.LockService;

/**
 * What a user does on the lock screen, for the lock tests: turn the screen off, drag, draw frames.
 */
class LockScreens {

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Signs in as demo (account 1001) through the app's own login model. */
	static void signIn() throws Exception {
		new LoginModel(app()).login(app(), "demo", "demo123");
		Await.until("signed in", ShoujihApp::isLogined);
	}

	/** Screen off with the lock service running: the intent it starts, or null. */
	static Intent screenOff() {
		Robolectric.buildService(LockService.class).create();
		app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		ShadowLooper.idleMainLooper();
		Intent started;
		while ((started = shadowOf(app()).getNextStartedActivity()) != null) {
			if (WMLockActivity.class.getName().equals(started.getComponent().getClassName())) {
				return started;
			}
		}
		return null;
	}

	/** The lock screen as the service starts it, once its ad pages are in. */
	static WMLockActivity show() throws Exception {
		// The screen's one request queue lives as long as the process. A reply that a finished test
		// left on its way never reaches this test's looper, and Volley holds back the same request
		// until that reply is delivered.
		Field queue = WMLockActivity.class.getDeclaredField("requestQueue");
		queue.setAccessible(true);
		queue.set(null, null);
		WMLockActivity lock = Robolectric.buildActivity(WMLockActivity.class, screenOff()).setup().get();
		final ViewPager pager = (ViewPager) lock.findViewById(R.id.lock_vp);
		Await.until("ad pages", () -> pager.getAdapter().getCount() > 1);
		return lock;
	}

	/** Drags a view sideways by dx (or, when up, upwards by -dx) and lets the frames after it run. */
	static void drag(Activity a, View v, int dx, boolean up) {
		long t = SystemClock.uptimeMillis();
		int x = dx < 0 ? 300 : 10, y = up ? 400 : 10;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, up ? x : x + dx, up ? y + dx : y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, up ? x : x + dx, up ? y + dx : y, 0));
		frames(a, () -> a.isFinishing());
	}

	/** Draws frames (what runs the views' scroll animations) until the condition holds, at most 2 s. */
	static void frames(Activity a, Callable<Boolean> done) {
		Bitmap b = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
		try {
			for (int i = 0; i < 40 && !done.call(); i++) {
				ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
				a.getWindow().getDecorView().draw(new Canvas(b));
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		ShadowLooper.idleMainLooper();
	}

	/** The view with this id in a window the unlock screens lay over everything, or null. */
	static View inLockLayer(int id) {
		for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
			if (root.findViewById(id) != null) {
				return root.findViewById(id);
			}
		}
		return null;
	}

	/** Taps keys of the code pad: cells 0-8 are the digits 1-9, 9 clears, 10 is 0, 11 deletes. */
	static void type(int... cells) {
		GridView keys = (GridView) inLockLayer(R.id.phone_number);
		for (int c : cells) {
			keys.performItemClick(keys.getAdapter().getView(c, null, keys), c, c);
		}
		ShadowLooper.idleMainLooper();
	}

	/** The next activity started of this class, skipping others. */
	static Intent started(Class<?> cls) {
		Intent i;
		while ((i = shadowOf(app()).getNextStartedActivity()) != null) {
			if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
				return i;
			}
		}
		return null;
	}
}
