package com.bridazo.wmlock.jsonclass;

/**
 * Zaker 频道列表中的一项，由 ZakerNews.getZakerNewsData 填充
 */
public class ZakerNewsclass {

	private String pk;
	private String title;
	private String icon;
	private String api_url;

	public void setPk(String pk) {
		this.pk = pk;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setApi_url(String api_url) {
		this.api_url = api_url;
	}
}
