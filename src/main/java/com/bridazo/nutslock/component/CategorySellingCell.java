/*
 * Displays one shopping category as a header plus up to three product tiles, each with a photo,
 * name, price, points text, optional brief and a favourite button. A caller passes the category to
 * bindData, which only queues a handler message; about 30 ms later bindDataDelay looks up the
 * child views, reads image and login settings from the "userInfo" preferences, and fills each tile
 * through setupCell and setupImage. The click listeners read that same bound category and
 * preferences, so they depend on a bind having run. They cast the hosting Context to an Activity
 * when launching screens.
 */
package com.bridazo.nutslock.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miberia.framework.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.activity.GoodDetailActivity;
import com.bridazo.nutslock.activity.GoodsListActivity;
import com.bridazo.nutslock.activity.LoginActivity;
import com.bridazo.nutslock.activity.ShoujihMainActivity;
import com.bridazo.nutslock.model.GoodDetailModel;
import com.bridazo.nutslock.protocol.CATEGORYGOODS;
import com.bridazo.nutslock.protocol.FILTER;
import com.bridazo.nutslock.protocol.SIMPLEGOODS;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CategorySellingCell extends LinearLayout implements BusinessResponse {
	CATEGORYGOODS categorygoods;
	Context mContext;
	/**
	 * Built with the no-argument Handler constructor, so it uses the constructing thread's looper;
	 * message 0 is the only one posted, and any message runs bindDataDelay.
	 */
	Handler mHandler;
	private SharedPreferences shared;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	private View good_section_layout;
	private ImageView good_section_more;
	private TextView good_section_name;

	private LinearLayout good_cell_one;
	private LinearLayout good_cell_two;
	private LinearLayout good_cell_three;

	/**
	 * Holds "high", "low" or any other value (default "mind"); it is reread on each bindDataDelay
	 * and read by setupImage.
	 */
	private String imageType;
	private Button good_cell_one_love, good_cell_two_love, good_cell_three_love;
	private ImageView good_cell_photo_one, good_cell_photo_two,
			good_cell_photo_three;
	private TextView good_cell_name_one, good_cell_name_two,
			good_cell_name_three;
	private TextView good_cell_price_one, good_cell_price_two,
			good_cell_price_three;
	private TextView good_cell_point_one, good_cell_point_two,
			good_cell_point_three;
	private TextView good_cell_brief_one, good_cell_brief_two,
			good_cell_brief_three;

	private GoodDetailModel dataModel1, dataModel2, dataModel3;

	int count = 0;

	public CategorySellingCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				bindDataDelay();
			}
		};
	}

	/**
	 * Caches child views on first use. The header, tile, button, photo, name and price views are
	 * looked up only while still null, whereas the point and brief views are looked up again on
	 * every call.
	 */
	void init() {
		if (good_section_layout == null)
			good_section_layout = findViewById(R.id.good_section_layout);
		if (good_section_name == null)
			good_section_name = (TextView) findViewById(R.id.good_section_name);
		if (good_section_more == null)
			good_section_more = (ImageView) findViewById(R.id.good_section_more);

		if (good_cell_one == null)
			good_cell_one = (LinearLayout) findViewById(R.id.good_cell_one);
		if (good_cell_two == null)
			good_cell_two = (LinearLayout) findViewById(R.id.good_cell_two);
		if (good_cell_three == null)
			good_cell_three = (LinearLayout) findViewById(R.id.good_cell_three);
		if (good_cell_one_love == null)
			good_cell_one_love = (Button) findViewById(R.id.one_cell_menu_love);
		if (good_cell_two_love == null)
			good_cell_two_love = (Button) findViewById(R.id.two_cell_menu_love);
		if (good_cell_three_love == null)
			good_cell_three_love = (Button) findViewById(R.id.three_cell_menu_love);

		if (good_cell_photo_one == null)
			good_cell_photo_one = (ImageView) findViewById(R.id.good_cell_photo_one);
		if (good_cell_photo_two == null)
			good_cell_photo_two = (ImageView) findViewById(R.id.good_cell_photo_two);
		if (good_cell_photo_three == null)
			good_cell_photo_three = (ImageView) findViewById(R.id.good_cell_photo_three);

		if (good_cell_name_one == null)
			good_cell_name_one = (TextView) findViewById(R.id.good_cell_name_one);
		if (good_cell_name_two == null)
			good_cell_name_two = (TextView) findViewById(R.id.good_cell_name_two);
		if (good_cell_name_three == null)
			good_cell_name_three = (TextView) findViewById(R.id.good_cell_name_three);

		if (good_cell_price_one == null)
			good_cell_price_one = (TextView) findViewById(R.id.good_cell_price_one);
		if (good_cell_price_two == null)
			good_cell_price_two = (TextView) findViewById(R.id.good_cell_price_two);
		if (good_cell_price_three == null)
			good_cell_price_three = (TextView) findViewById(R.id.good_cell_price_three);

		good_cell_point_one = (TextView) findViewById(R.id.cell_point_one);
		good_cell_point_two = (TextView) findViewById(R.id.cell_point_two);
		good_cell_point_three = (TextView) findViewById(R.id.cell_point_three);
		good_cell_brief_one = (TextView) findViewById(R.id.good_cell_brief_one);
		good_cell_brief_two = (TextView) findViewById(R.id.good_cell_brief_two);
		good_cell_brief_three = (TextView) findViewById(R.id.good_cell_brief_three);
	}

	public void bindDataDelay() {

		// The view fields stay null until init runs, so it must come before any view is touched.
		init();
		List<SIMPLEGOODS> listData = categorygoods.goods;
		// Preferences are reread on every bind, so a changed image setting takes effect on the
		// next bind.
		shared = mContext.getSharedPreferences("userInfo", 0);
		shared.edit();
		imageType = shared.getString("imageType", "mind");
		// Without a name, the header text and the more-arrow listener keep whatever an earlier
		// bind left there.
		if (categorygoods.name != null) {
			good_section_name.setText(categorygoods.name);
			count++;
			good_section_more.setOnClickListener(sectionClick);
		}
		// Each slot is filled only when the list is long enough; e.g. two goods fill slots one and
		// two and hide slot three. An empty list also hides the whole section layout.
		if (listData.size() > 0) {
			setupCell(0);
		} else {
			good_cell_one.setVisibility(View.GONE);
			good_section_layout.setVisibility(View.GONE);
		}
		if (listData.size() > 1) {
			setupCell(1);
		} else {
			good_cell_two.setVisibility(View.GONE);
		}
		if (listData.size() > 2) {

			setupCell(2);
		} else {
			good_cell_three.setVisibility(View.GONE);
		}

	}

	/**
	 * Removing any pending message 0 before posting means binds arriving within 30 ms of each
	 * other render only the last category.
	 */
	public void bindData(CATEGORYGOODS good) {
		this.categorygoods = good;
		mHandler.removeMessages(0);
		mHandler.sendEmptyMessageDelayed(0, 30);
	}

	/**
	 * Opens the goods list filtered to this category; the numeric id is turned into a string and
	 * the filter is passed as JSON text.
	 */
	OnClickListener sectionClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			MobclickAgent.onEvent(mContext, "shop_more");
			Intent it = new Intent(mContext, GoodsListActivity.class);
			FILTER filter = new FILTER();
			filter.category_id = categorygoods.id + "";
			// If toJson throws, the extra is left out and the list opens without a filter.
			try {
				it.putExtra("filter", filter.toJson().toString());
			} catch (JSONException e) {

			}
			mContext.startActivity(it);
			((Activity) mContext).overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
	};

	/**
	 * Opens the detail screen for the SIMPLEGOODS that setupCell stored as the tile's tag; the
	 * cast requires the hosting Context to be a ShoujihMainActivity.
	 */
	OnClickListener cellClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			SIMPLEGOODS goodTwo = (SIMPLEGOODS) v.getTag();
			Intent it = new Intent(mContext, GoodDetailActivity.class);
			it.putExtra("good_id", goodTwo.id);
			mContext.startActivity(it);
			((ShoujihMainActivity) mContext).overridePendingTransition(
					R.anim.push_right_in, R.anim.push_right_out);
		}
	};
	/**
	 * The button's tag is the GoodDetailModel that setupCell created for that tile.
	 */
	OnClickListener loveClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			GoodDetailModel model = (GoodDetailModel) v.getTag();

			// An absent or empty uid counts as logged out and opens the login screen, which slides
			// in from the bottom.
			if (shared.getString("uid", "").equals("")) {
				Intent intent = new Intent(mContext, LoginActivity.class);
				mContext.startActivity(intent);
				((Activity) mContext)
						.overridePendingTransition(R.anim.push_buttom_in,
								R.anim.push_buttom_out);
			} else {
				// The favourite request is sent only when a non-empty sid exists, but the button
				// is disabled and shown as selected in either case, so it cannot be tapped again.
				if (isLogined()) {
					model.collectCreate(shared.getString("sid", null), model);
				}
				v.setEnabled(false);
				Drawable d = mContext.getResources().getDrawable(
						R.drawable.cell_love_selected);
				// setCompoundDrawables draws with the drawable's own bounds, so a 65 by 65 box is
				// set first; without it the heart would have zero size.
				d.setBounds(0, 0, 65, 65);
				((Button) v).setCompoundDrawables(d, null, null, null);
			}
		}
	};

	/**
	 * True only for a non-null, non-empty sid in the userInfo preferences.
	 */
	private boolean isLogined() {
		String sid = shared.getString("sid", null);
		if (sid != null && !sid.equals("")) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Responses from the GoodDetailModel instances registered in setupCell arrive here and are
	 * ignored.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus ajaxstatue)
			throws JSONException {
	}

	/**
	 * Fills tile current, which must be 0, 1 or 2; any other index leaves the view variables null.
	 */
	private void setupCell(int current) {

		LinearLayout goodCell = null;
		ImageView goodCellPhoto = null;
		TextView goodCellName = null;
		TextView goodCellBrief = null;
		TextView goodCellPrice = null;
		Button goodCellLove = null;
		TextView goodCellPoint = null;

		if (current == 0) {
			goodCell = good_cell_one;
			goodCellPhoto = good_cell_photo_one;
			goodCellName = good_cell_name_one;
			goodCellPrice = good_cell_price_one;
			goodCellLove = good_cell_one_love;
			goodCellPoint = good_cell_point_one;
			goodCellBrief = good_cell_brief_one;
		} else if (current == 1) {
			goodCell = good_cell_two;
			goodCellPhoto = good_cell_photo_two;
			goodCellName = good_cell_name_two;
			goodCellPrice = good_cell_price_two;
			goodCellLove = good_cell_two_love;
			goodCellPoint = good_cell_point_two;
			goodCellBrief = good_cell_brief_two;
		} else if (current == 2) {
			goodCell = good_cell_three;
			goodCellPhoto = good_cell_photo_three;
			goodCellName = good_cell_name_three;
			goodCellPrice = good_cell_price_three;
			goodCellLove = good_cell_three_love;
			goodCellPoint = good_cell_point_three;
			goodCellBrief = good_cell_brief_three;
		}
		// The tile is made visible here because an earlier bind may have hidden it; a null entry
		// in the list hides it instead.
		if (categorygoods.goods.size() > current) {
			goodCell.setVisibility(VISIBLE);
			SIMPLEGOODS good = categorygoods.goods.get(current);
			if (good == null) {
				goodCell.setVisibility(GONE);
			} else {
				// A new model per bind holds the goods_id and reports to this cell; it becomes the
				// love button's tag for loveClick.
				GoodDetailModel datamodel = new GoodDetailModel(mContext);
				datamodel.addResponseListener(this);
				datamodel.goodId = good.goods_id;
				setupImage(good, goodCellPhoto);
				
				goodCell.setTag(good);
				goodCell.setOnClickListener(cellClick);
				goodCellLove.setTag(datamodel);
				goodCellLove.setOnClickListener(loveClick);

				Drawable d;
				// The heart starts as selected when isCollect is set, otherwise as the plain
				// heart.
				if (good.isCollect) {
					 d = mContext.getResources().getDrawable(
								R.drawable.cell_love_selected);
				} else {
					 d = mContext.getResources().getDrawable(
						R.drawable.cell_love);
				}
				d.setBounds(0, 0, 65, 65);
				goodCellLove.setCompoundDrawables(d, null, null, null);
				
				goodCellName.setText(good.name);
				goodCellPrice.setText(good.shop_price);
				// Builds HTML for two lines: the raw integral_Int, and that value divided by 100
				// with integer division, e.g. 250 gives 250 and 2. The integral is concatenated
				// into the pattern before format runs, and only the quotient fills the %d.
				String msg = String
				.format(new StringBuilder(
						"可用<font color='#ff5102'>"
								+ good.integral_Int + " 积分</font><br>可抵<font color='#08c9b4'> ¥ %d")
						.toString(), good.integral_Int / 100).toString()
						+ "</font>";
				goodCellPoint.setText(Html.fromHtml(msg));

				// A null or empty brief hides the brief view.
				if (TextUtils.isEmpty(good.brief)) {
					goodCellBrief.setVisibility(View.GONE);
				} else {
					goodCellBrief.setText(good.brief);
				}
			}
		}
	}

	/**
	 * Picks the image size: "high" uses thumb, "low" uses small, and any other setting uses thumb
	 * when netType is "wifi" (also its default) and small otherwise. With no img, the view keeps
	 * whatever it showed before.
	 */
	private void setupImage(SIMPLEGOODS good, ImageView goodCellPhoto) {
		if (good.img != null) {
			if (imageType.equals("high")) {
				imageLoader.displayImage(good.img.thumb, goodCellPhoto,
						ShoujihApp.options);
			} else if (imageType.equals("low")) {
				imageLoader.displayImage(good.img.small, goodCellPhoto,
						ShoujihApp.options);
			} else {
				if (shared.getString("netType", "wifi").equals("wifi")) {
					imageLoader.displayImage(good.img.thumb, goodCellPhoto,
							ShoujihApp.options);
				} else {
					imageLoader.displayImage(good.img.small, goodCellPhoto,
							ShoujihApp.options);
				}
			}
		}
	}

}
