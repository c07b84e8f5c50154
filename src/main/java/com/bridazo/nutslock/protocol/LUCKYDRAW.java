/*
 * Reads one prize-draw result: draw id, prize and lottery names, prize number and type, win and
 * takeaway flags, and a prize value that arrives as a string. Every key is optional. Missing
 * numbers become 0, missing strings become empty and missing flags become false. toJson writes
 * most of these keys back, sending the value as a string again.
 */
package com.bridazo.nutslock.protocol;

import android.text.TextUtils;

import com.external.activeandroid.annotation.Table;
import com.bridazo.nutslock.nopquery.JSON_PROTOCOL;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "PAIMAIGOODS")
public class LUCKYDRAW extends JSON_PROTOCOL
{
	public int prizeId;
	public String prizeName;
	public String categoryName;
	public int prizeNumber;
	public int prizeType;
	public int prizeValue;
	public boolean isWin;
	public boolean isTakeaway;

	@Override
	public boolean fromJson(JSONObject jsonObject) throws JSONException
	{
		if (jsonObject == null)
		{
			return false;
		}
		else
		{
			prizeId = jsonObject.optInt("drawid");
			prizeName = jsonObject.optString("prize_name");// 奖品名称
			categoryName = jsonObject.optString("lottery_name");
			prizeNumber = jsonObject.optInt("prize_number");// 奖品编号
			prizeType = jsonObject.optInt("prize_type");// 奖品类型
			isWin = jsonObject.optBoolean("win_prize");
			isTakeaway = jsonObject.optBoolean("takeaway");
			// prize_value comes as text. For example, "150" parses to 150. An empty or missing
			// value skips parsing, so prizeValue keeps its current value (0 on a new object).
			// Non-integer text such as "12.5" makes parseInt throw NumberFormatException, which is
			// not a JSONException.
			String temp = jsonObject.optString("prize_value");// 奖品价值

			if (!TextUtils.isEmpty(temp))
			{
				prizeValue = Integer.parseInt(temp);
			}
			return true;
		}
	}

	@Override
	public JSONObject toJson() throws JSONException
	{
		JSONObject localItemObject = new JSONObject();

		localItemObject.put("drawid", prizeId);
		localItemObject.put("prize_name", prizeName);// 奖品名称
		localItemObject.put("lottery_name", categoryName);
		localItemObject.put("prize_number", prizeNumber);// 奖品编号
		localItemObject.put("prize_type", prizeType);// 奖品类型
		localItemObject.put("win_prize", isWin);
		// Appending "" writes the number as a string (150 becomes "150"), the same form that
		// fromJson parses.
		localItemObject.put("prize_value", prizeValue + "");// 奖品价值
		return localItemObject;
	}

}
