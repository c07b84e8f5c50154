package com.bridazo.nutslock.model;

/**
 * One row of the news favourites list.
 */
public class NewsCollectDatas {
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
