/*
 * Card for one auction item that inflates its layout into itself and fills it from a BIDGOODS
 * record. A Timer fires every second and only sends a message to a Handler, which recomputes the
 * remaining time and redraws the countdown on the handler's thread; the timer cancels itself once
 * the end time is reached. Taps on the content, image or bid button open the detail activity
 * through the owning fragment, passing the auction id. Destory must be called when the card is
 * discarded so the timer stops.
 */
package com.bridazo.nutslock.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvelor.util.Common;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.activity.BidDetailActivity;
import com.bridazo.nutslock.protocol.BIDGOODS;

import java.util.Timer;
import java.util.TimerTask;

public class BidPageLayout extends RelativeLayout implements View.OnClickListener {

	/**
	 * Context passed to the constructor, used to build the detail Intent.
	 */
	private Context mContext;
	private LayoutInflater inflater;
	private View mainView;
	private TextView titleTv;
	private TextView endTimeTv;
	private Button bidButton;

	private TextView goodPriceTv;

	private ImageView imageView;

	private TextView joinPeopleCountTv;
	private TextView serviceTv;
	private TextView joinInfoTv;
	private BIDGOODS bid;
	private View contentView;
	/**
	 * Created when the view is constructed, so handleMessage runs on that thread's looper and can
	 * touch the TextView, while the Timer thread only posts empty messages.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			setupRestTime();
		}
	};
	private Fragment fragment;
	/**
	 * Set once in init and cancelled either when the countdown reaches zero or by Destory.
	 */
	private Timer timer;

	public BidPageLayout(Context context, Fragment fragment, BIDGOODS bid) {
		super(context);
		this.fragment = fragment;
		init(context, bid);
	}

	/**
	 * Order matters: views are looked up before setupView fills them, and bid is assigned first
	 * because setupView and the countdown read it.
	 */
	private void init(Context context, BIDGOODS bid) {
		inflater = (LayoutInflater) ShoujihApp.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mainView = inflater.inflate(R.layout.bid_page_layout, this);
		initView();
		mContext = context;
		this.bid = bid;
		setupView();
		final TimerTask t = new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(0);
			}
		};
		// 取消已有的定时器，每秒刷新剩余时间
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		// First tick fires at once (delay 0), then every 1000 ms.
		timer.schedule(t, 0, 1 * 1000);
	}

	private void initView() {
		contentView = mainView.findViewById(R.id.bid_page_content_layout);
		contentView.setOnClickListener(this);
		titleTv = (TextView) mainView.findViewById(R.id.bid_page_content_title_textview);
		endTimeTv = (TextView) mainView.findViewById(R.id.bid_page_content_endtime_textview);
		bidButton = (Button) mainView.findViewById(R.id.bid_page_content_bidbutton);
		imageView = (ImageView) mainView.findViewById(R.id.bid_page_content_imageview);
		joinPeopleCountTv = (TextView) mainView.findViewById(R.id.join_people_textview);
		imageView.setOnClickListener(this);
		serviceTv = (TextView) mainView.findViewById(R.id.service_point_tv);
		joinInfoTv = (TextView) mainView.findViewById(R.id.bid_people_count_info_textview);
		goodPriceTv = (TextView) mainView.findViewById(R.id.textview_goodprice);
	}

	private void setupView() {
		titleTv.setText(bid.goodName);
		serviceTv.setText(bid.serviceIntegral + "积分");
		joinPeopleCountTv.setText(bid.takePartCount + "");
		goodPriceTv.setText("价值\n" + bid.goodPrice);
		// The winner count is shown in orange between two grey text parts.
		String joinStr = String.format("<font  color=#949494>%s</font><font color=#ff7200> %d " + "</font><font color=#949494> %s " + "</font>", "出价最高的", bid.maxAcceptedCount, "名用户可直接获得该商品");
		joinInfoTv.setText(Html.fromHtml(joinStr));
		setupRestTime();
		// Once the user has taken part, the button is disabled and gets no click listener, so only
		// the content area and image open the details.
		if (bid.isTakePart) {
			bidButton.setBackgroundResource(R.drawable.bid_selected);
			bidButton.setEnabled(false);
		} else {
			bidButton.setBackgroundResource(R.drawable.bid_button_selector);
			bidButton.setEnabled(true);
			bidButton.setOnClickListener(this);
		}
		ImageLoader.getInstance().displayImage(bid.goodImageUrl, imageView);
	}

	/**
	 * Remaining time is the end time minus the current time; when it is zero or below the timer is
	 * cancelled and the display shows 0 for all four fields.
	 */
	private void setupRestTime() {
		long currentTime = Common.getCurrentMillSecond();
		long restTime = bid.endMillSecond - currentTime;
		int r = 0;
		int h = 0;
		int m = 0;
		int s = 0;
		if (restTime <= 0) {
			if (timer != null) {
				timer.cancel();
			}
		} else {
			r = Common.format2Day(restTime);
			h = Common.format2Hour(restTime);
			m = Common.format2Minute(restTime);
			s = Common.format2Seconds(restTime);
		}
		
		if (h==9) {
			Common.log("restTime  = "+restTime+" h = "+h+", m = "+m+", s = "+s);
		}
		
		// Each number is large orange and each unit label small black, in the order days, hours,
		// minutes, seconds.
		String timeStr = String
				.format("<big><font " + " color=#ff7200>%d</font></big><small><font  color=#000000> 天 </font></small><big><font " + " color=#ff7200>%d</font></big><small><font  color=#000000> 小时 </font></small><big><font "
						+ " color=#ff7200>%d</font></big><small><font  color=#000000> 分 </font></small><big><font " + " color=#ff7200>%d</font></big><small><font  color=#000000> 秒 </font></small>", r, h, m, s);
		endTimeTv.setText(Html.fromHtml(timeStr));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bid_page_content_layout:
		// The three ids fall through to the same action, so any of these views opens the detail
		// page.
		case R.id.bid_page_content_imageview:
		case R.id.bid_page_content_bidbutton:
			Intent intt = new Intent(mContext, BidDetailActivity.class);
			intt.putExtra("bid_id", bid.auctionId);
			// Started from the fragment passed to the constructor rather than from the view's
			// context.
			fragment.startActivity(intt);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Cancels the timer; without this call the Timer thread keeps posting a message every second
	 * after the card is gone.
	 */
	public void Destory() {
		if (timer != null) {
			timer.cancel();
		}
	}
}
