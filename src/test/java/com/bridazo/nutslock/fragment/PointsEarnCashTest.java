package com.bridazo.nutslock.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.dm.android.DMOfferWall;

import com.adver.wall.scorewall.ScoreWallSDK;
import com.bridazo.nutslock.Await;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.activity.CashExchangeActivity;
import com.bridazo.nutslock.activity.DownActivity;
import com.bridazo.nutslock.activity.DownloadActivity;
import com.bridazo.nutslock.activity.ExchangeActivity;
import com.bridazo.nutslock.activity.LoginActivity;
import com.bridazo.nutslock.activity.PointsHistoryTest;
import com.bridazo.nutslock.activity.PointsTaskTest;
import com.bridazo.nutslock.activity.ShoujihMainActivity;
import com.bridazo.nutslock.model.RegisterModel;
import com.bridazo.nutslock.pulltorefresh.PullToRefreshHeaderGridView;
import com.bridazo.nutslock.sqlite.DBService;
import com.bridazo.stub.StubServer;
import com.dlnetwork.Dianle;

import uu.qq.aa.os.OffersManager;

/**
 * Job P5: the download tab's offer walls, rebates exchanged for cash and the rules of the exchange.
 */
@RunWith(RobolectricTestRunner.class)
public class PointsEarnCashTest {

	@Before
	public void setUp() {
		StubServer.reset();
		DBService.CloseDb();
	}

	/** The shown cell of a rebate list or grid whose title is the one given. */
	private static View cell(ViewGroup list, String title) {
		for (int k = 0; k < list.getChildCount(); k++) {
			TextView t = (TextView) list.getChildAt(k).findViewById(R.id.rebate_title_textview);
			if (t != null && title.equals(t.getText().toString())) {
				return list.getChildAt(k);
			}
		}
		return null;
	}

	private static View awaitCell(final ViewGroup list, final String title) throws Exception {
		Await.until(title, () -> cell(list, title) != null);
		return cell(list, title);
	}

	private static ViewGroup grid(Activity shop) {
		return ((PullToRefreshHeaderGridView) shop.findViewById(R.id.pullToRefreshGridView1)).getRefreshableView();
	}

	private static ExchangeActivity exchange(Activity from) {
		Intent it = shadowOf(from).getNextStartedActivity();
		assertEquals(ExchangeActivity.class.getName(), it.getComponent().getClassName());
		return Robolectric.buildActivity(ExchangeActivity.class, it).setup().get();
	}

	@Test
	public void downloadTabAsksForLoginBeforeAWall() {
		ShoujihMainActivity main = Robolectric.buildActivity(ShoujihMainActivity.class).setup().get();
		main.findViewById(R.id.tabbar_download).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(main.findViewById(R.id.ad1).isShown());
		assertTrue(main.findViewById(R.id.ad4).isShown());
		int walls = ScoreWallSDK.getShowCount();

		main.findViewById(R.id.ad1).performClick();
		AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		prompt.getWindow().findViewById(R.id.btn_login).performClick();
		assertFalse(prompt.isShowing());
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals(walls, ScoreWallSDK.getShowCount());
	}

	@Test
	public void signedInUserOpensEveryWallOnTheDownloadTabAndScreen() throws Exception {
		PointsTaskTest.logIn("demo", "demo123");
		ShoujihMainActivity main = Robolectric.buildActivity(ShoujihMainActivity.class).setup().get();
		main.findViewById(R.id.tabbar_download).performClick();
		ShadowLooper.idleMainLooper();
		int score = ScoreWallSDK.getShowCount();
		main.findViewById(R.id.ad1).performClick();
		assertEquals(score + 1, ScoreWallSDK.getShowCount());

		DownActivity down = Robolectric.buildActivity(DownActivity.class).setup().get();
		int dianle = Dianle.getShowCount(), domob = DMOfferWall.getShowCount(), youmi = OffersManager.getShowCount();
		for (int id : new int[] { R.id.ad1, R.id.ad2, R.id.ad3, R.id.ad4 }) {
			down.findViewById(id).performClick();
		}
		ShadowLooper.idleMainLooper();
		assertEquals(score + 2, ScoreWallSDK.getShowCount());
		assertEquals(dianle + 1, Dianle.getShowCount());
		assertEquals(domob + 1, DMOfferWall.getShowCount());
		assertEquals(youmi + 1, OffersManager.getShowCount());
	}

