/*
 * Specializes CreditActivity by installing a credits listener that answers events from the credit
 * web page with dialogs and toasts. The listener lives in a static field of CreditActivity, so
 * each new instance replaces the one an earlier instance set.
 */
package com.bridazo.nutslock.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.Toast;

public class DuibaActivity extends CreditActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Assigned only after super.onCreate returns, so the listener is in place from that point
		// on.
		CreditActivity.creditsListener = new CreditsListener() {
			
			@Override
			public void onShareClick(WebView mWebView, String shareUrl,
					String shareThumbnail, String shareTitle, String shareSubtitle) {
				// Share details are listed as plain dialog items with no item click action;
				// nothing is actually sent anywhere from here.
				new AlertDialog.Builder(mWebView.getContext())
				.setTitle("分享信息")
				.setItems(new String[] {"标题："+shareTitle,"副标题："+shareSubtitle,"缩略图地址："+shareThumbnail,"链接："+shareUrl}, null)
				.setNegativeButton("确定", null)
				.show();
			}
			
			@Override
			public void onLoginClick(WebView mWebView, String currentUrl) {
				
				new AlertDialog.Builder(mWebView.getContext())
				.setTitle("跳转登录")
				.setMessage("跳转到登录页面？")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {						
					// Confirming only shows a toast; no login screen is started from this
					// callback.
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Toast.makeText(getApplicationContext(), "lwx Login", 0).show();
					}
				})
				.setNegativeButton("否", null)
				.show();
			}
			
			@Override
			public void onCopyCode(WebView mWebView, String couponcode) {
				// Shows the coupon code back to the user; both buttons just close the dialog.
				new AlertDialog.Builder(mWebView.getContext())
				.setTitle("复制券码")
				.setMessage("已复制，券码为："+couponcode)
				.setPositiveButton("是", null)
				.setNegativeButton("否", null)
				.show();
			}
			
			@Override
			public void onLocalRefresh(WebView mWebView, String credits) {
				// The second argument 0 is the short toast duration; the credits string is shown
				// exactly as received.
				Toast.makeText(getApplicationContext(), "触发本地刷新积分："+credits, 0).show();
			}
		};
	}
	/**
	 * From here to the end each override passes straight through to CreditActivity and adds no
	 * behavior of its own.
	 */
	@Override
	protected void onBackClick() {
		super.onBackClick();
	}
	@Override
	protected void initView() {
		super.initView();
	}
	@Override
	protected void initNavigationBar() {
		super.initNavigationBar();
	}
	@Override
	protected void initWebView() {
		super.initWebView();
	}
	@Override
	protected void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
	}
	@Override
	protected boolean shouldOverrideUrlByDuiba(WebView view, String url) {
		return super.shouldOverrideUrlByDuiba(view, url);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void setShareInfo(String url, String thumbnail, String title,
			String subtitle) {
		super.setShareInfo(url, thumbnail, title, subtitle);
	}
	@Override
	public void finishUpActivity() {
		super.finishUpActivity();
	}
	@Override
	public void finishActivity(Activity activity) {
		super.finishActivity(activity);
	}
	@Override
	public void setAllActivityDelayRefresh() {
		super.setAllActivityDelayRefresh();
	}
	
	
	
	
	
}
