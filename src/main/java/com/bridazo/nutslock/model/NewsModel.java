/*
 * Plain data holder for a news entry: title, cover image URL, detail URL and id.
 */
package com.bridazo.nutslock.model;

public class NewsModel {
	
	/**
	 * 标题
	 */
	public String Title;
	
	/**
	 * 封面图
	 */
	public String ImgUrl;
	
	/**
	 * 详细连接
	 */
	public String Url;
	
	public int Id;

}
