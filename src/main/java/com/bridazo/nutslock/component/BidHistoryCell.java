/*
 * Shows one entry of the user's auction bid history in a LinearLayout inflated from XML. bindData
 * stores the BIDGOODS item, looks up the child views, and fills them for one of three states: won,
 * lost, or still open with a modifiable or fixed bid. Tapping the inner cell opens
 * BidDetailActivity with the auction id. The context must be an Activity, because the click
 * handler casts it to set the transition animation.
 */
package com.bridazo.nutslock.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miberia.framework.model.BusinessResponse;
import com.miberia.framework.view.WebImageView;
import com.external.androidquery.callback.AjaxStatus;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.activity.BidDetailActivity;
import com.bridazo.nutslock.protocol.BIDGOODS;

import org.json.JSONException;
import org.json.JSONObject;

public class BidHistoryCell extends LinearLayout implements BusinessResponse {

    public BidHistoryCell(Context context, AttributeSet attr) {
        super(context, attr);
        mContext = context;
    }

    private BIDGOODS bidHistoryGood;
    private TextView nameTv;
    private TextView endTimeTv;
    private TextView pointTv;
    private TextView statusTv;
    private TextView priceTv;

    private WebImageView historyCellIV;
    private View historyCell;
    private ImageView successTagIv;
    Context mContext;

    int count = 0;

    /**
     * Reads bidHistoryGood at click time, so it always opens the item bound last; the cast fails
     * if the view was inflated with a context that is not an Activity.
     */
    View.OnClickListener cellClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intt = new Intent(mContext, BidDetailActivity.class);
            intt.putExtra("bid_id", bidHistoryGood.auctionId);
            mContext.startActivity(intt);
            ((Activity) mContext).overridePendingTransition(R.anim.push_right_in,
                    R.anim.push_right_out);
        }
    };


    /**
     * Child lookups run on every bind rather than once, so the children must exist by the time
     * bindData is first called.
     */
    void init(){
        historyCell = findViewById(R.id.bid_history_cell);
        historyCellIV = (WebImageView) findViewById(R.id.bid_history_cell_photo);
        nameTv = (TextView) findViewById(R.id.bid_history_cell_name);
        endTimeTv = (TextView) findViewById(R.id.bid_history_cell_endtime);
        pointTv = (TextView) findViewById(R.id.bid_history_cell_point_info);
        statusTv = (TextView) findViewById(R.id.bid_history_cell_status_tv);
        priceTv = (TextView) findViewById(R.id.bid_price_textview);
        successTagIv = (ImageView) findViewById(R.id.bid_success_tag_imageview);
    }


    private void bindDataDelay() {
        init();
        // The photo is loaded from the item's URL, then text and colours are set by state.
        historyCellIV.setImageWithURL(mContext, bidHistoryGood.goodImageUrl);
        nameTv.setText(bidHistoryGood.goodName);
        endTimeTv.setText(new StringBuilder("结束时间:").append(bidHistoryGood.endTime));
        priceTv.setText(new StringBuilder("价值").append(bidHistoryGood.goodPrice).append("RMB"));
        // A finished auction always gets the grey background; the accepted flag then decides
        // between the won tag with orange text and the returned-points message.
        if (bidHistoryGood.isFinish) {
            statusTv.setBackgroundResource(R.drawable.bid_history_bottom_bg_gray);
            if (bidHistoryGood.isAccepted) {
                statusTv.setText("拍卖已结束");
                successTagIv.setVisibility(View.VISIBLE);
                pointTv.setText(new StringBuilder("您的出价：").append(bidHistoryGood.myIntegral).append("积分(赢得拍品,积分已扣除)"));
                pointTv.setTextColor(getResources().getColor(R.color.m_orange));
            } else {
                statusTv.setText("未拍中");
                successTagIv.setVisibility(View.GONE);
                pointTv.setText(new StringBuilder("您的出价：").append(bidHistoryGood.myIntegral).append("积分(未拍得物品,积分已返还)"));
                pointTv.setTextColor(getResources().getColor(R.color.bid_desc_color));
            }
        } else {
            // An open auction shows the orange background and hides the won tag, since a recycled
            // cell may still show it from an earlier item.
            statusTv.setText("拍卖中...");
            statusTv.setBackgroundResource(R.drawable.bid_history_bottom_bg_orange);
            successTagIv.setVisibility(View.GONE);
            // canModify only changes the note after the bid amount; both cases use the same
            // colour.
            if (bidHistoryGood.canModify) {
                pointTv.setText(new StringBuilder("已出价：").append(bidHistoryGood.myIntegral).append("积分(可修改)"));
            } else {
                pointTv.setText(new StringBuilder("已出价：").append(bidHistoryGood.myIntegral).append("积分(不可修改、放弃)"));
            }
            pointTv.setTextColor(getResources().getColor(R.color.bid_desc_color));
        }
        // The listener goes on the inner bid_history_cell view, not on this layout itself.
        historyCell.setOnClickListener(cellClick);
    }


    /**
     * The item must be non-null, because bindDataDelay reads its fields right away.
     */
    public void bindData(BIDGOODS bidHistoryGood) {
        this.bidHistoryGood = bidHistoryGood;
        bindDataDelay();
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {

    }
}
