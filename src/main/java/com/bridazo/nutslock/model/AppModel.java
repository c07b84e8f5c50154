/*
 * Holds public fields for one app entry, with no behavior of its own.
 */
package com.bridazo.nutslock.model;

public class AppModel{
	
	public int Id;
	public String IconUrl;
	public String AppName;
	public int Point;
	public String WebUrl;
	public String Package;
}
