/*
 * Lets a logged-in user bid points on one auction. It reads the auction id, the minimum bid and
 * the service fee from the launching Intent, and shows them next to the user's balance. On commit
 * it checks the input, the login, the minimum and the balance in that order, then sends a GET
 * request. A successful reply records the auction id, deducts the points locally and closes the
 * screen. While alive, the activity keeps itself in the app's unLockList. isLogined must run
 * before getCommitPaimaiUrl because it stores the session id the URL needs.
 */
package com.bridazo.nutslock.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.miberia.framework.activity.BaseActivity;
import com.miberia.framework.view.ToastView;
import com.talvelor.util.Common;
import com.talvelor.util.LockHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.constants.Enviroment;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PaimaiPayActivity extends BaseActivity {
	/**
	 * Auction ids of bids the server accepted, shared by every instance for the life of the
	 * process; onCommitSuccess appends the boxed auctionid.
	 */
	public static ArrayList successPaimaiIds=new ArrayList();
	private EditText pointET;
	private Button commitButton;
	private int auctionid;
	private ProgressDialog dialog;
	private TextView totalPointTv,servicePointTv, minPointTv;
	/**
	 * Session id set by isLogined and put into the request URL; it is null until a commit passes
	 * the login check.
	 */
	private String sid;
	/**
	 * Both come from the launching Intent and default to 0 when absent.
	 */
	private int minIntegral,serviceIntegral;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paimai_pay_layout);
		ShoujihApp app = (ShoujihApp)getApplication();
		app.unLockList.add(this);
		auctionid = getIntent().getIntExtra("id", 0);
		minIntegral = getIntent().getIntExtra("min_integral", 0);
		serviceIntegral = getIntent().getIntExtra("service_integral", 0);
		// finish() does not end onCreate, so initView still runs before the activity closes.
		if(auctionid<=0){
			finish();
		}
		
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}


	private void initView(){
		pointET = (EditText)findViewById(R.id.pai_pay_point_edit);
		commitButton = (Button)findViewById(R.id.pai_pay_ok_button);
		totalPointTv = (TextView)findViewById(R.id.totalpoint_textview);
		servicePointTv = (TextView)findViewById(R.id.service_integral_textview);
		minPointTv = (TextView)findViewById(R.id.min_integral_textview);
		totalPointTv.setText("共有"+ShoujihApp.getPoint()+"积分");
		servicePointTv.setText("服务费： " + serviceIntegral +"积分");
		minPointTv.setText("最低积分： " + minIntegral);
		commitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				commit();
			}
		});
	}
	
	private void commit(){
		// Empty input shows a centered prompt and sends nothing.
		if(pointET.getText()==null || TextUtils.isEmpty(pointET.getText().toString())){
			ToastView toastView = new ToastView(this, "请先输入积分");
			toastView.setGravity(Gravity.CENTER, 0, 0);
			toastView.show();
			return;
		}
		
		try {
			// Non-numeric or out-of-range text throws NumberFormatException, which the outer catch
			// swallows, so the tap does nothing.
			final int point = Integer.parseInt(pointET.getText().toString());
			
			if(!isLogined()){
				Intent intent = new Intent(this,LoginActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
				return;
			}
			
			if(!isValid(point)){
				Common.showToast(this, "输入错误"+point);
				return;
			}
			
			if(point<minIntegral){
				Common.showToast(this, "不得低于最低积分");
				return;
			}
			
			// The balance check covers the bid plus the service fee, e.g. a bid of 300 with a fee
			// of 50 tests 350.
			if(!isEnoughPoint(point +serviceIntegral)){
				Common.showToast(this, "积分不足");
				return;
			}
			// The dialog is created once and reused on later commits; both result callbacks
			// dismiss it.
			if(dialog==null){
				dialog = new ProgressDialog(this);
				dialog.setMessage("请稍等...");
			}
			dialog.show();
			
			dismissInput();
			
			LockHttpClient.get(getCommitPaimaiUrl(point), new AsyncHttpResponseHandler(){

				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					// The reply must hold a status object whose succeed equals 1; any other value,
					// or JSON that cannot be parsed, counts as a failure.
					try {
						JSONObject jsonObj  = new JSONObject(content); 
						JSONObject status = jsonObj.getJSONObject("status");
						if(status.getInt("succeed")==1){
							onCommitSuccess(point);
						}else{
							onCommitFail();
						}
					} catch (JSONException e) {
						onCommitFail();
					} 
					
				}

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					onCommitFail();
				}
			});
		} catch (Exception e) {
		}
	}
	
	private void onCommitSuccess(int point){
		// Only the last setResult counts, so the caller receives RESULT_OK.
		setResult(1);
		successPaimaiIds.add(auctionid); //参与正在拍卖的记录
		// Deducts the same total that isEnoughPoint checked.
		ShoujihApp.subPoint(serviceIntegral+point); //参与拍卖要扣除服务费和出价积分
		dialog.dismiss();
		setResult(RESULT_OK);
		finish();
	}
	
	private void onCommitFail(){
		dialog.dismiss();
		ToastView toastView = new ToastView(this, "提交失败");
		toastView.setGravity(Gravity.CENTER, 0, 0);
		toastView.show();
	}
	
	private void dismissInput(){
		((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE))    
        .hideSoftInputFromWindow(PaimaiPayActivity.this.getCurrentFocus().getWindowToken(),    
                InputMethodManager.HIDE_NOT_ALWAYS); 
	}
	
	/**
	 * With sid abc, auction 5 and a bid of 300, the query is
	 * ?actionName=SetAuctionList&postCommand=sessionid:abc;auctionid:5;integral:300.
	 */
	private String getCommitPaimaiUrl(int point){
		return  Enviroment.getRequestUrl() + "?"
				+ "actionName" + "=" + "SetAuctionList" + "&"
				+ "postCommand" + "="+"sessionid:"+ sid + ";auctionid:"+auctionid + ";integral:"+ point;
	}
	
	private boolean isLogined(){
		// Also stores sid as a side effect, for getCommitPaimaiUrl.
		sid = getSharedPreferences("userInfo", 0).getString("sid", null);
		return sid!=null && !sid.equals("");
	}
	
	private boolean isValid(int point){
		return point>=0;
	}
	
	private boolean isEnoughPoint(int payPoint){
		// Only 80% of the stored balance may be spent: with 1000 points, a total of 800 passes and
		// 810 fails.
		boolean notEnough = payPoint>ShoujihApp.sharepre.getInt("point", 0)*0.8;
		return !notEnough;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the entry that onCreate added to the app-wide unLockList.
		ShoujihApp app = (ShoujihApp)getApplication();
		app.unLockList.remove(this);
	}
}
