/*
 * Holds four public fields for one review: user id, username, content and id.
 */
package com.bridazo.nutslock.model;

public class Review {
	public int UserId;
	public String Username;
	public String Content;
	public int Id;
}
