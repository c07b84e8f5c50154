/*
 * Lays out a gallery as list rows of up to three images, where listGroup holds one inner list per
 * row. The constructor flattens all rows into listAll and derives the image height from the screen
 * width. Each row's ListItemView sizes its three child ImageViews, binds that row's images and
 * hides any unused slots. Tapping an image opens GalleryDetailActivity2 with the image id, its
 * flat index and the whole flattened list.
 */
package com.bridazo.nutslock.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.toolbox.ImageLoader;
import com.talvelor.util.Common;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.VolleyManager;
import com.bridazo.nutslock.activity.GalleryDetailActivity2;
import com.bridazo.nutslock.model.Image;

import java.util.ArrayList;
import java.util.List;

public class GalleryImageListViewAdapter extends BaseAdapter {

	Context context;
	List<List<Image>> listGroup;
	ArrayList<Image> listAll;
	int spacing;
	int imageHeight;

	public GalleryImageListViewAdapter(Context context, List<List<Image>> listGroup) {
		this.context = context;
		this.listGroup = listGroup;
		listAll = new ArrayList<Image>();
		// listAll is built once here and becomes the flat list handed to the detail screen.
		for (List<Image> list : listGroup) {
			listAll.addAll(list);
		}
		spacing = (int) context.getResources().getDimension(R.dimen.gallery_spacing);
		// Three images share the screen width minus two gaps. At 1080 px wide with 6 px spacing,
		// (1080 - 12) / 3 = 356.
		imageHeight = (Common.getScreenWidth(context) - spacing * 2) / 3;
	}

	@Override
	public int getCount() {
		// Counts one list row per group, not one per image.
		return listGroup.size();
	}

	@Override
	public Object getItem(int arg0) {
		return listGroup.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ListItemView listItemView = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_gallery_imagealbum_listitem, null);
			listItemView = new ListItemView((LinearLayout) convertView, context);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		List<Image> list = listGroup.get(position);
		listItemView.bindData(list, position);
		return convertView;
	}

	public class ListItemView {

		Context context;
		public LinearLayout view;
		public ImageView imgView0;
		public ImageView imgView1;
		public ImageView imgView2;
		private ImageLoader imageLoader;

		public ListItemView(LinearLayout view, Context context) {
			this.context = context;
			this.view = view;
			// The layout's first three children must be ImageViews. Each gets imageHeight plus
			// spacing, for example 356 + 6 = 362 px.
			imgView0 = (ImageView) view.getChildAt(0);
			ViewGroup.LayoutParams params0 = imgView0.getLayoutParams();
			params0.height = imageHeight + spacing;
			imgView0.setLayoutParams(params0);

			imgView1 = (ImageView) view.getChildAt(1);
			ViewGroup.LayoutParams params1 = imgView1.getLayoutParams();
			params1.height = imageHeight + spacing;
			imgView1.setLayoutParams(params1);

			imgView2 = (ImageView) view.getChildAt(2);
			ViewGroup.LayoutParams params2 = imgView2.getLayoutParams();
			params2.height = imageHeight + spacing;
			imgView2.setLayoutParams(params2);

			imageLoader = VolleyManager.getInstance().getImageLoader();
		}

		public void bindData(List<Image> list, int row) {
			int size = list.size();
			// All three slots are visited on every bind, so a recycled row never keeps images from
			// its previous row.
			for (int i = 0; i < 3; i++) {
				ImageView imgView = (ImageView) view.getChildAt(i);
				if (i < size) {
					imgView.setVisibility(View.VISIBLE);
					Image imgModel = list.get(i);
					imageLoader.get(imgModel.getListUrl(), VolleyManager.getImageListener(imgView, R.drawable.shape_img_load, R.drawable.default_image, imgModel.showAnimation, VolleyManager.GridViewAnimation.AlphaIn));
					if (imgModel.showAnimation) {
						imgModel.showAnimation = false;
					}
					imgView.setOnClickListener(onImageClick);
					imgView.setClickable(true);
					// Stores the flat index row * 3 + i; row 2, slot 1 gives 7. This matches the
					// image's place in listAll only when every earlier row holds exactly three
					// images.
					imgView.setTag(new ImageTag(imgModel.Id, row * 3 + i, listAll));
				} else {
					// INVISIBLE rather than GONE keeps the empty slot's space in the row.
					imgView.setVisibility(View.INVISIBLE);
				}
			}
		}

		/**
		 * One listener serves all three slots and reads the ImageTag that bindData set on the
		 * tapped view.
		 */
		View.OnClickListener onImageClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageTag tag = (ImageTag) v.getTag();
				Intent intent = new Intent(context, GalleryDetailActivity2.class);
				intent.putExtra("id", tag.id);
				intent.putExtra("position", tag.index);
				// The whole flattened list goes in as a parcelable extra, so Image must be
				// Parcelable.
				intent.putParcelableArrayListExtra("list", tag.images);
				context.startActivity(intent);
			}
		};

		/**
		 * Carries what the click needs: the image id, its flat index and the shared flattened
		 * list.
		 */
		public class ImageTag {
			public int index;
			public int id;
			public ArrayList<Image> images;
			public ImageTag(int id, int index, ArrayList<Image> images) {
				this.index = index;
				this.id = id;
				this.images = images;
			}
		}
	}
}
