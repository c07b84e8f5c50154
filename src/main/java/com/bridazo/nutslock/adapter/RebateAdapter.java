/*
 * Shows rebate items in a list, each cell giving image, title, price and stock, and opens the
 * exchange screen when the cell's commit view is tapped. Cells are inflated by createCellView,
 * wrapped in a RebateHolder by createCellHolder, and filled by bindData. A tap checks login first
 * and then compares the item's price with the public cash field, which callers must set.
 * OnMessageResponse has an empty body.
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

public class RebateAdapter extends BeeBaseAdapter implements BusinessResponse {

    public RebateAdapter(Context context, ArrayList<REBATE> dataList) {
        super(context, dataList);
        mContext = context;
    }

    /**
     * Compared with each item's parsed price before an exchange; it starts at 0.0, so every item
     * priced above zero is refused until a caller assigns it.
     */
    public double cash;

    @Override
    protected BeeCellHolder createCellHolder(View cellView) {
        return new RebateHolder(cellView);
    }

    @Override
    protected View bindData(int position, View cellView, ViewGroup parent, BeeCellHolder cellHolder) {
        RebateHolder holder = (RebateHolder) cellHolder;
        // getItem returns Object, so this cast holds only while dataList contains REBATE objects,
        // as the constructor's parameter type implies.
        holder.bindData((REBATE) getItem(position));
        return null;
    }

    class RebateHolder extends BeeBaseAdapter.BeeCellHolder {
        ImageView imageView;
        TextView titleTv;
        TextView priceTv;
        TextView repertoryTv;
        View commitView;

        public RebateHolder(View cellView) {
            imageView = (ImageView) cellView.findViewById(R.id.rebate_img_imageview);
            titleTv = (TextView) cellView.findViewById(R.id.rebate_title_textview);
            priceTv = (TextView) cellView.findViewById(R.id.rebate_price_textview);
            repertoryTv = (TextView) cellView.findViewById(R.id.rebate_repertory_textview);
            commitView = cellView.findViewById(R.id.view_commit);
        }

        public void bindData(final REBATE rebate) {
            ImageLoader.getInstance().displayImage(rebate.img.url, imageView, ShoujihApp.options);
            titleTv.setText(rebate.title);
            priceTv.setText("价格: " + rebate.price);
            repertoryTv.setText("库存 "+rebate.stockquantity+" 件");

            // The listener is replaced on every bind, so a recycled cell opens the item it now
            // shows, not one bound earlier.
            commitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // A user who is not logged in gets a register/login dialog, and the return
                        // skips the price check and the exchange.
                        if (!ShoujihApp.isLogined()){
                            myDialog = new AlertDialog.Builder(mContext).create();
                            myDialog.show();
                            // The custom layout is set after show(), so it replaces the dialog's
                            // default content instead of being overwritten when the dialog is
                            // first created; the buttons can be looked up only after this.
                            myDialog.getWindow().setContentView(R.layout.tisi_dialog);
                            myDialog.getWindow().findViewById(R.id.btn_regist).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    myDialog.dismiss();
                                    Intent it = new Intent(mContext, RegisterActivity.class);
                                    mContext.startActivity(it);
                                }
                            });
                            myDialog.getWindow().findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    myDialog.dismiss();
                                    Intent it = new Intent(mContext,LoginActivity.class);
                                    mContext.startActivity(it);
                                }
                            });
                            return;
                        }

                        // Strips the currency sign before parsing, so "￥12.5" becomes 12.5; with
                        // cash at 10.0 the toast shows and the exchange is blocked. A null or
                        // unparsable price throws here, the empty catch ignores it, and control
                        // falls through to open the exchange screen.
                        double price = Double.parseDouble(rebate.price.replaceAll("￥",""));
                        if (price > cash){
                            Common.showToast(mContext, "您的现金不足");
                            return;
                        }
                    }catch (Exception e){
                    }
                    // Reached when the user is logged in and the price is at most cash, or when
                    // the check above threw.
                    Intent intent = new Intent(mContext, ExchangeActivity.class);
                    intent.putExtra("rebate", rebate);
                    mContext.startActivity(intent);

                }
            });
        }
    }

    /**
     * One field is shared by every cell, so each tap while logged out overwrites it, and the
     * button handlers dismiss whichever dialog it holds at that moment.
     */
    private AlertDialog myDialog;

    @Override
    public View createCellView() {
        // Inflated with no parent, so layout params from the root of rebate_cell are not applied
        // against a container.
        return mInflater.inflate(R.layout.rebate_cell, null);
    }

    private Context mContext;

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {

    }
}
