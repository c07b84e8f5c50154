package com.bridazo.nutslock.constants;

/**
 * Addresses of the app's own server.
 */
public class Enviroment {

	/**
	 * The shop and points server; pages, pictures and plugins hang off it.
	 */
	public static final String HOST_URL = "http://203.0.113.10:81";

	/**
	 * Address every action request goes to, followed by "?actionName=..." and the postCommand
	 * parameters.
	 */
	public static String getRequestUrl() {
		return HOST_URL + "/Plugins/MiscNopRAppServices/RequestHandler";
	}
}
