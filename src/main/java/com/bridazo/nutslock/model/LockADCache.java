package com.bridazo.nutslock.model;

/**
 * A lock-screen ad picture kept on the phone, with the times it was published and closed.
 */
public class LockADCache {
	public int Id;
	public String ImgUrl;
	public String ClosedTime;
	public String PublishedTime;
}
