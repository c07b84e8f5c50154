/*
 * Turns a two-character weather code string into a decoded icon Bitmap in four variants: day,
 * night, and a black-suffixed version of each. Every method runs the same chain of string
 * comparisons against the codes "00" to "31", "53" and "99". It picks one drawable resource id and
 * decodes it through the Context stored at construction. Several codes share a drawable, and the
 * night methods fall back to day drawables for most codes, so adding or remapping a code means
 * editing all four methods together. A code outside that set yields null.
 */
package com.bridazo.wmweather.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bridazo.nutslock.R;

/**
 * Holds no state beyond the Context, so one instance can serve any number of lookups. Each call
 * decodes the resource again, and nothing is cached between calls.
 */
public class WeatherIcon {
	/**
	 * Supplies getResources() for every decode. It is read on each matched call rather than once,
	 * so it has to remain usable for as long as the icon methods are called.
	 */
	private Context mContext;
	
	/**
	 * Stores the given Context without checking it. A null here only shows up later, as a
	 * NullPointerException on the first lookup whose code matches a branch.
	 */
	public WeatherIcon(Context context) {
		mContext = context;
	}
	
	/**
	 * Matching is exact and case-sensitive on the whole string, so codes must be zero-padded: "5"
	 * or " 05" fall through every branch and return null. A null weatherNum throws a
	 * NullPointerException at the first comparison, because equals is called on it. For example,
	 * "22" passes the earlier branches and decodes day09_mini.
	 */
	public Bitmap getFutureDayWeatherIcon(String weatherNum) {
		// Stays null when no branch matches. BitmapFactory.decodeResource also returns null if the
		// resource cannot be decoded, so callers must handle null in both cases.
		Bitmap icon = null;
		// Branches are tried in order, one String.equals each, so a late code such as "99" is
		// compared against every earlier code first.
		if(weatherNum.equals("00")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day00_mini);
		} else if (weatherNum.equals("01")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day01_mini);
		} else if (weatherNum.equals("02")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day02_mini);
		} else if (weatherNum.equals("03")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day03_mini);
		} else if (weatherNum.equals("04")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day04_mini);
		} else if (weatherNum.equals("05")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day05_mini);
		} else if (weatherNum.equals("06")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day06_mini);
		} else if (weatherNum.equals("07")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day07_mini);
		} else if (weatherNum.equals("08")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day08_mini);
		} else if (weatherNum.equals("09")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day09_mini);
		} else if (weatherNum.equals("10")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day10_mini);
		} else if (weatherNum.equals("11")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day11_mini);
		} else if (weatherNum.equals("12")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day12_mini);
		} else if (weatherNum.equals("13")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day13_mini);
		} else if (weatherNum.equals("14")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day14_mini);
		} else if (weatherNum.equals("15")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day15_mini);
		} else if (weatherNum.equals("16")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day16_mini);
		} else if (weatherNum.equals("17")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day17_mini);
		} else if (weatherNum.equals("18")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day18_mini);
		} else if (weatherNum.equals("19")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day19_mini);
		} else if (weatherNum.equals("20")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day20_mini);
		} else if (weatherNum.equals("21")) {
			// Codes 21 through 25 have no drawables of their own. They reuse those of codes 08
			// through 12, thirteen lower, so "21" gives day08_mini and "25" gives day12_mini.
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day08_mini);
		} else if (weatherNum.equals("22")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day09_mini);
		} else if (weatherNum.equals("23")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day10_mini);
		} else if (weatherNum.equals("24")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day11_mini);
		} else if (weatherNum.equals("25")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day12_mini);
		} else if (weatherNum.equals("26")) {
			// The shared run skips 13 here: 26, 27 and 28 take the drawables of 14, 15 and 16, so
			// the offset becomes twelve instead of thirteen.
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day14_mini);
		}else if (weatherNum.equals("27")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day15_mini);
		}else if (weatherNum.equals("28")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day16_mini);
		} else if (weatherNum.equals("29")) {
			// Codes 29, 30 and 31 go back to a one-to-one mapping with their own drawables.
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day29_mini);
		} else if (weatherNum.equals("30")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day30_mini);
		} else if (weatherNum.equals("31")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day31_mini);
		} else if (weatherNum.equals("53")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day53_mini);
		} else if (weatherNum.equals("99")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day00_mini);
		}
		// Returns the bitmap decoded by the matched branch, or null when weatherNum matched none
		// of the listed codes.
		return icon;
	}
	
	/**
	 * Mirrors the day lookup, but only codes 00, 01, 03, 13, 18 and 53 load night-specific
	 * drawables. Every other matched code, including the shared 21 to 28 and "99", loads the same
	 * day drawable the day method returns for it.
	 */
	public Bitmap getFutureNightWeatherIcon(String weatherNum) {
		Bitmap icon = null;
		if(weatherNum.equals("00")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.night00_mini);
		} else if (weatherNum.equals("01")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.night01_mini);
		} else if (weatherNum.equals("02")) {
			// "02" loads the day drawable even though its neighbours 00, 01 and 03 have night
			// versions, so at night code 02 looks the same as by day.
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day02_mini);
		} else if (weatherNum.equals("03")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.night03_mini);
		} else if (weatherNum.equals("04")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day04_mini);
		} else if (weatherNum.equals("05")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day05_mini);
		} else if (weatherNum.equals("06")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day06_mini);
		} else if (weatherNum.equals("07")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day07_mini);
		} else if (weatherNum.equals("08")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day08_mini);
		} else if (weatherNum.equals("09")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day09_mini);
		} else if (weatherNum.equals("10")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day10_mini);
		} else if (weatherNum.equals("11")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day11_mini);
		} else if (weatherNum.equals("12")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day12_mini);
		} else if (weatherNum.equals("13")) {
			// 13 has a night drawable, and it is also the one code the 21 to 28 remapping skips.
			// As a result, none of the shared codes ever reaches a night image.
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.night13_mini);
		} else if (weatherNum.equals("14")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day14_mini);
		} else if (weatherNum.equals("15")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day15_mini);
		} else if (weatherNum.equals("16")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day16_mini);
		} else if (weatherNum.equals("17")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day17_mini);
		} else if (weatherNum.equals("18")) {
			// 18 is the last code in the 00 to 31 range with a night-specific drawable.
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.night18_mini);
		} else if (weatherNum.equals("19")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day19_mini);
		} else if (weatherNum.equals("20")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day20_mini);
		} else if (weatherNum.equals("21")) {
			// The 21 to 28 remapping is the same as in the day method, so these codes resolve to
			// identical day drawables at night.
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day08_mini);
		} else if (weatherNum.equals("22")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day09_mini);
		} else if (weatherNum.equals("23")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day10_mini);
		} else if (weatherNum.equals("24")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day11_mini);
		} else if (weatherNum.equals("25")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day12_mini);
		} else if (weatherNum.equals("26")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day14_mini);
		}else if (weatherNum.equals("27")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day15_mini);
		}else if (weatherNum.equals("28")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day16_mini);
		} else if (weatherNum.equals("29")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day29_mini);
		} else if (weatherNum.equals("30")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day30_mini);
		} else if (weatherNum.equals("31")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day31_mini);
		} else if (weatherNum.equals("53")) {
			// 53 gets its own night drawable here, unlike the day fallback used for most codes.
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.night53_mini);
		} else if (weatherNum.equals("99")) {
			// "99" falls back to day00_mini rather than night00_mini, so at night it differs from
			// "00", which gives night00_mini.
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day00_mini);
		}
		// Null for an unlisted code or a failed decode, as in the day lookup.
		return icon;
	}
	
	/**
	 * Uses the same code set and the same sharing pattern as the day lookup, with each drawable
	 * swapped for its black-suffixed counterpart. For example, "24" decodes day11black_mini, just
	 * as the day method decodes day11_mini.
	 */
	public Bitmap getFutureDayWeatherBlackIcon(String weatherNum) {
		Bitmap icon = null;
		if(weatherNum.equals("00")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day00black_mini);
		} else if (weatherNum.equals("01")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day01black_mini);
		} else if (weatherNum.equals("02")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day02black_mini);
		} else if (weatherNum.equals("03")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day03black_mini);
		} else if (weatherNum.equals("04")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day04black_mini);
		} else if (weatherNum.equals("05")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day05black_mini);
		} else if (weatherNum.equals("06")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day06black_mini);
		} else if (weatherNum.equals("07")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day07black_mini);
		} else if (weatherNum.equals("08")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day08black_mini);
		} else if (weatherNum.equals("09")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day09black_mini);
		} else if (weatherNum.equals("10")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day10black_mini);
		} else if (weatherNum.equals("11")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day11black_mini);
		} else if (weatherNum.equals("12")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day12black_mini);
		} else if (weatherNum.equals("13")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day13black_mini);
		} else if (weatherNum.equals("14")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day14black_mini);
		} else if (weatherNum.equals("15")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day15black_mini);
		} else if (weatherNum.equals("16")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day16black_mini);
		} else if (weatherNum.equals("17")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day17black_mini);
		} else if (weatherNum.equals("18")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day18black_mini);
		} else if (weatherNum.equals("19")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day19black_mini);
		} else if (weatherNum.equals("20")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day20black_mini);
		} else if (weatherNum.equals("21")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day08black_mini);
		} else if (weatherNum.equals("22")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day09black_mini);
		} else if (weatherNum.equals("23")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day10black_mini);
		} else if (weatherNum.equals("24")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day11black_mini);
		} else if (weatherNum.equals("25")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day12black_mini);
		} else if (weatherNum.equals("26")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day14black_mini);
		}else if (weatherNum.equals("27")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day15black_mini);
		}else if (weatherNum.equals("28")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day16black_mini);
		} else if (weatherNum.equals("29")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day29black_mini);
		} else if (weatherNum.equals("30")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day30black_mini);
		} else if (weatherNum.equals("31")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day31black_mini);
		} else if (weatherNum.equals("53")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day53black_mini);
		} else if (weatherNum.equals("99")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day00black_mini);
		}
		// Null when no listed code matched or when the decode returned null.
		return icon;
	}
	
	/**
	 * Combines the night choice with black drawables. It uses night-specific black images for the
	 * same six codes as the plain night lookup (00, 01, 03, 13, 18 and 53) and the day black image
	 * for every other matched code.
	 */
	public Bitmap getFutureNightWeatherBlackIcon(String weatherNum) {
		Bitmap icon = null;
		if(weatherNum.equals("00")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.night00black_mini);
		} else if (weatherNum.equals("01")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.night01black_mini);
		} else if (weatherNum.equals("02")) {
			// "02" uses day02black_mini, the same result as in the day black lookup.
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day02black_mini);
		} else if (weatherNum.equals("03")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.night03black_mini);
		} else if (weatherNum.equals("04")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day04black_mini);
		} else if (weatherNum.equals("05")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day05black_mini);
		} else if (weatherNum.equals("06")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day06black_mini);
		} else if (weatherNum.equals("07")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day07black_mini);
		} else if (weatherNum.equals("08")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day08black_mini);
		} else if (weatherNum.equals("09")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day09black_mini);
		} else if (weatherNum.equals("10")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day10black_mini);
		} else if (weatherNum.equals("11")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day11black_mini);
		} else if (weatherNum.equals("12")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day12black_mini);
		} else if (weatherNum.equals("13")) {
			// 13 keeps its night black image, matching the plain night lookup.
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.night13black_mini);
		} else if (weatherNum.equals("14")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day14black_mini);
		} else if (weatherNum.equals("15")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day15black_mini);
		} else if (weatherNum.equals("16")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day16black_mini);
		} else if (weatherNum.equals("17")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day17black_mini);
		} else if (weatherNum.equals("18")) {
			// 18 is the last code below 53 with a night black drawable.
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.night18black_mini);
		} else if (weatherNum.equals("19")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day19black_mini);
		} else if (weatherNum.equals("20")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day20black_mini);
		} else if (weatherNum.equals("21")) {
			// Codes 21 to 28 map to the same day black drawables as in the day black method, so
			// nothing in this run differs between day and night.
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day08black_mini);
		} else if (weatherNum.equals("22")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day09black_mini);
		} else if (weatherNum.equals("23")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day10black_mini);
		} else if (weatherNum.equals("24")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day11black_mini);
		} else if (weatherNum.equals("25")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day12black_mini);
		} else if (weatherNum.equals("26")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day14black_mini);
		}else if (weatherNum.equals("27")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day15black_mini);
		}else if (weatherNum.equals("28")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day16black_mini);
		} else if (weatherNum.equals("29")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day29black_mini);
		} else if (weatherNum.equals("30")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day30black_mini);
		} else if (weatherNum.equals("31")) {
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day31black_mini);
		} else if (weatherNum.equals("53")) {
			// 53 takes its night black drawable, paralleling the plain night lookup.
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.night53black_mini);
		} else if (weatherNum.equals("99")) {
			// "99" takes day00black_mini here, while "00" takes night00black_mini, so the two
			// codes differ only in the night variants.
			icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.day00black_mini);
		}
		// Null when no listed code matched or the decode returned null.
		return icon;
	}

}
