/*
 * Feeds gallery images to an adapter view, one Image per cell, loading each through the Volley
 * image loader at a fixed cell height. Before building each cell, getView calls the optional
 * PreloadDataListener with the position, so the owner learns each position as it is drawn.
 * ListItemView holds the cell's image view and is reused through the view tag.
 */
package com.bridazo.nutslock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.VolleyManager;
import com.bridazo.nutslock.model.Image;

import java.util.List;

public class GalleryImageAdapter extends BaseAdapter {
	
	Context context;
	List<Image> list;
	int  imageHeight;

	private ImageLoader imageLoader;
	private PreloadDataListener listener;


	/**
	 * Receives every position passed to getView, before that cell is bound.
	 */
	public interface PreloadDataListener {
		void preloadData(int position);
	}

	public GalleryImageAdapter(Context context, List<Image> list, int imageHeight, PreloadDataListener l) {
		this.context = context;
		this.list = list;
        this.imageHeight = imageHeight;
		listener = l;
		imageLoader = VolleyManager.getInstance().getImageLoader();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The image's Id, cast to long, serves as the row id.
		return (long) list.get(arg0).Id;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// preload data
		if (listener != null) {
			listener.preloadData(position);
		}
		ListItemView listItemView = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.gallery_list_item, null);
			listItemView = new ListItemView(convertView);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		Image model = list.get(position);
		listItemView.bindData(model);
		return convertView;
	}

	public class ListItemView {
		
		public ImageView imgIcon;

		public ListItemView(View view) {
			imgIcon = (ImageView) view.findViewById(R.id.imageView0);
			// The height is set once per inflated view, when the holder is created, and recycled
			// views keep it.
			ViewGroup.LayoutParams params = imgIcon.getLayoutParams();
			params.height = imageHeight;
			imgIcon.setLayoutParams(params);
		}

		public void bindData(Image model) {
			// shape_img_load shows while the image loads and default_image shows if loading fails.
			// The model's showAnimation flag decides whether the alpha fade runs.
			imageLoader.get(model.getListUrl(), VolleyManager.getImageListener(imgIcon, R.drawable.shape_img_load, R.drawable.default_image, model.showAnimation, VolleyManager.GridViewAnimation.AlphaIn));
			// The flag is cleared after the first request, so a model that scrolls back into view
			// loads without fading in again.
			if (model.showAnimation) {
				model.showAnimation = false;
			}
		}
	}
	
}
