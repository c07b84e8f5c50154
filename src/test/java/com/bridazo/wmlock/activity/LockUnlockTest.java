package com.bridazo.wmlock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.TextView;

import com.bridazo.nutslock.Await;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.activity.ADActivity;
import com.bridazo.nutslock.activity.ShoujihMainActivity;
import com.bridazo.stub.StubServer;
import com.bridazo.stub.Store;
import com.bridazo.wmlock.utils.LockPatternUtils;
import com.bridazo.wmlock.utils.NumberLockShare;
import com.bridazo.wmlock.view.LockPatternView;
import com.miberia.framework.activity.WebViewActivity;

/**
 * Unlocking the lock screen: slide right with no code, a 4-digit code, a pattern; slide left on an
 * ad page runs the ad's action once unlocked; points for both are credited on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class LockUnlockTest {

	private final NumberLockShare codes = NumberLockShare.getInstance().initSharedPreferences(LockScreens.app());

	@Before
	public void reset() {
		StubServer.reset();
	}

	private static Store.Account demo() {
		return StubServer.store().accountById(1001);
	}

	@Test
	public void slideRightWithoutCodeUnlocksAndCreditsTheAdPage() throws Exception {
		LockScreens.signIn();
		WMLockActivity lock = LockScreens.show();
		((ViewPager) lock.findViewById(R.id.lock_vp)).setCurrentItem(1);

		LockScreens.drag(lock, lock.findViewById(R.id.pdv_unlockView), 200, false);

		assertTrue(lock.isFinishing());
		assertNull(LockScreens.started(UnlockPasswordActivity.class));
		// the first ad (UnlockPoints 1) pays for the unlock
		Await.until("points toast", () -> "+1".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1201, demo().points);
		assertEquals("解锁奖励：坚果积分商城", demo().pointLogs.get(0).get("message"));
	}

	@Test
	public void codeUnlocksOnlyWhenRight() throws Exception {
		codes.writeString("numberlock_key", "2580");
		WMLockActivity lock = LockScreens.show();
		LockScreens.drag(lock, lock.findViewById(R.id.pdv_unlockView), 200, false);
		Intent next = LockScreens.started(UnlockPasswordActivity.class);
		assertNotNull(next);
		UnlockPasswordActivity pad = Robolectric.buildActivity(UnlockPasswordActivity.class, next).setup().get();

		LockScreens.type(0, 3, 6, 10); // 1470
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(pad.isFinishing());
		LockScreens.type(7); // a fifth digit is refused
		assertEquals("密码已为4位", ShadowToast.getTextOfLatestToast());

		LockScreens.type(9, 1, 4, 7, 10); // clear, then 2580
		assertTrue(pad.isFinishing());
		assertNull("the lock layer is gone", LockScreens.inLockLayer(R.id.phone_number));
	}

	/** A download left pending from an earlier ad does not break a plain unlock with the code. */
	@Test
	public void codeUnlocksWithADownloadLeftPendingAndNoAdAddress() throws Exception {
		codes.writeString("numberlock_key", "2580");
		codes.writeString("down_key", "down");
		WMLockActivity lock = LockScreens.show();
		LockScreens.drag(lock, lock.findViewById(R.id.pdv_unlockView), 200, false);
		Intent next = LockScreens.started(UnlockPasswordActivity.class);
		assertNull(next.getStringExtra(UnlockPasswordActivity.ACTIONURL));
		UnlockPasswordActivity pad = Robolectric.buildActivity(UnlockPasswordActivity.class, next).setup().get();

		LockScreens.type(1, 4, 7, 10); // 2580
		assertTrue(pad.isFinishing());
		assertEquals("", codes.readString("down_key"));
	}

	@Test
	public void patternUnlocksOnlyWhenRight() throws Exception {
		// the pattern as the settings screen stores it: an L from the top left corner
		new LockPatternUtils(LockScreens.app()).saveLockPattern(Arrays.asList(LockPatternView.Cell.of(0, 0),
				LockPatternView.Cell.of(1, 0), LockPatternView.Cell.of(2, 0), LockPatternView.Cell.of(2, 1)));
		codes.writeString("gesturelock_key", "gesturelock");
		WMLockActivity lock = LockScreens.show();
		LockScreens.drag(lock, lock.findViewById(R.id.pdv_unlockView), 200, false);
		UnlockGesturePasswordActivity gesture = Robolectric
				.buildActivity(UnlockGesturePasswordActivity.class, LockScreens.started(UnlockGesturePasswordActivity.class)).setup().get();
		LockPatternView board = (LockPatternView) LockScreens.inLockLayer(R.id.gesturepwd_unlock_lockview);
		TextView head = (TextView) LockScreens.inLockLayer(R.id.gesturepwd_unlock_text);

		draw(board, 0, 0, 0, 1, 0, 2, 1, 2); // a wrong one: along the top, then down
		assertEquals("密码错误，还可以再输入4次", head.getText().toString());
		assertFalse(gesture.isFinishing());

		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		draw(board, 0, 0, 1, 0, 2, 0, 2, 1);
		assertTrue(gesture.isFinishing());
		assertNull("the lock layer is gone", LockScreens.inLockLayer(R.id.gesturepwd_unlock_lockview));
	}

	@Test
	public void cancelOnThePatternScreenLeavesWithoutUnlocking() throws Exception {
		new LockPatternUtils(LockScreens.app()).saveLockPattern(Arrays.asList(LockPatternView.Cell.of(0, 0),
				LockPatternView.Cell.of(1, 1), LockPatternView.Cell.of(2, 2), LockPatternView.Cell.of(2, 1)));
		codes.writeString("gesturelock_key", "gesturelock");
		WMLockActivity lock = LockScreens.show();
		// pull the camera up: it waits for the pattern
		LockScreens.drag(lock, lock.findViewById(R.id.tv_camera), -300, true);
		assertTrue(lock.isFinishing());
		UnlockGesturePasswordActivity gesture = Robolectric
				.buildActivity(UnlockGesturePasswordActivity.class, LockScreens.started(UnlockGesturePasswordActivity.class)).setup().get();

		LockScreens.inLockLayer(R.id.gesturepwd_unlock_cancle).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(gesture.isFinishing());
		assertNull(LockScreens.inLockLayer(R.id.gesturepwd_unlock_lockview));
		// the camera asked for by the pull-up still waits for an unlock
		assertEquals("camera", codes.readString("camera_key"));
	}

	/** Drags a finger through the cells given as row, column pairs. */
	private static void draw(LockPatternView board, int... cells) {
		float w = board.getWidth() / 3f, h = board.getHeight() / 3f;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < cells.length; i += 2) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			board.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, w * cells[i + 1] + w / 2, h * cells[i] + h / 2, 0));
		}
		board.dispatchTouchEvent(MotionEvent.obtain(t, t + cells.length, MotionEvent.ACTION_UP, 0, 0, 0));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void slideLeftOnAnAdPageRunsItsActionAfterUnlock() throws Exception {
		LockScreens.signIn();
		codes.writeString("numberlock_key", "2580");
		WMLockActivity lock = LockScreens.show();
		((ViewPager) lock.findViewById(R.id.lock_vp)).setCurrentItem(1);
		assertEquals("〉左滑浏览内容 +5", ((TextView) lock.findViewById(R.id.stv_unlock)).getText().toString());

		LockScreens.drag(lock, lock.findViewById(R.id.pdv_unlockView), -200, false);

		assertTrue(lock.isFinishing());
		// the ad's action points (5) are credited at once, the action waits for the code
		Await.until("points toast", () -> "+5".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1205, demo().points);
		Intent next = LockScreens.started(UnlockPasswordActivity.class);
		assertEquals("坚果积分商城", next.getStringExtra("ADName"));
		Robolectric.buildActivity(UnlockPasswordActivity.class, next).setup();
		LockScreens.type(1, 4, 7, 10);

		Intent page = LockScreens.started(WebViewActivity.class);
		assertTrue(page.getStringExtra("weburl").endsWith("/News/NewsItemContent?newsItemId=7"));
		assertEquals("", codes.readString("tuiguang_key"));
	}

	@Test
	public void slideLeftOnAppAdAndAuctionPagesOpensTheAdAndTheBidTab() throws Exception {
		LockScreens.signIn();
		WMLockActivity lock = LockScreens.show();
		((ViewPager) lock.findViewById(R.id.lock_vp)).setCurrentItem(4);
		assertEquals("〉左滑得积分 +8", ((TextView) lock.findViewById(R.id.stv_unlock)).getText().toString());
		LockScreens.drag(lock, lock.findViewById(R.id.pdv_unlockView), -200, false);
		Intent ad = LockScreens.started(ADActivity.class);
		assertEquals(4, ad.getIntExtra("adid", 0));
		assertEquals(5, ad.getIntExtra("actionId", 0));
		Await.until("points toast", () -> "+8".equals(ShadowToast.getTextOfLatestToast()));

		lock = LockScreens.show();
		((ViewPager) lock.findViewById(R.id.lock_vp)).setCurrentItem(5);
		assertEquals("〉左滑进入积分拍 +2", ((TextView) lock.findViewById(R.id.stv_unlock)).getText().toString());
		LockScreens.drag(lock, lock.findViewById(R.id.pdv_unlockView), -200, false);
		assertEquals(lock.getString(R.string.bid), LockScreens.started(ShoujihMainActivity.class).getStringExtra("tab"));
		Await.until("points toast", () -> "+2".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1210, demo().points);
	}
}
