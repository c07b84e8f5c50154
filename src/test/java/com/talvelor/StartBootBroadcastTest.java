package com.talvelor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.content.Intent;
import android.content.SharedPreferences;

import com.bridazo.nutslock.Await;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.StartApplicationTest;
import com.bridazo.nutslock.activity.NotifyService;
import com.bridazo.stub.StubServer;
import com.bridazo.wmlock.service.LockService;

/**
 * S4: the manifest's LunchBroadCast starts the lock and notify services when the phone has booted.
 */
@RunWith(RobolectricTestRunner.class)
public class StartBootBroadcastTest {

	@Before
	public void setUp() {
		StubServer.reset();
	}

	@Test
	public void bootStartsTheLockAndNotifyServicesAndACallStartsNone() throws Exception {
		ShoujihApp app = (ShoujihApp) RuntimeEnvironment.getApplication();
		// the services the application's own start asked for are not the boot's
		SharedPreferences fork = app.getSharedPreferences("closeFork", 0);
		Await.until("application start", () -> "open".equals(fork.getString("forkCode", "")));
		StartApplicationTest.startedServices(app);

		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowLooper.idleMainLooper();
		assertTrue(StartApplicationTest.startedServices(app).containsAll(
				Arrays.asList(LockService.class.getName(), NotifyService.class.getName())));

		app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "10086"));
		ShadowLooper.idleMainLooper();
		List<String> started = StartApplicationTest.startedServices(app);
		assertFalse(started.contains(LockService.class.getName()) || started.contains(NotifyService.class.getName()));
	}
}
