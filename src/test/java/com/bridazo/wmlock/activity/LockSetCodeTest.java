package com.bridazo.wmlock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.android.volley.Cache;
import com.android.volley.toolbox.ImageLoader;
import com.bridazo.nutslock.Await;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.VolleyManager;
import com.bridazo.nutslock.activity.AboutActivity;
import com.bridazo.nutslock.activity.ShoujihMainActivity;
import com.bridazo.stub.StubServer;
import com.bridazo.wmlock.utils.NumberLockShare;
import com.bridazo.wmlock.utils.SettingUtils;
import com.bridazo.wmlock.view.LockPatternView;
import com.bridazo.wmlock.view.LockPatternView.Cell;

/**
 * Lock settings (job L7): unlock mode from the settings screen (code, pattern, slide), the old
 * code or pattern checked before a change, the notification switches, clearing the cache and the
 * rows that open other screens.
 */
@RunWith(RobolectricTestRunner.class)
public class LockSetCodeTest {

	private static final List<Cell> L_SHAPE = Arrays.asList(Cell.of(0, 0), Cell.of(1, 0), Cell.of(2, 0), Cell.of(2, 1));
	private static final List<Cell> Z_SHAPE = Arrays.asList(Cell.of(0, 0), Cell.of(0, 1), Cell.of(1, 1), Cell.of(2, 1));

	private NumberLockShare share;

	@Before
	public void setUp() {
		StubServer.reset();
		share = NumberLockShare.getInstance().initSharedPreferences(ShoujihApp.mContext);
	}

	private static <T extends Activity> T open(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Types digits on the keypad (grid positions 0-8 are 1-9, 10 is 0). */
	private static void type(Activity a, String digits) {
		GridView grid = (GridView) a.findViewById(R.id.phone_number);
		for (char c : digits.toCharArray()) {
			int position = c == '0' ? 10 : c - '1';
			grid.performItemClick(null, position, position);
		}
	}

	/** Draws a pattern on the view with one touch stroke. */
	private static void draw(LockPatternView view, List<Cell> cells) {
		assertTrue(view.getWidth() > 0);
		float w = (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight()) / 3f;
		float h = (view.getHeight() - view.getPaddingTop() - view.getPaddingBottom()) / 3f;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < cells.size(); i++) {
			float x = view.getPaddingLeft() + (cells.get(i).getColumn() + 0.5f) * w;
			float y = view.getPaddingTop() + (cells.get(i).getRow() + 0.5f) * h;
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
			if (i == cells.size() - 1) {
				view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
			}
		}
	}

	private static String unlockMode(Activity lockSet) {
		return ((TextView) lockSet.findViewById(R.id.tv_showUnlockMode)).getText().toString();
	}

	@Test
	public void codeIsSetTwiceFromTheSettingsScreen() {
		LockSetActivity lockSet = Robolectric.buildActivity(LockSetActivity.class).setup().get();
		assertEquals("滑动解锁", unlockMode(lockSet));
		lockSet.findViewById(R.id.rl_setUnlock).performClick();
		LockSetModeActivity mode = open(lockSet, LockSetModeActivity.class);
		mode.findViewById(R.id.rl_setPassword).performClick();
		Intent started = shadowOf(mode).getNextStartedActivity();
		CreatePasswordLockActivity create = Robolectric.buildActivity(CreatePasswordLockActivity.class, started).setup().get();

		type(create, "1204");
		create.findViewById(R.id.btn_surePassword).performClick();
		assertEquals("确认密码", ((TextView) create.findViewById(R.id.tv_titlePassword)).getText().toString());
		type(create, "1204");
		create.findViewById(R.id.btn_surePassword).performClick();

		assertEquals("1204", share.readString("numberlock_key"));
		assertTrue(create.isFinishing());
		shadowOf(mode).receiveResult(started, shadowOf(create).getResultCode(), null);
		assertTrue(mode.isFinishing());
		lockSet = Robolectric.buildActivity(LockSetActivity.class).setup().get();
		assertEquals("数字密码", unlockMode(lockSet));
	}

