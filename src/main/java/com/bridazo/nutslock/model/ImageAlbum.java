package com.bridazo.nutslock.model;

/**
 * An album or special of the gallery; IsSpecial picks the special page over the album page.
 */
public class ImageAlbum {
	public int Id;
	public String Title;
	public String Details;
	public String BannerUrl;
	public String NickName;
	public boolean IsSpecial;

	/**
	 * 用于表示显示图片是不是需要动画
	 */
	public boolean showAnimation = true;
}
