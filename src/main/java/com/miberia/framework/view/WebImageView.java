package com.miberia.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * ImageView that shows a picture from the network.
 */
public class WebImageView extends ImageView {

	public WebImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Loads the picture at url into this view through the app's image loader.
	 */
	public void setImageWithURL(Context context, String url) {
		ImageLoader.getInstance().displayImage(url, this);
	}
}
