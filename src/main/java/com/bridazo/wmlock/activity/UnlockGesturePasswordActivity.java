/*
 * Shows a gesture-pattern unlock screen inside a LockLayer overlay and, once the drawn pattern
 * matches the saved one, launches whichever follow-up action was flagged in NumberLockShare before
 * this activity started. onCreate inflates the layout, locks the overlay, registers the activity
 * in the application's unLockList and copies news and ad details from the launching Intent into
 * fields. The pattern listener reads those fields and the stored flags when a pattern matches.
 * Wrong patterns of four or more cells count toward a limit of five, after which attemptLockout
 * disables input for a thirty-second countdown. Cancelling, a missing saved pattern and onDestroy
 * each call unlock on the overlay.
 */
package com.bridazo.wmlock.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.adver.wall.scorewall.ScoreWallSDK;
import com.miberia.framework.BeeFrameworkApp;
import com.miberia.framework.activity.WebViewActivity;
import com.umeng.analytics.MobclickAgent;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.activity.ADActivity;
import com.bridazo.nutslock.activity.ShoujihMainActivity;
import com.bridazo.wmlock.utils.ListPackagesUtils;
import com.bridazo.wmlock.utils.NumberLockShare;
import com.bridazo.wmlock.view.LockLayer;
import com.bridazo.wmlock.view.LockPatternView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener so the cancel text in the inflated layout routes through onClick.
 */
public class UnlockGesturePasswordActivity extends Activity implements View.OnClickListener
{
	/**
	 * Points at the most recently created instance; onCreate assigns it and nothing in this class
	 * resets it.
	 */
	public static UnlockGesturePasswordActivity instanceGesture;
	/**
	 * The inflated unlock layout is handed to the LockLayer rather than passed to setContentView,
	 * so every view lookup goes through this field.
	 */
	private View lockGestureView;
	// 手势密码view
	private LockPatternView mLockPatternView;
	// 状态view
	private TextView mHeadTextView;
	// 用来记录连续输错密码次数
	private int mFailedPatternAttemptsSinceLastTimeout = 0;
	/**
	 * Created only by attemptLockout and kept so onDestroy can cancel a running countdown.
	 */
	private CountDownTimer mCountdownTimer = null;
	/**
	 * Main-thread handler that delays the start of the lockout by two seconds after the fifth
	 * counted failure.
	 */
	private Handler mHandler = new Handler();
	private Animation mShakeAnim;
	private TextView gesturepwd_unlock_cancle;
	/**
	 * Copied from the launch Intent in onCreate and forwarded to WebViewActivity when the
	 * zhixun_key flag is set; zxfrom and zxfromlock are read but not forwarded.
	 */
	private String zxtitle, zxurl ,zximageurl, zxfrom, zxfromlock; 
	/**
	 * Ad details from the launch Intent; depending on which flag is set, ActionURL is used as a
	 * link, tested for the literal "1", or parsed as a number for ADActivity.
	 */
	private String ActionURL, ADName, ImgUpYunURL;
	private int ADId, UnlockPoints, ActionPoints;
	public LockLayer lockLayer_gesture;
	/**
	 * Extra keys the launcher must use; the share branch reuses UNLOCKPOINTS and ACTIONPOINTS when
	 * it forwards the points to WebViewActivity.
	 */
	public static final String ZXADID_GESTURE = "zxadid";
	public static final String ZXTITLE_GESTURE = "zxtitle";
	public static final String ZXURL_GESTURE = "zxurl";
	public static final String ZXIMAGEURL_GESTURE = "zximageurl";
	public static final String ZXFROM_GESTURE = "zxfrom";
	public static final String ZXFROMLOCK_GESTURE = "zxfromlock";
	public static final String ADNAME = "ADName";
	public static final String ADID = "ADId";
	public static final String UNLOCKPOINTS = "UnlockPoints";
	public static final String ACTIONPOINTS = "ActionPoints";
	public static final String ACTIONURL = "ActionURL";
	public static final String IMGUPYUNURL = "ImgUpYunURL";
	/**
	 * Locks the overlay first, then records the launch extras; the listener on mLockPatternView
	 * reads these fields, so they must be filled before any pattern is detected.
	 */
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		lockGestureView = View.inflate(this, R.layout.gesturepassword_unlock, null);
		// The overlay is locked before the rest of setup; success, cancel, onResume without a
		// saved pattern and onDestroy each call unlock on it.
		lockLayer_gesture = new LockLayer(this);
		