	@Test
	public void rebateIsExchangedForCash() throws Exception {
		PointsTaskTest.logIn("demo", "demo123");
		DownloadActivity download = Robolectric.buildActivity(DownloadActivity.class).setup().get();
		ViewGroup tabs = (ViewGroup) download.findViewById(R.id.layout_tabs);
		assertEquals("兑换", ((TextView) tabs.getChildAt(1)).getText().toString());
		tabs.getChildAt(1).performClick();
		View row = awaitCell((ViewGroup) download.findViewById(R.id.rebate_listview), "话费充值10元");
		final TextView cash = (TextView) download.findViewById(R.id.textview_rebate_header);
		assertEquals("库存 50 件", ((TextView) row.findViewById(R.id.rebate_repertory_textview)).getText().toString());
		Await.until("cash", () -> cash.getText().toString().contains("58.5"));

		row.findViewById(R.id.view_commit).performClick();
		ExchangeActivity form = exchange(download);
		assertEquals("10.00", ((TextView) form.findViewById(R.id.textview_price)).getText().toString());
		((EditText) form.findViewById(R.id.edittext_account)).setText("demo@example.com");
		form.findViewById(R.id.button_commit).performClick();
		Await.until("order", form::isFinishing);
		assertEquals("订单成功，等待发货...", ShadowToast.getTextOfLatestToast());
		assertEquals(48.5, StubServer.store().accountById(1001).cash, 0.001);
		assertEquals(49, (int) StubServer.store().stock.get(1));

		// a pull on the rebate list shows the new stock
		final ListView list = (ListView) download.findViewById(R.id.rebate_listview);
		PointsHistoryTest.pull(list);
		Await.until("new stock", () -> "库存 49 件".equals(
				((TextView) cell(list, "话费充值10元").findViewById(R.id.rebate_repertory_textview)).getText().toString()));
	}

	@Test
	public void exchangeRefusesNoAccountSoldOutAndTooLittleCash() throws Exception {
		PointsTaskTest.logIn("demo", "demo123");
		final CashExchangeActivity shop = Robolectric.buildActivity(CashExchangeActivity.class).setup().get();
		View ticket = awaitCell(grid(shop), "电影票一张");
		// the cash may come after the list, and the price check waits for it
		Await.until("cash", () -> "58.50".equals(((TextView) shop.findViewById(R.id.textview_rebate_header)).getText().toString()));
		ticket.performClick();
		ExchangeActivity form = exchange(shop);
		form.findViewById(R.id.button_commit).performClick();
		assertEquals("请输入支付宝账号", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.edittext_account)).setText("demo@example.com");
		form.findViewById(R.id.button_commit).performClick();
		Await.until("refusal", () -> "库存不足".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(form.isFinishing());
		assertEquals(58.5, StubServer.store().accountById(1001).cash, 0.001);

		// a new account has no cash: the exchange does not even open
		new RegisterModel(RuntimeEnvironment.getApplication()).signup("newnut", "secret9", "newnut@example.com", null);
		Await.until("sign-up", () -> !"1001".equals(ShoujihApp.getUid()));
		final CashExchangeActivity poor = Robolectric.buildActivity(CashExchangeActivity.class).setup().get();
		View cheapest = awaitCell(grid(poor), "话费充值10元");
		// the cash sits in the grid's header
		Await.until("cash", () -> poor.findViewById(R.id.textview_rebate_header) != null
				&& "0.00".equals(((TextView) poor.findViewById(R.id.textview_rebate_header)).getText().toString()));
		cheapest.performClick();
		assertEquals("您的现金不足", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(poor).getNextStartedActivity());
	}
}
