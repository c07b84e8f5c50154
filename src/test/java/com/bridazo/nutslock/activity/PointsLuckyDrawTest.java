package com.bridazo.nutslock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.bridazo.nutslock.Await;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.model.RegisterModel;
import com.bridazo.stub.Store;
import com.bridazo.stub.StubServer;

/**
 * Job P3: the lucky draws, a scratch card won and its prize claimed, the prize history.
 */
@RunWith(RobolectricTestRunner.class)
public class PointsLuckyDrawTest {

	@Before
	public void setUp() {
		StubServer.reset();
	}

	/** Opens the draw list and taps "抽奖" on row k; returns what the tap started. */
	private static Intent drawFromList(int k) throws Exception {
		LuckyDrawListActivity draws = Robolectric.buildActivity(LuckyDrawListActivity.class).setup().get();
		final ListView list = (ListView) draws.findViewById(R.id.luckydraw_listView);
		Await.until("draw list", () -> list.getChildCount() > k);
		list.getChildAt(k).findViewById(R.id.lucky_info_tv).performClick();
		return shadowOf(draws).getNextStartedActivity();
	}

	/** Wipes the card row by row, as a finger does. */
	private static void scratch(View card) {
		long t = SystemClock.uptimeMillis();
		for (int y = 0; y <= card.getHeight(); y += 8) {
			card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, y, 0));
			card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, card.getWidth(), y, 0));
			card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, card.getWidth(), y, 0));
		}
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	@Test
	public void thirdCardWinsAndThePrizeIsClaimed() throws Exception {
		PointsTaskTest.logIn("demo", "demo123");
		Intent it = drawFromList(0);
		assertEquals(LuckyDrawActivity.class.getName(), it.getComponent().getClassName());
		final LuckyDrawActivity card = Robolectric.buildActivity(LuckyDrawActivity.class, it).setup().get();
		final View remaining = card.findViewById(R.id.remaind_draw_count);
		View again = card.findViewById(R.id.fail_again_button);

		// the stand-in's first two cards of the day are blanks, the third wins 50 points
		String[] left = { "还剩 2 次抽奖机会", "还剩 1 次抽奖机会", "今天的抽奖次数已用完" };
		for (int k = 0; k < 3; k++) {
			final String expected = left[k];
			Await.until("card " + (k + 1), () -> expected.equals(text(remaining)));
			scratch(card.findViewById(R.id.rubbler));
			if (k < 2) {
				assertEquals(View.VISIBLE, again.getVisibility());
				again.performClick();
			}
		}
		View win = card.findViewById(R.id.win_layout);
		assertEquals(View.VISIBLE, win.getVisibility());
		assertEquals("50积分", text(card.findViewById(R.id.win_message_textview)));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		((ViewGroup) ((ViewGroup) win).getChildAt(1)).getChildAt(0).performClick();
		Await.until("prize", () -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
		Store.Account demo = StubServer.store().accountById(1001);
		assertEquals(1200 - 3 * 20 + 50, demo.points);
		assertTrue(StubServer.store().draws.get(2).takeaway);

		// the prize history lists the win as taken
		LuckyDrawHistoryActivity history = Robolectric.buildActivity(LuckyDrawHistoryActivity.class).setup().get();
		final ListView rows = (ListView) history.findViewById(R.id.luck_history_listView);
		Await.until("prize history", () -> rows.getChildCount() == 1);
		assertEquals("50积分", text(rows.getChildAt(0).findViewById(R.id.lucky_name_tv)));
		assertEquals("已领取", text(rows.getChildAt(0).findViewById(R.id.lucky_status_tv)));
	}

	@Test
	public void drawWithTooFewPointsIsRefused() throws Exception {
		new RegisterModel(RuntimeEnvironment.getApplication()).signup("newnut", "secret9", "newnut@example.com", null);
		Await.until("sign-up", ShoujihApp::isLogined);

		// the weekend draw asks for 500 points before it opens
		assertNull(drawFromList(1));
		assertEquals("积分不足", ShadowToast.getTextOfLatestToast());

		// the daily one opens, but the server will not take 20 points from an empty account
		Intent it = drawFromList(0);
		Robolectric.buildActivity(LuckyDrawActivity.class, it).setup();
		Await.until("refusal", () -> "获取失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(ShadowToast.showedToast("积分不足"));
		assertTrue(StubServer.store().draws.isEmpty());
	}
}
