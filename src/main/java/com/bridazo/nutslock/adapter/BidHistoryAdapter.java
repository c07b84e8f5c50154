/*
 * Shows the bid records in a BIDModel's paimaiHistoryList, one BidHistoryCell per record, and pops
 * up a custom alert when an accepted bid is displayed. getView hands each record to its cell. For
 * an accepted record it checks a shared-preferences flag and then sets that flag to false, so the
 * alert appears only while the flag is still unset. The alert's confirm button opens
 * PaimaiCartActivity and its cancel button closes the alert.
 */
package com.bridazo.nutslock.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.miberia.framework.adapter.BeeBaseAdapter;
import com.talvelor.util.Common;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.activity.PaimaiCartActivity;
import com.bridazo.nutslock.component.BidHistoryCell;
import com.bridazo.nutslock.model.BIDModel;
import com.bridazo.nutslock.protocol.BIDGOODS;

import java.util.List;

public class BidHistoryAdapter extends BeeBaseAdapter {

	protected static final int TYPE_HOTSELL = 0;
	protected static final int TYPE_CATEGORYSELL = 1;
	protected static final int TYPE_HELPSELL = 2;
	private BIDModel dataModel;
	private Dialog builder;

	public BidHistoryAdapter(Context c, List dataList) {
		super(c, dataList);
	}

	/**
	 * Keeps the model, because getCount and getView read paimaiHistoryList through it rather than
	 * through the list passed to the base class.
	 */
	public BidHistoryAdapter(Context c,BIDModel dataModel) {
		super(c, dataModel.paimaiHistoryList);
		this.dataModel = dataModel;
	}

	@Override
	protected BeeCellHolder createCellHolder(View cellView) {
		return null;
	}

	@Override
	public int getCount() {
		return dataModel.paimaiHistoryList.size();
	}

	@Override
	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent,
	                        BeeCellHolder h) {
		return null;
	}

	@Override
	public View createCellView() {
		return null;
	}

	@Override
	public View getView(int position, View cellView, ViewGroup parent) {
		// A recycled view is reused as it is, and the cast below needs it to be a BidHistoryCell.
		if (cellView == null) {
			cellView = (BidHistoryCell)LayoutInflater.from(mContext).inflate(R.layout.bid_history_cell, null);
		}
		BIDGOODS bidHistroyGood = dataModel.paimaiHistoryList.get(position);
		Common.log("bidhistory = " +  bidHistroyGood.goodName +",  dataModel.paimaiHistoryList.size= "+dataModel.paimaiHistoryList.size()+",  position = "+position);
		((BidHistoryCell)cellView).bindData(bidHistroyGood);
		boolean isAccepted = dataModel.paimaiHistoryList.get(position).isAccepted;
		if(isAccepted == true){
			// The flag lives in the "isFirst" preferences file under "isFirst_key" and defaults to
			// true, so the alert shows if the key has never been written.
			boolean b = mContext.getSharedPreferences("isFirst", 0).getBoolean("isFirst_key", true);
			if(b == true){
				showZhongpaiAlert();
			}
			// Written after every accepted record, whether or not the alert was shown. commit
			// writes synchronously, so the next getView call already reads false and never shows
			// the alert again.
			SharedPreferences s =mContext.getSharedPreferences("isFirst", 0);
			SharedPreferences.Editor e = s.edit();
			e.putBoolean("isFirst_key", false);
			e.commit();
		}
		return cellView;
	}




	/**
	 * Builds a titled alert with a button that opens PaimaiCartActivity and a button that
	 * dismisses it. The dialog is stored in the builder field because the negative listener
	 * dismisses it through that field.
	 */
	private void showDialog(Context context){
		builder = new AlertDialog.Builder(context)
				.setTitle("中拍提示")
				.setMessage("恭喜主人，您中拍啦！快把我带回家吧！")
				.setPositiveButton("提货", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						Intent intent =new Intent(mContext, PaimaiCartActivity.class);
						mContext.startActivity(intent);
					}
				})
				.setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						builder.dismiss();
					}
				}).create();
		builder.show();
	}

	private void showZhongpaiAlert(){
		final AlertDialog dlg = new AlertDialog.Builder(mContext).create();
		// show() runs before setContentView so the window exists, and the showzhongpai layout then
		// replaces the default alert content. The two buttons are looked up inside that layout.
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.showzhongpai);

		Button ok = (Button)window.findViewById(R.id.btn_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(mContext, PaimaiCartActivity.class);
				mContext.startActivity(intent);
			}
		});
		Button cancel = (Button)window.findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// cancel closes this dialog through the final local reference captured by the
				// listener.
				dlg.cancel();
			}
		});
	}
}
