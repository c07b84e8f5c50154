package com.bridazo.nutslock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.content.SharedPreferences;

import com.bridazo.stub.StubServer;
import com.bridazo.wmlock.service.HostMonitor;
import com.bridazo.wmlock.service.LockService;
import com.bridazo.wmlock.utils.WMLockSetting;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * S1: what ShoujihApp.onCreate sets up when the system starts the app.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApplicationTest {

	@BeforeClass
	public static void startServer() {
		// listening before Robolectric creates the application, whose start asks for the lock ads
		StubServer.start();
	}

	@Before
	public void setUp() {
		StubServer.reset();
	}

	/** Class names of the services started since the last call. */
	public static List<String> startedServices(ShoujihApp app) {
		List<String> names = new ArrayList<String>();
		for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
			names.add(i.getComponent().getClassName());
		}
		return names;
	}

	/** Waits for the lock-ad reply (or failure) of a start; both write lockDatas. */
	static SharedPreferences lockData(ShoujihApp app) throws Exception {
		SharedPreferences lockData = app.getSharedPreferences("lockData", 0);
		Await.until("lock-ad data", () -> lockData.contains("lockDatas"));
		return lockData;
	}

	/** Waits until the start's thread has started the lock service (it writes forkCode next). */
	static void awaitLockServiceStart(ShoujihApp app) throws Exception {
		SharedPreferences fork = app.getSharedPreferences("closeFork", 0);
		Await.until("lock service started", () -> "open".equals(fork.getString("forkCode", "")));
	}

	@Test
	public void startSetsUpPrefsFetchesLockAdsAndStartsTheLockService() throws Exception {
		ShoujihApp app = (ShoujihApp) RuntimeEnvironment.getApplication();
		assertSame(app.getSharedPreferences("data", 0), ShoujihApp.sharepre);
		assertSame(app.getSharedPreferences("userInfo", 0), ShoujihApp.userInfoSharePre);
		assertTrue(ImageLoader.getInstance().isInited());

		// the running lock ads of the stand-in, in display order, sized for this screen
		JSONArray ads = new JSONArray(lockData(app).getString("lockDatas", ""));
		assertEquals(5, ads.length());
		assertEquals("坚果积分商城", ads.getJSONObject(0).getString("ADName"));
		assertTrue(ads.getJSONObject(0).getString("ImgUpYunURL").endsWith("?w=" + ShoujihApp.dWidth + "&h=" + ShoujihApp.dHeight));

		// the lock is on until the user turns it off; the monitor that keeps it up is started by its name
		awaitLockServiceStart(app);
		List<String> started = new ArrayList<String>();
		Await.until("host monitor started", () -> started.addAll(startedServices(app)) && started.contains(HostMonitor.class.getName()));
		assertTrue(started.contains(LockService.class.getName()));
		assertNotNull(app.getPackageManager().resolveService(new Intent().setClassName(app, HostMonitor.class.getName()), 0));
	}

	@Test
	public void hostMonitorStartsTheLockServiceOnlyWhileTheLockIsOpen() throws Exception {
		ShoujihApp app = (ShoujihApp) RuntimeEnvironment.getApplication();
		lockData(app);
		awaitLockServiceStart(app);
		Await.until("host monitor started", () -> startedServices(app).contains(HostMonitor.class.getName()));
		Robolectric.buildService(HostMonitor.class).create().startCommand(0, 1);
		assertEquals(Arrays.asList(LockService.class.getName()), startedServices(app));

		// turned off in the "my" tab: the monitor, started again, leaves the lock service alone
		app.getSharedPreferences("closeFork", 0).edit().putString("forkCode", "close").commit();
		Robolectric.buildService(HostMonitor.class).create().startCommand(0, 2);
		assertTrue(startedServices(app).isEmpty());
	}

	@Test
	public void withTheLockTurnedOffTheStartLeavesTheLockServiceAlone() throws Exception {
		ShoujihApp app = (ShoujihApp) RuntimeEnvironment.getApplication();
		lockData(app);
		awaitLockServiceStart(app);
		WMLockSetting.openLock(false, app);
		startedServices(app);
		app.getSharedPreferences("lockData", 0).edit().clear().commit();
		app.getSharedPreferences("closeFork", 0).edit().clear().commit();

		// the next start of the app
		app.onCreate();
		lockData(app);
		assertFalse(startedServices(app).contains(LockService.class.getName()));
		assertFalse(app.getSharedPreferences("closeFork", 0).contains("forkCode"));
	}
}
