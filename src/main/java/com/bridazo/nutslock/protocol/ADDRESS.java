package com.bridazo.nutslock.protocol;

import com.bridazo.nutslock.nopquery.JSON_PROTOCOL;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Consignee address; the keys are the ones the address requests send.
 */
@Table(name = "ADDRESS")
public class ADDRESS extends JSON_PROTOCOL {

	@Column(name = "ADDRESS_id")
	public int id;
	@Column(name = "consignee")
	public String consignee;
	@Column(name = "tel")
	public String tel;
	@Column(name = "email")
	public String email;
	@Column(name = "mobile")
	public String mobile;
	@Column(name = "zipcode")
	public String zipcode;
	@Column(name = "address")
	public String address;
	@Column(name = "country")
	public String country;
	@Column(name = "province")
	public String province;
	@Column(name = "city")
	public String city;
	@Column(name = "district")
	public String district;
	@Column(name = "province_name")
	public String province_name;
	@Column(name = "city_name")
	public String city_name;
	@Column(name = "district_name")
	public String district_name;
	@Column(name = "default_address")
	public boolean default_address;

	@Override
	public boolean fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return false;
		}
		id = jsonObject.optInt("id");
		consignee = jsonObject.optString("consignee");
		tel = jsonObject.optString("tel");
		email = jsonObject.optString("email");
		mobile = jsonObject.optString("mobile");
		zipcode = jsonObject.optString("zipcode");
		address = jsonObject.optString("address");
		country = jsonObject.optString("country");
		province = jsonObject.optString("province");
		city = jsonObject.optString("city");
		district = jsonObject.optString("district");
		province_name = jsonObject.optString("province_name");
		city_name = jsonObject.optString("city_name");
		district_name = jsonObject.optString("district_name");
		default_address = jsonObject.optBoolean("default_address");
		return true;
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("id", id);
		localItemObject.put("consignee", consignee);
		localItemObject.put("tel", tel);
		localItemObject.put("email", email);
		localItemObject.put("mobile", mobile);
		localItemObject.put("zipcode", zipcode);
		localItemObject.put("address", address);
		localItemObject.put("country", country);
		localItemObject.put("province", province);
		localItemObject.put("city", city);
		localItemObject.put("district", district);
		localItemObject.put("province_name", province_name);
		localItemObject.put("city_name", city_name);
		localItemObject.put("district_name", district_name);
		localItemObject.put("default_address", default_address);
		return localItemObject;
	}
}
