package com.bridazo.nutslock.model;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.bridazo.nutslock.activity.ADActivity2;

import java.util.List;

/**
 * An ad of an ad position, as the ADPosition API sends it. ADCategoryID 1 is an app to download
 * (AppUrl, AppPackage, Images...), 2 a web page (WebUrl).
 */
public class AD implements Parcelable {
	public int Id;
	public String Title;
	public String Details;
	public String BannerUrl;
	public int ADCategoryID;
	/**
	 * Set on the phone: the position the ad was shown in.
	 */
	public int ADPositionId;
	/** Place of the ad within its position. */
	public int DisplayIndex;
	/** Id of what the ad opens: the app for ADCategoryID 1, else the news item. */
	public int Value;
	public String WebUrl;
	public String AppIcon;
	public String AppUrl;
	public String AppPackage;
	public String AppVersion;
	public long AppSize;
	public List<Img> Images;

	private static final String PREFERENCES = "AD";

	/**
	 * The ads of a position as last fetched (the JSON array), or null when none was stored.
	 */
	public static String getADStringFromSharedPreference(Context context, int adPositionId) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		return sp.getString("position_" + adPositionId, null);
	}

	public static void saveADStringToSharedPreference(Context context, int adPositionId, String adString) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		sp.edit().putString("position_" + adPositionId, adString).commit();
	}

	/**
	 * The first ad of a JSON array of ads; null for an empty or unreadable array.
	 */
	public static AD getADFromJsonArrayString(String adString) {
		try {
			List<AD> list = new Gson().fromJson(adString, new TypeToken<List<AD>>() {
			}.getType());
			if (list != null && list.size() > 0) {
				return list.get(0);
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Click listener for views whose tag is an AD: opens the ad's landing page ADActivity2, which
	 * loads the app (ADCategoryID 1) or news item that Value names and records the click.
	 */
	public static View.OnClickListener getADClickListener(final Context context) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AD ad = (AD) v.getTag();
				Intent intent = new Intent(context, ADActivity2.class);
				intent.putExtra("Value", ad.Value);
				intent.putExtra("ADCategoryId", ad.ADCategoryID);
				intent.putExtra("ADId", ad.Id);
				intent.putExtra("ADPositionId", ad.ADPositionId);
				intent.putExtra("ADPositionDisplayIndex", ad.DisplayIndex);
				intent.putExtra(ADActivity2.Extra_IsFromLocker, false);
				if (!(context instanceof android.app.Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(intent);
			}
		};
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The whole ad, screenshots included, travels as its JSON.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(new Gson().toJson(this));
	}

	public static final Parcelable.Creator<AD> CREATOR = new Parcelable.Creator<AD>() {
		@Override
		public AD createFromParcel(Parcel source) {
			return new Gson().fromJson(source.readString(), AD.class);
		}

		@Override
		public AD[] newArray(int size) {
			return new AD[size];
		}
	};
}
