package com.talvelor.model;

/**
 * A news item of the lock screen's news list.
 */
public class NewsEntity {
	private String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
