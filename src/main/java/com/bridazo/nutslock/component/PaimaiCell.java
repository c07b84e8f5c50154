/*
 * Displays one auction item (BIDGOODS) with its category, item name, description, end time, photo
 * and a bid action. bindData stores the item and queues a handler message, so bindDataDelay fills
 * the views about 30 ms later, and repeated binds within that window render only the last item.
 * The bid action starts PaimaiPayActivity for a result with request code 1 unless the item already
 * counts as bid on. Tapping the cell opens the goods detail screen.
 */
package com.bridazo.nutslock.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miberia.framework.model.BusinessResponse;
import com.miberia.framework.view.WebImageView;
import com.external.androidquery.callback.AjaxStatus;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.activity.GoodDetailActivity;
import com.bridazo.nutslock.activity.PaimaiPayActivity;
import com.bridazo.nutslock.activity.ShoujihMainActivity;
import com.bridazo.nutslock.protocol.BIDGOODS;

import org.json.JSONException;
import org.json.JSONObject;

public class PaimaiCell extends LinearLayout implements BusinessResponse {
	Context mContext;
	Handler mHandler;
	private SharedPreferences shared;

	private View paimaiCell;
	private WebImageView pai_cell_photo;
	private TextView categoryNameTv, goodNameTv, descTv, endTimeTv,
			paiActionTv;

	private BIDGOODS paimaiGood;

	int count = 0;

	public PaimaiCell(Context context, AttributeSet attrs) {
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
	 * Looks up every child view again on each bind rather than caching them.
	 */
	void init() {
		pai_cell_photo = (WebImageView) findViewById(R.id.pai_cell_photo);
		categoryNameTv = (TextView) findViewById(R.id.pai_cell_category_name);
		goodNameTv = (TextView) findViewById(R.id.pai_cell_good_name);
		descTv = (TextView) findViewById(R.id.pai_cell_info);
		endTimeTv = (TextView) findViewById(R.id.pai_cell_endtime);
		paiActionTv = (TextView) findViewById(R.id.pai_cell_pai);
		paimaiCell = (View) findViewById(R.id.paimai_cell);
	}

	private void bindDataDelay() {

		init();
		categoryNameTv.setText(paimaiGood.name);
		goodNameTv.setText("拍品： " + paimaiGood.goodName);
		descTv.setText("描述： " + paimaiGood.desc);
		endTimeTv.setText("结束时间：" + paimaiGood.endTime);
		// An item counts as bid on when its own isTakePart flag is set or its auctionId is in
		// PaimaiPayActivity's static successPaimaiIds collection.
		boolean alreadyBid = paimaiGood.isTakePart || PaimaiPayActivity.successPaimaiIds.contains(paimaiGood.auctionId);
		if (alreadyBid) {
			// A reused cell drops the listener of the item it showed before.
			paiActionTv.setOnClickListener(null);
			paiActionTv.setClickable(false);
			paiActionTv.setText("已拍");
			paiActionTv.setTextColor(getResources().getColor(R.color.gray_dark));
		} else {
			paiActionTv.setClickable(true);
			paiActionTv.setText("拍");
			paiActionTv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it = new Intent(mContext, PaimaiPayActivity.class);
					// startActivityForResult requires the Context to be an Activity; request code
					// 1 lets the host tell this screen's result apart.
					it.putExtra("id", paimaiGood.auctionId);
					((Activity)mContext).startActivityForResult(it, 1);
				}
			});
		}
		
		// Runs after the branch above for items not yet bid, so this listener replaces any earlier one. It
		// also passes service_integral and min_integral.
		if (!alreadyBid) paiActionTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(mContext, PaimaiPayActivity.class);
				it.putExtra("id", paimaiGood.auctionId);
				it.putExtra("service_integral", paimaiGood.serviceIntegral);
				it.putExtra("min_integral", paimaiGood.minIntegral);
				((Activity)mContext).startActivityForResult(it, 1);
			}
		});
		pai_cell_photo.setImageWithURL(mContext, paimaiGood.goodImageUrl);
		paimaiCell.setOnClickListener(cellClick);
				
	}

	/**
	 * Removing pending message 0 before posting a new one keeps only the latest item when binds
	 * come in quick succession.
	 */
	public void bindData(BIDGOODS good) {
		this.paimaiGood = good;
		mHandler.removeMessages(0);
		mHandler.sendEmptyMessageDelayed(0, 30);
	}

	/**
	 * Opens the detail screen with type 2 and the item's goodSid as good_id; the cast requires the
	 * hosting Context to be a ShoujihMainActivity.
	 */
	OnClickListener cellClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent it = new Intent(mContext, GoodDetailActivity.class);
			it.putExtra("type", 2);
			it.putExtra("good_id", paimaiGood.goodSid);
			mContext.startActivity(it);
			((ShoujihMainActivity) mContext).overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
	};

	private boolean isLogined() {
		String sid = shared.getString("sid", null);
		if (sid != null && !sid.equals("")) {
			return true;
		} else {
			return false;
		}

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus ajaxstatue)
			throws JSONException {
	}

}
