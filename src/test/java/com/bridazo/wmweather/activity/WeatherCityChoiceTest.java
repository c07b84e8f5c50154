package com.bridazo.wmweather.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bridazo.nutslock.Await;
import com.bridazo.nutslock.R;
import com.bridazo.stub.StubServer;
import com.bridazo.wmlock.activity.WMLockActivity;
import com.bridazo.wmlock.activity.WeatherLockScreenTest;

/**
 * W2: province, city and county chosen from the weather site's lists; the county's weather code is
 * stored and the lock screen's weather and forecast follow it.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherCityChoiceTest {

	@Before
	public void setUp() {
		StubServer.reset();
		System.setProperty("baidu.location.district", "海淀区");
	}

	@After
	public void tearDown() {
		System.clearProperty("baidu.location.district");
		WeatherLockScreenTest.dismissPopups();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Clicks the row showing the name, once the list shows it. */
	private static void choose(ListView list, String name) throws Exception {
		Await.until("row " + name, () -> rows(list).contains(name));
		int i = rows(list).indexOf(name);
		list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
	}

	private static List<Object> rows(ListView list) {
		Object[] r = new Object[list.getAdapter() == null ? 0 : list.getCount()];
		for (int i = 0; i < r.length; i++) {
			r[i] = list.getItemAtPosition(i);
		}
		return Arrays.asList(r);
	}

	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void choosingProvinceCityAndCountyStoresTheCodeTheLockScreenUses() throws Exception {
		// the lock screen has located the phone before
		WMLockActivity located = Robolectric.buildActivity(WMLockActivity.class).setup().get();
		Await.until("located weather", () -> text(located.getWindow().getDecorView(), R.id.tv_city).equals("海淀"));

		ProvincesActivity provinces = Robolectric.buildActivity(ProvincesActivity.class).setup().get();
		choose((ListView) provinces.findViewById(R.id.list_provinces), "上海");
		CitiesActivity cities = next(provinces, CitiesActivity.class);
		ListView list = (ListView) cities.findViewById(R.id.list_cities);
		choose(list, "上海");
		// the same list now shows the counties of the city
		Await.until("counties", () -> rows(list).equals(Arrays.<Object> asList("上海", "浦东")));
		choose(list, "浦东");
		ForecastActivity forecast = next(cities, ForecastActivity.class);
		Await.until("forecast", () -> text(forecast.getWindow().getDecorView(), R.id.tv_forecast_city).length() > 0);
		assertEquals("浦东", text(forecast.getWindow().getDecorView(), R.id.tv_forecast_city));
		SharedPreferences weather = forecast.getSharedPreferences("weather", 0);
		assertEquals("101021300", weather.getString("weatherCode", ""));
		assertEquals("浦东", weather.getString("CountyName", ""));

		// the next lock screen shows the chosen county, its observation and its three days
		WMLockActivity lock = Robolectric.buildActivity(WMLockActivity.class).setup().get();
		View screen = lock.getWindow().getDecorView();
		Await.until("chosen county's weather", () -> text(screen, R.id.tv_city).equals("浦东") && text(screen, R.id.tv_wendu).length() > 0);
		assertEquals("17 ℃", text(screen, R.id.tv_wendu));
		View pop = WeatherLockScreenTest.forecastPopup(lock);
		assertEquals("西南风 3级", text(pop, R.id.tv_todayWind));
		List<String> pudong = Arrays.asList("15/20℃", "14/19℃", "13/21℃");
		assertTrue(pudong.containsAll(Arrays.asList(text(pop, R.id.tv_temperature1), text(pop, R.id.tv_temperature2),
				text(pop, R.id.tv_temperature3))));
	}

	@Test
	public void countyUnknownToTheWeatherSiteStoresNothing() throws Exception {
		Intent intent = new Intent().putExtra("county_code", "999999").putExtra("county_name", "无名县");
		ForecastActivity forecast = Robolectric.buildActivity(ForecastActivity.class, intent).setup().get();
		// the loading dialog closes once the lookup has been answered
		Await.until("lookup answered", () -> !ShadowDialog.getLatestDialog().isShowing());
		assertFalse(forecast.getSharedPreferences("weather", 0).contains("weatherCode"));
		assertEquals("", text(forecast.getWindow().getDecorView(), R.id.tv_forecast_city));
	}
}
