/*
 * Lists exchangeable rebate items, showing each one's image, title, price and stock, and guards
 * the tap on each item. A guest gets a register/login prompt, and a logged-in user whose cash is
 * below the price gets a toast. Otherwise ExchangeActivity opens with the rebate as an extra.
 * RebateHolder caches the cell's views and installs a new click handler each time it binds.
 */
package com.bridazo.nutslock.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miberia.framework.adapter.BeeBaseAdapter;
import com.miberia.framework.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.talvelor.util.Common;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.activity.ExchangeActivity;
import com.bridazo.nutslock.activity.LoginActivity;
import com.bridazo.nutslock.activity.RegisterActivity;
import com.bridazo.nutslock.protocol.REBATE;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CashExchangeAdapter extends BeeBaseAdapter implements BusinessResponse {

	/**
	 * Available cash that each rebate's parsed price is compared against on a tap. It starts at
	 * 0.0, so until the caller sets it, any price above zero triggers the shortage toast.
	 */
	public double cash;

	private Context mContext;
	public CashExchangeAdapter(Context c, ArrayList<REBATE> rebates) {
		super(c, rebates);
		mContext = c;
	}

	@Override
	protected BeeCellHolder createCellHolder(View cellView) {
		return new RebateHolder(cellView);
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent, BeeCellHolder h) {
		RebateHolder holder = (RebateHolder)h;
		holder.bindData((REBATE)getItem(position));
		return null;
	}

	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.fragment_cash_exchange_cell ,null);
	}

	class RebateHolder extends BeeCellHolder {
		ImageView imageView;
		TextView titleTv;
		TextView priceTv;
		TextView repertoryTv;
		View commitView;

		public RebateHolder(View cellView) {
			imageView = (ImageView)cellView.findViewById(R.id.rebate_img_imageview);
			titleTv = (TextView)cellView.findViewById(R.id.rebate_title_textview);
			priceTv = (TextView)cellView.findViewById(R.id.rebate_price_textview);
			repertoryTv = (TextView)cellView.findViewById(R.id.rebate_repertory_textview);
			// The whole cell is the tap target, not a separate button.
			commitView = cellView;
		}

		public void bindData(final REBATE rebate) {
			ImageLoader.getInstance().displayImage(rebate.img.url, imageView, ShoujihApp.options);
			titleTv.setText(rebate.title);
			// Cuts the text at the first ".00", so "￥25.00" shows as "￥25", while "19.90" has no
			// ".00" and stays unchanged.
			if (rebate.price.indexOf(".00") > -1){
				priceTv.setText(rebate.price.substring(0, rebate.price.indexOf(".00")));
			}else{
				priceTv.setText(rebate.price);
			}
			repertoryTv.setText("库存 " + rebate.stockquantity + " 件");

			commitView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// A guest gets a custom dialog instead of the exchange screen. Each of its
						// buttons dismisses the dialog before starting its activity, and the
						// return ends the exchange path.
						if(!ShoujihApp.isLogined()){
							myDialog =  new AlertDialog.Builder(mContext).create();
							myDialog.show();
							myDialog.getWindow().setContentView(R.layout.tisi_dialog);
							myDialog.getWindow().findViewById(R.id.btn_regist).setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									myDialog.dismiss();
									Intent it = new Intent(mContext, RegisterActivity.class);
									mContext.startActivity(it);
								}
							});
							myDialog.getWindow().findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									myDialog.dismiss();
									Intent it = new Intent(mContext, LoginActivity.class);
									mContext.startActivity(it);
								}
							});
							return;
						}
						// The currency sign is stripped before parsing, so "￥25.00" becomes 25.0.
						// A price exactly equal to cash still passes the check.
						double price = Double.parseDouble(rebate.price.replaceAll("￥", ""));
						if (price > cash) {
							Common.showToast(mContext, "您的现金不足");
							return;
						}
					} catch (Exception e) {
					}
					// Reached when both checks pass, and also when anything in the try throws. For
					// example, a price that fails to parse skips the cash check and goes straight
					// to this point.
					Intent intent = new Intent(mContext, ExchangeActivity.class);
					// The REBATE object is passed whole as an extra, so putExtra only accepts it
					// if it is Serializable or Parcelable.
					intent.putExtra("rebate", rebate);
					mContext.startActivity(intent);
				}
			});
		}
	}

	/**
	 * Shared by every row's click handler, and each guest tap replaces it with a new dialog.
	 */
	private AlertDialog myDialog;
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
	}
}
