package com.bridazo.nutslock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.bridazo.nutslock.Await;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.model.LoginModel;
import com.bridazo.nutslock.model.UserInfoModel;
import com.bridazo.stub.Store;
import com.bridazo.stub.StubServer;

/**
 * Bidding on the auction detail, checkout of the auction cart and the shop's goods screens,
 * against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class BidScreensTest {

	@Before
	public void startServer() {
		StubServer.reset();
	}

	/** Signs in as the login screen does and reads the points as the "my" tab does. */
	private static void signIn(String name, String password) throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		new LoginModel(c).login(c, name, password);
		Await.until("sign-in", () -> ShoujihApp.isLogined());
		new UserInfoModel(c).getUserInfo(ShoujihApp.getSid(), c, false);
		Await.until("points", () -> ShoujihApp.getPoint() > 0);
	}

	private static BidDetailActivity detail(int auction) throws Exception {
		BidDetailActivity d = Robolectric.buildActivity(BidDetailActivity.class, new Intent().putExtra("bid_id", auction))
				.setup().get();
		Await.until("detail", () -> d.isFinishing() || ((TextView) d.findViewById(R.id.bid_title_textview)).length() > 0);
		return d;
	}

	/** Types into the point field, as a user who tapped it first, and presses the bid button. */
	private static void bid(BidDetailActivity d, String point) {
		EditText edit = (EditText) d.findViewById(R.id.point_edit);
		edit.requestFocus();
		shadowOf(d).setCurrentFocus(edit);
		edit.setText(point);
		((ViewGroup) edit.getParent()).getChildAt(1).performClick();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void bidTakesThePointsOnTheServerAndThePhone() throws Exception {
		signIn("demo", "demo123");
		BidDetailActivity d = detail(1);
		// (1200 points - 10 service points) * 80%
		assertEquals("当前可使用 952 积分", text(d, R.id.bid_limit_textview));
		bid(d, "300");
		Await.until("bid", () -> text(d, R.id.give_point).equals("300"));
		assertEquals(1200 - 300 - 10, StubServer.store().accounts.get(1001).points);
		assertEquals(1200 - 300 - 10, ShoujihApp.getPoint());
		assertEquals("参与人数 2", text(d, R.id.join_people_count_textview));
	}

	@Test
	public void bidIsRefusedWhenEmptyBelowTheMinimumOrAboveThePoints() throws Exception {
		signIn("demo", "demo123");
		BidDetailActivity d = detail(1);
		bid(d, "");
		assertEquals("请先输入积分", ShadowToast.getTextOfLatestToast());
		bid(d, "50");
		assertEquals("不得低于最低积分", ShadowToast.getTextOfLatestToast());
		bid(d, "953");
		assertEquals("积分不足", ShadowToast.getTextOfLatestToast());
		Await.idle(300);
		assertEquals(1200, StubServer.store().accounts.get(1001).points);
		assertEquals(1, StubServer.store().bids.stream().filter(b -> b.auction == 1).count());
	}

	/** A tap on the bid button before the point field was ever touched still checks the input. */
	@Test
	public void bidButtonWithNothingFocusedAsksForThePoints() throws Exception {
		signIn("demo", "demo123");
		BidDetailActivity d = detail(1);
		assertTrue(d.getCurrentFocus() == null);
		View edit = d.findViewById(R.id.point_edit);
		((ViewGroup) edit.getParent()).getChildAt(1).performClick();
		assertEquals("请先输入积分", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unknownAuctionClosesTheDetail() throws Exception {
		signIn("demo", "demo123");
		BidDetailActivity d = detail(99);
		assertTrue(d.isFinishing());
		assertEquals(d.getString(R.string.error_network), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void checkoutAsksForAnAddressThenPlacesTheOrder() throws Exception {
		// tom won the ended auction and has no address yet
		signIn("tom", "tom123");
		Store.Account tom = StubServer.store().accounts.get(1003);
		PaimaiCartActivity cart = Robolectric.buildActivity(PaimaiCartActivity.class).setup().get();
		Await.until("cart", () -> cart.findViewById(R.id.shopping_cart_item_name) != null);
		cart.findViewById(R.id.shop_car_footer_balance).performClick();
		Await.until("address check", () -> shadowOf(cart).peekNextStartedActivity() != null);
		Intent next = shadowOf(cart).getNextStartedActivity();
		assertEquals(AddressAddActivity.class.getName(), next.getComponent().getClassName());

		AddressAddActivity add = Robolectric.buildActivity(AddressAddActivity.class, next).setup().get();
		((EditText) add.findViewById(R.id.address_add_consignee)).setText("汤姆");
		((EditText) add.findViewById(R.id.address_add_mobile)).setText("13900000003");
		((EditText) add.findViewById(R.id.address_add_address)).setText("中关村大街2号");
		add.findViewById(R.id.address_add_region).performClick();
		// country, province, city, district: the first of each
		AlertDialog[] shown = new AlertDialog[1];
		for (int level = 0; level < 4; level++) {
			AlertDialog previous = shown[0];
			Await.until("regions", () -> (shown[0] = ShadowAlertDialog.getLatestAlertDialog()) != previous
					&& shown[0].isShowing() && shown[0].getListView() != null);
			shadowOf(shown[0]).clickOnItem(0);
		}
		assertEquals("中国 北京 北京市 海淀区", text(add, R.id.address_add_region));
		add.findViewById(R.id.address_add_submit).performClick();
		Await.until("address saved", () -> add.isFinishing());
		assertEquals("211", tom.addresses.get(tom.defaultAddress).get("district"));

		cart.findViewById(R.id.shop_car_footer_balance).performClick();
		Await.until("address check", () -> shadowOf(cart).peekNextStartedActivity() != null);
		BidBalanceActivity balance = Robolectric.buildActivity(BidBalanceActivity.class, shadowOf(cart).getNextStartedActivity())
				.setup().get();
		Await.until("order summary", () -> balance.findViewById(R.id.bid_balance_submit).isEnabled());
		assertEquals("共需5900积分", text(balance, R.id.bid_balance_total));
		assertTrue(text(balance, R.id.bid_balance_address).startsWith("北京 北京市 海淀区 "));
		balance.findViewById(R.id.bid_balance_submit).performClick();
		Await.until("payment page", () -> shadowOf(balance).peekNextStartedActivity() != null);
		// tom's 800 points pay part of the order, the payment page the rest
		Store.Order order = StubServer.store().orders.get(0);
		assertEquals(1003, order.account);
		assertEquals(800, order.integral);
		assertEquals("await_ship", order.status);
		assertEquals(0, tom.points);
		PayWebActivity pay = Robolectric.buildActivity(PayWebActivity.class, shadowOf(balance).getNextStartedActivity()).setup()
				.get();
		String page = shadowOf((WebView) pay.findViewById(R.id.pay_web_webview)).getLastLoadDataWithBaseURL().data;
		assertTrue(page, page.contains("订单 " + order.sn + " 已支付"));
	}

	@Test
	public void goodsFoundBySearchCanBeCollected() throws Exception {
		signIn("lucy", "lucy123");
		GoodsListActivity list = Robolectric.buildActivity(GoodsListActivity.class,
				new Intent().putExtra("filter", "{\"keywords\":\"蓝牙\"}")).setup().get();
		Await.until("goods", () -> list.findViewById(R.id.goods_list_item_name) != null);
		assertEquals("无线蓝牙耳机", text(list, R.id.goods_list_item_name));
		ListView rows = (ListView) list.findViewById(R.id.goods_list_listview);
		int row = rows.getHeaderViewsCount();
		rows.performItemClick(rows.getChildAt(row), row, rows.getItemIdAtPosition(row));

		GoodDetailActivity good = Robolectric.buildActivity(GoodDetailActivity.class, shadowOf(list).getNextStartedActivity())
				.setup().get();
		Await.until("goods detail", () -> good.findViewById(R.id.good_detail_collect).isEnabled());
		assertEquals("无线蓝牙耳机", text(good, R.id.good_detail_name));
		good.findViewById(R.id.good_detail_collect).performClick();
		Await.until("collected", () -> text(good, R.id.good_detail_collect).equals("已收藏"));
		assertTrue(StubServer.store().accounts.get(1002).collections.contains(501));
	}
}
