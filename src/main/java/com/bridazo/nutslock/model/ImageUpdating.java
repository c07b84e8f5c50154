package com.bridazo.nutslock.model;

import java.util.ArrayList;

/**
 * One entry of the gallery's update list: a title, when it was published ("yyyy-MM-dd HH:mm:ss")
 * and the wallpapers it added.
 */
public class ImageUpdating {
	public String Title;
	public String PublishTime;
	public ArrayList<Image> Images;
}
