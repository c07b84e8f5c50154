/*
 * Plain public fields common to news items: title, date, link, thumbnail, author and a numeric id.
 */
package com.bridazo.nutslock.model;

public class NewsBase {
	public String title;
	public String date;
	public String url;
	public String thumbnail_pic;
	
	public String author_name;
	
	public int id;
}
