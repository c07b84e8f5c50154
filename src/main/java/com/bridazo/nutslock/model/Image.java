package com.bridazo.nutslock.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

/**
 * A wallpaper of the gallery as the image API sends it (Id, Url, CountClick, Tags, Albums), plus
 * what the detail screen loads for it later. Url is the full picture; the list and preview sizes
 * are asked for with a size parameter on the same address.
 */
public class Image implements Parcelable {
	public int Id;
	public String Url;
	public int CountClick;
	public List<ImageTag> Tags;
	public List<ImageAlbum> Albums;

	/**
	 * -1 until the praise check has answered.
	 */
	public int praise = -1;
	public List<Image> recommendList;
	public List<Review> reviewsList;
	public int reviewsTotal;

	/**
	 * 用于表示显示图片是不是需要动画
	 */
	public boolean showAnimation = true;

	public String getUrl() {
		return Url;
	}

	public String getListUrl() {
		return sizedUrl("list");
	}

	public String getPreviewUrl() {
		return sizedUrl("preview");
	}

	private String sizedUrl(String size) {
		return Url + (Url.indexOf('?') >= 0 ? "&" : "?") + "size=" + size;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The whole object, lists included, travels as its JSON.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(new Gson().toJson(this));
	}

	public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
		@Override
		public Image createFromParcel(Parcel source) {
			return new Gson().fromJson(source.readString(), Image.class);
		}

		@Override
		public Image[] newArray(int size) {
			return new Image[size];
		}
	};
}