		lockLayer_gesture.setLockView(lockGestureView);
		lockLayer_gesture.lock();
		 	
		// Registering in unLockList lets the application reach this screen; onDestroy removes it
		// again.
		ShoujihApp app = (ShoujihApp) getApplication();
		app.unLockList.add(this);
		
		instanceGesture = this;
		zxtitle = getIntent().getStringExtra(ZXTITLE_GESTURE);
		zxurl = getIntent().getStringExtra(ZXURL_GESTURE);
		zxfrom = getIntent().getStringExtra(ZXFROM_GESTURE);
		zximageurl = getIntent().getStringExtra(ZXIMAGEURL_GESTURE);
		zxfromlock = getIntent().getStringExtra(ZXFROMLOCK_GESTURE);
		
		ADName = getIntent().getStringExtra(ADNAME);
		// Missing int extras default to 0, so an ad without an ID is reported with ID 0.
		ADId = getIntent().getIntExtra(ADID, 0);
		ActionURL = getIntent().getStringExtra(ACTIONURL);
		ImgUpYunURL = getIntent().getStringExtra(IMGUPYUNURL);
		
		UnlockPoints = getIntent().getIntExtra(UNLOCKPOINTS, 0);
		ActionPoints = getIntent().getIntExtra(ACTIONPOINTS, 0);
		
		mLockPatternView = (LockPatternView) lockGestureView.findViewById(R.id.gesturepwd_unlock_lockview);
		mLockPatternView.setOnPatternListener(mChooseNewLockPatternListener);
		mLockPatternView.setTactileFeedbackEnabled(true);
		
