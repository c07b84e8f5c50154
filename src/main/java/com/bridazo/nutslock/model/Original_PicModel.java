/*
 * Holds the image URL for a post's first picture, with a getter, a setter and a toString that
 * appears inside OriginalModel's output.
 */
package com.bridazo.nutslock.model;

public class Original_PicModel {
	
	/**帖文图片链接*/
	private String Img_Url;

	public String getImg_Url() {
		return Img_Url;
	}

	public void setImg_Url(String img_Url) {
		Img_Url = img_Url;
	}

	@Override
	public String toString() {
		return "Original_PicModel [Img_Url=" + Img_Url + "]";
	}
	
	
}
