/*
 * Feeds a ViewPager with one fixed view on page 0, followed by one full-size image page for each
 * LockPic entry. The page count is the data size plus one, so a page index above zero maps to data
 * index index - 1. Image pages are built when requested. Each URL is percent-encoded, then has its
 * colon and slash separators restored, and is handed to the shared Volley ImageLoader, which shows
 * a default drawable while loading and on error. Destroyed pages are only removed from the
 * container.
 */
package com.bridazo.wmlock.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.VolleyManager;
import com.bridazo.wmlock.jsonclass.LockPic;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class LockPagerAdapter extends PagerAdapter {
	private Context mContext = null;
	private List<View> mListViews = null;
	private List<LockPic> mListData = null;
	/**
	 * Reassigned for every image page built, so it only refers to the most recently built page.
	 */
	private ImageView imageView = null;
	
	private ImageLoader imageLoader;

	public LockPagerAdapter(Context context, List<View> list,
			List<LockPic> listData) {
		mContext = context;
		mListViews = list;
		mListData = listData;

		imageLoader = VolleyManager.getInstance().getLockImageLoader();

	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		ViewPager pViewPager = ((ViewPager) container);
		pViewPager.removeView((View) object);
	}

	@Override
	public void finishUpdate(View arg0) {

	}

	@Override
	public int getCount() {

		// With null data only the leading view page exists; for example, three entries give four
		// pages.
		return (null != mListData) ? mListData.size() + 1 : 1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object obj = null;

		if (position == 0) {
			// Page 0 always uses the first entry of mListViews, and no other entry of that list is
			// read here.
			obj = mListViews.get(position);
			((ViewPager) container).addView((View) obj, 0);
		} else {
			imageView = new ImageView(mContext);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);

			((ViewPager) container).addView(imageView, 0);

			String picurl = mListData.get(position - 1).getImgUpYunURL();

			// Empty strings and the literal text "null" skip loading and leave a blank, stretched
			// image view.
			if (picurl != null && !picurl.equals("")
					&& !picurl.equals("null")) {
				String url = null;
				try {
					// URLEncoder turns spaces into plus signs, and these are replaced with %20 so
					// spaces stay URL-style in the path.
					url = URLEncoder.encode(picurl, "utf-8").replaceAll(
							"\\+", "%20");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				// keep the scheme and path separators unencoded
				url = url.replaceAll("%3A", ":").replaceAll("%2F", "/");

				imageLoader.get(url,
						ImageLoader.getImageListener(imageView,
								R.drawable.screen_default,
								R.drawable.screen_default));
			}

			obj = imageView;
		}

		return obj;

	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return (view == object);
	}

}
