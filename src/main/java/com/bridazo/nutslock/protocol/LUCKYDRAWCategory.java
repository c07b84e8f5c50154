/*
 * Reads a lottery category: id, name, description, start and end time strings, and integer
 * counters for maximum times, remaining times, const_integral and takepart_condition. All keys are
 * optional. Missing integers become 0 and missing strings become empty. toJson writes exactly the
 * keys fromJson reads, so its output can be parsed back into the same field values.
 */
package com.bridazo.nutslock.protocol;

import com.external.activeandroid.annotation.Table;
import com.bridazo.nutslock.nopquery.JSON_PROTOCOL;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "PAIMAIGOODS")
public class LUCKYDRAWCategory extends JSON_PROTOCOL
{
	public int id;
	public String name;
	public String desc;
	public String startTime;
	public String endTime;
	public int maxTimes;
	public int remaindTimes;
	public int constIntegral;
	public int takepartCondition;

	@Override
	public boolean fromJson(JSONObject jsonObject) throws JSONException
	{
		if (jsonObject == null)
		{
			return false;
		}
		else
		{
			// The id comes from the key spelled "lotterid". toJson uses the same spelling, so both
			// must change together.
			id = jsonObject.optInt("lotterid");
			name = jsonObject.optString("name");
			desc = jsonObject.optString("desc");
			startTime = jsonObject.optString("start_time");// 起始时间
			endTime = jsonObject.optString("end_time");// 结束时间
			maxTimes = jsonObject.optInt("max_times");
			// The remaindTimes field is stored under the key "left_times" in both directions.
			remaindTimes = jsonObject.optInt("left_times");
			constIntegral = jsonObject.optInt("const_integral");
			takepartCondition = jsonObject.optInt("takepart_condition");
			return true;
		}
	}

	@Override
	public JSONObject toJson() throws JSONException
	{
		JSONObject localItemObject = new JSONObject();

		localItemObject.put("lotterid", id);
		localItemObject.put("name", name);
		localItemObject.put("desc", desc);
		localItemObject.put("start_time", startTime);
		localItemObject.put("end_time", endTime);
		localItemObject.put("max_times", maxTimes);
		localItemObject.put("left_times", remaindTimes);
		localItemObject.put("const_integral", constIntegral);
		localItemObject.put("takepart_condition", takepartCondition);
		return localItemObject;
	}

}
