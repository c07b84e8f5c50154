package com.bridazo.nutslock.model;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.VolleyManager;
import com.bridazo.nutslock.WebApi;
import com.bridazo.nutslock.constants.Enviroment;
import com.miberia.framework.utils.InstallationLogHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells the ad server what the user did with an ad (opened it, downloaded its app).
 */
public class ADFeedback {

	public enum EnumFeedBackType {
		Click(1), Download(2);

		public final int value;

		EnumFeedBackType(int value) {
			this.value = value;
		}
	}

	/**
	 * Posts one feedback record. value is what the ad points at (an app, news or album id) and
	 * adCategoryId its kind; withCustomer adds the logged-in user's id.
	 */
	public static void postFeedback(Context context, EnumFeedBackType type, int adId, int adPositionId,
			int adPositionDisplayIndex, int value, int adCategoryId, boolean withCustomer) {
		// A screen opened without an ad has nothing to report.
		if (adId <= 0) {
			return;
		}
		JSONObject body = new JSONObject();
		try {
			body.put("ADId", adId);
			body.put("ADPositionId", adPositionId);
			body.put("ADPositionDisplayIndex", adPositionDisplayIndex);
			body.put("Value", value);
			body.put("ADCategoryId", adCategoryId);
			body.put("FeedBackType", type.value);
			body.put("IMEI", InstallationLogHelper.getIMEI(context));
			if (withCustomer && ShoujihApp.isLogined()) {
				body.put("CustomerId", ShoujihApp.getUid());
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, Enviroment.HOST_URL + WebApi.AdClick,
				body, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.i("ADFeedback", response.toString());
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("ADFeedback", "feedback not sent: " + error);
					}
				});
		VolleyManager.getInstance().addToRequestQueue(request);
	}
}
