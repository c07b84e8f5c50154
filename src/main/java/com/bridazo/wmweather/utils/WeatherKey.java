package com.bridazo.wmweather.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs a weather API request: the "key" parameter the service checks.
 */
public class WeatherKey {
	/**
	 * 标准URL转码：HMAC-SHA1 of the full request URL (public_key, with the full appid) under the
	 * private key, Base64 without line breaks, then URL-encoded so that it can be appended as
	 * "&key=". Throws when the platform lacks HmacSHA1 or UTF-8.
	 */
	public static String standardURLEncoder(String data, String key)
			throws GeneralSecurityException, UnsupportedEncodingException {
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
		byte[] byteHMAC = mac.doFinal(data.getBytes("UTF-8"));
		String oauth = Base64.encodeToString(byteHMAC, Base64.NO_WRAP);
		return URLEncoder.encode(oauth, "UTF-8");
	}
}
