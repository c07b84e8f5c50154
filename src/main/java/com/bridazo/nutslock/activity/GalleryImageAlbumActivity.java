/*
 * Shows one image album whose id comes from the launching intent. getData requests the album
 * details as JSON through Volley, and Gson parses the response into the header model and a flat
 * image list. The images are grouped into rows of three in listGroup, loadHeaderView fills the
 * header, and a new GalleryImageListViewAdapter is set on the list. Each getData call also posts
 * an ad click feedback built from the intent's ad extras. Links in the album text open in
 * WebViewActivity through MyURLSpan, and the share button builds a page link from the album Id.
 */
package com.bridazo.nutslock.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.miberia.framework.activity.WebViewActivity;
import com.external.maxwin.view.XListView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.VolleyManager;
import com.bridazo.nutslock.adapter.GalleryImageListViewAdapter;
import com.bridazo.nutslock.model.ADFeedback;
import com.bridazo.nutslock.model.Image;
import com.bridazo.nutslock.model.ImageAlbum;
import com.bridazo.nutslock.sharesdk.Common;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryImageAlbumActivity extends FragmentActivity implements XListView.IXListViewListener {
	GalleryImageListViewAdapter adapter;
	ImageAlbum imageAlbum;
	List<List<Image>> listGroup;
	private int id;
	private int ADId;
	private int ADPositionDisplayIndex;
	private int ADPositionId;

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		int newid = intent.getIntExtra("id", 0);
		// Refetches only when the album is different; clearing listGroup first stops the new rows
		// from being appended after the old album's rows.
		if (id != newid) {
			id = newid;
			listGroup.clear();
			getData();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShoujihApp app = (ShoujihApp) getApplication();
		app.unLockList.add(this);
		setContentView(R.layout.activity_gallery_imagealbum);
		listGroup = new ArrayList<List<Image>>();

		xListView = (XListView) findViewById(R.id.xListView);
		headerView = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_gallery_imagealbum_header, null);
		xListView.addHeaderView(headerView);
		xListView.setRefreshTime();
		xListView.setPullLoadEnable(false);
		xListView.setPullRefreshEnable(false);
		xListView.setXListViewListener(this, 1);
		xListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		xListView.setDividerHeight(0);

		id = getIntent().getIntExtra("id", 0);
		getData();
	}

	public void getData() {
		// The album id is the only variable part of the request, and 0 is used when the intent
		// carries no id.
		String url = String.format("http://203.0.113.10:81/ImageApi/GetImageAlbumDetails?ApiVersion=1&id=%d", id);
		JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Gson gson = new Gson();
						try {
							// The header model is parsed from the whole response before Images is
							// read, so a missing Images array still leaves imageAlbum set.
							imageAlbum = gson.fromJson(response.toString(), new TypeToken<ImageAlbum>() {}.getType());
							JSONArray array = response.getJSONArray("Images");

							List<Image> data = gson.fromJson(array.toString(), new TypeToken<List<Image>>() {}.getType());
							if (data != null && data.size() > 0) {
								List<Image> list = null;
								for (int i = 0; i < data.size(); i++) {
									// Rows of three: a new row starts at every multiple of 3 and
									// is added at its third item or at the last image. With 7
									// images this gives [0,1,2], [3,4,5] and [6].
									if (i % 3 == 0) {
										list = new ArrayList<Image>();
									}
									list.add(data.get(i));

									if (i % 3 == 2 || i == data.size() - 1) {
										listGroup.add(list);
									}
								}
							}
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Runs even after a parse exception, so the header and list show whatever
						// was parsed. Each response sets a new adapter that replaces the previous
						// one.
						loadHeaderView();
						GalleryImageListViewAdapter adapter = new GalleryImageListViewAdapter(GalleryImageAlbumActivity.this, listGroup);
						xListView.setAdapter(adapter);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		VolleyManager.getInstance().addToRequestQueue(jsonRequest);

		// getIntent() still returns the intent the activity was created with, because onNewIntent
		// does not call setIntent, so a refetch reuses the first ad extras. The feedback is sent
		// as soon as the request is queued, without waiting for the response.
		ADId = getIntent().getIntExtra("ADId", 0);
		ADPositionId = getIntent().getIntExtra("ADPositionId", 0);
		ADPositionDisplayIndex = getIntent().getIntExtra("ADPositionDisplayIndex", 0);
		// 反馈信息.
		ADFeedback.postFeedback(GalleryImageAlbumActivity.this, ADFeedback.EnumFeedBackType.Click, ADId, ADPositionId, ADPositionDisplayIndex, id, 3, true);
	}

	private LinearLayout headerView;
	private XListView	xListView;
	private void loadHeaderView() {
		if (imageAlbum != null) {
			ImageView imgBunner = (ImageView) headerView.findViewById(R.id.imgBunner);
			TextView txtTitle = (TextView) headerView.findViewById(R.id.txtTitle);
			TextView txtUserName = (TextView) headerView.findViewById(R.id.txtUserName);
			TextView txtDetails = (TextView) headerView.findViewById(R.id.txtDetails);
			VolleyManager.getInstance().getImageLoader().get(imageAlbum.BannerUrl,
					VolleyManager.getImageListener(imgBunner,
							R.drawable.shape_img_load, R.drawable.default_image, imageAlbum.showAnimation, VolleyManager.GridViewAnimation.AlphaIn));
			// Clearing the flag means only the first header load of this album object fades the
			// banner in.
			if (imageAlbum.showAnimation) {
				imageAlbum.showAnimation = false;
			}
			txtTitle.setText(imageAlbum.Title);
			txtUserName.setText(imageAlbum.NickName);
			txtDetails.setText(Html.fromHtml(imageAlbum.Details));
			// LinkMovementMethod makes the links respond to taps; the instanceof check below
			// guards the cast of the text to Spannable.
			txtDetails.setMovementMethod(LinkMovementMethod.getInstance());
			CharSequence text = txtDetails.getText();
			if (text instanceof Spannable) {
				int end = text.length();
				Spannable sp = (Spannable) txtDetails.getText();
				URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
				SpannableStringBuilder style = new SpannableStringBuilder(text);
				style.clearSpans();// should clear old spans
				// clearSpans drops every span copied from the HTML, including formatting, so only
				// the MyURLSpan replacements remain, each spanning its original URLSpan's start
				// and end.
				for (URLSpan url : urls) {
					MyURLSpan myURLSpan = new MyURLSpan(url.getURL(), this);
					style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				txtDetails.setText(style);
			}
		}
	}

	@Override
	public void onRefresh(int id) {
	}

	@Override
	public void onLoadMore(int id) {
	}

	public void back$Click(View view) {
		finish();
	}

	public void share_click(View view) {
		// imageAlbum stays null until a response has been parsed, so sharing before then does
		// nothing.
		if (imageAlbum == null) {
			return;
		}
		Common.share(this, "坚果锁屏", imageAlbum.Title, 
				String.format("http://www.lockapp.example/app/album_%d.html", imageAlbum.Id), 
				null,
				imageAlbum.BannerUrl, 4, null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the entry added in onCreate.
		ShoujihApp app = (ShoujihApp) getApplication();
		app.unLockList.remove(this);
	}

    /**
     * Replaces the default link handling: a tap opens the URL in the app's WebViewActivity, passed
     * as the weburl extra, rather than sending a view intent.
     */
    private static class MyURLSpan extends ClickableSpan {

        private String mUrl;
        private Context mContext;

        MyURLSpan(String url, Context context) {
            mUrl = url;
            mContext = context;
        }

        @Override
        public void onClick(View widget) {
			Intent intent = new Intent(mContext, WebViewActivity.class);
			intent.putExtra("weburl", mUrl);
			mContext.startActivity(intent);
        }
    }

}
