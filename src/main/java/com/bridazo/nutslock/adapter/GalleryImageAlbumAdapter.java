package com.bridazo.nutslock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talvelor.util.Common;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.VolleyManager;
import com.bridazo.nutslock.model.ImageAlbum;

import java.util.ArrayList;
import java.util.List;

/**
 * Albums or specials, one per row: banner, title and details. Specials get the wide banner of
 * the home page (two fifths of the screen width high), albums a half-width-high one.
 */
public class GalleryImageAlbumAdapter extends BaseAdapter {

	Context context;
	List<ImageAlbum> list;
	int imageHeight;
	private ImageLoader imageLoader;

	public GalleryImageAlbumAdapter(Context context, List<ImageAlbum> list, boolean isSpecial) {
		this.context = context;
		this.list = list;
		// A failed parse leaves the caller's list null; an empty one shows nothing instead.
		if (this.list == null) {
			this.list = new ArrayList<ImageAlbum>();
		}
		int width = Common.getScreenWidth(context);
		imageHeight = isSpecial ? width / 5 * 2 : width / 2;
		imageLoader = VolleyManager.getInstance().getImageLoader();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the album Id, which the click handlers pass on as the "id" extra.
		return list.get(position).Id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.gallery_image_album_item, null);
			listItemView = new ListItemView(convertView);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		listItemView.bindData(list.get(position));
		return convertView;
	}

	public class ListItemView {
		public ImageView imgBanner;
		public TextView txtTitle;
		public TextView txtDetails;

		public ListItemView(View view) {
			imgBanner = (ImageView) view.findViewById(R.id.album_item_banner);
			ViewGroup.LayoutParams params = imgBanner.getLayoutParams();
			params.height = imageHeight;
			imgBanner.setLayoutParams(params);
			txtTitle = (TextView) view.findViewById(R.id.album_item_title);
			txtDetails = (TextView) view.findViewById(R.id.album_item_details);
		}

		public void bindData(ImageAlbum model) {
			imageLoader.get(model.BannerUrl, VolleyManager.getImageListener(imgBanner, R.drawable.shape_img_load, R.drawable.default_image, model.showAnimation, VolleyManager.GridViewAnimation.AlphaIn));
			if (model.showAnimation) {
				model.showAnimation = false;
			}
			txtTitle.setText(model.Title);
			txtDetails.setText(model.Details);
		}
	}
}
