/*
 * Builds the gallery home screen: a scrolling page of sections (two recommended updates, six
 * albums, up to three special albums, a 12-image grid of new images and a row of hot-label
 * buttons) plus shortcut entries to other screens. onCreateView inflates the page, hides every
 * section, and asks the shared DataContext for each data set, passing this fragment as the
 * DataContextListener. Each onXResponse callback fills its section and shows it only when the list
 * has enough entries. Hot labels are fetched directly with a Volley JSON request. Taps either
 * start an activity for the chosen item or, for "more" links, pass a section type string to the
 * GalleryHomeListener.
 */
package com.bridazo.nutslock.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talvelor.util.Common;
import com.umeng.analytics.MobclickAgent;
import com.bridazo.nutslock.DataContext;
import com.bridazo.nutslock.DataContext.DataContextListener;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.VolleyManager;
import com.bridazo.nutslock.VolleyManager.GridViewAnimation;
import com.bridazo.nutslock.activity.GalleryDetailActivity2;
import com.bridazo.nutslock.activity.GalleryImageAlbumActivity;
import com.bridazo.nutslock.activity.GalleryImageSpecialActivity;
import com.bridazo.nutslock.activity.GalleryListActivity;
import com.bridazo.nutslock.activity.LockStyleActivity;
import com.bridazo.nutslock.activity.OriginalActivity;
import com.bridazo.nutslock.adapter.GalleryImageUpdatingListItemView;
import com.bridazo.nutslock.model.AD;
import com.bridazo.nutslock.model.Image;
import com.bridazo.nutslock.model.ImageAlbum;
import com.bridazo.nutslock.model.ImageUpdating;
import com.bridazo.nutslock.view.FlowLayout;
import com.bridazo.nutslock.view.FlowLayout.LayoutParams;
import com.bridazo.wmlock.activity.PicManageActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GalleryHomeFragment extends Fragment implements DataContextListener, OnClickListener {

	private LinearLayout layout_imageupdating;
	private LinearLayout layout_imageupdating2;
	private LinearLayout layout_imagealbum;
	private LinearLayout layout_imagealbum_special;
	private LinearLayout layout_imagenew;
	private LinearLayout layout_hotlabels;
	private LinearLayout layout_adposition_fotter;
	/**
	 * Gallery spacing in pixels, read from a dimension resource; used only to work out
	 * imageHeight.
	 */
	private int spacing;
	/**
	 * Height given to each recommended-update item view, set to one third of the screen width
	 * after two gaps are removed.
	 */
	private int imageHeight;
	private ScrollView mainView;

	private ImageLoader imageLoader;
	LayoutInflater inflater;

	/**
	 * Shared by the album and special-album sections; each clickable view's tag must be the
	 * ImageAlbum set in the response handlers, and IsSpecial picks which detail activity opens for
	 * that album id.
	 */
	View.OnClickListener imageAlbumClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ImageAlbum model = (ImageAlbum) v.getTag();
			if (model.IsSpecial) {
				Intent intent = new Intent(mContext,
						GalleryImageSpecialActivity.class);
				intent.putExtra("id", model.Id);
				startActivity(intent);
			} else {
				Intent intent = new Intent(mContext,
						GalleryImageAlbumActivity.class);
				intent.putExtra("id", model.Id);
				startActivity(intent);
			}
		}
	};

	/**
	 * Implemented by the owner to open the full list for a section; onMoreClick receives the
	 * section type string chosen by the clicked "more" link or menu entry.
	 */
	public interface GalleryHomeListener {

		public void onMoreClick(String type);
	}

	/**
	 * Host activity captured in onCreateView; the response handlers and onClick use it, and the
	 * Activity casts in onClick rely on it coming from getActivity().
	 */
	private Context mContext;
	/**
	 * May stay null; every call site checks it, so "more" taps do nothing without an owner.
	 */
	private GalleryHomeListener listener;

	/**
	 * Lets the creator pass the listener directly; the no-argument constructor below remains for
	 * the system to rebuild the fragment.
	 */
	public GalleryHomeFragment(GalleryHomeListener listener) {
		super();
		this.listener = listener;
	}

	public GalleryHomeFragment() {
		super();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A fragment the system brings back is made without a listener: the parent tab is it.
		if (listener == null && getParentFragment() instanceof GalleryHomeListener) {
			listener = (GalleryHomeListener) getParentFragment();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the returned ScrollView is attached by the fragment manager
		// rather than here.
		mainView = (ScrollView) inflater.inflate(R.layout.fragment_gallery_home,null);
		layout_imageupdating = (LinearLayout) mainView.findViewById(R.id.layout_imageupdating);
		layout_imageupdating2 = (LinearLayout) mainView.findViewById(R.id.layout_imageupdating2);
		layout_imagealbum = (LinearLayout) mainView.findViewById(R.id.layout_imagealbum);
		layout_imagealbum_special = (LinearLayout) mainView.findViewById(R.id.layout_imagealbum_special);
		layout_imagenew = (LinearLayout) mainView.findViewById(R.id.layout_imagenew);
		layout_hotlabels = (LinearLayout) mainView.findViewById(R.id.layout_hotlabels);
		// The context, image loader, spacing and imageHeight are set before the load calls because
		// the response handlers read all of them.
		mContext = getActivity();
		this.inflater = inflater;
		imageLoader = VolleyManager.getInstance().getImageLoader();
		spacing = (int)mContext.getResources().getDimension(R.dimen.gallery_spacing);
		// Example: a 1080 px wide screen with 10 px spacing gives (1080 - 20) / 3 = 353 px, with
		// integer division dropping the remainder.
		imageHeight = (Common.getScreenWidth(mContext)-spacing*2)/3;
		// Each load call hides its section first, so a section appears only after its callback has
		// data.
		loadImageUpdating();
		loadImageAlbum();
		loadImageAlbumSpecial();
		loadImageNew();
		loadHotLabels();
		layout_adposition_fotter = (LinearLayout) mainView.findViewById(R.id.layout_adposition_footer);
		initView();
		return mainView;
	}

	private void initView() {
		mainView.findViewById(R.id.ll_huanLayout).setOnClickListener(this);
		mainView.findViewById(R.id.ll_picManage).setOnClickListener(this);
		mainView.findViewById(R.id.ll_zhuanji).setOnClickListener(this);
		mainView.findViewById(R.id.ll_original).setOnClickListener(this);
		mainView.findViewById(R.id.layout_menu_imageupdating).setOnClickListener(this);
		mainView.findViewById(R.id.layout_menu_album_special).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The first three cases only forward a section type string to the listener; the other
		// three start activities directly.
		switch (v.getId()) {
		case R.id.layout_menu_imageupdating: // 推荐
			if(listener!=null) listener.onMoreClick("推荐");
			break;
		case R.id.ll_zhuanji: //专辑
			if(listener!=null) listener.onMoreClick("专辑");
			break;
		case R.id.layout_menu_album_special: //专题
			if(listener!=null) listener.onMoreClick("专题");
			break;
		case R.id.ll_huanLayout: {// 更换锁屏样式
			Intent intent_huanLayout = new Intent(mContext,
					LockStyleActivity.class);
			startActivity(intent_huanLayout);
			break;
		}
		case R.id.ll_original: {// 图片原生化
			Intent intent_original = new Intent(mContext, OriginalActivity.class);
			// overridePendingTransition is called right after startActivity so the slide animation
			// applies to that transition; the same pattern is used for picture management below.
			startActivity(intent_original);
			((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		}
		case R.id.ll_picManage: {// 图片管理
			Intent intent_picManage = new Intent(mContext, PicManageActivity.class);
			startActivity(intent_picManage);
			((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		}

		default:
			break;
		}
	}

	private void loadImageUpdating() {
		layout_imageupdating.setVisibility(View.GONE);
		layout_imageupdating2.setVisibility(View.GONE);
		// The section stays hidden until onImageUpdatingResponse receives at least two items.
		DataContext.getInstance().getImageUpdating(this, false, false);
	}

	private void loadImageAlbum() {
		layout_imagealbum.setVisibility(View.GONE);
		TextView tt = ((TextView) layout_imagealbum.findViewById(R.id.txtAlbumTitle));
		tt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		DataContext.getInstance().getImageAlbumRecommend(this, false, false);
	}
	
	private void loadImageAlbumSpecial() {
		layout_imagealbum_special.setVisibility(View.GONE);
		// Shown only if onImageAlbumSpecialResponse gets at least one album.
		DataContext.getInstance().getImageAlbumSpecialRecommend(this, false, false);
	}

	private void loadImageNew() {
		layout_imagenew.setVisibility(View.GONE);
		// Shown only if onImageNewResponse gets exactly twelve images.
		DataContext.getInstance().getImageNew(this, false, false);
	}
	
	private void loadHotLabels(){
		
		// Hidden until the request below succeeds with code 0 and all labels are added.
		layout_hotlabels.setVisibility(View.GONE);
		
		String urlString = "http://203.0.113.10:81/ImageApi/GetHotKeywords?ApiVersion=1&method=GetHotTags";
		// GET with no request body; Volley delivers the listener callbacks on the main thread, so
		// views can be changed directly inside them.
		JsonObjectRequest jsonRequest = new JsonObjectRequest(Method.GET, urlString, null, new Response.Listener<JSONObject>() {

			@Override
            public void onResponse(JSONObject response) {
                try {
                    // Any other code leaves the section hidden; a missing "code" or "data" key
                    // throws JSONException, which is only logged, with the same result.
                    if (response.getInt("code") == 0) {
                    	FlowLayout layout_labels = (FlowLayout) layout_hotlabels.findViewById(R.id.layout_labels);
                    	// "data" holds entries like "label:color" separated by '|'
                    	String data = response.getString("data");
            			// The bar is escaped because split takes a regular expression, where an
            			// unescaped bar means alternation.
            			String[] array = data.split("\\|");
            			
            			// A single LayoutParams instance serves every button, so each gets the
            			// same margins: 5 dp on both sides and 10 dp on top.
            			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            			int spacing = Common.dp2px(mContext, 5);
            			params.leftMargin = spacing;
            			params.rightMargin = spacing;
            			params.topMargin = spacing*2;
            			
            			for(final String str00 : array){
            				// Example: "Cats:red" gives a button labelled Cats with the red label
            				// colour; "Dogs" gives a single part, keeps color at 0 and leaves the
            				// default text colour.
            				final String[] str = str00.split(":");
            				Button btn = new Button(mContext);
            				btn.setText(str[0]);
            				int color = 0;
            				if(str.length==2){
            					color = transColor(str[1]);
            				}
            				// Zero is the value transColor returns for no colour, so the button's
            				// default text colour is left in place.
            				if(color!=0) btn.setTextColor(mContext.getResources().getColor(color));
            				btn.setBackground(mContext.getResources().getDrawable(R.drawable.selector_label));
            				btn.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									// Opens the image list filtered by this label, which serves as
									// both keyword and title; str is captured per button by the
									// final loop variable.
									Intent intent = new Intent(ShoujihApp.mContext, GalleryListActivity.class);
									intent.putExtra("keyword", str[0]);
									intent.putExtra("title", str[0]);
									startActivity(intent);
								}
							});
            				layout_labels.addView(btn,params);
            				// Padding is set after setBackground because assigning a background
            				// drawable can replace the view's padding with the drawable's own.
            				btn.setPadding(spacing*3, spacing, spacing*3, spacing);
            			}
            			layout_hotlabels.setVisibility(View.VISIBLE);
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
		
		// The request runs asynchronously; the section is filled later in onResponse.
		VolleyManager.getInstance().addToRequestQueue(jsonRequest);
	}
	
	/**
	 * Maps a colour name to a colour resource id by exact, case-sensitive match; null or an
	 * unknown name returns 0, which no generated resource id uses, so callers read it as "no
	 * colour".
	 */
	private int transColor(String str){
		if(str!=null){
			if(str.equals("red")){
				return R.color.color_label_red;
			}else if(str.equals("yellow")){
				return R.color.color_label_yellow;
			}else if(str.equals("green")){
				return R.color.color_label_green;
			}else if(str.equals("blue")){
				return R.color.color_label_blue;
			}else if(str.equals("purple")){
				return R.color.color_label_purple;
			}else if(str.equals("pink")){
				return R.color.color_label_pink;
			}
		}
		return 0;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Page start and end are reported under the same name in onResume and onPause so the
		// analytics library can pair them.
		MobclickAgent.onPageStart("GalleryHomeFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("GalleryHomeFragment");
	}

	@Override
	public void onImageAlbumResponse(List<ImageAlbum> list) {

		// Fewer than six albums leaves the section hidden, since all six slots below are filled
		// from indexes 0 to 5 without further checks.
		if (list != null && list.size() >= 6) {
			layout_imagealbum.setVisibility(View.VISIBLE);

			TextView txtMore = (TextView) layout_imagealbum.findViewById(R.id.txtMore);
			txtMore.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if(listener!=null) listener.onMoreClick("专辑");
				}
			});
			txtMore.setClickable(true);

			LinearLayout layout = (LinearLayout) mainView.findViewById(R.id.layout_imagealbum_container);
			ImageView imgView0 = (ImageView) layout_imagealbum.findViewById(R.id.imageView0);
			ImageView imgView1 = (ImageView) layout_imagealbum.findViewById(R.id.imageView1);
			ImageView imgView2 = (ImageView) layout_imagealbum.findViewById(R.id.imageView2);
			LinearLayout ll_zhuanji3 = (LinearLayout) layout_imagealbum.findViewById(R.id.ll_zhuanji3);
	        ImageView imgView3 = (ImageView) layout_imagealbum.findViewById(R.id.imageView3);
	        TextView txtTitle3 = (TextView) layout_imagealbum.findViewById(R.id.txtTitle3);
	        TextView txtDetails3 =  (TextView) layout_imagealbum.findViewById(R.id.txtDetails3);
	        LinearLayout ll_zhuanji4 = (LinearLayout) layout_imagealbum.findViewById(R.id.ll_zhuanji4);
	        ImageView imgView4 = (ImageView) layout_imagealbum.findViewById(R.id.imageView4);
	        TextView txtTitle4 = (TextView) layout_imagealbum.findViewById(R.id.txtTitle4);
	        TextView txtDetails4 =  (TextView) layout_imagealbum.findViewById(R.id.txtDetails4);
	        LinearLayout ll_zhuanji5 = (LinearLayout) layout_imagealbum.findViewById(R.id.ll_zhuanji5);
	        ImageView imgView5 = (ImageView) layout_imagealbum.findViewById(R.id.imageView5);
	        TextView txtTitle5 = (TextView) layout_imagealbum.findViewById(R.id.txtTitle5);
	        TextView txtDetails5 =  (TextView) layout_imagealbum.findViewById(R.id.txtDetails5);

			// Each slot's tag holds its ImageAlbum so imageAlbumClickListener can read IsSpecial
			// and Id on tap.
			imgView0.setOnClickListener(imageAlbumClickListener);
			imgView0.setClickable(true);
			imgView0.setTag(list.get(0));

			imgView1.setOnClickListener(imageAlbumClickListener);
			imgView1.setClickable(true);
			imgView1.setTag(list.get(1));

			imgView2.setOnClickListener(imageAlbumClickListener);
			imgView2.setClickable(true);
			imgView2.setTag(list.get(2));

			ll_zhuanji3.setOnClickListener(imageAlbumClickListener);
			ll_zhuanji3.setClickable(true);
			ll_zhuanji3.setTag(list.get(3));

			ll_zhuanji4.setOnClickListener(imageAlbumClickListener);
			ll_zhuanji4.setClickable(true);
			ll_zhuanji4.setTag(list.get(4));

			ll_zhuanji5.setOnClickListener(imageAlbumClickListener);
			ll_zhuanji5.setClickable(true);
			ll_zhuanji5.setTag(list.get(5));

			// The banner loads asynchronously into the view through the shared ImageLoader;
			// showAnimation and AlphaIn are passed to the listener for the fade-in.
			imageLoader.get(list.get(0).BannerUrl, VolleyManager
					.getImageListener(imgView0, R.drawable.shape_img_load,
							R.drawable.default_image, list.get(0).showAnimation,
							GridViewAnimation.AlphaIn));

			imageLoader.get(list.get(1).BannerUrl, VolleyManager
					.getImageListener(imgView1, R.drawable.shape_img_load,
							R.drawable.default_image, list.get(1).showAnimation,
							GridViewAnimation.AlphaIn));

			imageLoader.get(list.get(2).BannerUrl, VolleyManager
					.getImageListener(imgView2, R.drawable.shape_img_load,
							R.drawable.default_image, list.get(2).showAnimation,
							GridViewAnimation.AlphaIn));
			
			

			// Slots 3 to 5 sit in row containers that also show the album's title and details,
			// unlike slots 0 to 2, which show only the image.
			imageLoader.get(list.get(3).BannerUrl, VolleyManager
					.getImageListener(imgView3, R.drawable.shape_img_load,
							R.drawable.default_image, list.get(3).showAnimation,
							GridViewAnimation.AlphaIn));
			String str3_t = list.get(3).Title;
			String str3_d = list.get(3).Details;
			txtTitle3.setText(str3_t+"");
			txtDetails3.setText(str3_d+"");
			
			imageLoader.get(list.get(4).BannerUrl, VolleyManager
					.getImageListener(imgView4, R.drawable.shape_img_load,
							R.drawable.default_image, list.get(4).showAnimation,
							GridViewAnimation.AlphaIn));
			String str4_t = list.get(4).Title;
			String str4_d = list.get(4).Details;
			txtTitle4.setText(str4_t+"");
			txtDetails4.setText(str4_d+"");
			
			imageLoader.get(list.get(5).BannerUrl, VolleyManager
					.getImageListener(imgView5, R.drawable.shape_img_load,
							R.drawable.default_image, list.get(5).showAnimation,
							GridViewAnimation.AlphaIn));
			String str5_t = list.get(5).Title;
			String str5_d = list.get(5).Details;
			txtTitle5.setText(str5_t+"");
			txtDetails5.setText(str5_d+"");
		}
	}

	@Override
	public void onADPositionResponse(List<AD> list) {
	}

	@Override
	public void onImageUpdatingResponse(List<ImageUpdating> model) {
		// Both items are needed because item 0 and item 1 each fill their own section layout; with
		// fewer, both sections stay hidden.
		if (model != null && model.size() >= 2) {
			layout_imageupdating.setVisibility(View.VISIBLE);
			layout_imageupdating2.setVisibility(View.VISIBLE);
			
			// The item view binds the model into the existing section layout, sizing images with
			// the imageHeight computed in onCreateView.
			GalleryImageUpdatingListItemView listItemView = new GalleryImageUpdatingListItemView(
					layout_imageupdating, mContext, true, imageHeight);
			listItemView.bindData(model.get(0));
			TextView txtMore = (TextView) layout_imageupdating.findViewById(R.id.txtMore);
			txtMore.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(listener!=null) listener.onMoreClick("推荐");
				}
			});
			txtMore.setClickable(true);
			
			GalleryImageUpdatingListItemView listItemView2 = new GalleryImageUpdatingListItemView(
					layout_imageupdating2, mContext, true, imageHeight);
			listItemView2.bindData(model.get(1));
			TextView txtMore2 = (TextView) layout_imageupdating2.findViewById(R.id.txtMore);
			// Both recommended sections report the same section type to the listener.
			txtMore2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(listener!=null) listener.onMoreClick("推荐");
				}
			});
			txtMore2.setClickable(true);
		}
	}

	@Override
	public void onImageAlbumSpecialResponse(List<ImageAlbum> list) {

		// At least one special album shows the section; slots 1 and 2 are filled only when the
		// list is long enough and are hidden otherwise.
		if (list != null && list.size()>0) {
			layout_imagealbum_special.setVisibility(View.VISIBLE);
			
			TextView txtMore = (TextView) layout_imagealbum_special.findViewById(R.id.txtMore);
			txtMore.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if(listener!=null) listener.onMoreClick("专题");
				}
			});
			txtMore.setClickable(true);

			// Integer division happens before the multiply: a 1080 px screen gives 1080 / 5 * 2 =
			// 432, and a 1079 px screen gives 215 * 2 = 430.
			int height = Common.getScreenWidth(mContext)/5*2;
			
			LinearLayout layout_album_special0 = (LinearLayout) layout_imagealbum_special.findViewById(R.id.layout_album_special0);
			ImageView imgView0 = (ImageView) layout_imagealbum_special.findViewById(R.id.imageView0);
			// The height is written into the existing layout params and set back so the view is
			// laid out again at the new banner height.
			ViewGroup.LayoutParams params0 = imgView0.getLayoutParams();
			params0.height = height;
			imgView0.setLayoutParams(params0);
			TextView txtTitle0 = (TextView) layout_imagealbum_special.findViewById(R.id.txtTitle0);
			TextView txtDetails0 = (TextView) layout_imagealbum_special.findViewById(R.id.txtDetails0);

			layout_album_special0.setOnClickListener(imageAlbumClickListener);
			layout_album_special0.setClickable(true);
			layout_album_special0.setTag(list.get(0));

			imageLoader.get(list.get(0).BannerUrl, VolleyManager
					.getImageListener(imgView0, R.drawable.shape_img_load,
							R.drawable.default_image, list.get(0).showAnimation,
							GridViewAnimation.AlphaIn));
			String str0_t = list.get(0).Title;
			String str0_d = list.get(0).Details;
			txtTitle0.setText(str0_t+"");
			txtDetails0.setText(str0_d+"");
			
			LinearLayout layout_album_special1 = (LinearLayout) layout_imagealbum_special.findViewById(R.id.layout_album_special1);
			if(list.size()>1){
				ImageView imgView1 = (ImageView) layout_imagealbum_special.findViewById(R.id.imageView1);
				ViewGroup.LayoutParams params1 = imgView1.getLayoutParams();
				params1.height = height;
				imgView1.setLayoutParams(params1);
				TextView txtTitle1 = (TextView) layout_imagealbum_special.findViewById(R.id.txtTitle1);
				TextView txtDetails1 = (TextView) layout_imagealbum_special.findViewById(R.id.txtDetails1);
				
				layout_album_special1.setOnClickListener(imageAlbumClickListener);
				layout_album_special1.setClickable(true);
				layout_album_special1.setTag(list.get(1));
				
				imageLoader.get(list.get(1).BannerUrl, VolleyManager
						.getImageListener(imgView1, R.drawable.shape_img_load,
								R.drawable.default_image, list.get(1).showAnimation,
								GridViewAnimation.AlphaIn));
				String str1_t = list.get(1).Title;
				String str1_d = list.get(1).Details;
				txtTitle1.setText(str1_t+"");
				txtDetails1.setText(str1_d+"");
			}else{
				// Hidden rather than left empty so a one-item list shows a single banner.
				layout_album_special1.setVisibility(View.GONE);
			}
			
			LinearLayout layout_album_special2 = (LinearLayout) layout_imagealbum_special.findViewById(R.id.layout_album_special2);
			if(list.size()>2){
				ImageView imgView2 = (ImageView) layout_imagealbum_special.findViewById(R.id.imageView2);
				ViewGroup.LayoutParams params2 = imgView2.getLayoutParams();
				params2.height = height;
				imgView2.setLayoutParams(params2);
				TextView txtTitle2 = (TextView) layout_imagealbum_special.findViewById(R.id.txtTitle2);
				TextView txtDetails2 = (TextView) layout_imagealbum_special.findViewById(R.id.txtDetails2);
				
				layout_album_special2.setOnClickListener(imageAlbumClickListener);
				layout_album_special2.setClickable(true);
				layout_album_special2.setTag(list.get(2));
				
				imageLoader.get(list.get(2).BannerUrl, VolleyManager
						.getImageListener(imgView2, R.drawable.shape_img_load,
								R.drawable.default_image, list.get(2).showAnimation,
								GridViewAnimation.AlphaIn));
				String str2_t = list.get(2).Title;
				String str2_d = list.get(2).Details;
				txtTitle2.setText(str2_t+"");
				txtDetails2.setText(str2_d+"");
			}else{
				layout_album_special2.setVisibility(View.GONE);
			}
		}
		
	}

	/**
	 * Opens the detail screen for a tapped new image; the ImageTag on the view supplies the id,
	 * the position in the list and the whole list, so the detail screen gets every image along
	 * with the starting position.
	 */
	View.OnClickListener onImageClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			ImageTag tag = (ImageTag) v.getTag();
			Intent intent = new Intent(mContext, GalleryDetailActivity2.class);
			intent.putExtra("id", tag.id);
			intent.putExtra("position", tag.index);
			intent.putParcelableArrayListExtra("list", tag.images);
			mContext.startActivity(intent);
		}
	};

	@Override
	public void onImageNewResponse(ArrayList<Image> list) {
		// Any size other than twelve leaves the section hidden, because the grid below reads
		// exactly twelve entries.
		if (list != null && list.size() == 12) {
			layout_imagenew.setVisibility(View.VISIBLE);

			TextView txtMore = (TextView) layout_imagenew.findViewById(R.id.txtMore);
			txtMore.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if(listener!=null) listener.onMoreClick("最新");
				}
			});
			txtMore.setClickable(true);

			// four rows of three images below the header child
			for (int i = 0; i < 4; i++) {
				// Child 0 of the section is skipped, so rows 1 to 4 each hold three ImageViews as
				// their first three children.
				LinearLayout layout_row = (LinearLayout) layout_imagenew
						.getChildAt(i + 1);
				for (int j = 0; j < 3; j++) {
					// Row-major position in the list: row i = 2, column j = 1 gives 2 * 3 + 1 = 7.
					int index = i * 3 + j;
					final Image model = list.get(index);
					ImageView imgView = (ImageView) layout_row.getChildAt(j);
					imageLoader.get(model.getListUrl(), VolleyManager
							.getImageListener(imgView, R.drawable.shape_img_load,
									R.drawable.default_image, model.showAnimation,
									GridViewAnimation.AlphaIn));
					imgView.setOnClickListener(onImageClick);
					imgView.setClickable(true);
					// Every tag refers to the same list object, so the detail screen receives all
					// twelve images whichever one was tapped.
					imgView.setTag(new ImageTag(model.Id, index, list));
				}
			}
		}
	}
	
	/**
	 * Tag attached to each new-image view: index is the image's position in images, id is its Id,
	 * and images is the full list that onImageClick passes to the detail activity.
	 */
	public class ImageTag{
		public int index;
		public int id;
		public ArrayList<Image> images;
		public ImageTag(int id,int position,ArrayList<Image> images){
			this.index =position;
			this.id = id;
			this.images = images;
		}
	}
}
