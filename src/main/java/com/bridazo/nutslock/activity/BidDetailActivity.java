/*
 * Shows the detail screen for one auction item, whose id arrives as the intent extra "bid_id", and
 * lets the user place or change a points bid. loadData asks BIDModel for the detail, and
 * OnMessageResponse routes each reply by URL: a detail reply builds the screen in setupView, and a
 * submit reply adjusts the app's point balance and reloads. setupView picks a finished,
 * open-and-editable or open-but-locked layout, and for open auctions it starts a one-second Timer
 * that posts to the handler so the countdown is redrawn on the main thread. Bids flow from
 * bid$Click through handInput's checks to commitBid. The activity sits in the app's unLockList
 * from onCreate until onDestroy, which also stops the timer.
 */
package com.bridazo.nutslock.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.miberia.framework.activity.BaseActivity;
import com.miberia.framework.model.BusinessResponse;
import com.miberia.framework.view.ToastView;
import com.external.androidquery.callback.AjaxStatus;
import com.talvelor.util.Common;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.constants.ProtocolConst;
import com.bridazo.nutslock.model.BIDModel;
import com.bridazo.nutslock.protocol.STATUS;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class BidDetailActivity extends BaseActivity implements BusinessResponse, PlatformActionListener{

	/**
	 * Only setupView assigns status, and only for finished auctions (SUCCESS or FAIL); for an open
	 * auction the field keeps its default 0, which equals BID_STATUS_ING, and share$Click takes
	 * its default branch.
	 */
	public static final int BID_STATUS_ING = 0;
	public static final int BID_STATUS_SUCCESS = 1;
	public static final int BID_STATUS_FAIL = 2;
	private View shareBtn;

	private TextView statusTv;

	private TextView bidTitleTv;

	private TextView restTimeTv;

	private TextView bidInfoTv;

	private TextView joinMinPointTv;

	private TextView joinCountTv;

	private TextView canotModifyTv;

	private EditText inputPointTv;

	private Button modifyBtn;

	private View modifyView;

	private View inputView;

	private TextView rangeTv;

	private Timer timer;

	private BIDModel dataModel;

	private TextView limitInfoTv;
	
	private TextView joinCount2Tv;
	
	private TextView successPeopleTv;

	private View bidFinishView;

	/**
	 * Read from the "bid_id" extra with a default of 0; loadData treats any value of 0 or less as
	 * no detail and closes the screen.
	 */
	private int bidId;
	
	/**
	 * True while modify$Click has opened the input panel, so onKeyDown can make Back close that
	 * panel instead of leaving.
	 */
	private boolean isClickModifyButton ;
	
	private int status;
	
	private TextView givePointTv;
	
	private View currentPointView;
	
	private ViewPager imageViewPager;
	private ImagePagerAdapter imagePagerAdapter;
	
	private Button preButton;
	private Button nextButton;
	
	private TextView goodPriceTv;
	private TextView goodPriceTv2;
	/**
	 * Points to take from the local balance once a submit succeeds: service fee plus bid on a
	 * first bid, or the bid alone otherwise; reset to 0 after success.
	 */
	private int tempPoint;
	
	/**
	 * Set to -1 after a successful submit; it is only written to the log when leaving.
	 */
	private int backResult = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bid_detail_layout);
		ShoujihApp app = (ShoujihApp) getApplication();
		// Registered in the app-wide list here and removed again in onDestroy.
		app.unLockList.add(this);
		((Button) findViewById(R.id.title_back)).setText("拍卖 LIVE");
		bidId = getIntent().getIntExtra("bid_id", 0);
		dataModel = new BIDModel(this);
		// Views must be bound before loadData, because the detail reply calls setupView, which
		// writes to all of them.
		initView();
		loadData();
		setupGuide();
	}
	
	private void setupGuide(){
		View guideView = findViewById(R.id.guide_view);
		Common.showGuid("bidDetail", guideView);
	}

	private void initView() {
		statusTv = (TextView) findViewById(R.id.bid_status_textview);
		bidTitleTv = (TextView) findViewById(R.id.bid_title_textview);
		restTimeTv = (TextView) findViewById(R.id.bid_resttime_textview);
		bidInfoTv = (TextView) findViewById(R.id.bid_people_count_info_textview);
		joinMinPointTv = (TextView) findViewById(R.id.join_service_textview);
		joinCountTv = (TextView) findViewById(R.id.join_people_count_textview);
		joinCount2Tv = (TextView) findViewById(R.id.success_join_people_textview);
		successPeopleTv =  (TextView) findViewById(R.id.success_people_textview);
		inputPointTv = (EditText) findViewById(R.id.point_edit);
		givePointTv = (TextView) findViewById(R.id.give_point);
		modifyBtn = (Button) findViewById(R.id.modify_bid_button);
		canotModifyTv = (TextView) findViewById(R.id.canot_modify_textview);
		shareBtn = findViewById(R.id.top_view_share);
		modifyView = findViewById(R.id.modify_layout);
		inputView = findViewById(R.id.input_layout);
		rangeTv = (TextView) findViewById(R.id.success_range_textview);
		limitInfoTv = (TextView) findViewById(R.id.bid_limit_textview);
		bidFinishView = findViewById(R.id.bid_finish_view);
		currentPointView = findViewById(R.id.current_point_layout);
		
		imageViewPager = (ViewPager) findViewById(R.id.image_viewPager);
		goodPriceTv = (TextView) findViewById(R.id.textview_goodprice);
		goodPriceTv2 = (TextView) findViewById(R.id.textview_goodprice2);
		imageViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				setupPreAndNext();
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		
		preButton = (Button) findViewById(R.id.pre_button);
		nextButton = (Button) findViewById(R.id.next_button);
		
	}
	
	private void initPagerView(){
		// The adapter is built once, from the detailImgs list of the first loaded detail; later
		// reloads reuse that adapter.
		if(imagePagerAdapter == null){
			imagePagerAdapter = new ImagePagerAdapter(this, dataModel.bidDetail.detailImgs);
		}
		imageViewPager.setAdapter(imagePagerAdapter);
		setupPreAndNext();
	}

	// 1.当前状态 id 2.title 3. rest_time 4.join_count 5. limit_point 6.get_point
	private void setupView() {
		// Builds the whole screen from the loaded detail; it runs on each detail reply, including
		// the reload after a successful submit.
		if(dataModel.bidDetail == null){
			Common.showToast(this, "暂无详情");
			finish();
		}
		bidTitleTv.setText(dataModel.bidDetail.goodName);
		// A positive usable amount is shown as a count; zero or less shows the not-enough-points
		// notice instead.
		if(getCanUsePoint() > 0){
			limitInfoTv.setText("当前可使用 "+getCanUsePoint()+" 积分");
		} else {
			limitInfoTv.setText("当前积分不足，无法参与拍卖");
		}
		
		initPagerView();

		// A finished auction shows the result panel and hides every input; status is SUCCESS when
		// the user's bid was accepted and FAIL otherwise.
		if (dataModel.bidDetail.isFinish) {// 拍卖结束
			if (dataModel.bidDetail.isAccepted) {
				status = BID_STATUS_SUCCESS;
			} else {
				status = BID_STATUS_FAIL;
			}

			bidFinishView.setVisibility(View.VISIBLE);
			modifyView.setVisibility(View.GONE);
			inputView.setVisibility(View.GONE);
			limitInfoTv.setVisibility(View.GONE);
			
			statusTv.setText("拍卖\n结束"); 
			joinCount2Tv.setText(dataModel.bidDetail.takePartCount+"");
			successPeopleTv.setText(dataModel.bidDetail.acceptedIntegral.size() + "");
			rangeTv.setVisibility(View.VISIBLE); 
			restTimeTv.setVisibility(View.GONE);
			goodPriceTv2.setVisibility(View.VISIBLE);
			bidInfoTv.setVisibility(View.GONE);//隐藏提示
			
			// Shows the first and last accepted values joined by a dash, e.g. [500, 320, 100]
			// gives "500-100", a single value [500] gives "500", and an empty list keeps "0".
			String tempRange="0";
			if(dataModel.bidDetail.acceptedIntegral != null && dataModel.bidDetail.acceptedIntegral.size() > 0){
				if(dataModel.bidDetail.acceptedIntegral.size() == 1){
					tempRange = "" +dataModel.bidDetail.acceptedIntegral.get(0);
				}else{
					tempRange = "" +dataModel.bidDetail.acceptedIntegral.get(0) +"-" + dataModel.bidDetail.acceptedIntegral.get(dataModel.bidDetail.acceptedIntegral.size() - 1);
				}
				
			}
			
			String temp = String.format("<font color=#949494>%s</font><font color=#ff7200> %s </font>",
					"中拍积分:", tempRange);
			rangeTv.setText(Html.fromHtml(temp));
			goodPriceTv2.setText("价值 "+dataModel.bidDetail.goodPrice);
			
			
		} else {
			// Both open branches start the countdown; they differ only in whether the user may
			// still bid.
			if (dataModel.bidDetail.canModify) {// 可修改
				statusTv.setText("正在\n拍卖");
				goodPriceTv.setText("价值 "+dataModel.bidDetail.goodPrice);
				goodPriceTv.setVisibility(View.VISIBLE);
				
				// A myIntegral of 0 means the user has not bid yet, so the plain input panel is
				// shown; otherwise the current bid and the modify button are shown.
				if (dataModel.bidDetail.myIntegral == 0) {//首次拍卖
					inputView.setVisibility(View.VISIBLE);
					modifyView.setVisibility(View.GONE);
				} else {//非首次拍卖
					inputView.setVisibility(View.GONE);
					modifyView.setVisibility(View.VISIBLE);
					modifyBtn.setVisibility(View.VISIBLE);
					canotModifyTv.setVisibility(View.GONE);
					currentPointView.setVisibility(View.VISIBLE);
				}
				setupTimeSchedule();
			} else {//不可拍卖
				statusTv.setText("正在\n拍卖");
				
				goodPriceTv.setText("价值 "+dataModel.bidDetail.goodPrice);
				bidFinishView.setVisibility(View.GONE);
				modifyView.setVisibility(View.VISIBLE);
				inputView.setVisibility(View.GONE);
				modifyBtn.setVisibility(View.GONE);
				canotModifyTv.setVisibility(View.VISIBLE);
				setupTimeSchedule();
				// When bidding is locked and the user never bid, the notice is switched to the
				// cannot-join text.
				if(dataModel.bidDetail.myIntegral == 0){
					canotModifyTv.setText(R.string.canot_join_text);
				}
			}
		}
		joinCountTv.setText("参与人数 " + dataModel.bidDetail.takePartCount);
		joinMinPointTv.setText("入场积分 " + dataModel.bidDetail.serviceIntegral);
		
		String joinStr = String.format("<font  color=#949494>%s</font><font color=#ff7200> %d </font><font color=#949494> %s </font>",
				"出价最高的",dataModel.bidDetail.maxAcceptedCount,"名用户可直接获得该商品");
		bidInfoTv.setText(Html.fromHtml(joinStr));
		
		givePointTv.setText(dataModel.bidDetail.myIntegral+"");
	}

	private void setupTimeSchedule() {
		// The task runs on the Timer's own thread, so it only sends a message; the handler then
		// updates the views on the main thread.
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(0);
			}
		};
		// Any earlier timer is cancelled first, so the reload after a submit does not leave two
		// timers ticking.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		timer = new Timer();
		// The first tick runs at once, then one every 1000 ms.
		timer.schedule(timerTask, 0, 1000);
	}

	private void loadData() {
		// The listener is added on each call, and loadData runs again after every successful
		// submit.
		dataModel.addResponseListener(this);
		if (bidId <= 0) {
			Common.showToast(this, "暂无详情");
			finish();
		} else {
			dataModel.fetchBidDetail(bidId);
		}

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Replies are told apart by a substring of the request URL.
		if(url.contains(ProtocolConst.SETAUCTION)){
			STATUS responseStatus = STATUS.fromJson(jo
					.optJSONObject("status"));
			if (responseStatus.succeed == 1) {
				// Charges the new amount and refunds the myIntegral held by the currently loaded
				// detail. For example, if that detail still holds an earlier bid of 200 and the
				// new bid is 300, the net change is -100; a first bid of 300 with a fee of 50
				// costs 350.
				ShoujihApp.subPoint(tempPoint);
				ShoujihApp.addPoint(dataModel.bidDetail.myIntegral);
				tempPoint = 0;
				loadData();
				backResult = -1;
				Common.log("biddetail success----");
			} else {
				Common.showToast(this, "提交失败");
			}
		} else if(url.contains(ProtocolConst.BIDDETAIL)){
			// A detail reply without a parsed detail is treated as a network error and closes the
			// screen.
			if (dataModel.bidDetail != null) {
				setupView();
			} else {
				Common.showToast(this, R.string.error_network);
				finish();
			}
		}
		
	}

	/**
	 * Created on the main thread; the message content is ignored and each message just redraws the
	 * countdown.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			setupRestTime();
		}

	};

	private void setupRestTime() {
		long currentTime = Common.getCurrentMillSecond();
		// Remaining time is the detail's end time minus now, in milliseconds.
		long restTime = dataModel.bidDetail.endMillSecond - currentTime;

		int days = 0;
		int hours = 0;
		int minutes = 0;
		int seconds = 0;

		// Once the end time has passed, the timer is cancelled and all four fields stay 0, so the
		// countdown shows zeros.
		if (restTime <= 0) {
			timer.cancel();
		} else {
			days = Common.format2Day(restTime);
			hours = Common.format2Hour(restTime);
			minutes = Common.format2Minute(restTime);
			seconds = Common.format2Seconds(restTime);
		}
		if(hours == 9){
			Common.log("restTime  = "+ restTime +" h = "+hours+", m = "+ minutes +", s = "+seconds);
		}

		String timeStr = String
				.format("<big><font  color=#ff7200>%d</font></big><small><font  color=#000000> 天 </font></small>"
						+ "<big><font  color=#ff7200>%d</font></big><small><font  color=#000000> 小时 </font></small>"
						+ "<big><font  color=#ff7200>%d</font></big><small><font  color=#000000> 分 </font></small>"
						+ "<big><font  color=#ff7200>%d</font></big><small><font  color=#000000> 秒 </font></small>",
						days, hours, minutes, seconds);
		restTimeTv.setText(Html.fromHtml(timeStr));
	}
	
	
	 @Override 
	 public boolean onKeyDown(int keyCode, KeyEvent event) {  
	        // With the modify panel open, Back restores the current-bid view and the modify
	        // button, and consumes the event.
	        if (keyCode == KeyEvent.KEYCODE_BACK) {
	        	if(isClickModifyButton){
	        		isClickModifyButton = false;
	        		inputView.setVisibility(View.GONE);
					currentPointView.setVisibility(View.VISIBLE);
					modifyBtn.setVisibility(View.VISIBLE);
					return true;
	        	} else {
	        		back$Click(null);
	        	}
	           
	        }  
	  
	        return super.onKeyDown(keyCode, event);  
	}
	
	/**
	 * 点击分享
	 */
	public void share$Click(View view){
		String msg;
		String url;
		int resId;
		// The final result picks the share text, link and image; an open auction takes the last
		// branch.
		if(status == BID_STATUS_SUCCESS){//中奖
			msg = "太好啦~我在坚果锁屏上，竟然真的拍到了好东西！#坚果锁屏送大礼#";
			url = "http://mp.weixin.qq.com/s?__biz=MzA4NTc3ODcxMQ==&mid=200552995&idx=1&sn=4985c0fc74581b0e02ca79c1d70efb09#rd";
			resId = R.drawable.icon_bid_success;
			
		} else if(status == BID_STATUS_FAIL){//未中奖
			msg = "怎么这么难玩，你们去帮我报仇啊！！#坚果锁屏送大礼#";
			url = "http://mp.weixin.qq.com/s?__biz=MzA4NTc3ODcxMQ==&mid=200552977&idx=1&sn=e748f8c1f5f14b44f6dd3eba06e2a48b#rd";
			resId = R.drawable.icon_bid_fail;
		} else {//未参加
			msg = "你是我的小呀小坚果，怎么拍你都不嫌多！#坚果锁屏送大礼#";
			url = "http://mp.weixin.qq.com/s?__biz=MzA4NTc3ODcxMQ==&mid=200553005&idx=1&sn=8ddd89017bb877cb85cdec7cb3fe5dc2#rd";
			resId = R.drawable.icon_bid_join;
		}
		// Sharing runs only once a detail has loaded; the drawable is first saved to storage so
		// the share call gets a file path.
		if(dataModel.bidDetail != null){
			String imgPath = com.bridazo.nutslock.sharesdk.Common.saveDrawableResourceToSDCard(this, resId);
			com.bridazo.nutslock.sharesdk.Common.share(this, "坚果锁屏",  msg, url, imgPath, null, 4, null);
		}
	}
	
	public void modify$Click(View view) {
		// Opens the input panel in place of the current bid; onKeyDown reverses this.
		isClickModifyButton = true;
		inputView.setVisibility(View.VISIBLE);
		currentPointView.setVisibility(View.GONE);
		modifyBtn.setVisibility(View.GONE);
	}

	public void bid$Click(View view) {
		// Hides the keyboard before validating, so the toasts are not hidden behind it.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);   
		View focusView = this.getCurrentFocus();
		if (focusView != null) {
			imm.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		handInput();
	}

	private void handInput() {
		// Checks run in order: empty input, non-numeric text, not logged in (opens LoginActivity
		// instead), negative value, below minIntegral, then more than usable points; only input
		// that passes every check is submitted.
		if(inputPointTv.getText() == null || TextUtils.isEmpty(inputPointTv.getText().toString())){
			ToastView toastView = new ToastView(this, "请先输入积分");
			toastView.setGravity(Gravity.CENTER, 0, 0);
			toastView.show();
			return;
		}
		int point = 0;
		try{
			point = Integer.parseInt(inputPointTv.getText().toString());
		}catch(Exception e){
			Common.showToast(this, "请输入数字");
			return;
		}
		
		if(!ShoujihApp.isLogined()){//没有登录返回登录界面
			Intent intent = new Intent(this,LoginActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_buttom_in,R.anim.push_buttom_out);
		}else if (!isValid(point)) {
			Common.showToast(this, "输入错误"+point);
			
		}else if (point < dataModel.bidDetail.minIntegral) {
			
			Common.showToast(this, "不得低于最低积分");
			
		}  else if (!isEnoughPoint(point)) {
			Common.showToast(this, "积分不足");
			
		}  else {
			// A first bid also pays the service fee, e.g. fee 50 + bid 300 gives tempPoint 350,
			// which is charged when the submit succeeds.
			if(dataModel.bidDetail.myIntegral == 0){//第一次拍卖，需要手续费
				tempPoint = dataModel.bidDetail.serviceIntegral + point;
			} else {//非首次拍卖
				tempPoint = point;
			}
			dataModel.commitBid(bidId, point);
		}

	}

	/**
	 * The fee is deducted only before the first bid, since a later bid has already paid it.
	 */
	private int getCanUsePoint(){
		int tempServiceIntegral = dataModel.bidDetail.serviceIntegral;
		if(dataModel.bidDetail.myIntegral != 0){//非首次拍卖
			tempServiceIntegral = 0;
		}
		// Usable points are the current bid plus the stored balance, minus any fee still due,
		// times 0.8 and truncated. For example, a first bid with balance 1000 and fee 50 gives
		// (1000 - 50) * 0.8 = 760; an existing bid of 200 with balance 800 gives 800.
		int canUsePoint = (int) ((dataModel.bidDetail.myIntegral+ShoujihApp.sharepre.getInt("point", 0) - tempServiceIntegral) * 0.8);
		return canUsePoint;
	}
	
	private boolean isEnoughPoint(int payPoint) {

		return payPoint <= getCanUsePoint();
	}

	private boolean isValid(int point) {

		return point >= 0;
	}
	
	public void back$Click(View view){
		// Logs backResult and closes the screen.
		Common.log("biddetail success----"+backResult);
		finish();
	}
	
	public void pre$Click(View view){
		int currentItem = imageViewPager.getCurrentItem();
		// Stops at the first page; the button visibility is refreshed either way.
		if(currentItem > 0){
			imageViewPager.setCurrentItem(currentItem - 1);
		}
		setupPreAndNext();
	}
	
	public void next$Click(View view){
		int currentItem = imageViewPager.getCurrentItem();
		Common.log("current Item = "+currentItem);
		// Stops at the last page, as counted by the adapter.
		if(currentItem < (imagePagerAdapter.getCount()-1)){
			imageViewPager.setCurrentItem(currentItem+1);
		}
		setupPreAndNext();
	}
	
	private void setupPreAndNext(){
		int currentItem = imageViewPager.getCurrentItem();
		// Pre is hidden on the first page and next on the last, so with one image both are hidden.
		if(currentItem == 0){
			preButton.setVisibility(View.GONE);
		}else{
			preButton.setVisibility(View.VISIBLE);
		}
		
		if(currentItem == (imagePagerAdapter.getCount()-1)){
			nextButton.setVisibility(View.GONE);
		}else {
			nextButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Gives each page its own ImageView, which ImageLoader fills from the URL at that position
	 * using the app-wide display options.
	 */
	class ImagePagerAdapter extends PagerAdapter {

		public ImagePagerAdapter(Context context, ArrayList<String> images) {
			this.context = context;
			imageLoader = ImageLoader.getInstance();
			this.imageArray = images;
		}

		private Context context;
		private ImageLoader imageLoader;

		@Override
		public int getCount() {
			int count = 0;
			// A null or empty list counts as zero pages.
			if (imageArray != null && imageArray.size() > 0) {
				count = imageArray.size();
			}
			return count;
		}

		private ArrayList<String> imageArray;

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page key returned by instantiateItem is the view itself, so identity comparison
			// is enough.
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			((ViewPager) container).addView(imageView, 0);
			// The view is returned right away, while the image is loaded into it afterwards.
			imageLoader.displayImage(imageArray.get(position), imageView,
					ShoujihApp.options);
			return imageView;
		}
	}

	/**
	 * Share result callbacks: a cancel is ignored, and completion or failure each show a toast.
	 */
	@Override
	public void onCancel(Platform platform, int arg1) {
	}

	@Override
	public void onComplete(Platform arg0, int arg1,
			HashMap<String, Object> arg2) {
		Common.showToast(this, "成功分享到微信");
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		Common.showToast(this, "分享失败");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShoujihApp app = (ShoujihApp) getApplication();
		// Leaves the app-wide list, stops the timer and drops queued countdown messages, so no
		// redraw runs after the views are gone.
		app.unLockList.remove(this);
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		handler.removeCallbacksAndMessages(null);
	}
}
