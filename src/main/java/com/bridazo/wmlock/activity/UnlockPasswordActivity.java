/*
 * Shows a full-screen four-digit PIN pad drawn on a lock overlay, checks the typed code against
 * the stored one and, on a match, runs the one pending action recorded before the pad opened. A
 * 12-cell grid feeds digits into the password string. Every change redraws four indicator images
 * through setHideImageView. When the fourth digit arrives, changePasswrod compares it with the
 * stored PIN and reads sixteen flags from NumberLockShare. On success it starts the first action
 * whose flag holds its own marker, clears all flags and finishes. Ad and news details arrive as
 * intent extras in onCreate and are only used by those actions.
 */
package com.bridazo.wmlock.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 输入数字密码界面
 */
public class UnlockPasswordActivity extends Activity implements OnClickListener {

	/**
	 * Root of the inflated pad layout; initView looks up every widget in this view, not in the
	 * activity's own content.
	 */
	private View lockPasswordView;
	/**
	 * Overlay that shows the pad. It is locked in onCreate and unlocked on a PIN match, on cancel
	 * and in onDestroy.
	 */
	public LockLayer lockLayer_password;

	private RelativeLayout rl_password_bg;
	private TextView tv_titlePassword;

	/**
	 * 设置密码的4个需要状态图
	 */
	private ImageView iv_password_indicator1;
	private ImageView iv_password_indicator2;
	private ImageView iv_password_indicator3;
	private ImageView iv_password_indicator4;
	private Button btn_surePassword;
	private Button btn_canclePassword;
	private NumberLockShare numberLockShare;
	/**
	 * 存储密码
	 */
	private String password = "";

	/**
	 * Points at the most recently created instance; it is set in onCreate and never cleared in
	 * this class.
	 */
	public static UnlockPasswordActivity instancePassword = null;

	/**
	 * The first four children of the llayout row, each tagged with its index; setHideImageView
	 * toggles their enabled state to show how many digits are typed.
	 */
	private ImageView[] imgs = new ImageView[4];

	/**
	 * Button images in the order 1 to 9, then 0, so index 9 is the zero key used by grid cell 10.
	 */
	private int[] phoneNumberImgs = new int[] { R.drawable.selector_password_button1, R.drawable.selector_password_button2, R.drawable.selector_password_button3,
			R.drawable.selector_password_button4, R.drawable.selector_password_button5, R.drawable.selector_password_button6, R.drawable.selector_password_button7,
			R.drawable.selector_password_button8, R.drawable.selector_password_button9, R.drawable.selector_password_button0 };

	private LayoutInflater mInflater;
	private StringBuffer fBuffer = new StringBuffer();

