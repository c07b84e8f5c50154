package com.bridazo.wmweather.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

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
		List<String> before = nextDays();
		List<String> got = Arrays.asList(FutureWeek.getafter1Day(), FutureWeek.getafter2Day(), FutureWeek.getafter3Day());
		// read the days again, so a run across midnight still has a match
		assertTrue(got.toString(), got.equals(before) || got.equals(nextDays()));
	}

	private static List<String> nextDays() {
		SimpleDateFormat week = new SimpleDateFormat("EEEE", Locale.CHINA);
		List<String> days = new ArrayList<String>();
		for (int i = 1; i <= 3; i++) {
			Calendar c = Calendar.getInstance();
			c.add(Calendar.DAY_OF_YEAR, i);
			days.add(week.format(c.getTime()));
		}
		return days;
	}
}