	@Test
	public void codeRulesMismatchAndShortRefused() {
		CreatePasswordLockActivity create = Robolectric.buildActivity(CreatePasswordLockActivity.class).setup().get();
		type(create, "123");
		create.findViewById(R.id.btn_surePassword).performClick();
		assertEquals("密码不足4位", ShadowToast.getTextOfLatestToast());

		type(create, "4");
		create.findViewById(R.id.btn_surePassword).performClick();
		type(create, "5678");
		create.findViewById(R.id.btn_surePassword).performClick();
		assertEquals(create.getString(R.string.not_equals), ShadowToast.getTextOfLatestToast());
		assertEquals("", share.readString("numberlock_key"));
		assertFalse(create.isFinishing());

		// the first entry is kept: only the confirmation is typed again
		type(create, "1234");
		create.findViewById(R.id.btn_surePassword).performClick();
		assertEquals("1234", share.readString("numberlock_key"));
	}

	@Test
	public void oldCodeCheckedBeforeAChange() {
		share.writeString("numberlock_key", "2468");
		LockSetActivity lockSet = Robolectric.buildActivity(LockSetActivity.class).setup().get();
		lockSet.findViewById(R.id.rl_setUnlock).performClick();
		UnlockYuanPasswordActivity check = open(lockSet, UnlockYuanPasswordActivity.class);

		type(check, "1357");
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(check).getNextStartedActivity());
		assertFalse(check.isFinishing());