		mHeadTextView = (TextView) lockGestureView.findViewById(R.id.gesturepwd_unlock_text);
		mHeadTextView.setText("请绘制手势密码");
		mShakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake_x);

		initView();
	}

	/**
	 * Posted on the pattern view after a wrong or too short attempt and removed when a new drawing
	 * starts or the pattern is cleared, so a stale timer cannot wipe a pattern being drawn.
	 */
	private Runnable mClearPatternRunnable = new Runnable()
	{
		public void run()
		{
			mLockPatternView.clearPattern();
		}
	};
	
	// 锁定模块---用户绘制图案
	protected LockPatternView.OnPatternListener mChooseNewLockPatternListener = new LockPatternView.OnPatternListener()
	{
		// Removing the pending clear first keeps the two-second timer from an earlier failure from
		// erasing this new drawing.
		public void onPatternStart()
		{
			mLockPatternView.removeCallbacks(mClearPatternRunnable);
			patternInProgress();
		}

		public void onPatternCleared()
		{
			mLockPatternView.removeCallbacks(mClearPatternRunnable);
		}

		public void onPatternCellAdded(List<LockPatternView.Cell> pattern)
		{
		}

		// Called when the finger lifts; a match unlocks and dispatches at most one flagged action,
		// while a mismatch updates the failure count and schedules either a clear or the lockout.
		public void onPatternDetected(List<LockPatternView.Cell> pattern)
		{
			if (pattern != null)
			{
				// 校验手势密码
				if (ShoujihApp.getLockInstance().getLockPatternUtils().checkPattern(pattern))
				{
					// Shows the correct state before the overlay is unlocked and the chosen target
					// is started.
					mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
					lockLayer_gesture.unlock();
					//解锁成功标志
					NumberLockShare numberLockShare = NumberLockShare.getInstance().initSharedPreferences(UnlockGesturePasswordActivity.this);
					// Each key holds its action word while set; the if-else chain below tests them
					// in fixed order, so only the first set flag is handled and cleared, and any
					// later ones stay stored for a following unlock.
					String cameradata=numberLockShare.readString("camera_key");
					String setdata=numberLockShare.readString("set_key");
					String floatlayerdata=numberLockShare.readString("calculator_key");
					String  alarmClockData= numberLockShare.readString("alarmClock_key");
					String  weixinData= numberLockShare.readString("weixin_key");
					String  smsData= numberLockShare.readString("sms_key");
					String  callData= numberLockShare.readString("call_key");
					String zhixunData= numberLockShare.readString("zhixun_key");
					String  uploadData= numberLockShare.readString("upload_key");
					String  flymodeData= numberLockShare.readString("flymode_key");
					String  tuiguangData= numberLockShare.readString("tuiguang_key");
					String  downData= numberLockShare.readString("down_key");
					String  shareData= numberLockShare.readString("share_key");
					String  appData= numberLockShare.readString("app_key");
					String  adData= numberLockShare.readString("ad_key");
					String  tukuData= numberLockShare.readString("tuku_key");
					if (cameradata.equals("camera"))
					{
						numberLockShare.clearString("camera_key","");
						// Known brands get an explicit camera component; every other brand falls
						// back to a package scan.
						String mtyb = android.os.Build.BRAND;
						if (mtyb.equals("samsung"))
						{
							Intent smsIntent = new Intent();
							smsIntent.setClassName("com.sec.android.app.camera","com.sec.android.app.camera.Camera");
							smsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(smsIntent);
						} else if (mtyb.equals("Huawei"))
						{
							Intent smsIntent = new Intent();
							smsIntent.setClassName("com.huawei.camera","com.huawei.camera");
							smsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(smsIntent);
						} else if (mtyb.equals("ZTE"))
						{
							Intent smsIntent = new Intent();
							smsIntent.setClassName("com.zte.camera","com.zte.camera.CameraActivity");
							smsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(smsIntent);
						} else if (mtyb.equals("nubia"))
						{
							Intent smsIntent = new Intent();
							smsIntent.setClassName("com.android.camera","com.android.camera.CameraLauncher");
							smsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(smsIntent);
						} 
						else if (mtyb.equals("Xiaomi"))
						{
							Intent smsIntent = new Intent();
							smsIntent.setClassName("com.android.camera","com.android.camera.Camera");
							smsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(smsIntent);
						}else {
							// Uses the first package returned by getCameraPackages and shows a
							// toast if that package has no launch intent.
							ListPackagesUtils listPackage = new ListPackagesUtils(
									UnlockGesturePasswordActivity.this);
							ArrayList<String> pagList = listPackage
									.getCameraPackages();

							Log.d("mxt", "paglist的大小：" + pagList.size());

							PackageManager pm = getPackageManager();

							Intent i = pm.getLaunchIntentForPackage(pagList
									.get(0));
							if (i != null) {
								startActivity(i);
							} else {
								Toast.makeText(UnlockGesturePasswordActivity.this,
										"相机不能启动",
										Toast.LENGTH_SHORT).show();
							}
						}
						
					}else if(setdata.equals("set")){
						// Clearing before launching means the flag is consumed once, even if the
						// launch that follows fails.
						numberLockShare.clearString("set_key","");
						Intent intent=new Intent(UnlockGesturePasswordActivity.this, LockSetActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}
					else if (floatlayerdata.equals("calculator")){	
						numberLockShare.clearString("calculator_key","");
						ListPackagesUtils listPackage = new ListPackagesUtils(
								UnlockGesturePasswordActivity.this);
						ArrayList<String> pagList = listPackage
								.getCalculatorPackages();

						Log.d("mxt", "paglist的大小：" + pagList.size());
						for (int i = 0; i < pagList.size(); i++) {
							Log.d("mxt", pagList.get(i));
						}
						PackageManager pm = getPackageManager();

						// When the first calculator package has no launch intent, the date
						// settings screen opens instead.
						Intent i = pm.getLaunchIntentForPackage(pagList.get(0));
						if (i != null) {
							startActivity(i);
						} else {
							Intent ii = new Intent(Settings.ACTION_DATE_SETTINGS);  
							startActivity(ii);
						}
						
					}else if(alarmClockData.equals("alarmClock")){
						
						numberLockShare.clearString("alarmClock_key","");
						// The clock package found on first use is saved, so later unlocks skip the
						// package scan; a saved package that no longer launches is scanned again.
						String alarmPackageName= BeeFrameworkApp.sharePre.readString("key_saveAlarmPackage");	
						PackageManager pkgm = getPackageManager();
						// A saved name is rechecked against the package manager, so a clock app
						// that no longer launches sends control back to the scan branch.
						if(alarmPackageName==null||alarmPackageName.length()==0||pkgm.getLaunchIntentForPackage(alarmPackageName)==null)
						{
							//获取时钟的包名
							ListPackagesUtils listPackage = new ListPackagesUtils(UnlockGesturePasswordActivity.this);
							ArrayList<String> packageNames=	listPackage.getAppPackages("clock");
							if (pkgm == null) {
								pkgm = getPackageManager();
							}
							// Only the first match of getAppPackages("clock") is tried, and its
							// name is saved only when it yields a launch intent.
							String packageName=packageNames.get(0);
							Intent intent_alarm = pkgm.getLaunchIntentForPackage(packageName);
							if (intent_alarm != null) {
								BeeFrameworkApp.sharePre.writeString("key_saveAlarmPackage", packageName);
								startActivity(intent_alarm);	
							}
						}
						else{
							Intent intent_cal = pkgm.getLaunchIntentForPackage(alarmPackageName );
							if (intent_cal != null)
								startActivity(intent_cal);
						}
					}else if (weixinData.equals("weixin")){
						numberLockShare.clearString("weixin_key","");
						Intent intent_wx = new Intent();
						// Explicit main/launcher component, started as a new task, so the target
						// app opens at its launcher screen.
						ComponentName cmp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
						intent_wx.setAction(Intent.ACTION_MAIN);
						intent_wx.addCategory(Intent.CATEGORY_LAUNCHER);
						intent_wx.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent_wx.setComponent(cmp);
						startActivity(intent_wx);
						
					}else if (smsData.equals("sms")){
						numberLockShare.clearString("sms_key","");	
						// The SMS screen component differs by brand, with the final else using the
						// com.android.mms ConversationList; only the ZTE branch adds
						// FLAG_ACTIVITY_NEW_TASK.
						String mtyb = android.os.Build.BRAND;
						if(mtyb.equals("ZTE")){
							Intent smsIntent = new Intent();
							smsIntent.setClassName("com.android.mms","com.android.mms.ui.MainUISelectionActivity");
							smsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(smsIntent);
							
						}else if (mtyb.equals("DOOV")) {
							Intent smsIntent = new Intent();
							smsIntent.setClassName("com.android.mms","com.android.mms.ui.BootActivity");
							startActivity(smsIntent);
							
						} else if (mtyb.equals("Huawei")) {
							Intent smsIntent = new Intent();
							smsIntent.setClassName("com.android.contacts","com.android.mms.ui.ConversationList");
							startActivity(smsIntent);
						}
						else if (mtyb.equals("Xiaomi")) {
							Intent smsIntent = new Intent();
							smsIntent.setClassName("com.android.mms","com.android.mms.ui.MmsTabActivity");
							startActivity(smsIntent);
						}
						else if (mtyb.equals("nubia")) {
							Intent smsIntent = new Intent();
							smsIntent.setClassName("com.android.mms","com.android.mms.tab.MmsMainActivity");
							startActivity(smsIntent);
						}
						 else {
								Intent smsIntent = new Intent();
								smsIntent.setClassName("com.android.mms","com.android.mms.ui.ConversationList");
								startActivity(smsIntent);
					 }

					}else if(callData.equals("call")){
						numberLockShare.clearString("call_key","");					
						String mtyb = android.os.Build.BRAND;
						// Huawei opens the dialer component in com.android.contacts; every other
						// brand uses the generic ACTION_CALL_BUTTON intent.
						if (mtyb.equals("Huawei")) {
							Intent smsIntent = new Intent();
							smsIntent.setClassName("com.android.contacts","com.android.contacts.activities.DialtactsActivity");
							startActivity(smsIntent);
						}
						 else {
							 Intent smsIntent = new Intent();
							 smsIntent.setAction(Intent.ACTION_CALL_BUTTON);
							 startActivity(smsIntent);
					 }


					}
					else if(zhixunData.equals("zhixun")){	
						// Forwards the news fields taken from the launch Intent; the webfromlock
						// extra marks the page as opened from the lock screen.
						numberLockShare.clearString("zhixun_key","");		
						Intent intent = new Intent(UnlockGesturePasswordActivity.this, WebViewActivity.class);
						intent.putExtra("webtitle", zxtitle);
						intent.putExtra("weburl", zxurl);
						intent.putExtra("webimageurl",zximageurl);
						intent.putExtra("webfrom", "news");
						//代表来自锁屏的新闻
						intent.putExtra("webfromlock", "webfromlock");
						startActivity(intent);
						
					}
					else if(uploadData.equals("upload")){
						numberLockShare.clearString("upload_key","");
						// The upload_key flag opens the data roaming settings screen as a new
						// task.
						Intent uploadintent=new Intent(android.provider.Settings.ACTION_DATA_ROAMING_SETTINGS);
						uploadintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(uploadintent);
					}
					else if(flymodeData.equals("flymode")){
						numberLockShare.clearString("flymode_key","");
						// The flymode_key flag opens the airplane-mode settings screen as a new
						// task.
						Intent flyintent=new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
						flyintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(flyintent);
						
					}
					else if(tuiguangData.equals("tuiguang")){
						numberLockShare.clearString("tuiguang_key","");
						// Reports the click with the ad name and ID as event attributes before
						// opening ActionURL in WebViewActivity.
						Map<String, String> m = new HashMap<String, String>(); 
						m.put("广告名称", ADName);
						m.put("广告ID", ADId+"");
						MobclickAgent.onEventValue(ShoujihApp.mContext, "lockad_click", m, 1);
						Intent it = new Intent(UnlockGesturePasswordActivity.this, WebViewActivity.class);
						it.putExtra("weburl", ActionURL);
						it.putExtra("webtitle", ADName);
						it.putExtra("webimageurl", ImgUpYunURL);
						it.putExtra("webfrom", "lock");
						startActivity(it);
						
						
						
					}
					else if(downData.equals("down")){
						numberLockShare.clearString("down_key","");
						
						//下载广告
						String urlLink = ActionURL;
						if (urlLink != null && urlLink.startsWith("www"))
							urlLink = "http://" + urlLink;
						// The literal "1" is tested on the raw ActionURL; it opens the score wall
						// and the main screen's download tab instead of a browser.
						if ("1".equals(ActionURL))
						{
							ScoreWallSDK.getInstance(UnlockGesturePasswordActivity.this).showScoreWall();
							Intent it = new Intent(UnlockGesturePasswordActivity.this, ShoujihMainActivity.class);

							try
							{
								// If the string lookup throws, the main screen still starts, just
								// without a tab extra.
								it.putExtra("tab", getResources().getString(R.string.download));
							} catch (Exception ex)
							{

							}
							startActivity(it);
						}
						else if (urlLink != null) {
							// Any other non-null link is handed to ACTION_VIEW; a null ActionURL
							// starts nothing in this branch.
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_VIEW);
							Uri content_url = Uri.parse(urlLink);
							intent.setData(content_url);
							startActivity(intent);	
						}
						
					}
					else if(shareData.equals("share")){
						// Works like the tuiguang branch but also passes the points, ADId and a
						// LockShare flag so the web page can handle sharing.
						numberLockShare.clearString("share_key","");
						Intent it = new Intent(UnlockGesturePasswordActivity.this, WebViewActivity.class);
						it.putExtra("weburl", ActionURL);
						it.putExtra("webtitle", ADName);
						it.putExtra("webimageurl", ImgUpYunURL);
						it.putExtra("webfrom", "lock");
						it.putExtra(UNLOCKPOINTS, UnlockPoints);
						it.putExtra(ACTIONPOINTS, ActionPoints);
						it.putExtra("ADId", ADId);
						it.putExtra("LockShare", true);
						//分享
						startActivity(it);
					}
					else if(appData.equals("app")){	
						// Logs an analytics event, then opens the main screen on the bid tab.
						numberLockShare.clearString("app_key","");
						//跳赚钱界面
						MobclickAgent.onEvent(UnlockGesturePasswordActivity.this, "lock_left_bid");
						Intent it = new Intent(UnlockGesturePasswordActivity.this, ShoujihMainActivity.class);
						try
						{
							it.putExtra("tab", getResources().getString(R.string.bid));
						} catch (Exception ex)
						{
							
						}
						
						startActivity(it);
						
					}
					else if(adData.equals("ad")){
						numberLockShare.clearString("ad_key","");
						Intent it = new Intent(UnlockGesturePasswordActivity.this, ADActivity.class);
						int  adId=0;
						try
						{
							// ActionURL is parsed as the ad number; a non-numeric value leaves
							// adId at 0 while ADId is still sent as actionId.
							adId = Integer.parseInt(ActionURL);
						} catch (Exception ex)
						{
							
						}
						it.putExtra("actionId", ADId);
						it.putExtra("adid", adId);
						it.putExtra(ACTIONPOINTS, ActionPoints);
						startActivity(it);
					}
					else if(tukuData.equals("tuku")){
						// The tuku_key flag opens the main screen on the gallery tab.
						numberLockShare.clearString("tuku_key","");
						//跳入图库
						Intent appIntent = new Intent(UnlockGesturePasswordActivity.this, ShoujihMainActivity.class);
						appIntent.putExtra("tab", getResources().getString(R.string.gallery));
						startActivity(appIntent);
					}
					
					// Runs after every successful match, whether or not a flag was set, so a plain
					// unlock just closes the screen.
					UnlockGesturePasswordActivity.this.finish();
				} else
				{
					mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
					// Patterns shorter than four cells only show a toast and never count toward
					// the five-attempt limit.
					if (pattern.size() >= 4)
					{
						// 错误累加
						mFailedPatternAttemptsSinceLastTimeout = mFailedPatternAttemptsSinceLastTimeout + 1;
						// 如果错误5次
						int retry = 5 - mFailedPatternAttemptsSinceLastTimeout;

						// Worked example: the third counted failure gives retry = 5 - 3 = 2, so
						// the header says two tries remain; the fifth gives 0 and also shows the
						// 30-second toast. A negative retry leaves the header unchanged.
						if (0 <= retry)
						{
							if (0 == retry)
							{
								showToast("您已5次输错密码，请30秒后再试");
							}
							mHeadTextView.setText("密码错误，还可以再输入" + retry + "次");
							mHeadTextView.setTextColor(Color.RED);
							mHeadTextView.startAnimation(mShakeAnim);
						}
					} else
					{
						showToast("输入长度不够，请重试");
					}

					// 密码错误5次，锁定
					if (mFailedPatternAttemptsSinceLastTimeout >= 5)
					{
						// The two-second delay leaves the wrong pattern visible before
						// attemptLockout clears it and disables the view.
						mHandler.postDelayed(attemptLockout, 2000);
					} else
					// 密码错误，2000ms 重试
					{
						// Below five failures the wrong pattern stays marked for two seconds, then
						// mClearPatternRunnable wipes it.
						mLockPatternView.postDelayed(mClearPatternRunnable, 2000);
					}
				}
			}
		}

		// Empty hook, called from onPatternStart.
		private void patternInProgress()
		{
		}
	};

	// 用户在限制时间内继续输入错误的密码时调用
	Runnable attemptLockout = new Runnable()
	{
		// Disables drawing and starts a countdown; input only returns in onFinish, which also
		// resets the failure count.
		public void run()
		{
			mLockPatternView.clearPattern();
			mLockPatternView.setEnabled(false);
			// Runs for 30001 ms with a 1000 ms tick interval, driving the seconds shown in the
			// header.
			mCountdownTimer = new CountDownTimer(30001L, 1000)
			{
				@Override
				public void onTick(long millisUntilFinished)
				{

					 // Worked example: with 30001 ms left, 30001 / 1000 - 1 = 29 is shown; once
					 // the value drops to 0 or below, the prompt and white color return before
					 // onFinish re-enables input.
					 int secondsRemaining = (int) (millisUntilFinished / 1000)-1;
					if (secondsRemaining > 0)
					{
						mHeadTextView.setText(secondsRemaining + " 秒后重试");
					} else
					{
						mHeadTextView.setText("请绘制手势密码");
						mHeadTextView.setTextColor(Color.WHITE);
					}
				}

				@Override
				public void onFinish()
				{
					// Resetting the count gives the user a fresh set of five counted attempts
					// after the lockout.
					mLockPatternView.setEnabled(true);
					mFailedPatternAttemptsSinceLastTimeout = 0;
				}
			}.start();
		}
	};

	private Toast mToast;

	/**
	 * Reuses a single Toast, so a new message replaces the text of the current one instead of
	 * creating another.
	 */
	private void showToast(CharSequence message)
	{
		if (null == mToast)
		{
			mToast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		} else
		{
			mToast.setText(message);
		}

		mToast.show();
	}

	/**
	 * Looked up in the inflated view because the activity has no content view of its own.
	 */
	private void initView()
	{
		gesturepwd_unlock_cancle = (TextView) lockGestureView.findViewById(R.id.gesturepwd_unlock_cancle);
		gesturepwd_unlock_cancle.setOnClickListener(this);
	}

	public void onClick(View v)
	{
		switch (v.getId())
		{
		// 取消解锁
			case R.id.gesturepwd_unlock_cancle:
				// Cancelling unlocks the overlay and closes the screen without reading or clearing
				// any stored flags.
				lockLayer_gesture.unlock();
				this.finish();
				break;

		}
	}

	// 判断是否是未加密
	protected void onResume()
	{
		// With no saved pattern there is nothing to check against, so the overlay is lifted and
		// the activity finishes at once.
		super.onResume();
		// 判断是否是第一次加锁
		if (!ShoujihApp.getLockInstance().getLockPatternUtils().savedPatternExists())
		{
			lockLayer_gesture.unlock();
			this.finish();
		}

	}

	@Override
	protected void onDestroy()
	{
		// Removes the overlay however the screen ends, also when the app finishes it from
		// unLockList.
		lockLayer_gesture.unlock();
		super.onDestroy();
		// Cancelling stops further ticks from updating the header after the screen is gone.
		if (null != mCountdownTimer)
			mCountdownTimer.cancel();
		// Undoes the registration made in onCreate.
		ShoujihApp app = (ShoujihApp) getApplication();
		app.unLockList.remove(this);
		
	}
}
