package com.bridazo.nutslock.model;

/**
 * A screenshot of an app ad.
 */
public class Img {
	public String Url;
}
