package com.bridazo.nutslock.model;

/**
 * A wallpaper category with its icon.
 */
public class ImageCategory {
	public int Id;
	public String Name;
	public String Icon;

	/**
	 * 用于表示显示图片是不是需要动画
	 */
	public boolean showAnimation = true;
}
