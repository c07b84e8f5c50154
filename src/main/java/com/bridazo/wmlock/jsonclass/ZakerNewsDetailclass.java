package com.bridazo.wmlock.jsonclass;

/**
 * Zaker 频道下的一篇文章，由 ZakerNewsDetailjson.getZakerNewsDetailData 填充
 */
public class ZakerNewsDetailclass {

	private String pk;
	private String title;
	private String date;
	private String category;
	private String author_name;
	private String url;

	public void setPk(String pk) {
		this.pk = pk;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getAuthor_name() {
		return author_name;
	}

	public void setAuthor_name(String author_name) {
		this.author_name = author_name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
