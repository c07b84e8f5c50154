/*
 * Shows an ad target, either an app page or a news page, in an in-app WebView. The intent extras
 * pick the target. A Volley GET fetches the JSON for that target, Gson turns it into an AppModel
 * or NewsModel, and the WebView then loads the model's URL. Those models also feed the share
 * button. The activity adds itself to the application's unLockList while it is alive. On destroy
 * it cancels any pending request and releases the dialog and the WebView.
 */
package com.bridazo.nutslock.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talvelor.util.Common;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.VolleyManager;
import com.bridazo.nutslock.component.CustomProgressDialog;
import com.bridazo.nutslock.model.ADFeedback;
import com.bridazo.nutslock.model.AppModel;
import com.bridazo.nutslock.model.NewsModel;

import org.json.JSONObject;

public class ADActivity2 extends Activity {
	/**
	 * Intent extra key. When it is true, leaving through the back button or the back key also
	 * starts ShoujihMainActivity.
	 */
	public final static String Extra_IsFromLocker = "From";
	private Button title_back;
	private WebView webView;
	private LinearLayout layout_info;

	private int ADCategoryId;
	private int ADId;
	private int Value;
	private int ADPositionId;
	private int ADPositionDisplayIndex;
	private boolean isFromLocker;

	int resumeCount = 0;
	/**
	 * Takes a package name. getPackageInfo throws NameNotFoundException when that package is
	 * absent, so the catch turns this into false.
	 */
	private boolean isAppInstalled(String uri) {

		PackageManager pm = getPackageManager();
		boolean installed = false;
		try {
			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad2);
		ShoujihApp app = (ShoujihApp) getApplication();
		// Registered here and removed again in onDestroy, so the shared list holds this activity
		// only while it exists.
		app.unLockList.add(this);
		this.title_back = (Button) findViewById(R.id.title_back);
		this.layout_info = (LinearLayout) findViewById(R.id.layout_info);
		layout_info.setVisibility(View.GONE);
		webView = (WebView) findViewById(R.id.webView1);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setJavaScriptEnabled(true);// 支持javascript

		// Before KitKat, automatic image loading starts off and onPageFinished turns it on. Text
		// therefore renders first and images load once the page has finished.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

			webView.getSettings().setLoadsImagesAutomatically(true);
		} else {

			webView.getSettings().setLoadsImagesAutomatically(false);
		}
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// A URL with either of these two prefixes is not loaded at all, so the current
				// page stays. Every other URL loads inside this WebView, because the method always
				// returns true.
				boolean isBreak = url.startsWith("intent://tmallclient/")
						|| url.startsWith("tmall://page.tm/");
				if (!isBreak) {
					view.loadUrl(url);
				}
				// 返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
				return true;
			}

			public void onPageFinished(android.webkit.WebView view, String url) {
				if (!ADActivity2.this.webView.getSettings()
						.getLoadsImagesAutomatically()) {
					ADActivity2.this.webView.getSettings()
							.setLoadsImagesAutomatically(true);
				}
				super.onPageFinished(view, url);
			};
		});

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				// The bar is hidden only when progress reaches exactly 100 and shown again for any
				// lower value, so it reappears on every new navigation.
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
				} else
					progressBar.setVisibility(View.VISIBLE);
			};

			@Override
			public void onReceivedTitle(WebView view, String title) {
				// The back button doubles as the title bar, so the page title replaces its text.
				title_back.setText(title);
				super.onReceivedTitle(view, title);
			}
		});

		webView.setDownloadListener(new DownloadListener() {  
            @Override  
            public void onDownloadStart(String url, String userAgent,  
                    String contentDisposition, String mimetype,  
                    long contentLength) {  
                // Downloads are not handled in the WebView. The URL goes to whatever app handles
                // ACTION_VIEW for it.
                Uri uri = Uri.parse(url);  
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
                startActivity(intent);  
            }  
        });  
		
		Value = this.getIntent().getIntExtra("Value", 0);
		ADCategoryId = this.getIntent().getIntExtra("ADCategoryId", 0);
		ADId = this.getIntent().getIntExtra("ADId", 0);
		ADPositionId = this.getIntent().getIntExtra("ADPositionId", 0);
		ADPositionDisplayIndex = this.getIntent().getIntExtra(
				"ADPositionDisplayIndex", 0);
		isFromLocker = this.getIntent().getBooleanExtra(Extra_IsFromLocker,
				false);
		// A missing extra reads as 0, so an intent without Value or ADCategoryId closes the
		// activity at once. No request or feedback is sent in that case.
		if (Value == 0 || ADCategoryId == 0) {
			Common.showToast(this, "数据无效！");
			this.finish();
		} else {
			dialog = new CustomProgressDialog(this);
			dialog.setMessage(getResources().getString(R.string.wait));
			// Category 1 means an app; any other nonzero category is treated as news. For example,
			// category 2 with Value 37 requests the News endpoint with 37 appended.
			if (ADCategoryId == 1)
				loadApp();
			else
				loadNews();
			// A Click feedback is posted once per valid opening, whether or not the content
			// request succeeds later.
			ADFeedback.postFeedback(this, ADFeedback.EnumFeedBackType.Click, ADId,
					ADPositionId, ADPositionDisplayIndex, Value, ADCategoryId,
					true);
		}
		this.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Until the request has been parsed the matching model is null, so tapping share
				// does nothing.
				if(ADCategoryId==1) {
					if (appModel != null)
						com.bridazo.nutslock.sharesdk.Common.share(ADActivity2.this,"坚果锁屏",appModel.AppName,appModel.WebUrl, null, appModel.IconUrl, 4, null);
				} else {
					if (newsModel != null)
						com.bridazo.nutslock.sharesdk.Common.share(ADActivity2.this,"坚果锁屏", newsModel.Title, newsModel.Url, null, newsModel.ImgUrl, 4, null);
				}
			}
		});
	}

	/**
	 * progress dialog
	 */
	CustomProgressDialog dialog;
	ProgressBar progressBar;
	/**
	 * Written by the response listener of loadApp or loadNews, which run on Volley's delivery
	 * callbacks. Null until parsing succeeds.
	 */
	AppModel appModel;

	NewsModel newsModel;
	JsonObjectRequest pendingRequest;
	/**
	 * 获取广告
	 */
	private void loadApp() {
		dialog.show();
		// Kept in pendingRequest so onDestroy can cancel it and the listeners never touch views
		// after the activity is gone.
		JsonObjectRequest jsObjRequest = pendingRequest = new JsonObjectRequest(Request.Method.GET,
				"http://203.0.113.10:81/api/App/" + this.Value, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// If the JSON does not fit AppModel, the exception is swallowed and
						// appModel stays null. The dialog still closes but no page loads.
						try {
							Gson gson = new Gson();
							appModel = gson.fromJson(response.toString(),
									AppModel.class);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
						dialog.dismiss();
						if (ADActivity2.this.appModel != null) {
							webView.loadUrl(appModel.WebUrl);
							// The info layout, hidden in onCreate, is shown only when the app's
							// package is already installed on the device.
							if (isAppInstalled(appModel.Package)) {
								layout_info.setVisibility(View.VISIBLE);
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On a network or server error only the dialog is closed, so the WebView
						// stays empty.
						dialog.dismiss();
					}
				});
		VolleyManager.getInstance().addToRequestQueue(jsObjRequest);
	}

	/**
	 * 获取新闻
	 */
	private void loadNews() {
		dialog.show();
		JsonObjectRequest jsObjRequest = pendingRequest = new JsonObjectRequest(Request.Method.GET,
				"http://203.0.113.10:81/api/News/" + this.Value, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							Gson gson = new Gson();
							newsModel = gson.fromJson(response.toString(),
									NewsModel.class);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
						dialog.dismiss();
						if (ADActivity2.this.newsModel != null) {
							// Unlike loadApp, no install check follows, so layout_info stays
							// hidden for news.
							webView.loadUrl(newsModel.Url);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dialog.dismiss();
					}
				});
		VolleyManager.getInstance().addToRequestQueue(jsObjRequest);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Mirrors onBackPressed, so both exits behave the same for the locker case.
	 */
	public void back$Click(View view) {
		if (isFromLocker) {
			Intent it = new Intent(this, ShoujihMainActivity.class);
			startActivity(it);
		}
		this.finish();
	}

	@Override
	public void onBackPressed() {

		if (isFromLocker) {
			Intent it = new Intent(this, ShoujihMainActivity.class);
			startActivity(it);
		}
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShoujihApp app = (ShoujihApp) getApplication();
		app.unLockList.remove(this);
		// Only one request is ever issued per instance, so cancelling this one stops any late
		// callback.
		if (pendingRequest != null)
			pendingRequest.cancel();
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
		// Destroying the WebView releases its resources. The field is not reused afterwards.
		if (webView != null)
			webView.destroy();
	}
}
