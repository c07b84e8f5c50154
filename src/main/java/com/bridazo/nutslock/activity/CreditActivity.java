package com.bridazo.nutslock.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分商城（兑吧）页面。extra "url" 是要打开的页面；没有时打开当前用户的免登录入口，与 DuibaMaiFragment
 * 相同。商城里的链接带上标记时按标记处理：dbnewopen 在新页面打开，dbback 关闭本页，dbbackrefresh 关闭
 * 本页并让下面各页回到前台时刷新，dbbackroot 回到第一页。页面脚本经 duiba_app 调 creditsListener。
 */
public class CreditActivity extends Activity {

	public interface CreditsListener {
		void onShareClick(WebView webView, String shareUrl, String shareThumbnail, String shareTitle, String shareSubtitle);

		void onLoginClick(WebView webView, String currentUrl);

		void onCopyCode(WebView webView, String couponcode);

		void onLocalRefresh(WebView webView, String credits);
	}

	public static CreditsListener creditsListener;

	/** 打开着的商城页面，最上面的在最后 */
	private static List<CreditActivity> activityStack = new ArrayList<CreditActivity>();

	protected String url;
	protected WebView mWebView;
	protected ImageView mBackView;
	protected TextView mTitleView;
	protected Button mShareButton;
	protected String shareUrl, shareThumbnail, shareTitle, shareSubtitle;
	/** 回到前台时重新载入 */
	protected boolean delayRefresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_duibamain);
		url = getIntent().getStringExtra("url");
		if (TextUtils.isEmpty(url)) {
			if (ShoujihApp.isLogined()) {
				url = "http://203.0.113.10:8080/thinkphp/api/index/duiba_autologin?cid=" + ShoujihApp.getUid() + "&guid=" + ShoujihApp.getSid();
			} else {
				url = "http://203.0.113.10:8080/thinkphp/api/index/duiba_autologin?cid=0&guid=0";
			}
		}
		activityStack.add(this);
		initView();
		mWebView.loadUrl(url);
	}

	protected void initView() {
		initNavigationBar();
		initWebView();
	}

	protected void initNavigationBar() {
		mBackView = (ImageView) findViewById(R.id.iv_duibaBack);
		mTitleView = (TextView) findViewById(R.id.tv_duibaTitle);
		mShareButton = (Button) findViewById(R.id.btn_duibaShare);
		// 页面给出分享信息后才显示分享按钮
		mShareButton.setVisibility(View.INVISIBLE);
		mBackView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackClick();
			}
		});
		mShareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (creditsListener != null) {
					creditsListener.onShareClick(mWebView, shareUrl, shareThumbnail, shareTitle, shareSubtitle);
				}
			}
		});
	}

	protected void initWebView() {
		mWebView = (WebView) findViewById(R.id.wv_duibaView);
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setLoadsImagesAutomatically(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return shouldOverrideUrlByDuiba(view, url);
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				CreditActivity.this.onReceivedTitle(view, title);
			}
		});
		mWebView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void login() {
				mWebView.post(new Runnable() {
					@Override
					public void run() {
						if (creditsListener != null) {
							creditsListener.onLoginClick(mWebView, mWebView.getUrl());
						}
					}
				});
			}

			@JavascriptInterface
			public void copyCode(final String code) {
				mWebView.post(new Runnable() {
					@Override
					public void run() {
						if (creditsListener != null) {
							creditsListener.onCopyCode(mWebView, code);
						}
					}
				});
			}

			@JavascriptInterface
			public void localRefresh(final String credits) {
				mWebView.post(new Runnable() {
					@Override
					public void run() {
						if (creditsListener != null) {
							creditsListener.onLocalRefresh(mWebView, credits);
						}
					}
				});
			}

			@JavascriptInterface
			public void share(final String url, final String thumbnail, final String title, final String subtitle) {
				mWebView.post(new Runnable() {
					@Override
					public void run() {
						setShareInfo(url, thumbnail, title, subtitle);
					}
				});
			}
		}, "duiba_app");
	}

	protected void onReceivedTitle(WebView view, String title) {
		mTitleView.setText(title);
	}

	/**
	 * Handles the mall's navigation marks; any other link loads in this page (returns false).
	 */
	protected boolean shouldOverrideUrlByDuiba(WebView view, String url) {
		if (url.contains("dbnewopen")) {
			Intent intent = new Intent(this, getClass());
			intent.putExtra("url", url.replace("dbnewopen", ""));
			startActivity(intent);
		} else if (url.contains("dbbackrefresh")) {
			setAllActivityDelayRefresh();
			finishActivity(this);
		} else if (url.contains("dbbackroot")) {
			activityStack.get(0).finishUpActivity();
		} else if (url.contains("dbback")) {
			finishActivity(this);
		} else {
			return false;
		}
		return true;
	}

	protected void setShareInfo(String url, String thumbnail, String title, String subtitle) {
		shareUrl = url;
		shareThumbnail = thumbnail;
		shareTitle = title;
		shareSubtitle = subtitle;
		mShareButton.setVisibility(View.VISIBLE);
	}

	protected void onBackClick() {
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			finishActivity(this);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackClick();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (delayRefresh) {
			delayRefresh = false;
			mWebView.reload();
		}
	}

	/**
	 * 关闭本页之上打开的所有商城页面
	 */
	public void finishUpActivity() {
		int index = activityStack.indexOf(this);
		for (int i = activityStack.size() - 1; i > index; i--) {
			finishActivity(activityStack.get(i));
		}
	}

	public void finishActivity(Activity activity) {
		activityStack.remove(activity);
		activity.finish();
	}

	/**
	 * 其余打开着的商城页面回到前台时重新载入
	 */
	public void setAllActivityDelayRefresh() {
		for (CreditActivity activity : activityStack) {
			if (activity != this) {
				activity.delayRefresh = true;
			}
		}
	}

	@Override
	protected void onDestroy() {
		activityStack.remove(this);
		super.onDestroy();
	}
}
