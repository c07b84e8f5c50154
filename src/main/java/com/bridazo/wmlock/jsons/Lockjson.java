/*
 * Converts a JSONArray of lock entries into LockPic objects and appends them to a list the caller
 * supplies, then returns that same list. Each JSON key is copied into the LockPic field of the
 * same name.
 */
package com.bridazo.wmlock.jsons;

import com.bridazo.wmlock.jsonclass.LockPic;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Lockjson {

	public Lockjson() {

	}

	/**
	 * Entries are added after any existing ones, so calling twice with one list duplicates them.
	 * An empty array returns the list unchanged.
	 */
	public List<LockPic> getLockJsonData(List<LockPic> LockList, JSONArray data)
			throws JSONException {
		for (int i = 0; i < data.length(); i++) { // 遍历JSONArray
			// The cast throws ClassCastException if an element is not a JSON object.
			JSONObject jsonObject = (JSONObject) data.get(i);
			LockPic l= new LockPic();			

			// getInt and getString throw JSONException when a key is missing or has the wrong
			// type. That stops the loop and leaves earlier entries already added to the caller's
			// list.
			int ADId = jsonObject.getInt("ADId");
			String ADName = jsonObject.getString("ADName");
			int LifeCycle = jsonObject.getInt("LifeCycle");
			int ADActionTypeId = jsonObject.getInt("ADActionTypeId");
			String ActionURL = jsonObject.getString("ActionURL");
			String ClosedOnUtc = jsonObject.getString("ClosedOnUtc");
			int UnlockPoints = jsonObject.getInt("UnlockPoints");
			int ActionPoints = jsonObject.getInt("ActionPoints");
			// The three image URLs use optString, so a missing key yields an empty string and does
			// not abort the parse.
			String ImgURL = jsonObject.optString("ImgURL");
			String ImgUpYunURL = jsonObject.optString("ImgUpYunURL");
			String ImgUpYunMyURL = jsonObject.optString("ImgUpYunMyURL");
			String DisplayArea = jsonObject.getString("DisplayArea");
			int PointsLimit = jsonObject.getInt("PointsLimit");
			int TimesLimit = jsonObject.getInt("TimesLimit");
			String ClockColor = jsonObject.getString("ClockColor");
			int DisplayOrder = jsonObject.getInt("DisplayOrder");

			l.setADId(ADId);
			l.setADName(ADName);
			l.setLifeCycle(LifeCycle);
			l.setADActionTypeId(ADActionTypeId);
			l.setActionURL(ActionURL);
			l.setClosedOnUtc(ClosedOnUtc);
			l.setUnlockPoints(UnlockPoints);
			l.setActionPoints(ActionPoints);
			l.setImgURL(ImgURL);
			l.setImgUpYunURL(ImgUpYunURL);
			l.setImgUpYunMyURL(ImgUpYunMyURL);
			l.setDisplayArea(DisplayArea);
			l.setPointsLimit(PointsLimit);
			l.setTimesLimit(TimesLimit);
			l.setClockColor(ClockColor);
			l.setDisplayOrder(DisplayOrder);
			LockList.add(l);
		}

		return LockList;

	}

}
