package com.bridazo.nutslock.activity;

import static com.bridazo.nutslock.activity.AccountLoginTest.enterCode;
import static com.bridazo.nutslock.activity.AccountLoginTest.logIn;
import static com.bridazo.nutslock.activity.AccountLoginTest.next;
import static com.bridazo.nutslock.activity.AccountLoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.bridazo.nutslock.Await;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.protocol.GOODORDER;
import com.bridazo.stub.Store;
import com.bridazo.stub.StubServer;
import com.bridazo.wmlock.activity.MsgNotityActivity;
import com.talvelor.util.Constant;

/**
 * Jobs A2 (binding a phone) and A4 to A6: personal info, the profile centre and its screens, password,
 * feedback, help.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountProfileTest {

	@Before
	public void setUp() {
		StubServer.reset();
	}

	private static Store.Account demo() {
		return StubServer.store().account("demo");
	}

	/** The personal info screen as the "my" tab opens it, once the server's profile has arrived. */
	private static MyMsgActivity myInfo() throws Exception {
		Intent it = new Intent().putExtra("uid", ShoujihApp.getUid()).putExtra("sid", ShoujihApp.getSid());
		final MyMsgActivity a = Robolectric.buildActivity(MyMsgActivity.class, it).setup().get();
		final TextView invite = (TextView) a.findViewById(R.id.tv_invitationCode);
		Await.until("profile", () -> invite.getText().toString().startsWith("NUT"));
		return a;
	}

	private static void dialogClick(int id) {
		((Dialog) ShadowDialog.getLatestDialog()).getWindow().findViewById(id).performClick();
	}

	@Test
	public void changesNicknameSexAndBirthday() throws Exception {
		logIn("demo", "demo123");
		final MyMsgActivity a = myInfo();
		assertEquals("小坚果", ((TextView) a.findViewById(R.id.tv_nackName)).getText().toString());

		a.findViewById(R.id.rl_nackName).performClick();
		final NicknameActivity nick = Robolectric.buildActivity(NicknameActivity.class, next(a)).setup().get();
		nick.findViewById(R.id.btn_finishNickname).performClick();
		Await.until("refusal", () -> "修改失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(nick.isFinishing());
		type(nick, R.id.et_nickname, "大坚果");
		nick.findViewById(R.id.btn_finishNickname).performClick();
		Await.until("nickname", nick::isFinishing);
		assertEquals("大坚果", demo().nickname);

		final TextView sex = (TextView) a.findViewById(R.id.tv_sex);
		a.findViewById(R.id.rl_sex).performClick();
		dialogClick(R.id.btn_woman);
		Await.until("sex", () -> "女".equals(sex.getText().toString()));
		assertEquals("女", demo().gender);

		final TextView birthday = (TextView) a.findViewById(R.id.tv_birthday);
		a.findViewById(R.id.rl_brithday).performClick();
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		((DatePicker) d.findViewById(R.id.cv_birthday)).updateDate(2000, 11, 12);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Await.until("birthday", () -> "2000-12-12".equals(birthday.getText().toString()));
		assertEquals("2000-12-12", demo().birthday);
	}

	@Test
	public void uploadsAPickedAndCroppedAvatar() throws Exception {
		logIn("demo", "demo123");
		MyMsgActivity a = myInfo();
		a.findViewById(R.id.rl_touxiang).performClick();
		dialogClick(R.id.btn_xiangche);
		Intent pick = next(a);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = next(a);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap photo = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		Await.until("upload", () -> "头像保存成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertNotNull(demo().photo);
	}

	@Test
	public void logoutSignsOutAndClosesTheAccountScreens() throws Exception {
		logIn("demo", "demo123");
		Activity main = Robolectric.buildActivity(ShoujihMainActivity.class).setup().get();
		MyMsgActivity a = myInfo();
		a.findViewById(R.id.rl_exit).performClick();
		dialogClick(R.id.btn_exitSure);
		assertFalse(ShoujihApp.isLogined());
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
		assertTrue(a.isFinishing());
		assertTrue(main.isFinishing());
	}

	@Test
	public void changesPasswordOnlyWithTheOldOne() throws Exception {
		logIn("demo", "demo123");
		MyMsgActivity a = myInfo();
		a.findViewById(R.id.rl_changePassword).performClick();
		final ModifyPasswordActivity m = Robolectric.buildActivity(ModifyPasswordActivity.class, next(a)).setup().get();
		shadowOf(m).setCurrentFocus(m.findViewById(R.id.old_possword_edittext));
		type(m, R.id.old_possword_edittext, "guess12");
		type(m, R.id.new_password_edittext, "newpass1");
		type(m, R.id.new_password2_edittext, "newpass2");
		m.findViewById(R.id.commit_button).performClick();
		assertEquals(m.getString(R.string.password_not_match), ShadowToast.getTextOfLatestToast());
		type(m, R.id.new_password2_edittext, "newpass1");
		m.findViewById(R.id.commit_button).performClick();
		Await.until("refusal", () -> "修改失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("demo123", demo().password);

		type(m, R.id.old_possword_edittext, "demo123");
		m.findViewById(R.id.commit_button).performClick();
		Await.until("change", m::isFinishing);
		assertEquals("newpass1", demo().password);
	}

	@Test
	public void sendsFeedbackSignedInOrOut() throws Exception {
		logIn("demo", "demo123");
		final GuestBookActivity g = Robolectric.buildActivity(GuestBookActivity.class).setup().get();
		g.findViewById(R.id.btn_submit).performClick();
		assertEquals("请输入您的反馈意见", ShadowToast.getTextOfLatestToast());
		type(g, R.id.txt_content, "锁屏很好用");
		type(g, R.id.txt_contectinfo, "qq 12345");
		g.findViewById(R.id.btn_submit).performClick();
		Await.until("feedback", g::isFinishing);
		Map<String, String> sent = StubServer.store().guestBook.get(0);
		assertEquals("锁屏很好用", sent.get("content"));
		assertEquals("1001", sent.get("customerid"));

		// logout leaves an empty uid behind
		ShoujihApp.mContext.getSharedPreferences("userInfo", 0).edit().putString("uid", "").putString("sid", "").commit();
		final GuestBookActivity out = Robolectric.buildActivity(GuestBookActivity.class).setup().get();
		type(out, R.id.txt_content, "希望有更多锁屏样式");
		out.findViewById(R.id.btn_submit).performClick();
		Await.until("feedback", out::isFinishing);
		assertEquals("0", StubServer.store().guestBook.get(1).get("customerid"));
	}

	private static Store.Order awaitingPayment(Store.Account a) {
		Store.Order o = new Store.Order();
		o.id = 9001;
		o.sn = "20159001";
		o.account = a.id;
		o.shipping = 1;
		o.payment = 1;
		o.time = "2015-06-01 10:00:00";
		o.status = "await_pay";
		for (Store.Bid b : StubServer.store().bids) {
			if (b.account == a.id) {
				o.bids.add(b.id);
			}
		}
		StubServer.store().orders.add(o);
		return o;
	}

	private static <T extends Activity> T opened(Activity from, int row, Class<T> screen) {
		from.findViewById(row).performClick();
		Intent it = next(from);
		assertEquals(screen.getName(), it.getComponent().getClassName());
		return Robolectric.buildActivity(screen, it).setup().get();
	}

	private static void awaitRows(final Activity a, int list, final int rows) throws Exception {
		final ListView lv = (ListView) a.findViewById(list);
		Await.until("rows", () -> lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == rows);
	}

	@Test
	public void profileCentreShowsTheAccountAndOpensEachScreenWithItsData() throws Exception {
		logIn("demo", "demo123");
		Store.Order order = awaitingPayment(demo());
		final ProfileActivity p = Robolectric.buildActivity(ProfileActivity.class).setup().get();
		final TextView name = (TextView) p.findViewById(R.id.profile_head_name);
		Await.until("user info", () -> "小坚果".equals(name.getText().toString()));
		assertEquals("1200", ((TextView) p.findViewById(R.id.current_point_textview)).getText().toString());
		assertEquals("2", ((TextView) p.findViewById(R.id.profile_head_collect_num)).getText().toString());
		assertEquals("1", ((TextView) p.findViewById(R.id.profile_head_payment_num)).getText().toString());

		TradeActivity trade = opened(p, R.id.profile_head_payment, TradeActivity.class);
		awaitRows(trade, R.id.trade_list, 1);
		ListView orders = (ListView) trade.findViewById(R.id.trade_list);
		assertEquals(order.sn, ((GOODORDER) orders.getItemAtPosition(orders.getHeaderViewsCount())).order_sn);
		awaitRows(opened(p, R.id.profile_head_history, TradeActivity.class), R.id.trade_list, 0);
		awaitRows(opened(p, R.id.profile_head_collect, CollectActivity.class), R.id.collect_list, 2);
		awaitRows(opened(p, R.id.profile_head_address_manage, AddressManageActivity.class), R.id.address_list, 1);
		opened(p, R.id.profile_head_notify, MsgNotityActivity.class);
		opened(p, R.id.profile_head_setting, AboutActivity.class);
		opened(p, R.id.profile_modify_password, ModifyPasswordActivity.class);
		opened(p, R.id.profile_head_grade, PointHistoryActivity.class);
		opened(p, R.id.profile_money, MoneyHistoryActivity.class);

		HelpListActivity help = opened(p, R.id.profile_help, HelpListActivity.class);
		ListView items = (ListView) help.findViewById(R.id.help_list);
		items.performItemClick(null, 0, 0);
		WangmaiHelpActivity qa = Robolectric.buildActivity(WangmaiHelpActivity.class, next(help)).setup().get();
		assertEquals(Constant.QA_PAGE_URL, shadowOf((WebView) qa.findViewById(R.id.content_webview)).getLastLoadedUrl());
	}

	@Test
	public void aboutPageShowsTheAboutText() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		String text = ((TextView) about.findViewById(R.id.content_textview)).getText().toString();
		assertTrue(text, text.contains("本应用是一款锁屏应用"));
	}

	@Test
	public void savesTheAlipayAccount() throws Exception {
		logIn("demo", "demo123");
		MyMsgActivity a = myInfo();
		a.findViewById(R.id.rl_Alipay).performClick();
		final AlipayActivity pay = Robolectric.buildActivity(AlipayActivity.class, next(a)).setup().get();
		final TextView edit = (TextView) pay.findViewById(R.id.edit_alipay);
		Await.until("account", () -> "demo@example.com".equals(edit.getText().toString()));
		type(pay, R.id.edit_alipay, "nuts@alipay.example");
		pay.findViewById(R.id.btn_saveAlipay).performClick();
		Await.until("saved", pay::isFinishing);
		assertEquals("nuts@alipay.example", demo().alipay);
	}

	@Test
	public void bindPhoneValidatesTheSmsCode() throws Exception {
		logIn("lucy", "lucy123");
		MyMsgActivity a = myInfo();
		a.findViewById(R.id.rl_boundPhone).performClick();
		BindMobilePhoneActivity bind = Robolectric.buildActivity(BindMobilePhoneActivity.class, next(a)).setup().get();
		type(bind, R.id.edit_phone, "13912345678");
		bind.findViewById(R.id.btn_sendCode).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent it = next(bind);
		assertEquals(SmsCodeValidateActivity.class.getName(), it.getComponent().getClassName());
		Await.until("code", () -> StubServer.store().smsCode("13912345678") != null);
		String code = StubServer.store().smsCode("13912345678");

		SmsCodeValidateActivity wrong = enterCode(it, code.equals("000000") ? "111111" : "000000");
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(wrong).getResultCode());
		assertNull(StubServer.store().account("lucy").phone);

		assertEquals(Activity.RESULT_OK, shadowOf(enterCode(it, code)).getResultCode());
		assertEquals("13912345678", StubServer.store().account("lucy").phone);
		shadowOf(bind).receiveResult(it, Activity.RESULT_OK, null);
		assertTrue(bind.isFinishing());
	}
}
