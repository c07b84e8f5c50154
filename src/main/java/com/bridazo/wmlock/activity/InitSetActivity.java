/*
 * Handles the in-app settings screen, with shortcuts to notification-listener access, the system
 * lock settings and, when the UI version property reads "V6", a vendor permission editor. onResume
 * re-reads notification access from the secure setting and shows it on a toggle and a label. Each
 * shortcut starts a system or vendor screen and then this app's guide activity; the back row
 * finishes the screen. isEnabled, isIntentAvailable and getSystemProperty have the same bodies as
 * in FirstInitSetActivity.
 */
package com.bridazo.wmlock.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.nostra13.universalimageloader.utils.IoUtils;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 * 	初始设置 等功能
 *
 */
public class InitSetActivity extends Activity implements View.OnClickListener{
	/** 是否打开消息访问权限 */
	private boolean isOpenMsg;
	/** 小米系统版本名 */
	private String isMIUI;
	
	private RelativeLayout rl_miuiSet; //小米专属
	private RelativeLayout rl_openMsgVisitNotify;
	private TextView tv_openMsgVisitNotify;
	/**
	 * Bound to layout id tb_openMsgVisitNotify; only onResume changes it, and it has no listener.
	 */
	private ToggleButton tb_openMsg;
	private RelativeLayout rl_closeSystemLock;
	/**
	 * Clicking this row only shows a pending-feature toast.
	 */
	private RelativeLayout rl_startupLaunch;
	private LinearLayout ll_initSetBack;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_initset);
		ShoujihApp app =  (ShoujihApp) getApplication();
		// Registers this instance in unLockList; onDestroy removes it.
		app.unLockList.add(this);
		
		initView();
	}

	private void initView() {
		rl_miuiSet  = (RelativeLayout) findViewById(R.id.rl_miuiSet);
		rl_openMsgVisitNotify = (RelativeLayout) findViewById(R.id.rl_openMsgVisitNotify);
		tv_openMsgVisitNotify = (TextView) findViewById(R.id.tv_openMsgVisitNotify);
		tb_openMsg = (ToggleButton) findViewById(R.id.tb_openMsgVisitNotify);
		rl_closeSystemLock = (RelativeLayout) findViewById(R.id.rl_closeSystemLock);
		rl_startupLaunch = (RelativeLayout) findViewById(R.id.rl_startupLaunch);
		ll_initSetBack = (LinearLayout) findViewById(R.id.ll_initSetBack);
		
		rl_miuiSet.setOnClickListener(this);
		rl_openMsgVisitNotify.setOnClickListener(this);
		rl_closeSystemLock.setOnClickListener(this);
		rl_startupLaunch.setOnClickListener(this);
		ll_initSetBack.setOnClickListener(this);
		
		//判断权限适配不同系统选项
		isMIUI = getSystemProperty();
		// Only an exact "V6" shows the vendor row, so "V5" hides it even though
		// openMiuiPermissionActivity has a branch for it.
		if(!isMIUI.equals("V6")){
			rl_miuiSet.setVisibility(View.GONE);
		}else{
			rl_miuiSet.setVisibility(View.VISIBLE);
		}
			// The notification-access row is shown only on API 19 and later.
			if(Build.VERSION.SDK_INT >= 19){
				rl_openMsgVisitNotify.setVisibility(View.VISIBLE);
			}else{
				rl_openMsgVisitNotify.setVisibility(View.GONE);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		
		// Refreshed on each resume so the toggle and label reflect a change just made in system
		// settings.
		isOpenMsg = isEnabled();
		if(isOpenMsg){
			tb_openMsg.setChecked(true);
			tv_openMsgVisitNotify.setText("接收推送消息");
		}else{
			tb_openMsg.setChecked(false);
			tv_openMsgVisitNotify.setText("不接收推送消息");
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_initSetBack:
			finish();
			break;
		case R.id.rl_miuiSet:
			openMiuiPermissionActivity(this); //小米的设置
			break;
			
		case R.id.rl_openMsgVisitNotify: //打开消息访问通知
			// Settings first, guide second, so the guide is launched above it.
			Intent intent_openMsg = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
			startActivity(intent_openMsg); //直接跳转
			Intent intent_openMsgVisitNotify = new Intent(InitSetActivity.this,OpenMsgVisitNotifyActivity.class);
			startActivity(intent_openMsgVisitNotify);
			break;
		case R.id.rl_closeSystemLock:
			// An exact model match goes to developer settings and passes "miui"; other models pass
			// "otherPhone".
			if (Build.MODEL.equals("MI 3W")) {
				Intent intent2 = new Intent(
						"android.settings.APPLICATION_DEVELOPMENT_SETTINGS");
				startActivity(intent2);
				Intent intent_closeSystemLock = new Intent(InitSetActivity.this,CloseSystemLockActivity.class);
				intent_closeSystemLock.putExtra("isMiui", "miui");
				startActivity(intent_closeSystemLock);
			} else {
				// The explicit launch and the guide share one try. If ChooseLockGeneric fails to
				// start, only the general settings screen opens and no guide is shown.
				try{
				Intent intent = new Intent();
				intent.setAction("/");
				ComponentName cm = new ComponentName("com.android.settings",
						"com.android.settings.ChooseLockGeneric");
				intent.setComponent(cm);
				startActivity(intent);
				Intent intent_closeSystemLock = new Intent(InitSetActivity.this,CloseSystemLockActivity.class);
				intent_closeSystemLock.putExtra("isMiui", "otherPhone");
				startActivity(intent_closeSystemLock);
				
				}catch(Exception e){
					Intent intent_set = new Intent("android.settings.SETTINGS");
					startActivity(intent_set);
				}
			}
			break;
			
		case R.id.rl_startupLaunch:
			// A duration of 0 is Toast.LENGTH_SHORT.
			Toast.makeText(this, "功能待完善...", 0).show();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Secure-settings key holding enabled listeners as ':'-joined flattened component names.
	 */
	private static final String ENABLED_NOTIFICATION_LISTENERS = "enabled_notification_listeners";
	
	/**
	 * True when any entry unflattens to a component of this package; null or empty input, or
	 * entries without '/', give no match.
	 */
	private boolean isEnabled() {
		String pkgName = getPackageName();
		final String flat = Settings.Secure.getString(getContentResolver(),
				ENABLED_NOTIFICATION_LISTENERS);
		if (!TextUtils.isEmpty(flat)) {
			final String[] names = flat.split(":");
			for (int i = 0; i < names.length; i++) {
				final ComponentName cn = ComponentName.
						unflattenFromString(names[i]);
				if (cn != null) {
					if (TextUtils.equals(pkgName, cn.getPackageName())) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * 小米权限设置界面
	 * @param context
	 */
	private void openMiuiPermissionActivity(Context context) {
		
		Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
		
		String V5orV6 = getSystemProperty(); //获取系统版本
		
		// Only "V5" and "V6" set a target; any other version leaves the intent with just its
		// action.
		if (V5orV6.equals("V5")) {
			PackageInfo pInfo = null;
			try {
				pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {

				Log.d("InitSetActivity", e.getMessage());

			}
			intent.setClassName("com.android.settings",
					"com.miui.securitycenter.permission.AppPermissionsEditor");
			intent.putExtra("extra_package_uid", pInfo.applicationInfo.uid);
		} else if (V5orV6.equals("V6")) {
			intent.setClassName("com.miui.securitycenter",
					"com.miui.permcenter.permissions.AppPermissionsEditorActivity");
			intent.putExtra("extra_pkgname", context.getPackageName());
		}

		// Starts the editor with request code 2 only if something resolves it; otherwise logs.
		if (isIntentAvailable(context, intent)) { //小米设置页面 没有异常
			if (context instanceof Activity) {
				((Activity) context).startActivityForResult(intent, 2);
			}
		} else {
			Log.d("InitSetActivity", "Intent is not available!");
		}

		
		// The guide starts whether or not the editor opened.
		Intent startMiuiSet = new Intent(this,OpenMiuiPermissionActivity.class);
		startActivity(startMiuiSet);
	}
	/**
	 * True when at least one activity resolves the intent; null gives false.
	 */
	public static boolean isIntentAvailable(Context context, Intent intent) {
		if (intent != null) {
			final PackageManager packageManager = context.getPackageManager();
			List<ResolveInfo> list = packageManager.queryIntentActivities(
					intent, PackageManager.GET_ACTIVITIES);
			return list.size() > 0;
		}
		return false;
	}
	/**
	 * 判断是V6 还是 V5
	 * @return
	 */
	public static String getSystemProperty() {
		String line;
		BufferedReader input = null;
		try {
			// Reads the first line of getprop output; an IOException returns "UNKNOWN", and the
			// reader is always closed.
			Process p = Runtime.getRuntime().exec(
					"getprop ro.miui.ui.version.name");
			input = new BufferedReader(new InputStreamReader(p.getInputStream()),
					1024);
			line = input.readLine();
		} catch (IOException ex) {
			Log.d("InitSetActivity", ex.getMessage());
			return "UNKNOWN";
		} finally {
			IoUtils.closeSilently(input);
		}
		return line;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShoujihApp app =  (ShoujihApp) getApplication();
		// Removes the instance added in onCreate.
		app.unLockList.remove(this);
	}
	
}
