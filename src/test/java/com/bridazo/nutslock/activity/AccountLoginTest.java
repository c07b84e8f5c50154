package com.bridazo.nutslock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;

import com.bridazo.nutslock.Await;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.stub.Store;
import com.bridazo.stub.StubServer;

/**
 * Jobs A1 and A2: sign-in, registration, third-party sign-in, forgotten password.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {

	@Before
	public void setUp() {
		StubServer.reset();
		ShareSDK.setAccount(QZone.NAME, null, null);
	}

	@After
	public void tearDown() {
		ShareSDK.setAccount(QZone.NAME, null, null);
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	public static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/** Types the code into the code screen the intent opens, validates it and waits for the answer. */
	public static SmsCodeValidateActivity enterCode(Intent it, String code) throws Exception {
		final SmsCodeValidateActivity screen = Robolectric.buildActivity(SmsCodeValidateActivity.class, it).setup().get();
		type(screen, R.id.edit_code, code);
		screen.findViewById(R.id.btn_validate).performClick();
		Await.until("code answered", screen::isFinishing);
		return screen;
	}

	/** Signs in through the login screen as the user does; the screen then opens the main screen. */
	public static void logIn(String name, String password) throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_name, name);
		type(login, R.id.login_password, password);
		login.findViewById(R.id.login_login).performClick();
		Await.until("sign-in", login::isFinishing);
		assertEquals(ShoujihMainActivity.class.getName(), next(login).getComponent().getClassName());
	}

	@Test
	public void registerThenLogIn() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_register).performClick();
		Intent it = next(login);
		assertEquals(RegisterActivity.class.getName(), it.getComponent().getClassName());
		final RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, it).setup().get();
		type(reg, R.id.register_name, "nutfan");
		type(reg, R.id.register_email, "nutfan@example.com");
		type(reg, R.id.register_password, "secret9");
		type(reg, R.id.register_password2, "secret9");
		reg.findViewById(R.id.register_commit).performClick();
		Await.until("sign-up", reg::isFinishing);
		Store.Account acc = StubServer.store().account("nutfan");
		assertEquals("secret9", acc.password);
		assertEquals(String.valueOf(acc.id), ShoujihApp.getUid());
		// the login screen hears the result and goes on to the main screen signed in
		shadowOf(login).receiveResult(it, shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());
		assertTrue(login.isFinishing());
		assertEquals(ShoujihMainActivity.class.getName(), next(login).getComponent().getClassName());

		// signed out again, a wrong password is refused and the right one signs in
		ShoujihApp.mContext.getSharedPreferences("userInfo", 0).edit().putString("sid", "").commit();
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_name, "nutfan");
		type(login, R.id.login_password, "wrong99");
		login.findViewById(R.id.login_login).performClick();
		Await.until("refusal", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShoujihApp.isLogined());
		assertFalse(login.isFinishing());

		type(login, R.id.login_password, "secret9");
		login.findViewById(R.id.login_login).performClick();
		Await.until("sign-in", login::isFinishing);
		assertTrue(ShoujihApp.isLogined());
		assertEquals(Integer.valueOf(acc.id), StubServer.store().sessions.get(ShoujihApp.getSid()));
		assertEquals(ShoujihMainActivity.class.getName(), next(login).getComponent().getClassName());
	}

	@Test
	public void registeringAMobileNumberSignsUpOnlyWithTheRightSmsCode() throws Exception {
		final RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(reg, R.id.register_name, "13655554444");
		type(reg, R.id.register_email, "phone@example.com");
		type(reg, R.id.register_password, "secret9");
		type(reg, R.id.register_password2, "secret9");
		reg.findViewById(R.id.register_commit).performClick();
		Intent it = next(reg);
		assertEquals(SmsCodeValidateActivity.class.getName(), it.getComponent().getClassName());
		Await.until("code", () -> StubServer.store().smsCode("13655554444") != null);
		String code = StubServer.store().smsCode("13655554444");

		SmsCodeValidateActivity wrong = enterCode(it, code.equals("000000") ? "111111" : "000000");
		shadowOf(reg).receiveResult(it, shadowOf(wrong).getResultCode(), null);
		Await.idle(300);
		assertNull(StubServer.store().account("13655554444"));
		assertFalse(reg.isFinishing());

		shadowOf(reg).receiveResult(it, shadowOf(enterCode(it, code)).getResultCode(), null);
		Await.until("sign-up", reg::isFinishing);
		assertEquals("secret9", StubServer.store().account("13655554444").password);
		assertTrue(ShoujihApp.isLogined());
	}

	@Test
	public void screensCatchEmptyAndMismatchedFieldsAndServerRefusesWeakPassword() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_login).performClick();
		assertEquals(login.getString(R.string.user_name_cannot_be_empty), ShadowToast.getTextOfLatestToast());
		type(login, R.id.login_name, "demo");
		login.findViewById(R.id.login_login).performClick();
		assertEquals(login.getString(R.string.password_cannot_be_empty), ShadowToast.getTextOfLatestToast());

		final RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(reg, R.id.register_name, "shorty");
		type(reg, R.id.register_email, "shorty@example.com");
		type(reg, R.id.register_password, "abc");
		type(reg, R.id.register_password2, "abd");
		reg.findViewById(R.id.register_commit).performClick();
		assertEquals(reg.getString(R.string.password_not_match), ShadowToast.getTextOfLatestToast());
		type(reg, R.id.register_password2, "abc");
		reg.findViewById(R.id.register_commit).performClick();
		Await.until("refusal", () -> "密码至少6位".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(reg.isFinishing());
		assertNull(StubServer.store().account("shorty"));
		assertFalse(ShoujihApp.isLogined());
	}

	@Test
	public void thirdPartySignInIsCancelledWithoutAccountAndSignsInWithOne() throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_qq_layout).performClick();
		Await.until("cancel", () -> login.getString(R.string.auth_cancel).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShoujihApp.isLogined());

		ShareSDK.setAccount(QZone.NAME, "qq-77", "小明");
		login.findViewById(R.id.login_qq_layout).performClick();
		Await.until("sign-in", login::isFinishing);
		assertTrue(ShoujihApp.isThirdLogin());
		Store.Account acc = StubServer.store().account("QZone:qq-77");
		assertEquals("小明", acc.nickname);
		assertEquals(String.valueOf(acc.id), ShoujihApp.getUid());
	}

	@Test
	public void forgottenPasswordIsResetWithTheSmsCodeOnly() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.tv_forgetPassword).performClick();
		final RetrievePwdActivity r = Robolectric.buildActivity(RetrievePwdActivity.class, next(login)).setup().get();
		type(r, R.id.edit_account, "13800000001");
		r.findViewById(R.id.btn_getCode).performClick();
		Await.until("code", () -> StubServer.store().smsCode("13800000001") != null);
		String code = StubServer.store().smsCode("13800000001");

		type(r, R.id.edit_code, code.equals("000000") ? "111111" : "000000");
		type(r, R.id.edit_newPwd, "fresh123");
		r.findViewById(R.id.btn_resetPwd).performClick();
		Await.until("refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("demo123", StubServer.store().account("demo").password);

		type(r, R.id.edit_code, code);
		r.findViewById(R.id.btn_resetPwd).performClick();
		Await.until("reset", r::isFinishing);
		assertEquals("fresh123", StubServer.store().account("demo").password);
		GoLoginActivity go = Robolectric.buildActivity(GoLoginActivity.class, next(r)).setup().get();
		go.findViewById(R.id.btn_goLogin).performClick();
		assertTrue(go.isFinishing());
		logIn("demo", "fresh123");
		assertEquals("1001", ShoujihApp.getUid());
	}
}
