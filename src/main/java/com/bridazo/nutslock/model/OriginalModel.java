/*
 * Bean for one post: title, link, update time, a pinned flag and the post's first image. It has
 * getters and setters and a toString that includes the nested image's own toString.
 */
package com.bridazo.nutslock.model;

public class OriginalModel {
	
	/**帖文主题*/
	private String Title;
	/**帖文链接*/
	private String Url;
	/**帖文更新日期*/
	private String UpdateTime;
	/**置顶标识*/
	private boolean IsTop;
	/**帖文第一张图片信息*/
	private Original_PicModel Original_PicModel;
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getUrl() {
		return Url;
	}
	public void setUrl(String url) {
		Url = url;
	}
	public String getUpdateTime() {
		return UpdateTime;
	}
	public void setUpdateTime(String updateTime) {
		UpdateTime = updateTime;
	}
	public Original_PicModel getOriginal_PicModel() {
		return Original_PicModel;
	}
	public void setOriginal_PicModel(Original_PicModel original_PicModel) {
		Original_PicModel = original_PicModel;
	}
	public boolean isIsTop() {
		return IsTop;
	}
	public void setIsTop(boolean isTop) {
		IsTop = isTop;
	}
	/**
	 * Any unset field prints as null, including the nested image.
	 */
	@Override
	public String toString() {
		return "OriginalModel [Title=" + Title + ", Url=" + Url
				+ ", UpdateTime=" + UpdateTime + ", IsTop=" + IsTop
				+ ", Original_PicModel=" + Original_PicModel + "]";
	}
	
}
