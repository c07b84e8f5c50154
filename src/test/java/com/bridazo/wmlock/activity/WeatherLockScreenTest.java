package com.bridazo.wmlock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bridazo.nutslock.Await;
import com.bridazo.nutslock.R;
import com.bridazo.stub.StubServer;

/**
 * W1: the weather block of the lock screen and its three-day forecast popup, for the district the
 * (stand-in) Baidu location reports, from the stand-in weather server or, offline, from the cache.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherLockScreenTest {

	/** The three days the stand-in holds for 海淀 (101010200), night/day temperatures. */
	static final List<String> HAIDIAN_DAYS = Arrays.asList("5/17℃", "4/15℃", "3/12℃");

	@Before
	public void setUp() {
		StubServer.reset();
		System.setProperty("baidu.location.district", "海淀区");
	}

	@After
	public void tearDown() {
		System.clearProperty("baidu.location.district");
		dismissPopups();
	}

	/** The forecast popups opened by forecastPopup, still showing. */
	private static final List<PopupWindow> popups = new ArrayList<PopupWindow>();

	/**
	 * Closes the test's forecast popups: a reply or image arriving late would lay out their anchor
	 * while the next test is set up, and a showing popup then fails to place itself.
	 */
	public static void dismissPopups() {
		for (PopupWindow pop : popups) {
			pop.dismiss();
		}
		popups.clear();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** Starts the lock screen and waits until its weather block shows a temperature. */
	static WMLockActivity lockScreenWithWeather(String city) throws Exception {
		WMLockActivity lock = Robolectric.buildActivity(WMLockActivity.class).setup().get();
		Await.until("weather of " + city, () -> text(lock, R.id.tv_city).equals(city) && text(lock, R.id.tv_wendu).length() > 0);
		return lock;
	}

	/** Clicks the time/weather block and waits for the popup's three days. */
	public static View forecastPopup(Activity lock) throws Exception {
		lock.findViewById(R.id.ll_timeWeather).performClick();
		PopupWindow window = shadowOf(lock.getApplication()).getLatestPopupWindow();
		popups.add(window);
		View pop = window.getContentView();
		Await.until("three days", () -> text(pop, R.id.tv_temperature3).length() > 0);
		return pop;
	}

	static List<String> days(View pop) {
		return Arrays.asList(text(pop, R.id.tv_temperature1), text(pop, R.id.tv_temperature2), text(pop, R.id.tv_temperature3));
	}

	@Test
	public void lockScreenShowsWeatherOfLocatedDistrictAndThreeDayForecast() throws Exception {
		WMLockActivity lock = lockScreenWithWeather("海淀");
		assertEquals("11 ℃", text(lock, R.id.tv_wendu));
		assertEquals("晴", text(lock, R.id.tv_weather));
		assertEquals("101010200", lock.getSharedPreferences("saveCityCode", 0).getString("cityCode", ""));

		View pop = forecastPopup(lock);
		assertEquals("11℃", text(pop, R.id.tv_todayTemperature));
		assertEquals("湿度 38%", text(pop, R.id.tv_todayShidu));
		// wind direction code 2 of the observation, force 2
		assertEquals("东风 2级", text(pop, R.id.tv_todayWind));
		// the stand-in's days rotate with the date: the same three, in some order
		assertEquals(new HashSet<String>(HAIDIAN_DAYS), new HashSet<String>(days(pop)));
	}

	@Test
	public void offlineTheCachedWeatherAndForecastAreShown() throws Exception {
		List<String> shown = days(forecastPopup(lockScreenWithWeather("海淀")));

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		WMLockActivity offline = Robolectric.buildActivity(WMLockActivity.class).setup().get();
		assertEquals("海淀", text(offline, R.id.tv_city));
		assertEquals("11 ℃", text(offline, R.id.tv_wendu));
		assertEquals("晴", text(offline, R.id.tv_weather));
		assertEquals(shown, days(forecastPopup(offline)));
	}

	@Test
	public void districtMissingFromCityListShowsNoWeather() throws Exception {
		System.setProperty("baidu.location.district", "火星区");
		WMLockActivity lock = Robolectric.buildActivity(WMLockActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		assertEquals("火星", lock.getSharedPreferences("saveCityCode", 0).getString("cityName", ""));
		// no code found: none saved and no weather asked for
		assertFalse(lock.getSharedPreferences("saveCityCode", 0).contains("cityCode"));
		assertEquals("", text(lock, R.id.tv_wendu));
		assertTrue(lock.getSharedPreferences("saveTodayWeatherData", 0).getAll().isEmpty());
	}

	@Test
	public void weatherReplyForAClosedLockScreenIsDropped() throws Exception {
		System.setProperty("baidu.location.district", "杭州市");
		ActivityController<WMLockActivity> lock = Robolectric.buildActivity(WMLockActivity.class).setup();
		Await.until("weather of 杭州", () -> text(lock.get(), R.id.tv_wendu).length() > 0);
		// the next location fix, a second on, asks again; the screen closes before that reply is handled
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Thread.sleep(1000);
		lock.pause().stop().destroy();
		Await.idle(500);
		assertEquals("101210101", lock.get().getSharedPreferences("saveCityCode", 0).getString("cityCode", ""));
	}
}