		type(check, "2468");
		open(check, LockSetModeActivity.class);
		assertTrue(check.isFinishing());
	}

	@Test
	public void patternIsSetAndReplacesTheCode() {
		share.writeString("numberlock_key", "1111");
		LockSetModeActivity mode = Robolectric.buildActivity(LockSetModeActivity.class).setup().get();
		mode.findViewById(R.id.rl_setGesture).performClick();
		Intent started = shadowOf(mode).getNextStartedActivity();
		CreateGestureActivity create = Robolectric.buildActivity(CreateGestureActivity.class, started).setup().get();
		LockPatternView view = (LockPatternView) create.findViewById(R.id.gesturepwd_create_lockview);

		draw(view, L_SHAPE);
		draw(view, L_SHAPE);

		assertEquals("gesturelock", share.readString("gesturelock_key"));
		assertEquals("", share.readString("numberlock_key"));
		assertTrue(ShoujihApp.getLockInstance().getLockPatternUtils().checkPattern(L_SHAPE));
		assertTrue(create.isFinishing());
		shadowOf(mode).receiveResult(started, shadowOf(create).getResultCode(), null);
		assertTrue(mode.isFinishing());
		LockSetActivity lockSet = Robolectric.buildActivity(LockSetActivity.class).setup().get();
		assertEquals("图案密码", unlockMode(lockSet));
	}

	@Test
	public void patternRulesShortMismatchAndBackingOutKeepTheOldOne() {
		ShoujihApp.getLockInstance().getLockPatternUtils().saveLockPattern(Z_SHAPE);
		share.writeString("gesturelock_key", "gesturelock");
		LockSetModeActivity mode = Robolectric.buildActivity(LockSetModeActivity.class).setup().get();
		mode.findViewById(R.id.rl_setGesture).performClick();
		CreateGestureActivity create = Robolectric.buildActivity(CreateGestureActivity.class,
				shadowOf(mode).getNextStartedActivity()).setup().get();
		LockPatternView view = (LockPatternView) create.findViewById(R.id.gesturepwd_create_lockview);
		TextView head = (TextView) create.findViewById(R.id.gesturepwd_create_text);

		draw(view, L_SHAPE.subList(0, 3));
		assertEquals("至少连接4个点，请重新绘制", head.getText().toString());
		draw(view, L_SHAPE);
		draw(view, Arrays.asList(Cell.of(0, 2), Cell.of(1, 2), Cell.of(2, 2), Cell.of(2, 1)));
		assertEquals("与第一次绘制的不一致，请重新绘制", head.getText().toString());
		assertFalse(create.isFinishing());

		create.findViewById(R.id.gesturepwd_create_cancle).performClick();
		assertTrue(create.isFinishing());
		assertTrue(ShoujihApp.getLockInstance().getLockPatternUtils().checkPattern(Z_SHAPE));
		assertEquals("gesturelock", share.readString("gesturelock_key"));
	}

	@Test
	public void oldPatternCheckedBeforeAChange() {
		ShoujihApp.getLockInstance().getLockPatternUtils().saveLockPattern(Z_SHAPE);
		share.writeString("gesturelock_key", "gesturelock");
		LockSetActivity lockSet = Robolectric.buildActivity(LockSetActivity.class).setup().get();
		lockSet.findViewById(R.id.rl_setUnlock).performClick();
		UnlockYuanGestureActivity check = open(lockSet, UnlockYuanGestureActivity.class);
		LockPatternView view = (LockPatternView) check.findViewById(R.id.gesturepwd_unlock_lockview);

		draw(view, L_SHAPE);
		assertEquals("密码错误，请重新绘制", ((TextView) check.findViewById(R.id.gesturepwd_unlock_text)).getText().toString());
		assertNull(shadowOf(check).getNextStartedActivity());

		draw(view, Z_SHAPE);
		open(check, LockSetModeActivity.class);
		assertTrue(check.isFinishing());
	}

	@Test
	public void slideClearsCodeAndPattern() {
		share.writeString("numberlock_key", "1234");
		share.writeString("gesturelock_key", "gesturelock");
		LockSetModeActivity mode = Robolectric.buildActivity(LockSetModeActivity.class).setup().get();
		mode.findViewById(R.id.rl_slide).performClick();
		assertEquals("", share.readString("numberlock_key"));
		assertEquals("", share.readString("gesturelock_key"));
		assertTrue(mode.isFinishing());
		LockSetActivity lockSet = Robolectric.buildActivity(LockSetActivity.class).setup().get();
		assertEquals("滑动解锁", unlockMode(lockSet));
		lockSet.findViewById(R.id.rl_setUnlock).performClick();
		open(lockSet, LockSetModeActivity.class);
	}

	@Test
	public void notificationSwitchesAreStored() {
		LockSetActivity lockSet = Robolectric.buildActivity(LockSetActivity.class).setup().get();
		lockSet.findViewById(R.id.rl_messageNotification).performClick();
		MsgNotityActivity notify = open(lockSet, MsgNotityActivity.class);
		ToggleButton news = (ToggleButton) notify.findViewById(R.id.tb__newsMsg);
		assertTrue(news.isChecked());
		news.performClick();
		notify.findViewById(R.id.tb_showWords).performClick();
		assertFalse(SettingUtils.get(notify, "is_open_newsMsg", true));
		assertFalse(SettingUtils.get(notify, "is_open_showwords", true));
		assertTrue(SettingUtils.get(notify, "is_open_msgPreview", false));
		assertEquals("可自定义锁屏心情", ((TextView) notify.findViewById(R.id.tv__showWordsSM)).getText().toString());

		notify = Robolectric.buildActivity(MsgNotityActivity.class).setup().get();
		assertFalse(((ToggleButton) notify.findViewById(R.id.tb__newsMsg)).isChecked());
		assertTrue(((ToggleButton) notify.findViewById(R.id.tb_pushNotificationBar)).isChecked());
	}

	@Test
	public void clearCacheAndTheRowsToOtherScreens() throws Exception {
		// a picture shown through the app's image loader stays in its disk cache
		Cache cache = VolleyManager.getInstance().getRequestQueue().getCache();
		String picture = "http://203.0.113.10:81/upload/image/1.png";
		VolleyManager.getInstance().getImageLoader().get(picture, ImageLoader.getImageListener(new ImageView(ShoujihApp.mContext), 0, 0));
		Await.until("picture cached", () -> cache.get(picture) != null);
		ActivityController<LockSetActivity> controller = Robolectric.buildActivity(LockSetActivity.class).setup();
		LockSetActivity lockSet = controller.get();
		lockSet.findViewById(R.id.rl_clearCache).performClick();
		assertNull(cache.get(picture));
		assertEquals("清除缓存完成", ShadowToast.getTextOfLatestToast());
		assertEquals("当前缓存大小为 0.0MB", ((TextView) lockSet.findViewById(R.id.tv_showCacheSize)).getText().toString());

		lockSet.findViewById(R.id.layout_about).performClick();
		open(lockSet, AboutActivity.class);
		// the wallpaper row opens the gallery tab, and its dot is gone once it has been used
		assertEquals(View.VISIBLE, lockSet.findViewById(R.id.tv_lockset_wallpaper_dot).getVisibility());
		lockSet.findViewById(R.id.rl_wallpaperSet).performClick();
		Intent main = shadowOf(lockSet).getNextStartedActivity();
		assertEquals(ShoujihMainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(lockSet.getString(R.string.gallery), main.getStringExtra("tab"));
		controller.pause().resume();
		assertEquals(View.INVISIBLE, lockSet.findViewById(R.id.tv_lockset_wallpaper_dot).getVisibility());
	}
}
