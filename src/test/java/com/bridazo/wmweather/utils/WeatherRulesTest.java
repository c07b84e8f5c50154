package com.bridazo.wmweather.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.graphics.Bitmap;

/**
 * The rules the lock screen's weather rests on: codes from the weather service turned into text and icons.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherRulesTest {

	@Test
	public void weatherCodeKnownAndUnknown() {
		ForecastWeather w = new ForecastWeather();
		assertEquals("多云", w.getWeather("01"));
		assertEquals("霾", w.getWeather("53"));
		// an unknown or one-digit code falls back to sunny
		assertEquals("晴", w.getWeather("1"));
	}

	@Test
	public void windCodesKnownAndUnknown() {
		assertEquals("东南风", CurretWind.getCurretWindDirection("3"));
		assertEquals("无持续风向", CurretWind.getCurretWindDirection("x"));
		assertEquals("5-6 级", CurretWind.getFutureWindPower("3"));
		assertEquals("微风", CurretWind.getFutureWindPower("12"));
	}

	@Test
	public void iconsFoundForKnownCodesOnly() {
		WeatherIcon icons = new WeatherIcon(RuntimeEnvironment.getApplication());
		Bitmap day = icons.getFutureDayWeatherIcon("01");
		Bitmap night = icons.getFutureNightWeatherIcon("01");
		assertNotNull(day);
		assertNotNull(night);
		assertNotNull(icons.getFutureDayWeatherBlackIcon("53"));
		assertNotNull(icons.getFutureNightWeatherBlackIcon("53"));
		// day and night icons of one code are not the same picture
		assertTrue(day.getPixel(12, 12) != night.getPixel(12, 12));
		assertNull(icons.getFutureDayWeatherIcon("5"));
	}

	@Test
	public void nextThreeDaysFollowToday() {
		String[] week = { "星期六", "星期日", "星期一", "星期二", "星期三", "星期四", "星期五" };
		int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		assertEquals(Arrays.asList(week[(today + 1) % 7], week[(today + 2) % 7], week[(today + 3) % 7]),
				Arrays.asList(FutureWeek.getafter1Day(), FutureWeek.getafter2Day(), FutureWeek.getafter3Day()));
	}
}
