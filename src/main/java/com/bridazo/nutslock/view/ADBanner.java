package com.bridazo.nutslock.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.VolleyManager;
import com.bridazo.nutslock.model.AD;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Banner of every ad of one position, paged and turned every few seconds; a tap goes to
 * AD.getADClickListener. It takes no height until ads arrive, then a third of its width.
 */
public class ADBanner extends RelativeLayout {
	private static final long TURN_DELAY = 4000;

	private List<AD> mData = new ArrayList<AD>();
	Context context;

	private int adPositionId;
	private ViewPager viewPager;
	private Handler handler = new Handler();

	public ADBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		viewPager = new ViewPager(context);
		viewPager.setAdapter(new BannerAdapter());
		addView(viewPager, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
	}

	public void LoadAD(int adPositionId) {
		this.adPositionId = adPositionId;
		String url = String.format("http://203.0.113.10:81/api/ADPosition?ApiVersion=1&id=%d&limit=%d", adPositionId, 0);
		JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {

			@Override
			public void onResponse(JSONArray arg0) {
				List<AD> list = new Gson().fromJson(arg0.toString(), new TypeToken<List<AD>>() {
				}.getType());
				mData.clear();
				if (list != null) {
					mData.addAll(list);
				}
				viewPager.getAdapter().notifyDataSetChanged();
				requestLayout();
				startTurning();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
		VolleyManager.getInstance().addToRequestQueue(jsonArrayRequest);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = mData.isEmpty() ? 0 : MeasureSpec.getSize(widthMeasureSpec) / 3;
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}

	private Runnable turnRunnable = new Runnable() {
		@Override
		public void run() {
			viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % mData.size());
			handler.postDelayed(this, TURN_DELAY);
		}
	};

	private void startTurning() {
		handler.removeCallbacks(turnRunnable);
		if (mData.size() > 1) {
			handler.postDelayed(turnRunnable, TURN_DELAY);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		handler.removeCallbacks(turnRunnable);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startTurning();
	}

	private class BannerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// Pages are rebuilt when a new list arrives.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			AD model = mData.get(position);
			ImageView imgView = new ImageView(context);
			imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			VolleyManager.getInstance().getImageLoader()
					.get(model.BannerUrl, VolleyManager.getImageListener(imgView, R.drawable.shape_img_load, R.drawable.default_image, false, VolleyManager.GridViewAnimation.AlphaIn));
			// The model, carrying this position id, is the image's tag for the click listener.
			model.ADPositionId = adPositionId;
			imgView.setTag(model);
			imgView.setOnClickListener(AD.getADClickListener(context));
			container.addView(imgView);
			return imgView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
