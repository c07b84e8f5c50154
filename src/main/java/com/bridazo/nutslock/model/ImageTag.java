package com.bridazo.nutslock.model;

/**
 * A tag of a wallpaper; its id lists the wallpapers with the same tag.
 */
public class ImageTag {
	public int Id;
	public String Name;
}