	GridView dcMyGameMyGridView;
	LinearLayout showNumberLayout;
	/**
	 * News-page details copied from intent extras in onCreate and forwarded to WebViewActivity by
	 * the zhixun action.
	 */
	private String zxtitle;
	private String zxurl;
	private String zxfrom;
	private String zximageurl;
	private String zxfromlock;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/**
		 * 隐藏标题栏
		 */
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The layout is inflated standalone and handed to the lock overlay rather than set as the
		// activity content.
		lockPasswordView = View.inflate(this, R.layout.activity_passwordlock, null);
		lockLayer_password = new LockLayer(this);
		lockLayer_password.setLockView(lockPasswordView);
		lockLayer_password.lock();
		ShoujihApp shoujihApp = (ShoujihApp) getApplication();
		// Registers this screen in the application's unLockList; onDestroy removes it again.
		shoujihApp.unLockList.add(this);
		instancePassword = this;
		// Any missing extra leaves these strings null and the two int fields below at 0; the
		// actions that use them pass the values on unchanged.
		zxtitle = getIntent().getStringExtra(ZXTITLE);
		zxurl = getIntent().getStringExtra(ZXURL);
		zxfrom = getIntent().getStringExtra(ZXFROM);
		zximageurl = getIntent().getStringExtra(ZXIMAGEURL);
		zxfromlock = getIntent().getStringExtra(ZXFROMLOCK);
		ADName = getIntent().getStringExtra(ADNAME);
		ADId = getIntent().getIntExtra(ADID, 0);
		ActionURL = getIntent().getStringExtra(ACTIONURL);
		ImgUpYunURL = getIntent().getStringExtra(IMGUPYUNURL);
		UnlockPoints = getIntent().getIntExtra(UNLOCKPOINTS, 0);
		ActionPoints = getIntent().getIntExtra(ACTIONPOINTS, 0);
		// initView must run after the inflate above, because every lookup goes through
		// lockPasswordView.
		initView();
	}

	private void initView() {
		mInflater = LayoutInflater.from(this);
		rl_password_bg = (RelativeLayout) lockPasswordView.findViewById(R.id.rl_password_bg);

		tv_titlePassword = (TextView) lockPasswordView.findViewById(R.id.tv_titlePassword);
		tv_titlePassword.setText("请选择密码");

		iv_password_indicator1 = (ImageView) lockPasswordView.findViewById(R.id.iv_password_indicator1);
		iv_password_indicator2 = (ImageView) lockPasswordView.findViewById(R.id.iv_password_indicator2);
		iv_password_indicator3 = (ImageView) lockPasswordView.findViewById(R.id.iv_password_indicator3);
		iv_password_indicator4 = (ImageView) lockPasswordView.findViewById(R.id.iv_password_indicator4);

		iv_password_indicator1.setBackgroundResource(R.drawable.page_indicator_bg);
		iv_password_indicator2.setBackgroundResource(R.drawable.page_indicator_bg);
		iv_password_indicator3.setBackgroundResource(R.drawable.page_indicator_bg);
		iv_password_indicator4.setBackgroundResource(R.drawable.page_indicator_bg);

		showNumberLayout = (LinearLayout) lockPasswordView.findViewById(R.id.llayout);

		for (int i = 0; i < 4; i++) {
			// Assumes llayout has at least four ImageView children; the tag records each one's
			// position.
			imgs[i] = (ImageView) showNumberLayout.getChildAt(i);
			imgs[i].setEnabled(true);
			imgs[i].setTag(i);
		}
		// The password is still empty here, so this enables all four indicators.
		setHideImageView();

		/**
		 * 让GridView的按钮效果去除
		 */
		dcMyGameMyGridView = (GridView) lockPasswordView.findViewById(R.id.phone_number);
		// A transparent selector stops the grid from drawing its own highlight over the button
		// images.
		dcMyGameMyGridView.setSelector(new ColorDrawable(0));
		PhoneNumberAdapter phoneNumberAdapter = new PhoneNumberAdapter();
		dcMyGameMyGridView.setAdapter(phoneNumberAdapter);
		dcMyGameMyGridView.setOnItemClickListener(new PhoneNumberItemClickListener());

		btn_surePassword = (Button) lockPasswordView.findViewById(R.id.btn_surePassword);
		btn_canclePassword = (Button) lockPasswordView.findViewById(R.id.btn_canclePassword);
		btn_canclePassword.setOnClickListener(this);

		// Both buttons are hidden; only cancel gets a click listener, so confirm has no handler
		// and entry completes automatically at four digits.
		btn_surePassword.setVisibility(View.GONE);
		btn_canclePassword.setVisibility(View.GONE);

		// Loads the preference store that holds the saved PIN and the pending-action flags read in
		// changePasswrod.
		numberLockShare = NumberLockShare.getInstance().initSharedPreferences(this);
	}

	/**
	 * Intent extra names that callers use to pass ad and news details into this screen.
	 */
	public static final String ZXTITLE = "zxtitle";
	public static final String ZXURL = "zxurl";
	public static final String ZXFROM = "zxfrom";
	public static final String ZXIMAGEURL = "zximageurl";
	public static final String ZXFROMLOCK = "zxfromlock";
	public static final String ZXADID = "zxadid";
	public static final String ADNAME = "ADName";
	public static final String ADID = "ADId";
	public static final String ACTIONURL = "ActionURL";
	public static final String IMGUPYUNURL = "ImgUpYunURL";
	public static final String UNLOCKPOINTS = "UnlockPoints";
	public static final String ACTIONPOINTS = "ActionPoints";

	/**
	 * Lays out a phone-style keypad in 12 cells: 1 to 9, then "clear", 0 and "delete".
	 */
	private class PhoneNumberAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return 12;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View contentView, ViewGroup arg2) {
			ImageView imageView = null;
			// Cells 0 to 8 show digits 1 to 9, so position 3 gets phoneNumberImgs[3], the image
			// for 4. Each call inflates a fresh cell.
			if (position < 9) {
				contentView = mInflater.inflate(R.layout.phone_number_layout, null);
				imageView = (ImageView) contentView.findViewById(R.id.phone_number_view);
				imageView.setImageResource(phoneNumberImgs[position]);
			} else if (position == 9) {
				contentView = mInflater.inflate(R.layout.phone_number_text_layout, null);
				TextView info = (TextView) contentView.findViewById(R.id.phone_number_info);
				info.setText("清除");
			} else if (position == 10) {
				// Cell 10 is the zero key and takes the last image in phoneNumberImgs.
				contentView = mInflater.inflate(R.layout.phone_number_layout, null);
				imageView = (ImageView) contentView.findViewById(R.id.phone_number_view);
				imageView.setImageResource(phoneNumberImgs[9]);
			} else if (position == 11) {
				contentView = mInflater.inflate(R.layout.phone_number_text_layout, null);
				TextView info = (TextView) contentView.findViewById(R.id.phone_number_info);
				info.setText("删除");
			}
			return contentView;
		}

	}

	/**
	 * GridView 条目点击事件
	 */
	private class PhoneNumberItemClickListener implements OnItemClickListener {

		/**
		 * Maps a grid position back to the key the adapter drew there, so this switch must change
		 * along with getView.
		 */
		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
			if (position < 9) {
				// Digits are offset by one: tapping position 4 appends "5".
				changePasswrod(String.valueOf(position + 1));
			} else if (position == 9) {
				cleanAllPassword();
			} else if (position == 10) {
				changePasswrod(String.valueOf(0));
			} else if (position == 11) {
				deletePassword();
			}
		}

	}

	/**
	 * Ad details from the intent extras. ActionURL is a URL for some actions, the literal "1" for
	 * the score wall and a numeric id for the ad action.
	 */
	private int ADId;
	private String ActionURL;
	private String ImgUpYunURL;
	private int UnlockPoints;
	private int ActionPoints;
	private String ADName;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/* 密码操作 */
		case R.id.btn_canclePassword:
			// The activity finishes first and the overlay is removed right after, so the pad does
			// not stay on screen over what lies beneath.
			finish();
			lockLayer_password.unlock();
			break;

		}
	}

	/**
	 * Appends one digit. When the fourth digit arrives it verifies the PIN and either runs the
	 * pending action or reports a wrong code.
	 */
	private void changePasswrod(String number) {
		String passwordString = getPassword();
		// Input is capped at four characters; a fifth tap only shows the "already 4 digits" toast
		// and does not change the password.
		if (TextUtils.isEmpty(passwordString) || passwordString.length() < 4) {
			passwordString += number;
			setPassword(passwordString);
			setHideImageView();
		} else {
			Toast.makeText(this, "密码已为4位", Toast.LENGTH_SHORT).show();
			return;
		}

		// Verification happens only at exactly four digits. After a wrong code the four digits
		// stay in place, so the user must clear or delete before typing again.
		if (getPassword().length() == 4) {
			// The stored PIN is compared as a plain string, so "0123" matches only "0123", leading
			// zero included.
			String passwordNum = numberLockShare.readString("numberlock_key");
			if (getPassword().equals(passwordNum)) {
				// The overlay comes down before any app is started, so the launched screen is not
				// hidden behind it.
				lockLayer_password.unlock();
				// Each flag holds its own marker word when that action is pending. Only the first
				// match in the chain below runs, in this order: camera, set, calculator,
				// alarmClock, weixin, sms, call, zhixun, upload, flymode, tuiguang, down, share,
				// app, ad, tuku.
				String camera_str = numberLockShare.readString("camera_key");
				String set_str = numberLockShare.readString("set_key");
				String calculator_str = numberLockShare.readString("calculator_key");
				String alarmClock_str = numberLockShare.readString("alarmClock_key");
				String weixin_str = numberLockShare.readString("weixin_key");
				String sms_str = numberLockShare.readString("sms_key");
				String call_str = numberLockShare.readString("call_key");
				String zhixun_str = numberLockShare.readString("zhixun_key");
				String upload_str = numberLockShare.readString("upload_key");
				String flymode_str = numberLockShare.readString("flymode_key");
				String tuiguang_str = numberLockShare.readString("tuiguang_key");
				String down_str = numberLockShare.readString("down_key");
				String share_str = numberLockShare.readString("share_key");
				String app_str = numberLockShare.readString("app_key");
				String ad_str = numberLockShare.readString("ad_key");
				String tuku_str = numberLockShare.readString("tuku_key");
				// The camera is opened through a fixed component chosen by Build.BRAND. Any brand
				// not listed falls through to the package scan.
				if (camera_str.equals("camera")) {
					numberLockShare.clearString("camera_key", "");
					String mtyb = android.os.Build.BRAND;
					if (mtyb.equals("samsung")) {
						Intent intent_sms = new Intent();
						intent_sms.setClassName("com.sec.android.app.camera", "com.sec.android.app.camera.Camera");
						intent_sms.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent_sms);
					} else if (mtyb.equals("Huawei")) {
						Intent intent_sms = new Intent();
						intent_sms.setClassName("com.huawei.camera", "com.huawei.camera");
						intent_sms.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent_sms);
					} else if (mtyb.equals("ZTE")) {
						Intent intent_sms = new Intent();
						intent_sms.setClassName("com.zte.camera", "com.zte.camera.CameraActivity");
						intent_sms.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent_sms);
					} else if (mtyb.equals("nubia")) {
						Intent intent_sms = new Intent();
						intent_sms.setClassName("com.android.camera", "com.android.camera.CameraLauncher");
						intent_sms.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent_sms);
					} else if (mtyb.equals("Xiaomi")) {
						Intent intent_sms = new Intent();
						intent_sms.setClassName("com.android.camera", "com.android.camera.Camera");
						intent_sms.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent_sms);
					} else {
						// Uses the first package that ListPackagesUtils reports as a camera; if
						// that package has no launch intent, a toast says the camera cannot start.
						ListPackagesUtils list = new ListPackagesUtils(this);
						ArrayList<String> paglist = list.getCameraPackages();
						Log.d("mxt", "paglist的大小：" + paglist.size());
						PackageManager pm = getPackageManager();
						Intent i = pm.getLaunchIntentForPackage(paglist.get(0));
						if (i != null) {
							startActivity(i);
						} else {
							Toast.makeText(this, "相机不能启动", Toast.LENGTH_SHORT).show();
						}
					}

				} else if (set_str.equals("set")) {
					numberLockShare.clearString("set_key", "");
					Intent intent = new Intent(this, LockSetActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} else if (calculator_str.equals("calculator")) {
					numberLockShare.clearString("calculator_key", "");
					// As with the camera, only the first calculator package is launched. Without a
					// launch intent it falls back to the system date settings screen.
					ListPackagesUtils list = new ListPackagesUtils(this);
					ArrayList<String> paglist = list.getCalculatorPackages();
					Log.d("mxt", "paglist的大小：" + paglist.size());
					for (int i = 0; i < paglist.size(); i++) {
						Log.d("mxt", paglist.get(i));
					}
					PackageManager pm = getPackageManager();
					Intent i = pm.getLaunchIntentForPackage(paglist.get(0));
					if (i != null) {
						startActivity(i);
					} else {
						Intent it = new Intent(Settings.ACTION_DATE_SETTINGS);
						startActivity(it);
					}
				} else if (alarmClock_str.equals("alarmClock")) {
					numberLockShare.clearString("alarmClock_key", "");
					PackageManager pkgm;
					// A previously saved alarm package that still has a launch intent is started
					// directly. Otherwise the first "clock" package is used and saved.
					String alarmPackage = BeeFrameworkApp.sharePre.readString("key_saveAlarmPackage");
					pkgm = getPackageManager();// 获得PackageManager对象
					// A saved alarm package is reused only while it still has a launch intent; an
					// uninstalled one falls through to the scan below.
					if (!TextUtils.isEmpty(alarmPackage) && pkgm.getLaunchIntentForPackage(alarmPackage) != null) {
						Intent intent_cal;
						intent_cal = pkgm.getLaunchIntentForPackage(alarmPackage);
						startActivity(intent_cal);
					} else {
						// The first package matched by the "clock" search is started.
						ListPackagesUtils listPackage = new ListPackagesUtils(this);
						ArrayList<String> packages;
						packages = listPackage.getAppPackages("clock");
						if (pkgm == null) {
							pkgm = getPackageManager();
						}
						String packageName = packages.get(0);// 获得应用程序的包名
						Intent intent_alarm = pkgm.getLaunchIntentForPackage(packageName);
						if (intent_alarm != null) {
							// The package is saved only after it has proved launchable, so the
							// next unlock can take the fast path above.
							BeeFrameworkApp.sharePre.writeString("key_saveAlarmPackage", packageName);
							startActivity(intent_alarm);
						}
					}

				} else if (weixin_str.equals("weixin")) {
					numberLockShare.clearString("weixin_key", "");
					Intent intent_wx = new Intent();
					// Opens another app's main launcher activity by explicit component, with MAIN
					// and LAUNCHER set as a home-screen tap would.
					ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
					intent_wx.setAction("android.intent.action.MAIN");
					intent_wx.addCategory("android.intent.category.LAUNCHER");
					intent_wx.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent_wx.setComponent(cmp);
					startActivity(intent_wx);
				} else if (sms_str.equals("sms")) {
					numberLockShare.clearString("sms_key", "");
					// The messaging screen is chosen by Build.BRAND. Each branch names a fixed
					// package and activity, with a generic conversation-list component as the
					// fallback.
					String mtyb = android.os.Build.BRAND;
					if (mtyb.equals("ZTE")) {
						Intent intent_sms = new Intent();
						intent_sms.setClassName("com.android.mms", "com.android.mms.ui.MainUISelectionActivity");
						intent_sms.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						startActivity(intent_sms);
					} else if (mtyb.equals("DOOV")) {
						Intent intent = new Intent();
						intent.setClassName("com.android.mms", "com.android.mms.ui.BootActivity");
						startActivity(intent);
					} else if (mtyb.equals("Huawei")) {
						Intent intent = new Intent();
						intent.setClassName("com.android.contacts", "com.android.mms.ui.ConversationList");
						startActivity(intent);
					} else if (mtyb.equals("Xiaomi")) {
						Intent intent = new Intent();
						intent.setClassName("com.android.mms", "com.android.mms.ui.MmsTabActivity");
						startActivity(intent);
					} else if (mtyb.equals("nubia")) {
						Intent intent = new Intent();

						intent.setClassName("com.android.mms", "com.android.mms.tab.MmsMainActivity");

						startActivity(intent);
					} else {
						Intent intent = new Intent();
						intent.setClassName("com.android.mms", "com.android.mms.ui.ConversationList");
						startActivity(intent);
					}
				} else if (call_str.equals("call")) {
					numberLockShare.clearString("call_key", "");
					String mtyb = android.os.Build.BRAND;
					// One brand gets an explicit dialer component; all others use the CALL_BUTTON
					// action, which leaves the choice of dialer to the system.
					if (mtyb.equals("Huawei")) {
						Intent intent = new Intent();
						intent.setClassName("com.android.contacts", "com.android.contacts.activities.DialtactsActivity");
						startActivity(intent);
					} else {
						Intent intent_call = new Intent();
						intent_call.setAction("android.intent.action.CALL_BUTTON");
						startActivity(intent_call);
					}
				} else if (zhixun_str.equals("zhixun")) {
					numberLockShare.clearString("zhixun_key", "");
					// Opens the news article passed in through the zx extras; "webfromlock" marks
					// it as opened from the lock screen.
					Intent intent = new Intent(this, WebViewActivity.class);
					intent.putExtra("webtitle", zxtitle);
					intent.putExtra("weburl", zxurl);
					intent.putExtra("webimageurl", zximageurl);
					intent.putExtra("webfrom", "news");
					intent.putExtra("webfromlock", "webfromlock");
					startActivity(intent);
				} else if (upload_str.equals("upload")) {
					numberLockShare.clearString("upload_key", "");
					Intent it_data = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
					it_data.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(it_data);
				} else if (flymode_str.equals("flymode")) {
					numberLockShare.clearString("flymode_key", "");
					Intent it_flymode = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
					it_flymode.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(it_flymode);
				} else if (tuiguang_str.equals("tuiguang")) {// 广告推广
					numberLockShare.clearString("tuiguang_key", "");
					// Records an analytics event carrying the ad name and id before opening the
					// ad's ActionURL in the web view.
					Map<String, String> m = new HashMap<String, String>();
					m.put("广告名称", ADName);
					m.put("广告ID", String.valueOf(ADId));
					MobclickAgent.onEventValue(ShoujihApp.mContext, "lockad_click", m, 1);
					Intent it = new Intent(this, WebViewActivity.class);
					it.putExtra("weburl", ActionURL);
					it.putExtra("webtitle", ADName);
					it.putExtra("webimageurl", ImgUpYunURL);
					it.putExtra("webfrom", "lock");
					startActivity(it);
				} else if (down_str.equals("down")) {// 应用下载
					numberLockShare.clearString("down_key", "");
					String url = ActionURL;
					if (url != null && url.startsWith("www")) {
						url = "http://" + url;
					}
					// The exact value "1" opens the score wall and then the main screen on its
					// download tab instead of treating ActionURL as a link.
					if ("1".equals(ActionURL)) {// 积分墙
						ScoreWallSDK.getInstance(this).showScoreWall();
						Intent it = new Intent(this, ShoujihMainActivity.class);
						try {
							it.putExtra("tab", this.getResources().getString(R.string.download));
						} catch (Exception e) {
						}
						startActivity(it);
					} else if (url != null) {
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						Uri content_url = Uri.parse(url);
						intent.setData(content_url);
						startActivity(intent);
					}
				} else if (share_str.equals("share")) {// 分享
					numberLockShare.clearString("share_key", "");
					Intent it = new Intent(this, WebViewActivity.class);
					it.putExtra("weburl", ActionURL);
					it.putExtra("webtitle", ADName);
					it.putExtra("webimageurl", ImgUpYunURL);
					it.putExtra("webfrom", "lock");
					it.putExtra("UnlockPoints", UnlockPoints);
					it.putExtra("ActionPoints", ActionPoints);
					it.putExtra("ADId", ADId);
					it.putExtra("LockShare", true);
					startActivity(it);
				} else if (app_str.equals("app")) {
					numberLockShare.clearString("app_key", "");
					MobclickAgent.onEvent(this, "lock_left_bid");
					Intent it = new Intent(this, ShoujihMainActivity.class);
					try {
						// The lookup is wrapped so that a failure only leaves the tab extra unset;
						// the main screen still starts.
						it.putExtra("tab", this.getResources().getString(R.string.bid));
					} catch (Exception e) {

					}
					startActivity(it);
				} else if (ad_str.equals("ad")) {
					numberLockShare.clearString("ad_key", "");
					Intent it = new Intent(this, ADActivity.class);
					// ActionURL is read as a numeric ad id here. A null or non-numeric value
					// throws, is caught, and leaves adid at 0.
					int adid = 0;
					try {
						adid = Integer.parseInt(ActionURL);
					} catch (Exception e) {

					}
					it.putExtra("actionId", ADId);
					it.putExtra("adid", adid);
					it.putExtra("ActionPoints", ActionPoints);
					startActivity(it);
				} else if (tuku_str.equals("tuku")) {
					numberLockShare.clearString("tuku_key", "");
					Intent appIntent = new Intent(this, ShoujihMainActivity.class);
					appIntent.putExtra("tab", this.getResources().getString(R.string.gallery));
					startActivity(appIntent);
				}
				// Every flag is reset whether or not one matched, so a stale request cannot fire
				// on a later unlock.
				numberLockShare.clearString("camera_key", "");
				numberLockShare.clearString("set_key", "");
				numberLockShare.clearString("calculator_key", "");
				numberLockShare.clearString("alarmClock_key", "");
				numberLockShare.clearString("weixin_key", "");
				numberLockShare.clearString("sms_key", "");
				numberLockShare.clearString("call_key", "");
				numberLockShare.clearString("zhixun_key", "");
				numberLockShare.clearString("upload_key", "");
				numberLockShare.clearString("flymode_key", "");
				numberLockShare.clearString("tuiguang_key", "");
				numberLockShare.clearString("down_key", "");
				numberLockShare.clearString("share_key", "");
				numberLockShare.clearString("app_key", "");
				numberLockShare.clearString("ad_key", "");
				numberLockShare.clearString("tuku_key", "");
				// Finishing triggers onDestroy, which unlocks the overlay again and drops this
				// screen from unLockList.
				finish();
			} else {
				// The wrong code is kept, so the indicators stay full until the user clears or
				// deletes.
				showToastMsg("密码错误");
			}
		}
	}

	/**
	 * 删除密码
	 */
	private void deletePassword() {
		// Removes the last typed digit, so "123" becomes "12". On an empty password it only shows
		// the "already cleared" toast.
		String passwordString = getPassword();
		if (TextUtils.isEmpty(passwordString) && passwordString.length() <= 0) {
			Toast.makeText(this, "密码已清空", Toast.LENGTH_SHORT).show();
		} else {
			passwordString = passwordString.substring(0, passwordString.length() - 1);
			setPassword(passwordString);
			setHideImageView();
		}
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * 设置小黑点图
	 */
	public void setHideImageView() {
		// Disables the first length indicators to mark the typed digits and enables the rest. For
		// length 3, imgs 0 to 2 are disabled and imgs[3] is enabled. The four-digit cap in
		// changePasswrod keeps length within the imgs array.
		int length = getPassword().length();
		for (int i = 0; i < length; i++) {
			imgs[i].setEnabled(false);
		}
		// Walks back from the last indicator, so with length 1 it enables imgs[3], imgs[2] and
		// imgs[1].
		for (int i = 0; i < 4 - length; i++) {
			imgs[3 - i].setEnabled(true);
		}
	}

	/**
	 * 清除密码
	 */
	public void cleanAllPassword() {
		// Used by the "clear" cell; resets all digits at once and redraws every indicator as
		// empty.
		setPassword("");
		setHideImageView();
	}

	private void showToastMsg(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDestroy() {
		// Removes the overlay however the screen ends, also when the app finishes it from
		// unLockList.
		lockLayer_password.unlock();
		super.onDestroy();
		// Removing this instance from unLockList keeps the application from finishing a screen
		// that has already been destroyed.
		ShoujihApp shoujihApp = (ShoujihApp) getApplication();
		shoujihApp.unLockList.remove(this);
	}
}
