/*
 * Returns a fixed lock-screen ad request URL whose query parameters (customer id, IMEI, SIM,
 * width, height, longitude, latitude) all hold the literal placeholder [] and are not filled in
 * here.
 */
package com.talvelor.util;

public class UrlManager
{
	public static String getLockAdUrl()
	{
		String url = "http://www.phonehub.example/Plugins/MiscLockScreenADServer/GetADInfosJSONByPhone?customerId=[]&imei=[]&sim=[]&width=[]&height=[]&longitude=[]&latitude=[]";
		return url;
	}
}
