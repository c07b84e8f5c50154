/*
 * Shows a web page inside a fragment, under a custom bar with a back icon, a title and a share
 * button. onCreateView inflates the layout, binds the bar, then sets up the web view and loads an
 * auto-login address built from the uid and sid saved in preferences. The web view's callbacks and
 * the back handler share webTitle and webUrl, which shareAction reads to share the current page.
 * Page script calls through the "duiba_app" bridge are passed to the static creditsListener on the
 * web view's thread.
 */
package com.bridazo.nutslock.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.sharesdk.Common;

import java.util.HashMap;

/**
 * Receives the bar's clicks and the share SDK's result callbacks for shares started by
 * shareAction.
 */
public class DuibaMaiFragment extends Fragment implements View.OnClickListener, PlatformActionListener{
    private WebView mWebView;
    private TextView tv_duibaTitle;
    private Button btn_duibaShare;
    private ImageView iv_duibaBack;
    /**
     * Last page title and URL recorded by the web clients or the back handler, and used as the
     * content of a share.
     */
    private String webTitle;
    private String webUrl;
    /**
     * Entry address; it stays null when the user is logged in but uid or sid is missing, and then
     * nothing is loaded.
     */
    private String url;
    private View duibaView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        duibaView = inflater.inflate(R.layout.fragment_duibamain, null);
        // Must run before initWebView, because the chrome client writes to the title view and back
        // icon as soon as a title arrives.
        initNavigationBar();
        initWebView();
        return duibaView;
    }

    protected void initNavigationBar () {
        iv_duibaBack = (ImageView) duibaView.findViewById(R.id.iv_duibaBack);
        tv_duibaTitle = (TextView) duibaView.findViewById(R.id.tv_duibaTitle);
        btn_duibaShare = (Button) duibaView.findViewById(R.id.btn_duibaShare);
        iv_duibaBack.setOnClickListener(this);
        // The back icon stays hidden and inert until a page whose title is not 积分兑换 is shown.
        iv_duibaBack.setVisibility(View.INVISIBLE);
        iv_duibaBack.setClickable(false);
        btn_duibaShare.setOnClickListener(this);
    }

    protected void initWebView () {
        // Mode 0 is private mode; a missing uid or sid reads as an empty string.
        SharedPreferences shared = getActivity().getSharedPreferences("userInfo", 0);
        String uid = shared.getString("uid", "");
        String sid = shared.getString("sid", "");
        // A logged-in user gets their own ids in the query, and a logged-out user gets cid=0 and
        // guid=0.
        if(ShoujihApp.isLogined()){
            if(uid != null && uid != "" && sid != null && sid != "" ) {
                url = "http://203.0.113.10:8080/thinkphp/api/index/duiba_autologin?cid=" + uid + "&guid=" + sid;
            }
        }else{
            url = "http://203.0.113.10:8080/thinkphp/api/index/duiba_autologin?cid=0&guid=0";
        }

        mWebView = (WebView) duibaView.findViewById(R.id.wv_duibaView);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSaveFormData(true);
        settings.setSavePassword(true);
        settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        settings.setSupportZoom(true);
        CookieManager.getInstance().setAcceptCookie(true);
        // Plugin state is only set on API levels above 8.
        if(Build.VERSION.SDK_INT>8) {
            settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        }
        settings.setSupportMultipleWindows(true);
        mWebView.setLongClickable(true);
        mWebView.setScrollbarFadingEnabled(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setDrawingCacheEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if(url != null && url.startsWith("http://")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
        });
        mWebView.setWebViewClient(wvc);
        mWebView.setWebChromeClient(wcc);
        // Bridge methods run on a background thread, so each posts its work to the web view; the
        // listener is checked when the call arrives, and the call is dropped if it is null.
        mWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void login() {
                if (creditsListener != null) {
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            creditsListener.onLoginClick(mWebView, mWebView.getUrl());
                        }
                    });
                }
            }

            @JavascriptInterface
            public void copyCode(final String code) {
                if (creditsListener != null) {
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            creditsListener.onCopyCode(mWebView, code);
                        }
                    });
                }
            }

            @JavascriptInterface
            public void localRefresh(final String credits) {
                if (creditsListener != null) {
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            creditsListener.onLocalRefresh(mWebView, credits);
                        }
                    });
                }
            }
        }, "duiba_app");
        // Without an entry address the web view stays blank.
        if (url != null && url != "") {
            mWebView.loadUrl(url);
        }
    }

    /**
     * The WebView does not call shouldOverrideUrlLoading for loadUrl, so webUrl stays null until
     * the user follows a link.
     */
    private WebViewClient wvc = new WebViewClient(){
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Each navigated URL is kept as the one to share
            webUrl = url;
            // Returning false lets the WebView load the link itself.
            return false;
        }

    };

    /**
     * An empty title falls back to the view's own title. Any title other than 积分兑换 shows the back
     * icon, and 积分兑换 itself is shown as the app name 坚果屋.
     */
    private WebChromeClient wcc = new WebChromeClient(){
        @Override
        public void onReceivedTitle(WebView web, String title) {
            super.onReceivedTitle(web, title);
            webTitle = title;
            if (!TextUtils.isEmpty(title)) {
                tv_duibaTitle.setText(title);
            }
            else {
                tv_duibaTitle.setText(mWebView.getTitle());
            }
            if (!title.equals("积分兑换")){
                iv_duibaBack.setVisibility(View.VISIBLE);
                iv_duibaBack.setClickable(true);
            }
            if (title.equals("积分兑换")) {
                tv_duibaTitle.setText("坚果屋");
            }
        }

        @Override
        public void onReceivedIcon(WebView webView, Bitmap icon) {
            super.onReceivedIcon(webView, icon);
        }
    };

    @Override
    public void onClick(View v) {
        WebBackForwardList mWebBackForwardList;
        // The back icon is handled here; the share button goes to shareAction.
        switch (v.getId()) {
            case R.id.iv_duibaBack:
                if(mWebView.canGoBack()) {
                    mWebBackForwardList = mWebView.copyBackForwardList();
                    // Checks the previous history entry before going back. If its URL contains the
                    // entry address, the bar is left for onReceivedTitle to update; otherwise the
                    // bar and the share fields take that entry's title and URL at once.
                    if (mWebBackForwardList.getCurrentIndex() > 0){
                        String historyUrl = mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getCurrentIndex() - 1).getUrl();
                        String historyTitle = mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getCurrentIndex() - 1).getTitle();
                        if(historyUrl.contains(url)) {
                            mWebView.goBack();
                        } else {
                            mWebView.goBack();
                            tv_duibaTitle.setText(historyTitle);
                            webTitle = historyTitle;
                            webUrl = historyUrl;
                            // Returning to the 积分兑换 page hides the back icon again. For example,
                            // with history [auto-login, 积分兑换 page, item page] at index 2, the
                            // entry at index 1 does not hold the auto-login URL, so its title is
                            // applied and the icon is hidden.
                            if (historyTitle.equalsIgnoreCase("积分兑换")){
                                iv_duibaBack.setVisibility(View.INVISIBLE);
                                iv_duibaBack.setClickable(false);
                                tv_duibaTitle.setText("坚果屋");
                            }
                        }
                    } else {
                        mWebView.goBack();
                    }
                } else {
                    // With no history goBack does nothing, and the bar just shows the app name.
                    mWebView.goBack();
                    tv_duibaTitle.setText("坚果屋");
                }

                break;
            case R.id.btn_duibaShare:
                shareAction();
                break;
        }
    }

    /**
     * Callbacks for the page's bridge calls. Each receives the web view, so an implementation can
     * act on it directly.
     */
    public interface CreditsListener {
        void onLoginClick(WebView webView, String loginUrl);
        void onCopyCode(WebView webView, String code);
        void onLocalRefresh(WebView webView, String credits);
        void onShareClick(WebView webView, String platform, String description, String title, String url);
    }

    /**
     * Static, so one listener serves every instance of this fragment.
     */
    public static CreditsListener creditsListener;

    public void shareAction() {
        // A share needs a recorded URL; before the first followed link, only a retry toast is
        // shown.
        if (webUrl != null && webUrl != "") {
            // The result comes back through onComplete, onError or onCancel.
            Common.share(getActivity(), "坚果锁屏", webTitle, webUrl, null, "http://www.app.example/images/icon.png", 4, this);
        } else {
            Toast.makeText(getActivity(), "没有获取到内容，再次尝试一下", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A cancelled share gives no feedback.
     */
    @Override
    public void onCancel(Platform arg0, int arg1) {
    }

    @Override
    public void onComplete(Platform platform, int arg1, HashMap<String, Object> arg2) {
        // Only the two WeChat platforms show a success toast; success on other platforms stays
        // silent.
        if(platform.getName() == WechatMoments.NAME || platform.getName() == Wechat.NAME) {
            Toast.makeText(getActivity(), "成功分享到微信", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Platform arg0, int arg1, Throwable arg2) {
        // Any share error shows the same failure toast, whatever the platform or cause.
        Toast.makeText(getActivity(), "分享失败", Toast.LENGTH_SHORT).show();
    }
}
