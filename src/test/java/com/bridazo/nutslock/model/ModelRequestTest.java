package com.bridazo.nutslock.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.shadows.ShadowToast;

import com.bridazo.nutslock.Await;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.stub.StubServer;
import com.external.androidquery.callback.AjaxStatus;
import com.miberia.framework.model.BusinessResponse;

/**
 * A model against the stand-in server: a list request whose reply fails (signing in: AccountLoginTest).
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

	private Context context() {
		return RuntimeEnvironment.getApplication();
	}

	@Test
	public void failedReplyReachesTheModelsErrorPath() throws Exception {
		AddressModel addresses = new AddressModel(context());
		addresses.addResponseListener(listener);
		addresses.getAddressList("no-such-session");
		Await.until("reply", () -> replies.size() == 1);

		// the listener hears of the failure, the list stays empty and the server's reason is shown
		assertTrue(addresses.addressList.isEmpty());
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertNull(addresses.address);
	}
}
