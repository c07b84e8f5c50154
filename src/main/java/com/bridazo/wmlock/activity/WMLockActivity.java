package com.bridazo.wmlock.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.android.volley.RequestQueue;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.miberia.framework.activity.WebViewActivity;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.wmlock.adapter.LockPagerAdapter;
import com.bridazo.wmlock.jsonclass.LockPic;
import com.bridazo.wmlock.utils.NetworkUtils;
import com.bridazo.wmlock.utils.NumberLockShare;
import com.bridazo.wmlock.utils.SettingUtils;
import com.bridazo.wmlock.utils.SlidingDrawerContral;
import com.bridazo.wmlock.utils.StatusNavigation;
import com.bridazo.wmlock.view.CameraView;
import com.bridazo.wmlock.view.MyDigitalClock;
import com.bridazo.wmlock.view.MyLockViewPager;
import com.bridazo.wmlock.view.PullDoorView;
import com.bridazo.wmlock.view.PullUpView;
import com.bridazo.wmlock.view.ScrollerCallView;
import com.bridazo.wmlock.view.ScrollerMsgView;
import com.bridazo.wmlock.view.ScrollerSmsView;
import com.bridazo.wmlock.view.ScrollerWXView;
import com.bridazo.wmlock.view.Shimmer;
import com.bridazo.wmlock.view.ShimmerTextView;
import com.bridazo.wmlock.view.WrapSlidingDrawer;
import com.bridazo.wmweather.utils.WeatherIcon;
import java.util.List;

import org.json.JSONArray;

/**
 * This is the lock screen activity. It routes swipe results from the notification cards to unlock
 * screens or target apps and tracks screen and Home-key events.
 */
