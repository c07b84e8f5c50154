package com.bridazo.nutslock.nopquery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.URLEncoder;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.constants.Enviroment;
import com.bridazo.nutslock.constants.ProtocolConst;
import com.bridazo.nutslock.exception.BaseException;
import com.bridazo.nutslock.protocol.REGIONS;
import com.bridazo.nutslock.protocol.STATUS;
import com.bridazo.stub.StubServer;
import com.external.androidquery.callback.AjaxStatus;

/**
 * The request NopQuery builds from a callback (URL, postCommand) and the reply it hands back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShoujihApp.class)
public class NopQueryTest {

	/** A callback that keeps what it was given. */
	static class Probe extends NopCallbackObject<REGIONS> {
		STATUS status;
		REGIONS regions;
		Exception exception;
		boolean completed;

		Probe() {
			super(REGIONS.class);
		}

		String postCommand() {
			return (String) params.get(NOP_PARAMNAME_POSTCOMMAND);
		}

		@Override
		protected void onCompleted(String url, STATUS status, REGIONS data, JSONObject jo, AjaxStatus ajaxStatus) {
			this.status = status;
			this.regions = data;
			completed = true;
		}

		@Override
		protected void onException(String url, Exception ex, JSONObject jsonData, AjaxStatus ajaxStatus) {
			exception = ex;
		}
	}

	@Before
	public void startServer() {
		StubServer.reset();
	}

	static void awaitReply(Probe probe) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (!probe.completed) {
			if (System.currentTimeMillis() > end) {
				fail("no reply");
			}
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
	}

	@Test
	public void requestCarriesActionAndEncodedPostCommandWithoutEmptyValues() throws Exception {
		Probe probe = new Probe();
		probe.action(ProtocolConst.REGION).param("parent_id", 1).param("note", "北京 朝阳").param("email", "")
				.param("mobile", null);

		new NopQuery(RuntimeEnvironment.getApplication()).ajax(probe);

		assertEquals(Enviroment.getRequestUrl() + "?actionName=" + ProtocolConst.REGION, probe.getUrl());
		String command = probe.postCommand();
		assertTrue(command, command.contains("parent_id:1"));
		assertTrue(command, command.contains("note:" + URLEncoder.encode("北京 朝阳", "utf-8")));
		assertFalse(command, command.contains("email:"));
		assertFalse(command, command.contains("mobile:"));

		awaitReply(probe);
		assertEquals(1, probe.status.succeed);
		// the children of region 1 come back as REGION objects
		assertFalse(probe.regions.regions.isEmpty());
		assertEquals("北京", probe.regions.regions.get(0).name);
	}

	@Test
	public void replyWithoutStatusCountsAsFailed() throws Exception {
		Probe probe = new Probe();
		probe.setContext(RuntimeEnvironment.getApplication());
		// a plain 404 page: no JSON, so no status to read
		probe.url(Enviroment.HOST_URL + "/no-such-page");

		new NopQuery(RuntimeEnvironment.getApplication()).ajaxAbsolute(probe);
		awaitReply(probe);

		assertNotNull(probe.status);
		assertEquals(0, probe.status.succeed);
		assertTrue(probe.exception instanceof BaseException);
	}
}
