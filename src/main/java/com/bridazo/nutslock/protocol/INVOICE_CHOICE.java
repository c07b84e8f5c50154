/*
 * Maps an invoice choice: two lists of INVOICE_VALUE entries ("contents" and "types") plus the
 * strings payee, content_id and type_id. The lists go through JSONHelper using the INVOICE_VALUE
 * class token. The strings are copied directly with put and optString.
 */
package com.bridazo.nutslock.protocol;

import com.bridazo.nutslock.nopquery.JSONHelper;
import com.bridazo.nutslock.nopquery.JSON_PROTOCOL;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
{
"contents": [
INVOICE_content...
],
"types": [
INVOICE_type...
],
"payee": payee, // 发票抬头
"content_id": content_id,
"type_id": type_id
}
INVOICE_content:
{
“id”: “1”,
“value”: “购买家电”
}
INVOICE_type:
{
“id”: “1”,
“value”: “个人”
}
 *
 */
public class INVOICE_CHOICE extends JSON_PROTOCOL
{
	public List<INVOICE_VALUE> contents = new ArrayList<INVOICE_VALUE>();
	public List<INVOICE_VALUE> types = new ArrayList<INVOICE_VALUE>();
	public String payee;
	public String content_id;
	public String type_id;

	@Override
	public JSONObject toJson() throws JSONException
	{
		JSONObject localItemObject = new JSONObject();

		// Null lists are left out of the output. The three strings below are passed to put even
		// when null, and org.json then leaves that key out.
		if (contents != null)
			localItemObject.put("contents", JSONHelper.toJsonArray(contents));
		if (types != null)
			localItemObject.put("types", JSONHelper.toJsonArray(types));
		localItemObject.put("payee", payee);
		localItemObject.put("content_id", content_id);
		localItemObject.put("type_id", type_id);
		return localItemObject;
	}

	@Override
	public boolean fromJson(JSONObject jsonObject) throws JSONException
	{
		if (jsonObject == null)
		{
			return false;
		}
		else
		{
			try
			{
				// Any exception while the lists are converted is printed and then rethrown. When
				// that happens, payee, content_id and type_id are not updated.
				contents = JSONHelper.fromJsonArray(jsonObject.optJSONArray("contents"), INVOICE_VALUE.class);
				types = JSONHelper.fromJsonArray(jsonObject.optJSONArray("types"), INVOICE_VALUE.class);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				if (e instanceof JSONException)
				{
					throw new JSONException(e.getMessage());
				}
				else
				{
					throw (JSONException) (e);
				}
			}
			// optString yields an empty string for a missing key, so absent string fields come
			// back as empty rather than null.
			payee = jsonObject.optString("payee");
			content_id = jsonObject.optString("content_id");
			type_id = jsonObject.optString("type_id");
			return true;
		}
	}

}
