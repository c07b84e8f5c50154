/*
 * Extends the shared news fields with display state (clicked, whether the image animates), four
 * thumbnail URL fields, a category and pk.
 */
package com.bridazo.nutslock.model;

public class News extends NewsBase{

	public boolean clicked;
	
	/**
	 * 用于表示显示图片是不是需要动画
	 * */
	public boolean showAnimation = true;

	public String thumbnail_pic_s;
	public String thumbnail_pic_m;
	public String thumbnail_pic_w;
	public String thumbnail_pic_h;
	
	public String category;
	
	public String pk;
	
}