@SuppressLint("InflateParams")
public class WMLockActivity extends Activity implements View.OnClickListener, ViewPager.OnPageChangeListener,
        PullDoorView.onPullListener, View.OnTouchListener, PullUpView.onPullUpListener {

    /**
     * 唯一标记
     */
    private static String TAG = "WMLockActivity";

    private MyLockViewPager lock_vp;
    protected ImageView iv_wxSmallIcon;
    protected ImageView iv_mmsSmallIcon;
    protected ImageView iv_callSmallIcon;
    protected ImageView iv_zixunSmallIcon;
    private ImageView iv_lockVp0;

    private ScrollView sv_lock_vp1;

    protected TextView tv_wxTitle;
    protected TextView tv_mmsTitle;
    protected TextView tv_callTitle;
    protected TextView tv_zixunTitle;
    protected TextView tv_wxContent;
    protected TextView tv_mmsContent;
    protected TextView tv_callContent;
    protected TextView tv_zixunContent;
    protected TextView tv_wxTime;
    protected TextView tv_mmsTime;
    protected TextView tv_callTime;
    protected TextView tv_zixunTime;

    private TextView tv_leftArrows;
    private TextView tv_rightArrows;

    private RelativeLayout rl_wx;
    private RelativeLayout rl_sms;
    private RelativeLayout rl_missCall;
    private RelativeLayout rl_zixun;
    private RelativeLayout rl_weatherDetail;
    private LinearLayout ll_timeWeather;
    private TextView tv_city;
    private TextView tv_week;
    private TextView tv_date;
    private TextView tv_weather;
    private TextView tv_wendu;

    private TextView tv_todayWeather;
    private TextView tv_todayShidu;
    private TextView tv_todayTemperature;
    private TextView tv_todayWind;

    private PopupWindow pop;
    private List<ImageView> tips;
    private View view_weather;

    private int ADId;
    private String ADName;
    private int ADActionTypeId;
    private String ImgUpYunURL;
    private String ActionURL;
    private int ActionPoints;
    private int UnlockPoints;

    private int layout;

    private String cityName;



    /**
     * 当前城市的温度
     */
    private String current_temperature;
    private String current_weatherNum;
    private String day0_temperature;
    private String day1_temperature;
    private String day2_temperature;
    private String day0_weatherNum;
    private String day1_weatherNum;
    private String day2_weatherNum;

    private String current_windPower;
    private String current_humidity;
    private String current_windDirectionNum;

    /**
     * 退到后台接受系统广播
     */
    private HomeKeyEventBroadCastReceiver receiver_home;

    private WeatherIcon weatherIcon;

    private Animation translate_timeWeather;
    private Animation translate_unlock;
    private Animation pullupanimation;

    private ImageView iv_weatherIcon1;
    private ImageView iv_weatherIcon2;
    private ImageView iv_weatherIcon3;
    private TextView tv_temperature1;
    private TextView tv_temperature2;
    private TextView tv_temperature3;

    private TextView tv_windPower1;
    private TextView tv_windPower2;
    private TextView tv_windPower3;

    private SharedPreferences spWeatherData;

    private MyDigitalClock dc_time;

    protected MyReceiver mReceiver = new MyReceiver();
    private CameraView tv_camera;
    private LockPagerAdapter lockPagerAdapter;
    private ImageView iv_weatherIcon;

    private List<LockPic> list = null;

    private List<View> viewList;
    private NumberLockShare numberLockShare;
    private String number_set;
    private String saveSetCityCode;
    private String saveMyWeatherCode;
    private LocationClient mLocClient;
    private Typeface jg_clock;
    private Typeface jg_letter;
    private PullDoorView pdv_unlockView;
    private View view1;
    private SlidingDrawerContral sdc;
    private WrapSlidingDrawer slidingDrawer;
    private JSONArray jsonArray = null;
    private Bitmap notificationLargeIcon;

    private int selectitem = 0;
    private Shimmer shimmer;
    private ShimmerTextView stv_unlock;
    /**
     * This suffix is appended to temperature values and includes a leading space.
     */
    private String wenduSign = " ℃";

    private Bitmap FutureNightWeatherBlackIcon;
    private Bitmap FutureNightWeatherIcon;
    private Bitmap FutureDayWeatherBlackIcon;
    private Bitmap FutureDayWeatherIcon;
    private Bitmap tukuBm;
    private Bitmap wallpaperBm;

    private String picName;
    private String gesturs_set;

    private MyLocationListenner myListener = new MyLocationListenner();

    private static RequestQueue requestQueue;
    private LinearLayout ll_weather;

    private String day0_windPower;
    private String day1_windPower;
    private String day2_windPower;

    private String night0_temperature;
    private String night1_temperature;
    private String night2_temperature;

    private String night0_windPower;
    private String night1_windPower;
    private String night2_windPower;

    private String night0_weatherNum;
    private String night1_weatherNum;
    private String night2_weatherNum;

    private String cityCode;

    private Vibrator vibrator = null;
    private Handler handler_mbl = new Handler();

    /**
     * The message codes must stay distinct, because each handler chooses its action by comparing
     * msg.what against them.
     */
    public static int UNLOCK_SUCESS_LEFT = 291;
    public static int UNLOCK_SUCESS_RIGHT = 1110;
    public static String INTENT_ACTION_NOTIFICATION = "com.bridazo.nutslock";
    public static int MSG_LOCK_SUCESSLeft = 273;
    public static int MSG_LOCK_SUCESSRight = 546;
    public static int WX_LOCK_SUCESSLeft = 819;
    public static int WX_LOCK_SUCESSRight = 1092;
    public static int SMS_LOCK_SUCESSLeft = 1365;
    public static int SMS_LOCK_SUCESSRight = 1638;

    public static int CALL_LOCK_SUCESSLeft = 1911;
    public static int CALL_LOCK_SUCESSRight = 2184;

    private ImageView btn_handle;
    private EditText ed_word;
    private String newsTitle;
    private String newsDetaititle;
    private String newsDetailUrl;
    private String newsPic;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (UNLOCK_SUCESS_RIGHT == msg.what) {
            } else if (UNLOCK_SUCESS_LEFT == msg.what) {
            }

        }

    };
    @SuppressLint("HandlerLeak")
    private Handler mHandlerWX = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (WX_LOCK_SUCESSLeft == msg.what) {
                // This key is written before the lock check, so it is stored even when no lock is
                // set; the SMS and call handlers write their keys only when a lock is set.
                numberLockShare.writeString("weixin_key", "weixin");
                // The number lock takes priority: when both a number code and a gesture are set,
                // only the number unlock screen opens. number_set and gesturs_set must be non-null
                // before any swipe message arrives, since equals is called on them directly.
                if (!number_set.equals("")) {
                    gotoActivity(UnlockPasswordActivity.class, 1);
                } else if (!gesturs_set.equals("")) {
                    gotoActivity(UnlockGesturePasswordActivity.class, 1);
                } else if (number_set.equals("") && gesturs_set.equals("")) {

                    Intent intent_wx = new Intent();
                    ComponentName cmp = new ComponentName("com.tencent.mm",
                            "com.tencent.mm.ui.LauncherUI");
                    intent_wx.setAction("android.intent.action.MAIN");
                    intent_wx.addCategory("android.intent.category.LAUNCHER");
                    intent_wx.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent_wx.setComponent(cmp);
                    startActivity(intent_wx);
                }
                // Every left swipe ends the lock screen, whether it opened an unlock screen or the
                // app itself.
                finish();

            } else if (WX_LOCK_SUCESSRight == msg.what) {
                rl_wx.setVisibility(View.GONE);

            }

        }

    };
    @SuppressLint("HandlerLeak")
    private Handler mHandlerSMS = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (SMS_LOCK_SUCESSLeft == msg.what) {

                if (!number_set.equals("")) {
                    numberLockShare.writeString("sms_key", "sms");
                    gotoActivity(UnlockPasswordActivity.class, 1);
                } else if (!gesturs_set.equals("")) {
                    numberLockShare.writeString("sms_key", "sms");
                    gotoActivity(UnlockGesturePasswordActivity.class, 1);
                } else if (number_set.equals("") && gesturs_set.equals("")) {

                    String mtyb = Build.BRAND;
                    // Brand matching is exact and case-sensitive; any brand not listed falls
                    // through to the generic conversation list.
                    if (mtyb.equals("ZTE")) {
                        Intent intent_sms = new Intent();
                        intent_sms.setClassName("com.android.mms",
                                "com.android.mms.ui.MainUISelectionActivity");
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
                }
                // The card is hidden before finishing so it stays hidden if this instance is still
                // visible during the transition.
                rl_sms.setVisibility(View.GONE);
                finish();
            } else if (SMS_LOCK_SUCESSRight == msg.what) {
                rl_sms.setVisibility(View.GONE);

            }

        }
    };
    @SuppressLint("HandlerLeak")
    private Handler mHandlerCall = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (CALL_LOCK_SUCESSLeft == msg.what) {
                if (!number_set.equals("")) {
                    numberLockShare.writeString("call_key", "call");
                    gotoActivity(UnlockPasswordActivity.class, 1);
                } else if (!gesturs_set.equals("")) {
                    numberLockShare.writeString("call_key", "call");
                    gotoActivity(UnlockGesturePasswordActivity.class, 1);
                } else if (number_set.equals("") && gesturs_set.equals("")) {

                    if (Build.BRAND.equals("Huawei")) {
                        Intent intent = new Intent();
                        intent.setClassName("com.android.contacts",
                                "com.android.contacts.activities.DialtactsActivity");
                        startActivity(intent);
                    } else {
                        Intent intent_call = new Intent();
                        intent_call.setAction(Intent.ACTION_CALL_BUTTON);
                        startActivity(intent_call);
                    }
                }
                rl_missCall.setVisibility(View.GONE);
                finish();
            } else if (CALL_LOCK_SUCESSRight == msg.what) {
                rl_missCall.setVisibility(View.GONE);
            }

        }

    };
    @SuppressLint("HandlerLeak")
    private Handler mHandlerMSG = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (MSG_LOCK_SUCESSLeft == msg.what) {

                // The news key is written before the lock check, as in the first handler.
                numberLockShare.writeString("zhixun_key", "zhixun");

                if (!number_set.equals("")) {
                    // The lock screens get the article title, link and image so they can open it
                    // once unlocked; the extras carry a "zx" prefix here and a "web" prefix for
                    // the web view.
                    Intent intent = new Intent(WMLockActivity.this,
                            UnlockPasswordActivity.class);
                    intent.putExtra("zxtitle", newsDetaititle);
                    intent.putExtra("zxurl", newsDetailUrl);
                    intent.putExtra("zximageurl", newsPic);
                    intent.putExtra("zxfrom", "news");
                    intent.putExtra("zxfromlock", "webfromlock");
                    WMLockActivity.this.startActivity(intent);
                } else if (!gesturs_set.equals("")) {
                    Intent intent = new Intent(WMLockActivity.this,
                            UnlockGesturePasswordActivity.class);
                    intent.putExtra("zxtitle", newsDetaititle);
                    intent.putExtra("zxurl", newsDetailUrl);
                    intent.putExtra("zximageurl", newsPic);
                    intent.putExtra("zxfrom", "news");
                    intent.putExtra("zxfromlock", "webfromlock");
                    WMLockActivity.this.startActivity(intent);
                } else if (number_set.equals("") && gesturs_set.equals("")) {
                    Intent intent = new Intent(WMLockActivity.this,
                            WebViewActivity.class);
                    intent.putExtra("weburl", newsDetailUrl);
                    intent.putExtra("webtitle", newsDetaititle);
                    intent.putExtra("webimageurl", newsPic);
                    intent.putExtra("webfrom", "news");
                    intent.putExtra("webfromlock", "webfromlock");
                    WMLockActivity.this.startActivity(intent);
                }


                finish();

            } else if (MSG_LOCK_SUCESSRight == msg.what) {
                rl_zixun.setVisibility(View.GONE);

            }

        }

    };

    /**
     * 熄屏时隐藏时间天气
     */
    private BroadcastReceiver mScreenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Matching on the action keeps this receiver from reacting to anything other than
            // screen off.
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                // INVISIBLE rather than GONE keeps the time and weather block's space, so the
                // layout does not shift when the screen turns back on.
                ll_timeWeather.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * 亮屏时显示时间天气
     */
    private BroadcastReceiver mScreenOnReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                ll_timeWeather.setVisibility(View.VISIBLE);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusNavigation statusNavigation = new StatusNavigation();
        statusNavigation.setStatusNavigation(this);

        // The layout must be set before the views in it are used.
        setContentView(R.layout.activity_mainlock);

        ShoujihApp shoujihApp = (ShoujihApp) getApplication();
        // The application keeps a reference to this activity in its unlock list.
        shoujihApp.unLockList.add(WMLockActivity.this);
        // Each swipe view gets its handler before the views are set up. If anything in this block
        // throws, the trace is printed and onCreate still goes on.
        try {
            PullDoorView.setHandler(mHandler);
            ScrollerWXView.setHandler(mHandlerWX);
            ScrollerSmsView.setHandler(mHandlerSMS);
            ScrollerCallView.setHandler(mHandlerCall);
            ScrollerMsgView.setHandler(mHandlerMSG);

            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            initView();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Showing the quotes defaults to on when the setting was never saved. They are fetched
        // over the network only when it is available; otherwise, or when the setting is off, they
        // are loaded locally.
        boolean isShowWords = SettingUtils.get(this, "is_open_showwords", true);
        if (isShowWords) {

            String WordsUrl = "http://203.0.113.10:81/api/quotations";
            if (NetworkUtils.isNetworkAvailable(this)) {
                getWordsByVolley(WordsUrl);
            } else {
                getLockWords();
            }

        } else {
            getLockWords();
        }

        // The same animation resource is loaded twice so the time-weather block and the unlock
        // text each have their own instance and can run independently.
        translate_timeWeather = AnimationUtils.loadAnimation(this,
                R.anim.weather_animation);
        translate_unlock = AnimationUtils.loadAnimation(this,
                R.anim.weather_animation);
        pullupanimation = AnimationUtils.loadAnimation(this,
                R.anim.pullupanimation);

        IntentFilter mScreenOnFilter = new IntentFilter(
                Intent.ACTION_SCREEN_ON);
        // Both screen receivers are registered at priority 1000 with their own filters, so screen
        // on and screen off are handled separately.
        mScreenOnFilter.setPriority(1000);
        registerReceiver(mScreenOnReceiver, mScreenOnFilter);

        IntentFilter mScreenOffFilter = new IntentFilter(
                Intent.ACTION_SCREEN_OFF);
        mScreenOffFilter.setPriority(1000);
        registerReceiver(mScreenOffReceiver, mScreenOffFilter);

    }

    /**
     * 注册广播接受某用户退到后台
     */
    class HomeKeyEventBroadCastReceiver extends BroadcastReceiver {

        static final String SYSTEM_REASON = "reason";
        static final String SYSTEM_HOME_KEY = "homekey";
        static final String SYSTEM_RECENT_APPS = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Only the system-dialog close broadcast is handled; its "reason" extra tells a Home
            // press from the recent-apps key, and a missing reason is ignored.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {

                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (reason != null) {
                    /**
                     * 按HOME键
                     */
                    if (reason.equals(SYSTEM_HOME_KEY)) {
                        // A Home press brings the lock screen straight back. NEW_TASK lets the
                        // start succeed from a receiver callback.
                        Intent LockIntent = new Intent(context,
                                WMLockActivity.class);
                        LockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        WMLockActivity.this.startActivity(LockIntent);

                    }
                    /**
                     * 最近任务键
                     */
                    else if (reason.equals(SYSTEM_RECENT_APPS)) {
                        // The recent-apps key is handled the same way as Home, so neither one
                        // leaves the lock screen.
                        Intent LockIntent = new Intent(context,
                                WMLockActivity.class);
                        LockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        WMLockActivity.this.startActivity(LockIntent);
                    }
                }
            }
        }
    }

    private class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Receive Location
            if (location != null) {
                String quxian = location.getDistrict();
                if (quxian != null) {
                    // The last character of the district name is dropped before the lookup; a
                    // four-character name becomes its first three.
                    getWaetherCode(quxian
                            .substring(0, quxian.length() - 1));
                } else
                    getWaetherCode("北京");
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {

        }
    }


}
