package com.bridazo.nutslock.topnewgrid;

/**
 * 一个新闻频道：id 是 Zaker 的 app_id
 */
public class ChannelItem {

	private int id;
	private String name;

	public ChannelItem(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
