/*
 * Shows four tappable ad entries, each opening a different third-party offer wall once the user is
 * logged in. onCreate binds the entries to this activity as click listener, fills the description
 * from an asset and caches the app's version code. onClick then either prompts a guest to register
 * or log in, or opens the wall for the tapped entry. The activity adds itself to the application's
 * unLockList on create and removes itself on destroy.
 */
package com.bridazo.nutslock.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dm.android.DMOfferWall;

import com.adver.wall.scorewall.ScoreWallSDK;
import com.dlnetwork.Dianle;
import com.talvelor.util.Common;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.utils.MetaUtils;
import com.bridazo.wmlock.utils.VersionMsg;

import java.util.Arrays;

import uu.qq.aa.AdManager;
import uu.qq.aa.onlineconfig.OnlineConfigCallBack;
import uu.qq.aa.os.OffersManager;

public class DownActivity extends Activity implements View.OnClickListener {
	private View ad1Iv;
	private View ad2Iv;
	private View ad3Iv;
	private View ad4Iv;
	/**
	 * Holds the most recent guest prompt; each logged-out tap creates a new dialog here, and the
	 * register and login buttons dismiss whichever dialog this field holds at that moment.
	 */
	private AlertDialog myDialog = null;
	private TextView descTv;
	/**
	 * Compared with the online config value for the second entry to decide whether its wall may
	 * open.
	 */
	private int versionCode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_down);
		ShoujihApp shoujihApp = (ShoujihApp) getApplication();
		shoujihApp.unLockList.add(this);
		ad1Iv = findViewById(R.id.ad1);
		ad2Iv = findViewById(R.id.ad2);
		ad3Iv = findViewById(R.id.ad3);
		ad4Iv = findViewById(R.id.ad4);
		ad1Iv.setOnClickListener(this);
		ad2Iv.setOnClickListener(this);
		ad3Iv.setOnClickListener(this);
		ad4Iv.setOnClickListener(this);

		descTv = (TextView) findViewById(R.id.down_desc_textview);

		// The description text is read from the asset named downdesc rather than from string
		// resources.
		descTv.setText(Common.getFromAssets("downdesc"));
		versionCode = VersionMsg.getInstance().getVersionCode(this);
	}




	/**
	 * The four checks are separate ifs, but the ids differ, so at most one branch runs per click.
	 * Every branch has the same shape: a logged-out user gets the register/login prompt, and a
	 * logged-in user gets that entry's wall.
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.ad1) {
			if(!ShoujihApp.isLogined()){
				myDialog=new AlertDialog.Builder(DownActivity.this).create();
				// show() comes before setting the window content because AlertDialog installs its
				// own layout when first shown; replacing the window content afterwards is what
				// makes the tisi_dialog layout stick.
				myDialog.show();
				myDialog.getWindow().setContentView(R.layout.tisi_dialog);
				myDialog.getWindow().findViewById(R.id.btn_regist).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Dismissing first means the prompt is gone when the user comes back to
						// this screen from registration.
						myDialog.dismiss();
						Intent it=new Intent(DownActivity.this,RegisterActivity.class);
						startActivity( it);
					}
				});
				myDialog.getWindow().findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
						Intent it=new Intent(DownActivity.this,LoginActivity.class);
						startActivity( it);
					}
				});
				
			}else{
				ScoreWallSDK.getInstance(this).showScoreWall();
			}
		}
		if (v.getId() == R.id.ad2) {
			if(!ShoujihApp.isLogined()){
				myDialog=new AlertDialog.Builder(DownActivity.this).create();
				myDialog.show();
				// Unlike the first entry, the later three entries rewrite the prompt text, reveal
				// the second line and hide ll_content, so they share one layout with different
				// wording.
				myDialog.getWindow().setContentView(R.layout.tisi_dialog);
				TextView tv_content=(TextView) myDialog.getWindow().findViewById(R.id.tv_content);
				tv_content.setText("登录下载应用，马上领取现金");
				TextView tv_content1=(TextView) myDialog.getWindow().findViewById(R.id.tv_content1);
				tv_content1.setText("赚钱就是这么轻松");
				tv_content1.setVisibility(View.VISIBLE);
				LinearLayout ll_content=(LinearLayout) myDialog.getWindow().findViewById(R.id.ll_content);
				ll_content.setVisibility(View.GONE);
				myDialog.getWindow().findViewById(R.id.btn_regist).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
						Intent it=new Intent(DownActivity.this,RegisterActivity.class);
						startActivity( it);
					}
				});
				myDialog.getWindow().findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
						Intent it=new Intent(DownActivity.this,LoginActivity.class);
						startActivity( it);
					}
				});
			}else{
				// Only for channels listed in ShoujihApp.UmenChannel is the wall gated by a remote
				// switch; any other channel opens it straight away.
				if(Arrays.asList(ShoujihApp.UmenChannel).contains(MetaUtils.getUmenChannel(this))){
					AdManager.getInstance(this).asyncGetOnlineConfig("jg_youmi_key", new OnlineConfigCallBack() {
						
						@Override
						public void onGetOnlineConfigSuccessful(String key, String value) {
							// The wall opens only when the remote value differs from this build's
							// version code: with versionCode 12, a value of "12" keeps it closed
							// while "11" opens it.
							if(!value.equals(String.valueOf(versionCode))){
								OffersManager.getInstance(DownActivity.this).showOffersWall();
							}
						}
						
						@Override
						public void onGetOnlineConfigFailed(String key) {
						}
					});
				}else{
					OffersManager.getInstance(this).showOffersWall();
					
				}
			}
		}
		if (v.getId() == R.id.ad3) {
			if(!ShoujihApp.isLogined()){
				myDialog=new AlertDialog.Builder(DownActivity.this).create();
				myDialog.show();
				myDialog.getWindow().setContentView(R.layout.tisi_dialog);
				TextView tv_content=(TextView) myDialog.getWindow().findViewById(R.id.tv_content);
				tv_content.setText("登录下载应用，马上领取现金");
				TextView tv_content1=(TextView) myDialog.getWindow().findViewById(R.id.tv_content1);
				tv_content1.setText("赚钱就是这么轻松");
				tv_content1.setVisibility(View.VISIBLE);
				LinearLayout ll_content=(LinearLayout) myDialog.getWindow().findViewById(R.id.ll_content);
				ll_content.setVisibility(View.GONE);
				myDialog.getWindow().findViewById(R.id.btn_regist).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
						Intent it=new Intent(DownActivity.this,RegisterActivity.class);
						startActivity( it);
					}
				});
				myDialog.getWindow().findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
						Intent it=new Intent(DownActivity.this,LoginActivity.class);
						startActivity( it);
					}
				});
				
			}else{
				Dianle.showOffers(this);
			}
		}
		if (v.getId() == R.id.ad4) {
			if(!ShoujihApp.isLogined()){
				myDialog=new AlertDialog.Builder(DownActivity.this).create();
				myDialog.show();
				myDialog.getWindow().setContentView(R.layout.tisi_dialog);
				TextView tv_content=(TextView) myDialog.getWindow().findViewById(R.id.tv_content);
				tv_content.setText("登录下载应用，马上领取现金");
				TextView tv_content1=(TextView) myDialog.getWindow().findViewById(R.id.tv_content1);
				tv_content1.setText("赚钱就是这么轻松");
				tv_content1.setVisibility(View.VISIBLE);
				LinearLayout ll_content=(LinearLayout) myDialog.getWindow().findViewById(R.id.ll_content);
				ll_content.setVisibility(View.GONE);
				myDialog.getWindow().findViewById(R.id.btn_regist).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
						Intent it=new Intent(DownActivity.this,RegisterActivity.class);
						startActivity( it);
					}
				});
				myDialog.getWindow().findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
						Intent it=new Intent(DownActivity.this,LoginActivity.class);
						startActivity( it);
					}
				});
			}else{
				DMOfferWall.getInstance(this).showOfferWall(this);
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ShoujihApp shoujihApp = (ShoujihApp) getApplication();
		shoujihApp.unLockList.remove(this);
		// Besides leaving unLockList, OffersManager is told the host is exiting, as this screen is
		// where its wall is opened.
		OffersManager.getInstance(this).onAppExit();
	}

}
