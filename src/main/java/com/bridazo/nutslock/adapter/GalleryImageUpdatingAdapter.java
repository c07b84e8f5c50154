/*
 * Adapts a list of ImageUpdating entries to a list view, one row per entry. Row layout and binding
 * are delegated to GalleryImageUpdatingListItemView, which is created once per inflated row and
 * reused through the view tag.
 */
package com.bridazo.nutslock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talvelor.util.Common;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.model.ImageUpdating;

import java.util.ArrayList;
import java.util.List;

public class GalleryImageUpdatingAdapter extends BaseAdapter {
	
	Context context;
	List<ImageUpdating> list;
	int imageHeight = 0;

	public GalleryImageUpdatingAdapter(Context context, List<ImageUpdating> list) {
		this.context = context;
		this.list = list;
		// A null list becomes an empty one, so getCount returns 0 instead of failing.
		if (this.list == null) {
			this.list = new ArrayList<ImageUpdating>();
		}
        int spacing = (int) context.getResources().getDimension(R.dimen.gallery_spacing);
        // Uses the same three-across split as GalleryImageListViewAdapter: screen width minus two
        // spacings, divided by 3, with integer division dropping any remainder.
        imageHeight = (Common.getScreenWidth(context) - spacing * 2) / 3;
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
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GalleryImageUpdatingListItemView listItemView = null;		
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.fragment_gallery_imageupdating_item, null);
			// The computed height reaches the row view only here, when the row is first inflated.
			// Recycled rows keep the holder they were created with.
			listItemView = new GalleryImageUpdatingListItemView(convertView, context, false, imageHeight);
			convertView.setTag(listItemView);
		} else {
			listItemView = (GalleryImageUpdatingListItemView) convertView.getTag();
		}
		ImageUpdating model = list.get(position);
		listItemView.bindData(model);
		return convertView;
	}

	
}
