/*
 * Runs the first-run setup screen. It walks the user through granting notification-listener
 * access, turning off the system lock and, on one device brand, a vendor permission editor, then
 * moves on to ShoujihMainActivity. onResume refreshes both toggles from live state: notification
 * access comes from the secure setting parsed by isEnabled, and the lock state from WMLockSetting.
 * Each settings shortcut starts the system or vendor screen first and this app's guide activity
 * second. The lock toggle starts or stops LockService and stores the choice. On API 19 and later,
 * finishing is blocked until notification access is granted.
 */
package com.bridazo.wmlock.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.nostra13.universalimageloader.utils.IoUtils;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.activity.ShoujihMainActivity;
import com.bridazo.wmlock.service.LockService;
import com.bridazo.wmlock.utils.WMLockSetting;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 * This object is the click listener of every row and button and the checked-change listener of the
 * lock toggle, so all UI events come back to it.
 */
public class FirstInitSetActivity extends Activity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{
	/** 是否打开消息访问权限 */
	private boolean isOpenMsg;
	
	private RelativeLayout rl_first_closeSystemLock;
	private RelativeLayout rl_first_openMsg;
	private Button btn_finishInitSet;
	private TextView tv_tiaoguo;
	/**
	 * Shows notification-listener access but has no listener; the user changes it only through the
	 * system screen, and onResume re-syncs it.
	 */
	private ToggleButton tb_openMsg;
	/**
	 * The only control wired to onCheckedChanged.
	 */
	private ToggleButton tb_openLock;
	/**
	 * Declared as a LinearLayout despite its rl_ prefix; initView shows it only when the brand
	 * check matches.
	 */
	private LinearLayout rl_miSet;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_firstinitset);
		ShoujihApp app =  (ShoujihApp) getApplication();
		// Adds this instance to the application's unLockList; onDestroy removes it again.
		app.unLockList.add(this);
		
		initView();
	}

	private void initView() {
		rl_miSet = (LinearLayout) findViewById(R.id.rl_miSet);
		rl_first_openMsg = (RelativeLayout) findViewById(R.id.rl_first_openMsg);
		tb_openMsg = (ToggleButton) findViewById(R.id.tb_openMsg);
		rl_first_closeSystemLock = (RelativeLayout) findViewById(R.id.rl_first_closeSystemLock);
		btn_finishInitSet = (Button) findViewById(R.id.btn_finishInitSet);
		tv_tiaoguo = (TextView) findViewById(R.id.tv_tiaoguo);
		tb_openLock = (ToggleButton) findViewById(R.id.tb_openLock);
		
		// The listener is attached here, before onResume's first setChecked call, so that sync
		// also goes through onCheckedChanged.
		tb_openLock.setOnCheckedChangeListener(this);
		tv_tiaoguo.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		
		rl_miSet.setOnClickListener(this);
		rl_first_openMsg.setOnClickListener(this);
		rl_first_closeSystemLock.setOnClickListener(this);
		btn_finishInitSet.setOnClickListener(this);
		tv_tiaoguo.setOnClickListener(this);
		
		//判断权限适配不同系统选项
		if(Build.BRAND.equals("Xiaomi")){
			// String equals is exact and case-sensitive, so any other brand spelling hides the
			// row.
			rl_miSet.setVisibility(View.VISIBLE);
		}else{
			rl_miSet.setVisibility(View.GONE);
		}
			if(Build.VERSION.SDK_INT >= 19){
				// This row appears only on API 19 and later, the same cutoff btn_finishInitSet
				// uses to demand access.
				rl_first_openMsg.setVisibility(View.VISIBLE);
			}else{
				rl_first_openMsg.setVisibility(View.GONE);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		
		// Re-read on every resume rather than once in onCreate, so returning from the settings
		// screen picks up the user's change; btn_finishInitSet relies on this cached value.
		isOpenMsg = isEnabled();
		if(isOpenMsg){
			tb_openMsg.setChecked(true);
		}else{
			tb_openMsg.setChecked(false);
		}
		// If the stored state differs from the toggle, setChecked fires onCheckedChanged, which
		// starts or stops LockService and writes the same state back.
		boolean isOpenlock = WMLockSetting.isLockAvalible(this);
		if(isOpenlock){
			tb_openLock.setChecked(true);
		}else{
			tb_openLock.setChecked(false);
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_miSet:
			openMiuiPermissionActivity(this); //小米的设置
			break;
		case R.id.rl_first_openMsg: //打开消息访问通知
			// The system screen is started first and the guide second, so the guide is launched on
			// top of it.
			Intent intent_openMsg = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
			startActivity(intent_openMsg); //直接跳转
			Intent intent_openMsgVisitNotify = new Intent(FirstInitSetActivity.this,OpenMsgVisitNotifyActivity.class);
			startActivity(intent_openMsgVisitNotify);
			break;
		case R.id.rl_first_closeSystemLock:
			// An exact model match takes the developer-settings route and passes "miui" in the
			// isMiui extra; every other model gets "otherPhone".
			if (Build.MODEL.equals("MI 3W")) {
				Intent intent2 = new Intent(
						"android.settings.APPLICATION_DEVELOPMENT_SETTINGS");
				startActivity(intent2);
				Intent intent_closeSystemLock = new Intent(FirstInitSetActivity.this,CloseSystemLockActivity.class);
				intent_closeSystemLock.putExtra("isMiui", "miui");
				startActivity(intent_closeSystemLock);
			} else {
				Intent intent = new Intent();
				// With an explicit component, resolution goes by the component name. If
				// ChooseLockGeneric cannot be started, the catch opens the security settings
				// instead.
				intent.setAction("/");
				ComponentName cm = new ComponentName("com.android.settings",
						"com.android.settings.ChooseLockGeneric");
				intent.setComponent(cm);
				try {
					startActivity(intent);
				} catch (Exception e) {
					Log.d("InitSetActivity", "ChooseLockGeneric not available: " + e);
					startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
				}
				// The guide is started after whichever settings screen opened, whether or not the
				// fallback ran.
				Intent intent_closeSystemLock = new Intent(FirstInitSetActivity.this,CloseSystemLockActivity.class);
				intent_closeSystemLock.putExtra("isMiui", "otherPhone");
				startActivity(intent_closeSystemLock);
			}
			break;
			
		case R.id.btn_finishInitSet:
			// Uses the value cached by onResume. For example, a user who comes back from settings
			// without enabling access gets the toast and stays; below API 19 the user goes
			// straight on.
			if(Build.VERSION.SDK_INT >= 19){
				if(isOpenMsg)
				{
					Intent it = new Intent(this,ShoujihMainActivity.class);
					startActivity(it);
					finish();
				}else{
					// A duration of 0 is Toast.LENGTH_SHORT.
					Toast.makeText(this, "请开启消息通知", 0).show();
				}
			}else{
				Intent it = new Intent(this,ShoujihMainActivity.class);
				startActivity(it);
				finish();
			}
			
			break;
		case R.id.tv_tiaoguo:
			// The skip link leaves setup without checking notification access.
			Intent it = new Intent(this,ShoujihMainActivity.class);
			startActivity(it);
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Secure-settings key whose value lists enabled notification listeners as flattened component
	 * names joined by ':'.
	 */
	private static final String ENABLED_NOTIFICATION_LISTENERS = "enabled_notification_listeners";
	
	/**
	 * Returns true when any listed component belongs to this package. For "a.b/a.b.S:c.d/c.d.L"
	 * and package c.d, the split gives two entries and the second matches; a null or empty setting
	 * returns false at once.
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
				// unflattenFromString gives null for an entry without '/', and that entry is
				// skipped instead of ending the check.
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
		
		// The version string picks the target. "V5" uses the settings-package editor keyed by the
		// app uid; "V6" and "V7" use the security-center editor keyed by package name; any other
		// value leaves only the action.
		String V5orV6 = getSystemProperty(); //获取系统版本
		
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
		} else if (V5orV6.equals("V7")) {
			intent.setClassName("com.miui.securitycenter",
					"com.miui.permcenter.permissions.AppPermissionsEditorActivity");
			intent.putExtra("extra_pkgname", context.getPackageName());
		}

		// The launch is attempted only when some activity resolves the intent, so a missing editor
		// is logged instead of throwing; 2 is the request code.
		if (isIntentAvailable(context, intent)) { //小米设置页面 没有异常
			if (context instanceof Activity) {
				((Activity) context).startActivityForResult(intent, 2);
			}
		} else {
			Log.d("InitSetActivity", "Intent is not available!");
		}

		
		// The guide starts whether or not the editor opened, and after it, so it comes on top.
		Intent startMiuiSet = new Intent(this,OpenMiuiPermissionActivity.class);
		startActivity(startMiuiSet);
	}
	/**
	 * True when the package manager resolves at least one activity for the intent; a null intent
	 * gives false.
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
			// Runs getprop as a child process and keeps only its first output line, e.g. "V6". An
			// IOException yields "UNKNOWN", and the finally block closes the reader either way.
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

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Called both by user taps and by onResume's setChecked. Setting the state the button
		// already has fires no new event, so the setChecked calls below do not recurse.
		if(isChecked)
		{
			//开启TS锁
			Intent service = new Intent(this, LockService.class);
			startService(service);//开锁服务
			WMLockSetting.openLock(true, this);//更改设置状态
			tb_openLock.setChecked(true);//更改UI
		}
		else
		{
			//关闭TS锁
			Intent service = new Intent(this, LockService.class);
			stopService(service);//关闭服务
			WMLockSetting.openLock(false, this);
			tb_openLock.setChecked(false);
		}
	}
	
}
