package com.bridazo.nutslock.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.miberia.framework.activity.BaseActivity;
import com.umeng.analytics.MobclickAgent;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.constants.Enviroment;

/**
 * Shows the payment page the server returned for an order (extra "html"). Links and the page's
 * form open in the same view; relative addresses resolve against the shop server.
 */
public class PayWebActivity extends BaseActivity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_web);
		ShoujihApp app = (ShoujihApp) getApplication();
		// Added here and removed in onDestroy; the two must stay paired.
		app.unLockList.add(this);

		webView = (WebView) findViewById(R.id.pay_web_webview);
		webView.getSettings().setJavaScriptEnabled(true);// 支付页面用脚本提交表单
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

		String html = getIntent().getStringExtra("html");
		if (html != null) {
			webView.loadDataWithBaseURL(Enviroment.HOST_URL, html, "text/html", "UTF-8", null);
		}
	}

	public void back$Click(View view) {
		finish();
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShoujihApp app = (ShoujihApp) getApplication();
		app.unLockList.remove(this);
	}
}
