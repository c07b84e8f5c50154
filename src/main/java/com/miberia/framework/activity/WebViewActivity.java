/*
 * Shows a web page given by Intent extras inside a WebView with its own title bar, progress bar
 * and back, forward and reload buttons, and lets the user bookmark or share the current page.
 * onCreate reads the extras into fields, initView wires the top bar, and initWebViewTools loads
 * the URL before the chrome and view clients are installed. Sharing goes through the general share
 * helper, or, when the LockShare extra is set, straight to WeChat through WXUtils. A successful
 * WeChat share with LockShare set reports an action to the points server and toasts the points.
 * The activity adds itself to the application's unLockList on create and removes itself on
 * destroy.
 */
package com.miberia.framework.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.talvelor.util.Common;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.VolleyManager;
import com.bridazo.nutslock.activity.ShoujihMainActivity;
import com.bridazo.nutslock.constants.Enviroment;
import com.bridazo.nutslock.model.News;
import com.bridazo.nutslock.sqlite.NewsHelper;
import com.bridazo.nutslock.wxapi.WXUtils;
import com.bridazo.wmlock.utils.NetworkUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends BaseActivity implements PlatformActionListener {

	/**
	 * Intent extra keys read in onCreate; a caller must use these exact strings when starting this
	 * activity.
	 */
	public static final String WEBURL = "weburl";
	public static final String WEBTITLE = "webtitle";
	public static final String WEBFROM = "webfrom";
	public static final String WEBIMAGEURL = "webimageurl";
	public static final String UNLOCKPOINTS = "UnlockPoints";
	public static final String ACTIONPOINTS = "ActionPoints";
	public static final String LOCKSHARE = "LockShare";
	public static final String ADID = "ADId";	
	public static final String WEBADID = "webadid";

	
	private ImageButton imb_newsCollect;
	/**
	 * Shown as the toast amount after a successful points report: UnlockPoints when
	 * getRightJifenbyVolley gets true, ActionPoints otherwise; both are 0 when the extra is
	 * absent.
	 */
	private int UnlockPoints;
	private int ActionPoints;
	/**
	 * When true, sharing bypasses the share helper and a successful WeChat share triggers the
	 * points report.
	 */
	private boolean LockShare = false;
	/**
	 * Sent as ActionId in every entry of the points payload.
	 */
	private int ADId;
	
	private WebView webView;
	private String url;
	private String webTitle;
	private String imgUrl;
	private String from;
	private RequestQueue requestQueue;
	private Button titleTv;
	ProgressBar progressBar;
	private ImageView home; 
	private ImageButton share; 
	private Bitmap receivedIcon = null;
	private  ImageView goForward;
	private  ImageView reload;
	private  ImageView web_back;

	/**
	 * Keeps the title bar and progress bar in step with the page being loaded.
	 */
	WebChromeClient wvcc = new WebChromeClient() {

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			if (!TextUtils.isEmpty(title)) {
				// While the WebView is still on the starting URL, the caller's webtitle is kept
				// over the page's own title; after navigating elsewhere, the page title is shown.
				if (webView.getUrl().equals(url)) {
					titleTv.setText(webTitle);
				} else {
					titleTv.setText(title);
				}

			}
		}

		@Override
		public void onReceivedIcon(WebView view, Bitmap icon) {
			super.onReceivedIcon(view, icon);
			receivedIcon = icon;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			progressBar.setProgress(newProgress);
			// 100 hides the bar; any lower value, such as 30 at the start of the next navigation,
			// shows it again.
			if (newProgress == 100) {
				progressBar.setVisibility(View.GONE);
			} else {
				progressBar.setVisibility(View.VISIBLE);
			}
		}

	};

	/**
	 * Returning true after loading the URL itself keeps every link inside this WebView instead of
	 * handing it to another app.
	 */
	WebViewClient wvc = new WebViewClient() {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			webView.loadUrl(url);
			return true;
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		
		ShoujihApp app = (ShoujihApp) getApplication();
		app.unLockList.add(this);

		url = getIntent().getStringExtra(WEBURL);
		webTitle = getIntent().getStringExtra(WEBTITLE);
		from = getIntent().getStringExtra(WEBFROM);
		imgUrl = getIntent().getStringExtra(WEBIMAGEURL);
		// The encoded value is what later goes out as the share image URL and the bookmark
		// thumbnail.
		imgUrl = Common.UrlEncode(imgUrl);
		
		// back$Click checks this value to decide whether to return to the main screen.
		webfromlock = getIntent().getStringExtra(WEBFROMLOCK);
		
		UnlockPoints = getIntent().getIntExtra(UNLOCKPOINTS, 0);
		ActionPoints = getIntent().getIntExtra(ACTIONPOINTS, 0);
		LockShare = getIntent().getBooleanExtra(LOCKSHARE, false);
		ADId = getIntent().getIntExtra(ADID, 0);//ADId表示点击的ID号-
		// Only pages opened with from set to "news" log the click event.
		if (from != null && from.equals("news")) {
			MobclickAgent.onEventValue(ShoujihApp.mContext, "news_click", null,
					1);
		}
		initView();
		// initWebViewTools assigns webView, so it must run before the two setters below; the
		// second replaces the view client that method installed with wvc, which also loads links
		// in place.
		initWebViewTools();
		webView.setWebChromeClient(wvcc);
		webView.setWebViewClient(wvc);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		// Back closes the activity outright instead of stepping back through page history; the
		// web_back button handles history.
		case KeyEvent.KEYCODE_BACK:
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	private String webfromlock;
	public static final String WEBFROMLOCK = "webfromlock";

	/**
	 * If the page was opened with webfromlock equal to "webfromlock", the main activity is started
	 * on the tab named by the life string before this one finishes; otherwise it only finishes.
	 */
	public void back$Click(View v) {
		if(webfromlock!=null&&webfromlock.equals("webfromlock")){
			 webfromlock="";
			 Intent it = new Intent(this, ShoujihMainActivity.class);
			 // A failure to read the string resource is swallowed, so the main activity still
			 // starts, only without the tab extra.
			 try{			
				  it.putExtra("tab", getResources().getString(R.string.life));
			}catch(Exception ex){
			}
			
			startActivity(it);
		}
		this.finish();
	}

	/**
	 * Stores the shown title, the WebView's current URL (which may differ from the starting one
	 * after navigation) and the encoded image URL as a Collect entry; the toast appears only when
	 * insert returns a positive value.
	 */
	public void btn_newsCollect(View v) {

		News m = new News();
		m.title = titleTv.getText().toString();
		m.url = webView.getUrl();
		m.thumbnail_pic = imgUrl;
		if (NewsHelper.insert(m, NewsHelper.NewsType.Collect) > 0) {
			Common.showToast(ShoujihApp.mContext, "已收藏！");
		}

	}

	private void initView() {
		titleTv = (Button) this.findViewById(R.id.title_back);
		titleTv.setText(webTitle);
		 home = (ImageView) this.findViewById(R.id.top_view_home);
		 home.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent it = new Intent(WebViewActivity.this, ShoujihMainActivity.class);
 					startActivity(it);
 				    finish();
				}
			});
		 share = (ImageButton) this.findViewById(R.id.top_view_share);
		 share.setVisibility(View.VISIBLE);
		 share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				shareAction(webTitle);
			}
		});
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);// 进度条控件
		
		imb_newsCollect = (ImageButton) this.findViewById(R.id.imb_newsCollect);

		// The bookmark button is shown only for pages opened from "original", "news" or "lock".
		if ("original".equals(from) || "news".equals(from) ||"lock".equals(from)) {
			imb_newsCollect.setVisibility(View.VISIBLE);
		} else {
			imb_newsCollect.setVisibility(View.GONE);
		}

	}
	
	/**
	 * Picks one of four paths from whether imgUrl is non-empty and LockShare. With an image and
	 * LockShare false, the image goes along only while the WebView cannot go back, so after
	 * following a link the share has no image. With LockShare true, the original url is shared
	 * rather than the current one.
	 */
	public void shareAction(String msg) {
		if (imgUrl != null && imgUrl.length() > 0) {
			// 不是从锁屏中分享到微信的
			if (!LockShare) {
				String currentUrl = webView.getUrl();
				if( !webView.canGoBack()){
					com.bridazo.nutslock.sharesdk.Common.share(this, "坚果锁屏", titleTv.getText().toString(),
							currentUrl, null, imgUrl, 4, this);
					
				}else{
					com.bridazo.nutslock.sharesdk.Common.share(this, "坚果锁屏", titleTv.getText().toString(),
							currentUrl, null, null, 4, this);
				}
			} else {
				// Downloads the image first; WXUtils is called only from the success callback, and
				// a failed download just toasts. Width and height 0 ask Volley for no downscaling.
				ImageRequest imageRequest = new ImageRequest(imgUrl,
						new Response.Listener<Bitmap>() {
							@Override
							public void onResponse(Bitmap response) {
								WXUtils.shareImageAndText(ShoujihApp.mContext,
										titleTv.getText().toString(),
										titleTv.getText().toString() + " url:"
												+ url, response, url, WebViewActivity.this);
							}
						}, 0, 0, null, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								Common.showToast(ShoujihApp.mContext, "加载分享图标失败，请重试！");
							}
						});
				VolleyManager.getInstance().addToRequestQueue(imageRequest);
			}
		} else {
			if (!LockShare) {
				com.bridazo.nutslock.sharesdk.Common.share(this, "坚果锁屏", titleTv.getText().toString(),
						webView.getUrl(), null, null, 4, this);
			} else {
				// With no image URL, the app icon drawable is decoded and sent as the picture.
				WXUtils.shareImageAndText(ShoujihApp.mContext,
						titleTv.getText().toString(), titleTv.getText()
								.toString() + " url:" + url,
						BitmapFactory.decodeResource(getResources(),
								R.drawable.icon), url, this);
			}
		}
	}
	
	private void initWebViewTools() {
		webView = (WebView) findViewById(R.id.webview_webView);
		webView.getSettings().setJavaScriptEnabled(true); 
		webView.setWebViewClient(new WebViewClient(){
			       @Override
			       public boolean shouldOverrideUrlLoading(WebView view, String url) {
			        view.loadUrl(url);
			        return true;
			       }
		});
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);

		// 设置可以支持缩放
		webSettings.setBuiltInZoomControls(true);

		// A null URL extra leaves the WebView blank.
		if (url != null) {
			webView.loadUrl(url);
		}
		// 返回
		web_back = (ImageView) this.findViewById(R.id.web_back);
		web_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					// The canGoBack check makes this button do nothing on the first page.
					if(webView.canGoBack()){
						webView.goBack();
					}
				
			}
		});
		
		goForward = (ImageView) this.findViewById(R.id.goForward);
		goForward.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					webView.goForward();
				
			}
		});
		
		reload = (ImageView) this.findViewById(R.id.reload);
		reload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					webView.reload();				
			}
		});
		



	}

	@Override
	public void onCancel(Platform arg0, int arg1) {
	}

	@Override
	public void onComplete(Platform arg0, int arg1,
			HashMap<String, Object> arg2) {
		// Only WeChat friend or Moments shares toast success; the points report follows only when
		// LockShare is set, the network is available and a user is logged in, and it is sent with
		// isUnlock false, so ActionPoints is shown.
		if (arg0.getName() == WechatMoments.NAME
				|| arg0.getName() == Wechat.NAME) {
			Common.showToast(this, "成功分享到微信");
			if (LockShare) {
				if (NetworkUtils.isNetworkAvailable(this) && ShoujihApp.isLogined()) {
					getRightJifenbyVolley(false);

				}
			}

		}
		// The share analytics event fires for any platform when from is "news".
		if (from != null && from.equals("news")) {
			MobclickAgent.onEventValue(ShoujihApp.mContext, "news_share", null,
					1);
		}
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		Common.showToast(this, "分享失败");
	}

	/**
	 * Builds a GET URL from the host, the SetCustomerPoints path and the jsondata parameter,
	 * creates its own queue on first use and sends the request. The reply must hold status.succeed
	 * and task.effectedTaskCount; a missing key raises JSONException, which is printed and shows
	 * no toast. Example: succeed 1, effectedTaskCount 1 and ActionPoints 5 give a "+5" toast,
	 * while effectedTaskCount 0 shows nothing.
	 */
	private void getRightJifenbyVolley(final boolean isUnlock) {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(this);
		}
		String jsondata = CommitJifengJson(isUnlock);
		RequestParams requestParams = new RequestParams();
		requestParams.put("jsondata", jsondata);
		StringBuilder sb = new StringBuilder();
		sb.append(Enviroment.HOST_URL);
		sb.append("/Plugins/MiscLockScreenADServer/SetCustomerPoints?");
		sb.append(requestParams);
		String urlstr = sb.toString();
		// Spaces left in the assembled URL are turned into %20 before it is handed to Volley.
		urlstr = urlstr.replaceAll(" ", "%20");
		JsonObjectRequest jsobRequest = new JsonObjectRequest(Request.Method.GET,
				urlstr, null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						try {
							JSONObject status = response.getJSONObject("status");
							JSONObject task = response.getJSONObject("task");
							int succeed = status.getInt("succeed");
							int effectedTaskCount=task.getInt("effectedTaskCount");
							if (succeed == 1) {
								int jifen = 0;
								if (isUnlock) {
									jifen = UnlockPoints;
								} else {
									jifen = ActionPoints;
								}
								
								if(effectedTaskCount!=0){
									Toast.makeText(WebViewActivity.this, "+" + jifen, Toast.LENGTH_SHORT)
									.show();
								}
								
								
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
					    Log.e("WebViewActivity", error.toString());
					}
				});
		requestQueue.add(jsobRequest);
		requestQueue.start();

	}

	/**
	 * Builds the jsondata payload: SIM, IMEI, customer id and device model, plus an ADActionDatas
	 * array whose loop runs once since size is fixed at 1. The entry carries zero coordinates, the
	 * current time and ADId. If any put throws, the exception is printed and null is returned.
	 */
	public String CommitJifengJson(boolean isUnlock) {
		String jifen =null;
		// SIM IMEI CustomerId DeviceModel ADActionDatas
		// 手机唯一标识、锁屏点击或者解锁、锁屏ID
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("SIM", Common.getSim(ShoujihApp.mContext));
			jsonObject.put("IMEI", Common.getImei(ShoujihApp.mContext));
			jsonObject.put("CustomerId", ShoujihApp.getUid());
			jsonObject.put("DeviceModel", Build.MODEL);
			JSONArray jsonArray = new JSONArray();
			int size = 1;
			int actionTypeId = 1;
			// isUnlock true switches the action type from the default 1 to 0.
			if (isUnlock) {
				actionTypeId = 0;
			}
			for (int i = 0; i < size; i++) {
				JSONObject json2 = new JSONObject();
				json2.put("Latitude", 0);
				json2.put("Longitude", 0);
				json2.put("ActionPropertyId", "0");
				json2.put("ActionProperty", "0");
				json2.put("ActionTypeId", actionTypeId); // 0 解锁 1 点击
				json2.put("datetimeString", Common.getCurrentTime());
				json2.put("ActionId", ADId);
				jsonArray.put(json2);
			}
			jsonObject.put("ADActionDatas", jsonArray);

			jifen = jsonObject.toString();

			jifen = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jifen;

	}
	
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the add in onCreate, so the application's list no longer holds this finished
        // activity.
        ShoujihApp app = (ShoujihApp) getApplication();
		app.unLockList.remove(this);
    }
	


}
