/*
 * One page of the auction pager, showing a single good's title, price, service points, participant
 * count, image and a countdown to its end. The good travels in the arguments bundle and is read
 * back in onCreate, so it survives page recreation. A Timer ticks every second on its own thread
 * and posts to a Handler, which recomputes the remaining time on the handler's thread. The timer
 * is cancelled when time runs out or the fragment is destroyed. Tapping the content area, image or
 * bid button opens the detail screen for the auction, or, for a user who is not logged in, a
 * dialog offering register or login.
 */
package com.bridazo.nutslock.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvelor.util.Common;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.activity.BidDetailActivity;
import com.bridazo.nutslock.activity.LoginActivity;
import com.bridazo.nutslock.activity.RegisterActivity;
import com.bridazo.nutslock.protocol.BIDGOODS;

import java.util.Timer;
import java.util.TimerTask;

public class BidPageFragment extends Fragment implements View.OnClickListener {

	private Button bidButton;
	private ImageView imageView;
	private TextView joinPeopleCountTv;

	private TextView titleTv, endTimeTv, serviceTv, joinInfoTv, goodPriceTv;
	private Context mContext;
	private BIDGOODS bid;
	private View contentView;
	private View mainView;
	private Timer timer;
	/**
	 * A new dialog is built on each tap while not logged in; its two button listeners dismiss it.
	 */
	private AlertDialog myDialog = null;

	/**
	 * The system rebuilds a restored page through this constructor; the good comes back from the
	 * arguments in onCreate.
	 */
	public BidPageFragment() {
	}

	/**
	 * Only bid is kept here, also in the arguments; the context comes from getActivity() when the
	 * view is created.
	 */
	public BidPageFragment(Context context, Fragment parentFragment,
			BIDGOODS bid) {
		this.bid = bid;
		Bundle args = new Bundle();
		// Stored under the key "bid", which onCreate reads back, so the two keys must match.
		args.putSerializable("bid", bid);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Overwrites the field from the arguments, which the no-argument constructor path relies
		// on; getArguments() must be non-null here.
		bid = (BIDGOODS) getArguments().getSerializable("bid");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.bid_page_layout, null);
		initView();
		init(getActivity(), bid);

