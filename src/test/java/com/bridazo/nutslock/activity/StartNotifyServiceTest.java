package com.bridazo.nutslock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.bridazo.nutslock.Await;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.model.LuckyDrawModel;
import com.bridazo.stub.StubServer;

/**
 * S3: NotifyService's hourly alarm; at 08 and 20 o'clock it tells of a running lucky draw, at 20 o'clock of new
 * tasks, each notification opening the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartNotifyServiceTest {
	private TimeZone zone;

	@Before
	public void setUp() {
		StubServer.reset();
		zone = TimeZone.getDefault();
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(zone);
	}

	/** Moves the default time zone so that the wall clock now reads hour:30. */
	private static void wallClockAt(int hour) {
		long day = 24 * 3600000L;
		long offset = Math.floorMod(hour * 3600000L + 1800000L - System.currentTimeMillis() % day, day);
		TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "test"));
	}

	/** Signs in as demo, who then draws once today in this lottery. */
	private static void signedInHavingDrawnIn(Context app, int lottery) throws Exception {
		StubServer.store().sessions.put("notify-sid", 1001);
		app.getSharedPreferences("userInfo", 0).edit().putString("sid", "notify-sid").commit();
		new LuckyDrawModel(app).fetchLuckyDrawResult(lottery, 1, app);
		Await.until("the draw", () -> StubServer.store().draws.size() == 1);
	}

	private static String from(Notification n) {
		return shadowOf(n.contentIntent).getSavedIntent().getStringExtra("from");
	}

	@Test
	public void hourlyCheckPostsLuckyDrawAndNewTaskNotificationsThatOpenTheMainScreen() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		wallClockAt(8);
		// signed in as demo, who has drawn once today in the daily lucky draw (two draws left)
		signedInHavingDrawnIn(app, 1);

		Robolectric.buildService(NotifyService.class, new Intent(app, NotifyService.class)).create().startCommand(0, 1);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		assertEquals(AlarmManager.INTERVAL_HOUR, alarms.peekNextScheduledAlarm().interval);
		ShadowNotificationManager nm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		Await.until("lucky-draw notification", () -> nm.getNotification(1) != null);
		assertEquals(app.getString(R.string.notify_lucky), nm.getNotification(1).tickerText);
		assertEquals(ShoujihMainActivity.class.getName(),
				shadowOf(nm.getNotification(1).contentIntent).getSavedIntent().getComponent().getClassName());
		assertEquals("notifyLuckyDraw", from(nm.getNotification(1)));

		// 20:30: the lucky draw was told of less than an hour ago; the tasks not yet done are told of
		wallClockAt(20);
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		Await.until("task notification", () -> "notifyTask".equals(from(nm.getNotification(1))));
		assertEquals(app.getString(R.string.notify_msg), nm.getNotification(1).tickerText);
	}

	/** A running draw in a later category is told of even when the first category has nothing to tell. */
	@Test
	public void luckyDrawInALaterCategoryIsStillNotified() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		wallClockAt(8);
		// demo has drawn only in the weekend draw (lottery 2): the daily draw, listed first, is untouched
		signedInHavingDrawnIn(app, 2);

		Robolectric.buildService(NotifyService.class, new Intent(app, NotifyService.class)).create().startCommand(0, 1);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		Await.until("the lucky-draw check", () -> ShoujihApp.sharepre.getLong("last_lucky_time", 0) != 0);
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
		assertNotNull("no lucky-draw notification", n);
		assertEquals(app.getString(R.string.notify_lucky), n.tickerText);
		assertEquals("notifyLuckyDraw", from(n));
	}

	@Test
	public void signedOutTheHourlyCheckPostsNothing() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		wallClockAt(20);
		Robolectric.buildService(NotifyService.class, new Intent(app, NotifyService.class)).create().startCommand(0, 1);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		ShadowLooper.idleMainLooper();
		// neither check asks the server without a session, so nothing can arrive later
		assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
	}
}
