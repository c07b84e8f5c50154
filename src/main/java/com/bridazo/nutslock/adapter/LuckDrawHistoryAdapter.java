/*
 * Shows a user's lucky-draw history, one row per LUCKYDRAW, with the category, the prize name and
 * a status button. The button shows "not won", "claimed" or "claim now", and only the last one is
 * made clickable and calls takeAwayDraw. takeAwayDraw shows a progress dialog, sends a claim
 * request with the session id and draw id through NopQuery, and on success marks the entry as
 * taken away. It then refreshes the list so the row redraws as claimed. The rows are the model's
 * own history list, so the adapter and the model share it.
 */
package com.bridazo.nutslock.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.external.androidquery.callback.AjaxStatus;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.constants.ProtocolConst;
import com.bridazo.nutslock.model.LuckyDrawModel;
import com.bridazo.nutslock.nopquery.EMPTY;
import com.bridazo.nutslock.nopquery.NopCallbackArray;
import com.bridazo.nutslock.nopquery.NopQuery;
import com.bridazo.nutslock.protocol.LUCKYDRAW;
import com.bridazo.nutslock.protocol.STATUS;

import java.util.List;

import org.json.JSONObject;

public class LuckDrawHistoryAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private List<LUCKYDRAW> historyArray;
	private ProgressDialog dialog;
	
	/**
	 * luckyModel must not be null. Its history list may be null, and getCount treats that as
	 * empty.
	 */
	public LuckDrawHistoryAdapter(Context context, LuckyDrawModel luckyModel) {
		this.inflater = (LayoutInflater) ShoujihApp.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.historyArray = luckyModel.luckyDrawHistoryList;
		this.context = context;
	}

	public int getCount() {
		return historyArray != null ? historyArray.size() : 0;
	}

	public Object getItem(int position) {
		return historyArray.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		luckyDrawHistoryCell viewCell;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.luckydraw_history_cell, null);
			viewCell = new luckyDrawHistoryCell(convertView);
			convertView.setTag(viewCell);
		} else {
			viewCell = (luckyDrawHistoryCell) convertView.getTag();
		}

		// The position is passed instead of the item because the claim handler also logs the
		// position.
		viewCell.configCell(position);

		return convertView;
	}

	class luckyDrawHistoryCell {
		TextView luckyCategoryTv;
		TextView luckyNameTv;
		Button luckyStatusButton;
		LUCKYDRAW lucky;
		
		public luckyDrawHistoryCell(View baseView) {
			luckyCategoryTv = (TextView) baseView.findViewById(R.id.lucky_category_tv);
			luckyNameTv = (TextView) baseView.findViewById(R.id.lucky_name_tv);
			luckyStatusButton = (Button) baseView.findViewById(R.id.lucky_status_tv);
		}

		public void configCell(final int position) {
			lucky = historyArray.get(position);
			luckyCategoryTv.setText(lucky.categoryName);
			luckyNameTv.setText(lucky.prizeName);
			// The checks run in order. A draw that was not won is never claimable, whatever
			// isTakeaway says. Only a won draw that has not been claimed gets a click listener.
			if(!lucky.isWin)
			{
				luckyStatusButton.setText("未中奖");
				luckyStatusButton.setClickable(false);
			}
			else if(lucky.isTakeaway)
			{
				luckyStatusButton.setText("已领取");
				luckyStatusButton.setClickable(false);
			}
			else
			{
				luckyStatusButton.setText("马上领取");
				luckyStatusButton.setClickable(true);
				luckyStatusButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						takeAwayDraw(lucky, position);
					}
				});
			}
			
		}
	}
	
	public void takeAwayDraw(final LUCKYDRAW lucky, final int position)
	{
		// The dialog is created the first time it is needed and reused for later claims.
		if(dialog == null)
		{
			dialog = new ProgressDialog(context);
			dialog.setMessage(context.getResources().getString(R.string.wait));
		}
		dialog.show();
		
		NopQuery q = new NopQuery(context);
		NopCallbackArray<EMPTY> callback = new NopCallbackArray<EMPTY>(EMPTY.class) {
			@Override
			protected void onCompleted(String url, STATUS status, List<EMPTY> jsons, JSONObject raw, AjaxStatus s)
			{
				// The dialog is dismissed before the status is checked, so it closes for both
				// successful and failed replies.
				dialog.dismiss();
				if(status.succeed == 1)
				{
					// This changes the shared LUCKYDRAW, so the refresh that follows draws this
					// row with the claimed text and no click action.
					lucky.isTakeaway = true;
					LuckDrawHistoryAdapter.this.notifyDataSetChanged();
					System.out.println("luckDrawHistory success id = " + lucky.prizeId + ",position = " + position);
				}
				else
				{
					System.out.println("luckDrawHistory fail id = " + lucky.prizeId + ",position = " + position);
				}
			}

			@Override
			protected void onException(String url, Exception e, JSONObject raw, AjaxStatus s)
			{

			}

		};

		// The request carries the claim action, the current session id and the draw's prizeId as
		// drawid.
		callback.action(ProtocolConst.LUCKYDRAW_GETPRIZE_ACTION);
		callback.param("sessionid", ShoujihApp.getSid());
		callback.param("drawid", lucky.prizeId);
		q.ajax(callback);
	}
}
