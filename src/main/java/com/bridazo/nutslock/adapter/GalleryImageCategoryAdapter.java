package com.bridazo.nutslock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.VolleyManager;
import com.bridazo.nutslock.WebApi;
import com.bridazo.nutslock.model.ImageCategory;

import java.util.List;

/**
 * Category cells: icon and name. Every icon gets the given height, so the cells line up.
 */
public class GalleryImageCategoryAdapter extends BaseAdapter {
	List<ImageCategory> list;
	Context mContext;
	int imageHeight;
	private ImageLoader imageLoader;

	public GalleryImageCategoryAdapter(Context context, List<ImageCategory> list, int imageHeight) {
		this.mContext = context;
		this.list = list;
		this.imageHeight = imageHeight;
		imageLoader = VolleyManager.getInstance().getImageLoader();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int index) {
		return list.get(index);
	}

	@Override
	public long getItemId(int index) {
		// The row id is the category Id, which the click handlers pass on as the category
		// extra.
		return (long) list.get(index).Id;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {
		ListItemView holder;

		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.gallery_fragment_item, null);
			holder = new ListItemView(view);
			view.setTag(holder);
		} else {
			holder = (ListItemView) view.getTag();
		}

		ImageCategory model = list.get(index);

		holder.bindData(model);

		return view;
	}

	public class ListItemView {
		public ImageView imgIcon;
		public TextView txtName;

		public ListItemView(View view) {
			imgIcon = (ImageView) view.findViewById(R.id.imageView0);
			ViewGroup.LayoutParams layout = imgIcon.getLayoutParams();
			layout.height = imageHeight;
			imgIcon.setLayoutParams(layout);
			txtName = (TextView) view.findViewById(R.id.textView1);
		}

		public void bindData(ImageCategory model) {
			imageLoader.get(
					"http://cdn.example" + model.Icon
							+ WebApi.GetImageSuffix(WebApi.ImageSuffix.Category),
					VolleyManager.getImageListener(imgIcon,
							R.drawable.shape_img_load,
							R.drawable.default_image, model.showAnimation,
							VolleyManager.GridViewAnimation.AlphaAndTranslateIn));
			// Each category animates only the first time it is bound; later rebinds after
			// scrolling show the image without the animation.
			if (model.showAnimation)
				model.showAnimation = false;
			txtName.setText(model.Name);
		}
	}
}
