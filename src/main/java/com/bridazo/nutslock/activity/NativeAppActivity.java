/*
 * Lets the user pick an installed app and saves it through LockSetting as the launch app. onCreate
 * adds the activity to the application's unLockList, wires the help button, then loadData shows a
 * progress dialog while an AsyncTask runs a package scan. onPostExecute scans again on the UI
 * thread and binds that result to the list. Tapping a row saves that entry and redraws the list,
 * and onDestroy closes the dialog and removes the activity from unLockList.
 */
package com.bridazo.nutslock.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.miberia.framework.activity.BaseActivity;
import com.talvelor.util.Constant;
import com.talvelor.util.LockSetting;
import com.umeng.analytics.MobclickAgent;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.adapter.NativeAppAdapter;
import com.bridazo.nutslock.model.NativeAppModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 原生应用启动界面
 */
@SuppressLint("DefaultLocale")
public class NativeAppActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener{

	private ListView appListView; //应用列表图
	private NativeAppAdapter appAdapter;
	private ProgressDialog dialog;
	private ImageButton  helpBtn; //帮助按钮
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.native_app);
		ShoujihApp app = (ShoujihApp)getApplication();
		// Paired with the removal in onDestroy, so unLockList holds this activity only from
		// creation until destruction.
		app.unLockList.add(this);
		initView();
		loadData();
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
	
	private void initView() {
		appListView = (ListView)findViewById(R.id.app_listView);
		helpBtn = (ImageButton)findViewById(R.id.help_button);
		helpBtn.setOnClickListener(this);
	}
	
	private void loadData() {
		// The dialog is created once and reused. onDestroy dismisses it without a null check,
		// which works because onCreate always calls this method first.
		if(dialog == null){
			dialog = new ProgressDialog(this);
			dialog.setMessage(getResources().getString(R.string.tips_loading));
		}
		dialog.show();
		new AsyncTask<Void, Void, Boolean>(){

			@Override
			protected Boolean doInBackground(Void... params) {
				// The scanned list is not kept, since this step returns null. The adapter's data
				// comes from the second scan in onPostExecute.
				getNativeApp();
				return null;
			}
			
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				// This runs on the UI thread, so the package query here happens there while the
				// dialog is still showing.
				appAdapter = new NativeAppAdapter(getNativeApp());
				appListView.setAdapter(appAdapter);
				appListView.setOnItemClickListener(NativeAppActivity.this);
				dialog.dismiss();
			};
		}.execute();
	}

	/**
	 * 获取原生应用信息
	 */
	@SuppressLint("DefaultLocale")
	private List<NativeAppModel> getNativeApp() {
		List<NativeAppModel> apps = new ArrayList<NativeAppModel>();
		//得到包管理器
		PackageManager pm = getPackageManager();
		//获取Android手机所有已安装包的信息
		List<PackageInfo> infos = pm.getInstalledPackages(0);
		// Each package is tested against two independent rules. A non-system package whose name
		// contains both "camera" and "android" is therefore added twice.
		for (int i = 0; i < infos.size(); i++) {
			PackageInfo info = infos.get(i);
			//查找相机所包含的关键字
			if(info.packageName.toLowerCase().contains("camera") && 
					info.packageName.toLowerCase().contains("android")){
				NativeAppModel appModel = new NativeAppModel(info);
				apps.add(appModel);  
			}
			//判断是不是用户自己安装的包
			if((info.applicationInfo.flags&ApplicationInfo.FLAG_SYSTEM)==0){
				// FLAG_SYSTEM clear in the application flags means the package is not part of the
				// system image.
				NativeAppModel appModel = new NativeAppModel(info);
				apps.add(appModel);
			}
		}
		return apps;
	}

	/**
	 * 点击返回按钮
	 */
	public void back$Click(View v){
		finish();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The clicked item comes from the bound adapter, so the position indexes the list built by
		// getNativeApp.
		NativeAppModel appModel = (NativeAppModel)parent.getItemAtPosition(position);
		LockSetting.saveLaunchApp(appModel); //保存设置的原生应用信息
		
		//notifyDataSetChanged()方法可以在数据变化后更新UI界面
		appAdapter.notifyDataSetChanged();
		
		//统计快捷启动图标点击
		MobclickAgent.onEvent(this, "lock_native");
	}

	@Override
	public void onClick(View v) {
		// Only the help button has a case here; clicks from any other view do nothing.
		switch(v.getId()){
		case R.id.help_button:
			Intent it = new Intent(this, WangmaiHelpActivity.class);
			it.putExtra("title", "快捷启动说明");
			it.putExtra("url", Constant.NATIVE_APP_HELP_URL);
			startActivity(it);
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// A list still loading finds the dialog closed already.
		dialog.dismiss();
		super.onDestroy();
		ShoujihApp app = (ShoujihApp)getApplication();
		app.unLockList.remove(this);
	}
}
