package com.bridazo.nutslock.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.constants.ProtocolConst;
import com.bridazo.stub.StubServer;
import com.external.androidquery.callback.AjaxStatus;
import com.miberia.framework.model.BusinessResponse;

/**
 * Models against the stand-in server: signing in, and a list request whose reply fails.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShoujihApp.class)
public class ModelRequestTest {

	private final List<String> replies = new ArrayList<String>();
	private final BusinessResponse listener = new BusinessResponse() {
		@Override
		public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) {
			replies.add(url);
		}
	};

	@Before
	public void startServer() {
		StubServer.reset();
	}

	private void awaitReplies(int count) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (replies.size() < count) {
			if (System.currentTimeMillis() > end) {
				fail("no reply");
			}
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
	}

	private Context context() {
		return RuntimeEnvironment.getApplication();
	}

	@Test
	public void loginKeepsSessionAndAddressListIsRead() throws Exception {
		LoginModel login = new LoginModel(context());
		login.addResponseListener(listener);
		login.login(context(), "demo", "demo123");
		awaitReplies(1);

		assertTrue(replies.get(0).endsWith(ProtocolConst.SIGNIN));
		assertEquals(1, login.responseStatus.succeed);
		assertTrue(ShoujihApp.isLogined());
		assertEquals("1001", ShoujihApp.getUid());

		// progress(dialog).ajax(...) still goes through NopQuery's URL and postCommand
		AddressModel addresses = new AddressModel(context());
		addresses.addResponseListener(listener);
		addresses.getAddressList(ShoujihApp.getSid());
		awaitReplies(2);

		assertTrue(replies.get(1).endsWith(ProtocolConst.ADDRESS_LIST));
		assertEquals(1, addresses.addressList.size());
		assertEquals("张三", addresses.addressList.get(0).consignee);
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		LoginModel login = new LoginModel(context());
		login.addResponseListener(listener);
		login.login(context(), "demo", "wrong");
		awaitReplies(1);

		assertEquals(0, login.responseStatus.succeed);
		assertFalse(ShoujihApp.isLogined());
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedReplyReachesTheModelsErrorPath() throws Exception {
		AddressModel addresses = new AddressModel(context());
		addresses.addResponseListener(listener);
		addresses.getAddressList("no-such-session");
		awaitReplies(1);

		// the listener hears of the failure, the list stays empty and the server's reason is shown
		assertTrue(addresses.addressList.isEmpty());
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertNull(addresses.address);
	}
}
