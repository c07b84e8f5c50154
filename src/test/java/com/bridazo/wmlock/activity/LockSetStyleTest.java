package com.bridazo.wmlock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.bridazo.nutslock.R;
import com.bridazo.nutslock.activity.LockStyleActivity;
import com.bridazo.stub.StubServer;

/**
 * Lock style picker (job L10): the chosen style is stored and the lock screen lays out its first
 * page by it.
 */
@RunWith(RobolectricTestRunner.class)
public class LockSetStyleTest {

	private Application app;

	@Before
	public void setUp() {
		StubServer.reset();
		app = RuntimeEnvironment.getApplication();
	}

	private int dateColor() {
		WMLockActivity lock = Robolectric.buildActivity(WMLockActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		return ((TextView) lock.findViewById(R.id.tv_date)).getCurrentTextColor();
	}

	@Test
	public void chosenStyleIsStoredAndReadByTheLockScreen() {
		assertNotEquals(Color.BLACK, dateColor());
		LockStyleActivity picker = Robolectric.buildActivity(LockStyleActivity.class).setup().get();
		GridView grid = (GridView) picker.findViewById(R.id.gv_lockStyle);
		assertEquals(16, grid.getAdapter().getCount());
		// style 15 is the one for light pictures: dark text
		grid.performItemClick(null, 14, 14);
		assertEquals(15, app.getSharedPreferences("saveLayout", Context.MODE_PRIVATE).getInt("layout", 0));
		assertEquals("锁屏样式设置成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Color.BLACK, dateColor());
	}
}
