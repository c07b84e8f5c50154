/*
 * Layout that shows one advertising banner for a position id read from XML attributes. The
 * constructor must read attributes first, then add a full-size cropped ImageView, then request the
 * position's ads as a JSON array through the shared Volley queue. On response Gson turns the array
 * into AD models and the first one's banner is loaded into the image; the model, tagged on the
 * image, drives the click handler.
 */
package com.bridazo.nutslock.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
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

import java.util.List;

import org.json.JSONArray;

public class ADImagePosition extends RelativeLayout {
	private List<AD> mData = null;
	Context context;

	private int adPositionId;
	private ImageView imgView;

	public ADImagePosition(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		// Attributes are read before loadData because the request URL is built from adPositionId.
		initAttrs(context, attrs);
		initView(context);
		loadData();
	}

	public ADImagePosition(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void initAttrs(Context context, AttributeSet attrs) {
		TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.ADImagePosition);
		int N = t.getIndexCount();
		for (int i = 0; i < N; i++) {
			int attr = t.getIndex(i);
			initAttr(attr, t);
		}
		t.recycle();
	}

	public void initAttr(int attr, TypedArray t) {
		// getIndex returns the index within the ADImagePosition styleable, so 0 is its first
		// declared attribute; any other attribute is ignored and the id stays 0.
		if (attr == 0) {
			adPositionId = t.getInteger(attr, 0);
		}
	}

	private void initView(Context context) {
		imgView = new ImageView(context);
		imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		addView(imgView, imgParams);
	}

	private void loadData() {
		// The position id is put into the query with a limit of 0.
		String url = String.format("http://203.0.113.10:81/api/ADPosition?ApiVersion=1&id=%d&limit=%d", adPositionId, 0);
		JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {

			@Override
			public void onResponse(JSONArray arg0) {
				Gson gson = new Gson();
				mData = gson.fromJson(arg0.toString(), new TypeToken<List<AD>>() {
				}.getType());
				// A null or empty list leaves the image blank and sets no click listener.
				if (mData != null && mData.size() > 0) {
					loadView();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
		VolleyManager.getInstance().addToRequestQueue(jsonArrayRequest);
	}

	private void loadView() {
		// Only the first ad in the response is shown.
		AD model = mData.get(0);
		VolleyManager.getInstance().getImageLoader()
				.get(model.BannerUrl, VolleyManager.getImageListener(imgView, R.drawable.shape_img_load, R.drawable.default_image, false, VolleyManager.GridViewAnimation.AlphaIn));

		// The position id is copied onto the model before it is stored as the image's tag for the
		// click listener.
		model.ADPositionId = adPositionId;
		imgView.setTag(model);
		imgView.setOnClickListener(AD.getADClickListener(context));
	}

}
