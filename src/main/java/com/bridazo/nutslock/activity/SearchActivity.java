/*
 * Runs an image search screen. On start it fills a flow of hot-keyword buttons from a server
 * request, and a list of recent-search buttons from a preferences string. Tapping any keyword
 * button, or submitting typed text, goes through getData. getData moves the keyword to the front
 * of a pipe-separated history, redraws the history buttons and sends a search request. The reply
 * is parsed with Gson into five lists, the home panel is swapped for the result panel, and images
 * are laid out three per row. Tapping an image opens a detail screen with the whole image list and
 * that image's position.
 */
package com.bridazo.nutslock.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvelor.util.Common;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.VolleyManager;
import com.bridazo.nutslock.component.CustomProgressDialog;
import com.bridazo.nutslock.model.Image;
import com.bridazo.nutslock.model.ImageAlbum;
import com.bridazo.nutslock.model.ImageCategory;
import com.bridazo.nutslock.model.ImageTag;
import com.bridazo.nutslock.model.ImageUpdating;
import com.bridazo.nutslock.view.FlowLayout;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends FragmentActivity implements View.OnClickListener {

	private EditText edit_search;
	private ImageButton btn_search;
	private LinearLayout layout_search_home;
	private FlowLayout layout_search_hot;
	private LinearLayout layout_search_history;
	private Button btn_history_clear;
	private LinearLayout layout_search_result;
	private TextView txt_result;
	private LinearLayout layout_images;
	private LinearLayout layout_images_rows;
	private TextView txt_images_more;
	private TextView txt_title_back;
	CustomProgressDialog dialog;
	private ImageLoader imageLoader;
	/**
	 * Keyword of the latest getData call; used in the result text and sent as both keyword and
	 * title when the full list is opened.
	 */
	private String oldKeyword;

	/**
	 * Lists replaced by each successful search reply and read by loadImageView and the image click
	 * handler.
	 */
	List<ImageCategory> listCategory;
	List<ImageTag> listTag;
	List<ImageAlbum> listAlbum;
	List<ImageUpdating> listUpdating;
	ArrayList<Image> listImage;
	/**
	 * Counts reported by the server's "total" fields, kept apart from the sizes of the lists
	 * actually received.
	 */
	int totalAlbum, totalUpdating, totalImage;
	/**
	 * Preferences file "Search"; the history string is kept under key "history".
	 */
	SharedPreferences share;
	SharedPreferences.Editor shareEditor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ShoujihApp app = (ShoujihApp) getApplication();
		// Added here and removed in onDestroy, so the application's unLockList holds this activity
		// only while it is alive.
		app.unLockList.add(this);

		setContentView(R.layout.activity_search);

		imageLoader = VolleyManager.getInstance().getImageLoader();

		share = this.getSharedPreferences("Search", MODE_PRIVATE);
		// One editor is reused by getData for writes and by the clear button.
		shareEditor = share.edit();

		// Must run after setContentView, because every findViewById in initView resolves against
		// that layout.
		initView();
	}

	private void initView() {
		// 公用头部
		txt_title_back = (TextView) findViewById(R.id.title_back);
		txt_title_back.setText("");

		// Shown by getData and dismissed by both onDataResponse and onDataError.
		dialog = new CustomProgressDialog(this);
		dialog.setMessage(getResources().getString(R.string.wait));

		edit_search = (EditText) findViewById(R.id.edit_search);

		btn_search = (ImageButton) findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);

		layout_search_home = (LinearLayout) findViewById(R.id.layout_search_home);
		layout_search_hot = (FlowLayout) findViewById(R.id.layout_search_hot);
		layout_search_history = (LinearLayout) findViewById(R.id.layout_search_history);
		btn_history_clear = (Button) findViewById(R.id.btn_history_clear);
		btn_history_clear.setOnClickListener(this);

		layout_search_result = (LinearLayout) findViewById(R.id.layout_search_result);
		txt_result = (TextView) findViewById(R.id.txt_result);

		layout_images = (LinearLayout) findViewById(R.id.layout_images);
		layout_images_rows = (LinearLayout) findViewById(R.id.layout_images_rows);
		txt_images_more = (TextView) findViewById(R.id.txt_images_more);
		txt_images_more.setOnClickListener(this);

		initSearchHot();

		initSearchHistory();
	}

	private void initSearchHot() {
		// The request is queued asynchronously, and buttons appear only when the reply arrives;
		// the error listener does nothing, so a failed request leaves the hot area empty.
		String url = "http://203.0.113.10:81/ImageApi/GetHotKeywords?ApiVersion=1&method=GetHotKeywords";
		JsonObjectRequest jsonRequest = new JsonObjectRequest(Method.GET, url,
				null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						try {
							int code = response.getInt("code");
							if (code == 0) {
								String s = response.getString("data");
								// split takes a regular expression, so the pipe is escaped; for
								// example, "a|b|c" yields three buttons.
								String[] arrayList = s.split("\\|");
								String[] colorList = { "#428bca", "#5cb85c",
										"#5bc0de", "#f0ad4e", "#d9534f" };
								int[] textList = { 14, 17, 21, 24, 28 };
								FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(
										FlowLayout.LayoutParams.WRAP_CONTENT,
										FlowLayout.LayoutParams.WRAP_CONTENT);

								// Each button independently draws one of five text sizes and one
								// of five colors.
								Random random = new Random();
								for (String item : arrayList) {
									Button btn = new Button(SearchActivity.this);
									btn.setText(item);
									btn.setTextSize(textList[random
											.nextInt(textList.length)]);
									btn.setTextColor(Color
											.parseColor(colorList[random
													.nextInt(colorList.length)]));
									btn.setBackground(null);
									// Shared with the history buttons; a tap searches the button's
									// own text.
									btn.setOnClickListener(hotShearchKeywordClickListener);

									layout_search_hot.addView(btn, params);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
					}
				});

		VolleyManager.getInstance().addToRequestQueue(jsonRequest);
	}

	private void initSearchHistory() {
		// Cleared first so that the rebuild after each search or clear does not stack duplicate
		// buttons.
		layout_search_history.removeAllViews();

		String keywords = share.getString("history", "");
		if (keywords != "") {
			// Same pipe-separated format that getData writes, newest keyword first.
			String[] arrayString = keywords.split("\\|");
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			for (String item : arrayString) {
				Button btn = new Button(this);
				btn.setText(item);
				btn.setBackground(null);
				btn.setOnClickListener(hotShearchKeywordClickListener);
				layout_search_history.addView(btn, params);
			}
		}
	}

	View.OnClickListener hotShearchKeywordClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Button btn = (Button) v;
			getData(btn.getText().toString());
		}
	};

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_search) {
			String keyword = edit_search.getText().toString().trim();
			// Input is trimmed, so text made only of spaces counts as empty and shows a toast
			// instead of searching.
			if (!keyword.equals("") && keyword != oldKeyword) {
				getData(keyword);
			} else {
				Common.showToast(this, "请输入您要搜索的内容");
				edit_search.findFocus();
			}
		} else if (v.getId() == R.id.txt_images_more) {
			// The full result list is opened for the last searched keyword, not for whatever is
			// currently typed.
			Intent intent = new Intent(ShoujihApp.mContext,
					GalleryListActivity.class);
			intent.putExtra("keyword", oldKeyword);
			intent.putExtra("title", oldKeyword);
			startActivity(intent);
		} else if (v.getId() == R.id.btn_history_clear) {
			// clear removes every key in the "Search" file, so the rebuild below finds the default
			// empty string and adds no buttons.
			shareEditor.clear();
			shareEditor.commit();

			initSearchHistory();
		}
	}

	public void getData(String keyword) {
		// The dialog stays up until one of the two response listeners dismisses it.
		dialog.show();

		oldKeyword = keyword;

		// Puts the keyword first and drops its earlier copies. With history "b|a|c" and keyword
		// "a", the loop builds "|b|c" and the result is "a|b|c". With history "a" and keyword "a",
		// historyNew stays empty and the result is "a". The history has no length limit.
		String history = share.getString("history", "");
		if (history.length() > 0) {
			String[] strs = history.split("\\|");
			String historyNew = "";
			for (int i = 0; i < strs.length; i++) {
				if (!(keyword.equals(strs[i]))) {
					historyNew += "|" + strs[i];
				}
			}
			if (historyNew.startsWith("|")) {
				history = keyword + historyNew;
			} else {
				history = keyword;
			}
		} else {
			history = keyword;
		}
		// commit writes synchronously, so initSearchHistory below reads the updated string.
		shareEditor.putString("history", history);
		shareEditor.commit();

		initSearchHistory();

		String url = String.format(
				"http://203.0.113.10:81/ImageApi/Search?ApiVersion=1&keyword=%s",
				URLEncoder.encode(keyword));
		JsonObjectRequest jsonRequest = new JsonObjectRequest(Method.GET, url,
				null, onDataResponse, onDataError);

		VolleyManager.getInstance().addToRequestQueue(jsonRequest);
	}

	private Response.Listener<JSONObject> onDataResponse = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			// Dismissed first, so the dialog closes even when the code is non-zero or parsing
			// throws.
			dialog.dismiss();

			// The result panel is shown before the code is checked, so a non-zero code still
			// leaves the home panel hidden.
			layout_search_home.setVisibility(View.GONE);
			layout_search_result.setVisibility(View.VISIBLE);

			try {
				int code = response.getInt("code");
				if (code == 0) {
					if (listCategory != null)
						listCategory.clear();
					if (listTag != null)
						listTag.clear();
					if (listAlbum != null)
						listAlbum.clear();
					if (listUpdating != null)
						listUpdating.clear();
					if (listImage != null)
						listImage.clear();

					JSONObject data = response.getJSONObject("data");
					Gson gson = new Gson();
					// Each JSON array is turned back into text for Gson; the TypeToken keeps the
					// generic element type, so the list holds model objects and not maps.
					listCategory = gson.fromJson(data
							.getJSONArray("Categories").toString(),
							new TypeToken<List<ImageCategory>>() {
							}.getType());
					listTag = gson.fromJson(
							data.getJSONArray("Tags").toString(),
							new TypeToken<List<ImageTag>>() {
							}.getType());

					JSONObject dataAlbum = data.getJSONObject("Albums");
					totalAlbum = dataAlbum.getInt("total");
					listAlbum = gson.fromJson(dataAlbum.getJSONArray("data")
							.toString(), new TypeToken<List<ImageAlbum>>() {
					}.getType());

					JSONObject dataUpdating = data.getJSONObject("Updatings");
					totalUpdating = dataUpdating.getInt("total");
					listUpdating = gson
							.fromJson(
									dataUpdating.getJSONArray("data").toString(),
									new TypeToken<List<ImageUpdating>>() {
									}.getType());

					// Each of Albums, Updatings and Images is an object holding a "total" count
					// and a "data" array.
					JSONObject dataImage = data.getJSONObject("Images");
					totalImage = dataImage.getInt("total");
					// Parsed as an ArrayList because this list is later passed whole as a
					// parcelable list extra.
					listImage = gson.fromJson(dataImage.getJSONArray("data")
							.toString(), new TypeToken<ArrayList<Image>>() {
					}.getType());

					loadDataView();
				} else {
					// Shows the server's "msg" text; the lists and rows from any earlier search
					// remain as they were.
					Common.showToast(SearchActivity.this,
							response.getString("msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	private Response.ErrorListener onDataError = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError arg0) {
			// On a network error only the dialog closes, and the screen keeps its current panel.
			dialog.dismiss();
		}
	};

	private void loadDataView() {
		String result = "";
		// Uses the server total, so the message can report more images than the rows below
		// contain.
		if (totalImage > 0) {
			result += "共搜索到" + totalImage + "张关于“" + oldKeyword + "”的壁纸";
		} else {
			result = "抱歉，没有找到关于“" + oldKeyword + "”的内容";
		}
		txt_result.setText(result);

		// Old rows are removed before loadImageView appends new ones.
		layout_images_rows.removeAllViews();

		loadImageView();
	}

	private void loadImageView() {
		// The "more" link appears when the server total is 12 or higher; a total of 11 hides it.
		if (totalImage < 12) {
			txt_images_more.setVisibility(View.GONE);
		} else {
			txt_images_more.setVisibility(View.VISIBLE);
		}

		int listSize = listImage != null ? listImage.size() : 0;
		if (listSize > 0) {
			layout_images.setVisibility(View.VISIBLE);

			// three images per row
			int countColumn = listSize / 3, remainder_line = listSize % 3;
			if (remainder_line > 0) {
				countColumn++;
			}

			LinearLayout layout_row;
			ImageView imgView;
			for (int i = 0; i < countColumn; i++) {
				layout_row = (LinearLayout) getLayoutInflater().inflate(
						R.layout.activity_search_image_row, null);

				// The row layout is read as having ImageView children at positions 0 to 2; slots
				// past the list end keep the layout's default content.
				for (int j = 0; j < 3; j++) {
					// Flat position in listImage; row 2, slot 1 gives index 7.
					int index = i * 3 + j;
					if (index < listSize) {
						final Image model = listImage.get(index);
						// A null entry leaves its slot with no image and no click handler.
						if (model != null) {
							imgView = (ImageView) layout_row.getChildAt(j);
							imageLoader
									.get(model.getListUrl(),
											VolleyManager
													.getImageListener(
															imgView,
															R.drawable.shape_img_load,
															R.drawable.default_image,
															model.showAnimation,
															VolleyManager.GridViewAnimation.AlphaIn));
							imgView.setOnClickListener(onImageClick);
							imgView.setClickable(true);
							// The tag carries what the click handler needs: the image id, its
							// position and a reference to the whole result list.
							imgView.setTag(new ImageViewTag(model.Id, index,
									listImage));
						}
					}
				}

				layout_images_rows.addView(layout_row);
			}
		}
	}

	View.OnClickListener onImageClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ImageViewTag tag = (ImageViewTag) v.getTag();

			Intent intent = new Intent(SearchActivity.this,
					GalleryDetailActivity2.class);
			intent.putExtra("id", tag.id);
			intent.putExtra("position", tag.index);
			// The whole list is sent with the start position, so the detail screen can page
			// through all results.
			intent.putParcelableArrayListExtra("list", tag.images);
			startActivity(intent);
		}
	};

	/**
	 * Holder stored as each ImageView's tag by loadImageView and read back by onImageClick.
	 */
	public class ImageViewTag {
		public int index;
		public int id;
		public ArrayList<Image> images;

		public ImageViewTag(int id, int index, ArrayList<Image> images) {
			this.index = index;
			this.id = id;
			this.images = images;
		}
	}

	/**
	 * From the result panel this returns to the home panel; only when the home panel is already
	 * visible does it close the activity.
	 */
	public void back$Click(View view) {
		if (layout_search_home.getVisibility() == View.VISIBLE) {
			finish();
		} else {
			layout_search_home.setVisibility(View.VISIBLE);
			layout_search_result.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		ShoujihApp app = (ShoujihApp) getApplication();
		// Matches the add in onCreate, so the application's list does not keep a destroyed
		// activity.
		app.unLockList.remove(this);
	}
}
