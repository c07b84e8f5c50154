package com.bridazo.nutslock.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.bridazo.nutslock.Await;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.activity.BidDetailActivity;
import com.bridazo.nutslock.activity.PaimaiHistoryActivity;
import com.bridazo.nutslock.activity.PaimaiPayActivity;
import com.bridazo.nutslock.model.LoginModel;
import com.bridazo.nutslock.model.UserInfoModel;
import com.bridazo.stub.Store;
import com.bridazo.stub.StubServer;
import com.miberia.framework.view.MyDialog;

/**
 * The auction tabs (bids, history, cart) and the auction list, each in an activity of its own as
 * the main screen would host them, and the list's history screen, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class BidTabsTest {

	@Before
	public void startServer() {
		StubServer.reset();
	}

	/** Signs in as the login screen does and reads the points as the "my" tab does. */
	static void signIn(String name, String password) throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		new LoginModel(c).login(c, name, password);
		Await.until("sign-in", () -> ShoujihApp.isLogined());
		new UserInfoModel(c).getUserInfo(ShoujihApp.getSid(), c, false);
		Await.until("points", () -> ShoujihApp.getPoint() > 0);
	}

	private static FragmentActivity host(Fragment fragment) {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		FrameLayout container = new FrameLayout(host);
		container.setId(R.id.fragment_container);
		host.setContentView(container);
		host.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		return host;
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	/** Seconds of a countdown "d 天 h 小时 m 分 s 秒"; -1 before the first tick. */
	private static long restSeconds(View v) {
		Matcher m = Pattern.compile("(\\d+) 天 (\\d+) 小时 (\\d+) 分 (\\d+) 秒").matcher(text(v));
		if (!m.find()) {
			return -1;
		}
		return ((Long.parseLong(m.group(1)) * 24 + Long.parseLong(m.group(2))) * 60 + Long.parseLong(m.group(3))) * 60
				+ Long.parseLong(m.group(4));
	}

	@Test
	public void auctionPagesCountDownAndOpenTheDetail() throws Exception {
		signIn("demo", "demo123");
		FragmentActivity host = host(new BidParentFragment());
		Await.until("auction pages", () -> ((ViewPager) host.findViewById(R.id.bid_content_pager)).getAdapter() != null);
		// the auctions that have not ended, one page each, the first shown
		assertEquals(3, ((ViewPager) host.findViewById(R.id.bid_content_pager)).getAdapter().getCount());
		View page = host.findViewById(R.id.bid_page_content_layout);
		assertEquals("无线蓝牙耳机", text(page.findViewById(R.id.bid_page_content_title_textview)));
		View countdown = page.findViewById(R.id.bid_page_content_endtime_textview);
		long rest = restSeconds(countdown);
		assertTrue(rest > 47 * 3600 && rest <= 48 * 3600);
		Await.until("a tick", () -> restSeconds(countdown) < rest);

		page.findViewById(R.id.bid_page_content_bidbutton).performClick();
		Intent next = shadowOf(host).getNextStartedActivity();
		assertEquals(BidDetailActivity.class.getName(), next.getComponent().getClassName());
		BidDetailActivity detail = Robolectric.buildActivity(BidDetailActivity.class, next).setup().get();
		Await.until("detail", () -> text(detail.findViewById(R.id.bid_title_textview)).length() > 0);
		assertEquals("无线蓝牙耳机", text(detail.findViewById(R.id.bid_title_textview)));
		assertEquals("参与人数 1", text(detail.findViewById(R.id.join_people_count_textview)));
		Await.until("detail countdown", () -> restSeconds(detail.findViewById(R.id.bid_resttime_textview)) > 47 * 3600);
	}

	/** A screen holding the auction tabs that the system may rebuild, as it does after a restart. */
	public static class BidScreen extends FragmentActivity {
		@Override
		protected void onCreate(Bundle state) {
			super.onCreate(state);
			FrameLayout container = new FrameLayout(this);
			container.setId(R.id.fragment_container);
			setContentView(container);
			if (state == null) {
				getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new BidParentFragment()).commit();
			}
		}
	}

	@Test
	public void auctionPageComesBackWhenTheScreenIsRebuilt() throws Exception {
		signIn("demo", "demo123");
		ActivityController<BidScreen> screen = Robolectric.buildActivity(BidScreen.class).setup();
		Await.until("auction pages", () -> screen.get().findViewById(R.id.bid_page_content_layout) != null);
		screen.recreate();
		assertEquals("无线蓝牙耳机", text(screen.get().findViewById(R.id.bid_page_content_title_textview)));
	}

	/** Name and status of each bid row the history list shows. */
	private static String historyRows(View root) {
		ListView list = (ListView) root.findViewById(R.id.bid_history_listview);
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (list.getChildAt(i).findViewById(R.id.bid_history_cell_point_info) != null) {
				rows.append(text(list.getChildAt(i).findViewById(R.id.bid_history_cell_name))).append(':')
						.append(text(list.getChildAt(i).findViewById(R.id.bid_history_cell_status_tv))).append(';');
			}
		}
		return rows.toString();
	}

	@Test
	public void historyTabAndHistoryScreenListTheUsersBids() throws Exception {
		// lucy bids on a running auction and lost an ended one
		signIn("lucy", "lucy123");
		FragmentActivity host = host(new BidParentFragment());
		host.findViewById(R.id.bid_history_button).performClick();
		Await.until("history", () -> host.findViewById(R.id.bid_history_cell_point_info) != null);
		assertEquals("无线蓝牙耳机:拍卖中...;移动电源:未拍中;", historyRows(host.getWindow().getDecorView()));

		// the auction list's top button opens the same history on a screen of its own
		FragmentActivity auctions = host(new PaimaiFragment());
		auctions.findViewById(R.id.top_right_button).performClick();
		Intent next = shadowOf(auctions).getNextStartedActivity();
		assertEquals(PaimaiHistoryActivity.class.getName(), next.getComponent().getClassName());
		PaimaiHistoryActivity history = Robolectric.buildActivity(PaimaiHistoryActivity.class, next).setup().get();
		Await.until("history screen", () -> history.findViewById(R.id.bid_history_cell_point_info) != null);
		assertEquals("无线蓝牙耳机:拍卖中...;移动电源:未拍中;", historyRows(history.getWindow().getDecorView()));
	}

	@Test
	public void cartTabAsksASignedOutUserToSignIn() throws Exception {
		FragmentActivity host = host(new BidParentFragment());
		host.findViewById(R.id.bid_cart_button).performClick();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt.isShowing());
		assertTrue(prompt.findViewById(R.id.btn_login) != null);
		assertTrue(host.findViewById(R.id.shop_car_list) == null);
	}

	@Test
	public void cartTabChangesQuantityAndDeletes() throws Exception {
		signIn("demo", "demo123");
		FragmentActivity host = host(new BidParentFragment());
		host.findViewById(R.id.bid_cart_button).performClick();
		Await.until("cart", () -> host.findViewById(R.id.shopping_cart_item_name) != null);
		// demo won the ended auction: its goods wait in the cart, priced in points
		assertEquals("移动电源", text(host.findViewById(R.id.shopping_cart_item_name)));
		assertEquals("5900积分", text(host.findViewById(R.id.shop_car_footer_total)));
		Store.Bid won = StubServer.store().bids.stream().filter(b -> b.account == 1001 && b.auction == 3).findFirst().get();

		host.findViewById(R.id.shopping_cart_item_plus).performClick();
		Await.until("quantity", () -> text(host.findViewById(R.id.shopping_cart_item_number)).equals("2"));
		assertEquals(2, won.number);
		assertEquals("11800积分", text(host.findViewById(R.id.shop_car_footer_total)));

		host.findViewById(R.id.shopping_cart_item_delete).performClick();
		((MyDialog) ShadowDialog.getLatestDialog()).positive.performClick();
		Await.until("empty cart", () -> host.findViewById(R.id.shop_car_null).getVisibility() == View.VISIBLE);
		assertEquals("removed", won.state);
	}

	@Test
	public void cartCheckoutNeedsABoundPhone() throws Exception {
		// tom won the ended auction but has bound no phone
		signIn("tom", "tom123");
		FragmentActivity host = host(new BidParentFragment());
		host.findViewById(R.id.bid_cart_button).performClick();
		Await.until("cart", () -> host.findViewById(R.id.shopping_cart_item_name) != null);
		host.findViewById(R.id.shop_car_footer_balance).performClick();
		Await.until("phone check", () -> "请到个人中心绑定手机号！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(shadowOf(host).getNextStartedActivity() == null);
	}

	/** The auction list with its rows in and bound (each cell binds a moment after it is made). */
	private static FragmentActivity auctionList() throws Exception {
		FragmentActivity host = host(new PaimaiFragment());
		Await.until("auction rows", () -> host.findViewById(R.id.pai_cell_pai) != null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		return host;
	}

	@Test
	public void payScreenOfAListRowChecksTheMinimumBid() throws Exception {
		signIn("demo", "demo123");
		FragmentActivity host = auctionList();
		host.findViewById(R.id.pai_cell_pai).performClick();
		Intent next = shadowOf(host).getNextStartedActivity();
		PaimaiPayActivity pay = Robolectric.buildActivity(PaimaiPayActivity.class, next).setup().get();
		EditText point = (EditText) pay.findViewById(R.id.pai_pay_point_edit);
		point.setText("50");
		pay.findViewById(R.id.pai_pay_ok_button).performClick();
		assertEquals("不得低于最低积分", ShadowToast.getTextOfLatestToast());

		point.requestFocus();
		shadowOf(pay).setCurrentFocus(point);
		point.setText("150");
		pay.findViewById(R.id.pai_pay_ok_button).performClick();
		Await.until("bid accepted", () -> pay.isFinishing());
		// the bid and the service points, on the server and on the phone
		assertEquals(1200 - 150 - 10, StubServer.store().accounts.get(1001).points);
		assertEquals(1200 - 150 - 10, ShoujihApp.getPoint());
		assertTrue(StubServer.store().bids.stream().anyMatch(b -> b.account == 1001 && b.auction == 1 && b.integral == 150));
	}

	/** A row the user has already bid on shows "已拍" and offers no second bid. */
	@Test
	public void alreadyBidListRowDoesNotOpenThePayScreen() throws Exception {
		// lucy has already bid on the first running auction
		signIn("lucy", "lucy123");
		FragmentActivity host = auctionList();
		View pai = host.findViewById(R.id.pai_cell_pai);
		assertEquals("已拍", text(pai));
		pai.performClick();
		assertTrue(shadowOf(host).getNextStartedActivity() == null);
	}
}
