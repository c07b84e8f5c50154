/*
 * Shows a help or information page, either a caller-given web page or one of four fixed pages. If
 * the intent carries both a non-empty "title" and a non-empty "url", that URL is loaded in the
 * WebView under that title. Otherwise the "from" extra picks a preset: three presets load a
 * Constant page URL into the WebView, and the about preset shows an image view instead. The screen
 * also registers in the application's unLockList for its lifetime.
 */
package com.bridazo.nutslock.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.miberia.framework.activity.BaseActivity;
import com.talvelor.util.Constant;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;

public class WangmaiHelpActivity extends BaseActivity {
	/**
	 * Values that callers put in the "from" extra to choose a preset page.
	 */
	public static final int FROM_QA=1;
	public static final int FROM_BID=2;
	public static final int FROM_ABOUT=3;
	public static final int FROM_MIANZE=4;
	private Button titleTv;
	private TextView contentTv;
	private WebView webView;
	private ImageView contentIv;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bid_help);
        ShoujihApp app=(ShoujihApp)getApplication();
        app.unLockList.add(this);
        titleTv=(Button)findViewById(R.id.title_back);
        String title=getIntent().getStringExtra("title");
        String url=getIntent().getStringExtra("url");
        // Both extras must be non-empty; if only one is present, the preset switch decides
        // instead.
        if(!TextUtils.isEmpty(title)&&!TextUtils.isEmpty(url)){
        	setupWeb(title,url);
        }else{
        	// A missing extra reads as -1. That value, or any unlisted number, hits default, which
        	// leaves the title and content as the layout defines them.
        	int from=getIntent().getIntExtra("from", -1);
        	switch (from) {
			case FROM_BID:
				setupBidHelp();
				break;
			case FROM_QA:
				setupQA();
				break;
			case FROM_MIANZE:
				setupMianze();
				break;
			case FROM_ABOUT:
				setupAbout();
				break;
			default:
				break;
			}
        }
    }
	
	public void setupWeb(String title,String url){
		titleTv.setText(title);
		// Each WebView preset looks up the view and makes it visible before loading, so the page
		// is hidden until one of these methods runs.
		webView=(WebView)findViewById(R.id.content_webview);
		webView.setVisibility(View.VISIBLE);
		webView.loadUrl(url);
	}
	public void setupBidHelp(){
		titleTv.setText(R.string.bid_help);
		webView=(WebView)findViewById(R.id.content_webview);
		webView.setVisibility(View.VISIBLE);
        webView.loadUrl(Constant.BID_HELP_PAGE_URL);
	}
	public void setupQA(){
		titleTv.setText(R.string.qa_wangmai);
		webView=(WebView)findViewById(R.id.content_webview);
		webView.setVisibility(View.VISIBLE);
        webView.loadUrl(Constant.QA_PAGE_URL);
	}
	public void setupMianze(){
		titleTv.setText(R.string.mianze_wangmai);
		webView=(WebView)findViewById(R.id.content_webview);
		webView.setVisibility(View.VISIBLE);
        webView.loadUrl(Constant.MIANZE_PAGE_URL);
	}
	public void setupAbout(){
		titleTv.setText(R.string.about_wangmai);
		// The about page shows an image view instead of the WebView, so the WebView keeps its
		// layout visibility.
		contentIv=(ImageView)findViewById(R.id.content_imageview);
		contentIv.setVisibility(View.VISIBLE);
	}
    public void back$Click(View view) {
        finish(); 
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the entry added in onCreate from the application-wide list.
        ShoujihApp app=(ShoujihApp)getApplication();
        app.unLockList.remove(this); 
    }
}