		return mainView;
	}

	/**
	 * setupView fills the views first so the text appears at once. Any earlier timer is cancelled
	 * before a new one is scheduled, so repeated view creation leaves a single ticking timer. The
	 * first tick has no delay.
	 */
	private void init(Context context, BIDGOODS bid) {
		mContext = context;
		this.bid = bid;
		setupView();
		// 每秒刷新一次剩余时间
		TimerTask timerTask = new TimerTask() {

			@Override
			public void run() {
				// This runs on the Timer's thread, so it only sends a message; handler was created
				// with the fragment and updates the views on that thread instead.
				handler.sendEmptyMessage(0);
			}
		};

		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		timer.schedule(timerTask, 0, 1000);
	}

	private void initView() {
		contentView = mainView.findViewById(R.id.bid_page_content_layout);
		contentView.setOnClickListener(this);
		titleTv = (TextView) mainView
				.findViewById(R.id.bid_page_content_title_textview);
		endTimeTv = (TextView) mainView
				.findViewById(R.id.bid_page_content_endtime_textview);
		bidButton = (Button) mainView
				.findViewById(R.id.bid_page_content_bidbutton);
		imageView = (ImageView) mainView
				.findViewById(R.id.bid_page_content_imageview);
		joinPeopleCountTv = (TextView) mainView
				.findViewById(R.id.join_people_textview);
		// The content area, image and bid button all share onClick.
		imageView.setOnClickListener(this);
		serviceTv = (TextView) mainView.findViewById(R.id.service_point_tv);
		joinInfoTv = (TextView) mainView
				.findViewById(R.id.bid_people_count_info_textview);
		goodPriceTv = (TextView) mainView.findViewById(R.id.textview_goodprice);
	}

	private void setupView() {
		titleTv.setText(bid.goodName);
		serviceTv.setText(bid.serviceIntegral + "积分");
		joinPeopleCountTv.setText(bid.takePartCount + "");
		goodPriceTv.setText("¥" + bid.goodPrice);
		// Font tags colour the fixed words grey and maxAcceptedCount orange; %d needs that field
		// to be an integer type.
		String joinStr = String.format(
				"<font  color=#949494>%s</font><font color=#ff7200> %d </font><font color=#949494> %s </font>",
				"出价最高的", bid.maxAcceptedCount, "名用户可直接获得该商品");
		joinInfoTv.setText(Html.fromHtml(joinStr));

		setupRestTime();
		// The tag records participation: 1 when already taking part, 0 otherwise; onClick does not
		// read it.
		if (bid.isTakePart) {
			bidButton.setBackgroundResource(R.drawable.bid_selected);
			bidButton.setTag(1);
		} else {
			bidButton.setBackgroundResource(R.drawable.bid_button_selector);
			bidButton.setTag(0);
		}
		bidButton.setOnClickListener(this);
		ImageLoader.getInstance().displayImage(bid.goodImageUrl, imageView);
	}

	/**
	 * Remaining time is endMillSecond minus now. When that is zero or less, the timer is cancelled
	 * and d, h, m and s stay 0, so the countdown shows all zeros.
	 */
	private void setupRestTime() {
		long currentTime = Common.getCurrentMillSecond();
		long restTime = bid.endMillSecond - currentTime;
		int d = 0, h = 0, m = 0, s = 0;

		if (restTime <= 0) {
			// 已结束，停止计时
			if (timer != null) {
				timer.cancel();
			}
		} else {
			d = Common.format2Day(restTime);
			h = Common.format2Hour(restTime);
			m = Common.format2Minute(restTime);
			s = Common.format2Seconds(restTime);
		}
		// This log fires only when the hour part is 9 and does not change what is displayed.
		if (h == 9) {
			Common.log("restTime  = " + restTime + " h = " + h + ", m = " + m
					+ ", s = " + s);
		}
		// Each number is large and orange, and each unit label is small and black.
		String timeStr = String
				.format("<big><font  color=#ff7200>%d</font></big><small><font  color=#000000> 天 </font></small>"
						+ "<big><font  color=#ff7200>%d</font></big><small><font  color=#000000> 小时 </font></small>"
						+ "<big><font  color=#ff7200>%d</font></big><small><font  color=#000000> 分 </font></small>"
						+ "<big><font  color=#ff7200>%d</font></big><small><font  color=#000000> 秒 </font></small>",
						d, h, m, s);

		endTimeTv.setText(Html.fromHtml(timeStr));
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			setupRestTime();
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The cases fall through, so the content area, image and button all take the same path;
		// other ids do nothing.
		case R.id.bid_page_content_layout:

		case R.id.bid_page_content_imageview: // 跳转到详情页面，还需参加检测是否参加
		case R.id.bid_page_content_bidbutton:
			// 参加
			Intent intt;
			if (!ShoujihApp.isLogined()) {
			// show() comes before setContentView because AlertDialog installs its own layout when
			// shown, which would replace content set earlier.
			myDialog = new AlertDialog.Builder(getActivity()).create();
			myDialog.show();
			myDialog.getWindow().setContentView(R.layout.tisi_dialog);
			myDialog.getWindow().findViewById(R.id.btn_regist)
			               .setOnClickListener(new View.OnClickListener() {
			                  @Override
			                  public void onClick(View v) {
			                    // The dialog is dismissed before the register screen starts, so it
			                    // is gone when the user returns.
			                    myDialog.dismiss();
			             			Intent it = new Intent(
			             				getActivity(),
			                      RegisterActivity.class);
			                    startActivity(it);
			                  }
			                });

		     	myDialog.getWindow().findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
			                  @Override
			                  public void onClick(View v) {
			                    myDialog.dismiss();
			             			Intent it = new Intent(
			             				getActivity(),
			             				LoginActivity.class);
			                    startActivity(it);
			                  }
			                });	
			} else {
			// When logged in, opens the detail screen with the auction id under "bid_id".
			intt = new Intent(mContext, BidDetailActivity.class);
			intt.putExtra("bid_id", bid.auctionId);
			startActivity(intt);
			}
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the ticking so no further messages are sent after destruction.
		if (timer != null) {
			timer.cancel();
		}
	}
}
