package com.bridazo.nutslock.model;

/**
 * A tab of the gallery: its title and the id the pages are told apart by.
 */
public class TabModel {
	public String name;
	public int id;

	public TabModel(String name, int id) {
		this.name = name;
		this.id = id;
	}
}
