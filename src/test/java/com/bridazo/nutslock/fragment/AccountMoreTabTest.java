package com.bridazo.nutslock.fragment;

import static com.bridazo.nutslock.activity.AccountLoginTest.logIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cn.sharesdk.framework.ShareSDK;

import com.bridazo.nutslock.Await;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.activity.CashExchangeActivity;
import com.bridazo.nutslock.activity.GuestBookActivity;
import com.bridazo.nutslock.activity.LoginActivity;
import com.bridazo.nutslock.activity.MoneyHistoryActivity;
import com.bridazo.nutslock.activity.MyMsgActivity;
import com.bridazo.nutslock.activity.PointHistoryActivity;
import com.bridazo.nutslock.activity.ShoujihMainActivity;
import com.bridazo.nutslock.activity.TaskActivity;
import com.bridazo.nutslock.activity.TradeActivity;
import com.bridazo.nutslock.activity.WangmaiHelpActivity;
import com.bridazo.stub.StubServer;
import com.bridazo.wmlock.activity.LockSetActivity;
import com.bridazo.wmlock.activity.PicManageActivity;

/**
 * Job A3: the "my" tab of the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountMoreTabTest {

	@Before
	public void setUp() {
		StubServer.reset();
	}

	private static Activity myTab() {
		Activity main = Robolectric.buildActivity(ShoujihMainActivity.class).setup().get();
		main.findViewById(R.id.tabbar_my).performClick();
		ShadowLooper.idleMainLooper();
		return main;
	}

	private static String opens(Activity a, int row) {
		a.findViewById(row).performClick();
		Intent it = shadowOf(a).getNextStartedActivity();
		return it == null ? null : it.getComponent().getClassName();
	}

	@Test
	public void showsNameAndPointsAndOpensEveryRow() throws Exception {
		logIn("demo", "demo123");
		final Activity main = myTab();
		final TextView name = (TextView) main.findViewById(R.id.username_textview);
		Await.until("nickname", () -> "小坚果".equals(name.getText().toString()));
		assertEquals("1200", ((TextView) main.findViewById(R.id.tv_dangQianJiFen)).getText().toString());
		assertEquals(1200, ShoujihApp.getPoint());

		assertEquals(PointHistoryActivity.class.getName(), opens(main, R.id.layout_points));
		assertEquals(MoneyHistoryActivity.class.getName(), opens(main, R.id.layout_money));
		assertEquals(CashExchangeActivity.class.getName(), opens(main, R.id.layout_cash_exchange));
		assertEquals(TaskActivity.class.getName(), opens(main, R.id.more_task_layout));
		assertEquals(LockSetActivity.class.getName(), opens(main, R.id.setting_layout));
		assertEquals(PicManageActivity.class.getName(), opens(main, R.id.ll_cashConversion));
		assertEquals(GuestBookActivity.class.getName(), opens(main, R.id.layout_guestbook));
		assertEquals(WangmaiHelpActivity.class.getName(), opens(main, R.id.imgBtn_help));
		main.findViewById(R.id.ll_historyOrder).performClick();
		assertEquals("finished", shadowOf(main).getNextStartedActivity().getStringExtra("flag"));
		main.findViewById(R.id.layout_user).performClick();
		Intent user = shadowOf(main).getNextStartedActivity();
		assertEquals(MyMsgActivity.class.getName(), user.getComponent().getClassName());
		assertEquals(ShoujihApp.getSid(), user.getStringExtra("sid"));
	}

	@Test
	public void signedOutRowsAskForLogin() throws Exception {
		Activity main = myTab();
		assertEquals(LoginActivity.class.getName(), opens(main, R.id.layout_points));
		assertEquals(LoginActivity.class.getName(), opens(main, R.id.btn_addGoodFriend));
		main.findViewById(R.id.more_task_layout).performClick();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		ask.getWindow().findViewById(R.id.btn_login).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void sharesTheAppInvitation() throws Exception {
		logIn("demo", "demo123");
		Activity main = myTab();
		int before = ShareSDK.getShares().size();
		main.findViewById(R.id.btn_addGoodFriend).performClick();
		AlertDialog panel = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(panel).clickOnItem(0);
		List<HashMap<String, Object>> shares = ShareSDK.getShares();
		assertEquals(before + 1, shares.size());
		HashMap<String, Object> share = shares.get(before);
		assertEquals("Wechat", share.get("platform"));
		assertEquals("http://share.example/wxshare.html", share.get("url"));
		assertEquals("邀请好友一起玩", share.get("title"));
	}
}
