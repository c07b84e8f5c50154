/*
 * Runs a full-screen lock page on a pager: page 0 is a style-dependent view with clock, weather, a
 * saying and notification cards, and each later page stands for one entry of an ad list fetched as
 * a JSON array. onCreate registers five Handlers with the swipe views and builds the page through
 * initView, then loads the saying. Swipe, pull and drawer callbacks either open a password or
 * gesture unlock screen, after marking the requested target in NumberLockShare, or launch the
 * target directly when no lock is set. All network work goes through one static Volley queue. Ad
 * lists, sayings, today's observation and the three-day forecast are cached in SharedPreferences
 * so an offline start still has data. onDestroy cancels this instance's tagged requests, queues a
 * prefetch of the next ad list and releases views, bitmaps and receivers.
 */
package com.bridazo.wmlock.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.text.format.DateFormat;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import com.adver.wall.scorewall.ScoreWallSDK;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.activity.ADActivity;
import com.bridazo.nutslock.activity.ShoujihMainActivity;
import com.bridazo.nutslock.constants.Enviroment;
import com.bridazo.nutslock.sqlite.ConfigsHelper;
import com.bridazo.nutslock.topnewgrid.ChannelItem;
import com.bridazo.nutslock.topnewgrid.ChannelManage;
import com.bridazo.wmlock.adapter.LockPagerAdapter;
import com.bridazo.wmlock.jsonclass.LockPic;
import com.bridazo.wmlock.jsonclass.ZakerNewsDetailclass;
import com.bridazo.wmlock.jsons.Lockjson;
import com.bridazo.wmlock.jsons.ZakerNewsDetailjson;
import com.bridazo.wmlock.service.MyNotificationListener;
import com.bridazo.wmlock.utils.FirstScreen;
import com.bridazo.wmlock.utils.ListPackagesUtils;
import com.bridazo.wmlock.utils.LockUrl;
import com.bridazo.wmlock.utils.MyDateUtil;
import com.bridazo.wmlock.utils.NetworkUtils;
import com.bridazo.wmlock.utils.NumberLockShare;
import com.bridazo.wmlock.utils.ReadSdCardPicSetLock;
import com.bridazo.wmlock.utils.SettingUtils;
import com.bridazo.wmlock.utils.SlidingDrawerContral;
import com.bridazo.wmlock.utils.StatusNavigation;
import com.bridazo.wmlock.utils.SystemUtils;
import com.bridazo.wmlock.utils.WallpaperUtils;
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
import com.bridazo.wmweather.db.WeatherDBcitynameHelper;
import com.bridazo.wmweather.db.WeatherDBcitynameManager;
import com.bridazo.wmweather.jsonclass.Forecast_class;
import com.bridazo.wmweather.jsons.Forecast_json;
import com.bridazo.wmweather.utils.CityUtils;
import com.bridazo.wmweather.utils.CurretWind;
import com.bridazo.wmweather.utils.ForecastWeather;
import com.bridazo.wmweather.utils.FutureWeek;
import com.bridazo.wmweather.utils.WeatherIcon;
import com.bridazo.wmweather.utils.WeatherKey;
import com.loopj.android.http.RequestParams;
import com.miberia.framework.activity.WebViewActivity;
import com.miberia.framework.view.ToastView;
import com.talvelor.util.Common;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the lock screen activity. It routes swipe results from the notification cards to unlock
 * screens or target apps and tracks screen and Home-key events.
 * 锁屏主界面
 *
 * Lock-screen activity. It handles page changes and touches on the picture pager and the camera
 * view, pull-to-unlock on the door view, and pull-up events.
 *
 * Shows city, weather text, temperature and icon. A city name is resolved to a code, the current
 * observation is fetched with Volley, and the results are cached in SharedPreferences.
 *
 * Lock screen activity. It also shows a weather popup whose forecast comes from a Volley request
 * and is cached in the "saveWeatherData" preferences.
 *
 * Lock screen activity. getFuture3Weather fills three forecast slots (icon, temperature, wind). It
 * reads them from the "saveWeatherData" preferences, or, when online and the cache is out of range
 * or the location changed, goes through ReadWeather. The first split is on network state, the
 * second on whether "weatherCode" in the "weather" preferences is non-empty.
 *
 * Lock screen activity. Back, Home and Menu key presses are swallowed, the Home and recent-apps
 * system dialogs reopen it, and it shows time, weather, notification rows and a per-style saying
 * on a two-page pager.
 */
@SuppressLint("InflateParams")
public class WMLockActivity extends Activity implements View.OnClickListener, ViewPager.OnPageChangeListener,
        PullDoorView.onPullListener, View.OnTouchListener, PullUpView.onPullUpListener {

    /**
     * 唯一标记
     */
    private static String TAG = "WMLockActivity";

    /**
     * Pager whose page 0 is view1 and whose pages 1..n stand for the ad entries; onPageSelected
     * maps page i to list.get(i - 1). Its adapter is replaced each time ad data is parsed, and
     * onDestroy sets the adapter to null before dropping this reference.
     */
    private MyLockViewPager lock_vp;
    protected ImageView iv_wxSmallIcon;
    protected ImageView iv_mmsSmallIcon;
    protected ImageView iv_callSmallIcon;
    protected ImageView iv_zixunSmallIcon;
    /**
     * Filled by initFirstScreenPic from the first source that yields a bitmap: the gallery file
     * named by LockerImage, a base64 picture in saveLocalPic, the system wallpaper, and finally
     * the firstbg drawable.
     */
    private ImageView iv_lockVp0;// 屏幕背景（解锁界面的 填充将锁的数据）

    /**
     * Hidden with an animation while the weather popup is open and shown again by the popup's
     * dismiss listener; UpRunnable and DownRunnable also hide and show it as the drawer opens and
     * closes.
     */
    private ScrollView sv_lock_vp1;// 未接、微信、小助手 heightScrollView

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

    /**
     * Notification cards. MyReceiver makes a card VISIBLE when a notification from the matching
     * package arrives, a right swipe on a card hides it, and a left swipe hands off to the related
     * app or to an unlock screen.
     */
    private RelativeLayout rl_wx;
    private RelativeLayout rl_sms;
    private RelativeLayout rl_missCall;
    private RelativeLayout rl_zixun;// 资讯
    private RelativeLayout rl_weatherDetail;
    /**
     * Tapping this area opens the weather popup. The screen-off receiver makes it INVISIBLE and
     * the screen-on receiver makes it VISIBLE again, so it reappears each time the screen lights
     * up.
     */
    private LinearLayout ll_timeWeather;// 时间和天气layout
    private TextView tv_city;
    private TextView tv_week;
    private TextView tv_date;
    private TextView tv_weather;//天气晴阴
    private TextView tv_wendu;//摄氏度

    /**
     * Today rows of the weather popup. They are looked up again in every showPopupwindow call,
     * because each call inflates a fresh popup layout.
     */
    private TextView tv_todayWeather;
    private TextView tv_todayShidu;
    private TextView tv_todayTemperature;
    private TextView tv_todayWind;

    // 弹出窗口
    private PopupWindow pop;
    /**
     * One dot per pager page, built by setuPageTips and highlighted by setTipBackground; it stays
     * null until ad data has been parsed once.
     */
    private List<ImageView> tips;
    private View view_weather;

    // 广告
    private int ADId;
    /**
     * Fields of the ad on the selected pager page, copied from its LockPic by onPageSelected.
     * Lunchleft1 reads them to pick the left-swipe action, and getRightJifenbyVolley and
     * CommitJifengJson use ADId and the point values. Moving back to page 0 changes only
     * ADActionTypeId, so the other fields keep the last ad's values.
     */
    private String ADName;
    private int ADActionTypeId;
    private String ImgUpYunURL;
    private String ActionURL;
    private int ActionPoints;
    private int UnlockPoints;

    /**
     * 锁屏界面样式编号
     * Lock screen style number; getLockWords reads values 1–16, and DownRunnable gives 6, 7, 8, 14
     * and 16 special handling.
     */
    private int layout;

    // 城市名称
    private String cityName;



    // 天气的变量
    /**
     * 当前城市的温度
     */
    private String current_temperature;
    /**
     * Today's observation: l1 gives the temperature, l2 the humidity, l3 the wind power, l4 the
     * wind direction code and l5 the weather code; offline starts read the same values back from
     * saveTodayWeatherData.
     */
    private String current_weatherNum;
    /**
     * Forecast values for days 0 to 2. Together with the night and wind fields below they hold
     * either the last forecast response or the saveWeatherData cache, and they feed the three
     * popup slots.
     */
    private String day0_temperature;
    private String day1_temperature;
    private String day2_temperature;
    private String day0_weatherNum;
    private String day1_weatherNum;
    private String day2_weatherNum;

    /**
     * Used by showPopupwindow for the humidity and wind line, which is only written when
     * current_weatherNum is non-null.
     */
    private String current_windPower;
    private String current_humidity;
    private String current_windDirectionNum;

    /**
     * 退到后台接受系统广播
     */
    private HomeKeyEventBroadCastReceiver receiver_home;

    /**
     * Recreated on each icon update, so the icon bitmaps always come from a WeatherIcon built with
     * this activity as context.
     */
    private WeatherIcon weatherIcon;//动态显示天气图标

    /**
     * Loaded once in onCreate and replayed by initAnimatin on every onRestart; pullupanimation is
     * shared by the drawer handle and the camera view, so both start it together.
     */
    private Animation translate_timeWeather;
    private Animation translate_unlock;
    private Animation pullupanimation;

    /**
     * Slots of the weather popup. They are reassigned each time showPopupwindow inflates the
     * popup, so the forecast code always writes into the popup that was inflated last.
     */
    private ImageView iv_weatherIcon1;
    private ImageView iv_weatherIcon2;
    private ImageView iv_weatherIcon3;
    private TextView tv_temperature1;
    private TextView tv_temperature2;
    private TextView tv_temperature3;

    private TextView tv_windPower1;
    private TextView tv_windPower2;
    private TextView tv_windPower3;

    /**
     * Handle to the saveWeatherData preferences; getFuture3Weather reopens it before every read
     * instead of keeping one instance.
     */
    private SharedPreferences spWeatherData;

    // 判断时间的view
    private MyDigitalClock dc_time;

    /**
     * Receives INTENT_ACTION_NOTIFICATION broadcasts carrying notification extras. It is
     * registered in onResume and unregistered in onDestroy.
     */
    protected MyReceiver mReceiver = new MyReceiver();
    /**
     * Bottom camera view. A touch-down plays the camera animation, and the drawer runnables hide
     * or show it.
     */
    private CameraView tv_camera;
    private LockPagerAdapter lockPagerAdapter; // 适配器
    private ImageView iv_weatherIcon;

    /**
     * Ad entries for pages 1..n. It stays null until either the cached prefetch or the live
     * request has been parsed; onPageSelected and setuPageTips both read its size.
     */
    private List<LockPic> list = null;

    /**
     * Only view1 is ever added here; the ad pages are driven by list, which the adapter receives
     * separately.
     */
    private List<View> viewList; // 界面集合：viewpager的view，解锁界面和内容界面
    /**
     * Shared key store for the lock settings. Before handing off to an unlock screen, a swipe
     * writes a marker key such as weixin_key or camera_key; Lunchright clears all those markers
     * when no lock is set.
     */
    private NumberLockShare numberLockShare;
    // 密码锁和手势锁
    /** 通过数字解锁： */
    private String number_set;
    /**
     * Set at the end of the online weatherCode branch of getFuture3Weather. That method and
     * onClick compare it with the stored weatherCode to decide whether to reuse the cached
     * forecast or fetch again.
     */
    private String saveSetCityCode;
    /**
     * Last weatherCode handled on the offline path, tracked apart from saveSetCityCode. An offline
     * call keeps the cached forecast when this screen has seen no code yet, or when the code
     * matches this field or saveSetCityCode; otherwise it takes the clearing branch and wipes it.
     */
    private String saveMyWeatherCode;
    // 根据百度定位去获取天气预报
    private LocationClient mLocClient;
    /**
     * Created in initFirstScreenPic and used as the default clock and letter faces. initView
     * applies jg_letter to stv_unlock, so initFirstScreenPic must have run before that line.
     */
    private Typeface jg_clock;
    private Typeface jg_letter; // 全局字体
    /**
     * Margins are set in code only for styles 6, 7 and 14; every other style keeps the margins
     * from its XML layout.
     */
    private PullDoorView pdv_unlockView; // 解锁可拖动视图（锁屏）
    private View view1;// 页面1 锁屏view（内容布局）
    /**
     * Set up in initView and torn down with destroySliding in onDestroy.
     */
    private SlidingDrawerContral sdc;
    private WrapSlidingDrawer slidingDrawer;
    /**
     * Raw ad array. Both the cached-prefetch path (AddLockData) and the live request path parse it
     * into list.
     */
    private JSONArray jsonArray = null;
    /**
     * Large icon of the last notification broadcast. It is kept even when the sender matches no
     * card, and it is recycled in onDestroy.
     */
    private Bitmap notificationLargeIcon;

    /**
     * Never changed in this class, so every ad load shows page 0 with dot 0 highlighted.
     */
    private int selectitem = 0;
    /**
     * Animates the unlock hint text; started in initView with direction 1.
     */
    private Shimmer shimmer;
    private ShimmerTextView stv_unlock; // 向上滑动解锁
    /**
     * This suffix is appended to temperature values and includes a leading space.
     * 从天气网得到的气温不带符号，这里加上摄氏度符号
     */
    private String wenduSign = " ℃";

    /**
     * Four variants of today's weather icon, built in the current-weather callback and recycled in
     * onDestroy. Which one is shown depends on the time of day and on style 15.
     */
    private Bitmap FutureNightWeatherBlackIcon;
    private Bitmap FutureNightWeatherIcon;
    private Bitmap FutureDayWeatherBlackIcon;
    private Bitmap FutureDayWeatherIcon;
    /**
     * Background bitmaps read in initFirstScreenPic; only tukuBm is recycled in onDestroy.
     */
    private Bitmap tukuBm;
    private Bitmap wallpaperBm;

    /**
     * File name from the LockerImage config, read only when LockerMode is 1; null or empty makes
     * initFirstScreenPic fall back to the saved local picture.
     */
    private String picName;
    /** 通过手势解锁： */
    private String gesturs_set;

    /**
     * Created at construction; location() reuses it and creates a new one only if the field is
     * null.
     */
    private MyLocationListenner myListener = new MyLocationListenner();

    /**
     * Static, so every instance of this screen shares one Volley queue, created on first use and
     * kept for the process.
     */
    private static RequestQueue requestQueue;
    // 时间控件
    private LinearLayout ll_weather;

    // 最近三天的天气数据（保存的三天天气数据）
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

    /**
     * City code from saveCityCode prefs or from the lookup in getWaetherCode. getFuture3Weather
     * falls back to it when the weather prefs hold no weatherCode.
     */
    private String cityCode;

    /**
     * Obtained in onCreate; Lunchright uses it for the unlock vibration.
     */
    private Vibrator vibrator = null;
    /**
     * Posts the drawer runnables so they run on the main looper after the drawer listener has
     * returned.
     */
    private Handler handler_mbl = new Handler();

    /**
     * Message codes compared with Message.what in the handlers below; each handler checks only its
     * own Left and Right pair.
     */
    public static int UNLOCK_SUCESS_LEFT = 291;
    public static int UNLOCK_SUCESS_RIGHT = 1110;
    /**
     * Broadcast action that MyReceiver filters on in onResume.
     */
    public static String INTENT_ACTION_NOTIFICATION = "com.bridazo.nutslock";
    public static int MSG_LOCK_SUCESSLeft = 273;
    public static int MSG_LOCK_SUCESSRight = 546;
    public static int WX_LOCK_SUCESSLeft = 819;
    public static int WX_LOCK_SUCESSRight = 1092;
    public static int SMS_LOCK_SUCESSLeft = 1365;
    public static int SMS_LOCK_SUCESSRight = 1638;

    public static int CALL_LOCK_SUCESSLeft = 1911;
    public static int CALL_LOCK_SUCESSRight = 2184;

    /**
     * Drawer handle. DownRunnable and UpRunnable change its image, padding and background, and
     * initAnimatin replays its pull-up animation.
     */
    private ImageView btn_handle;
    /**
     * Text comes from the words endpoint when that setting is on and the device is online,
     * otherwise from saveWordN. Each touch-up on the pager saves the text currently shown back to
     * saveWordN for the current style.
     */
    private EditText ed_word;// 心情寄语
    private String newsTitle;
    /**
     * Title, article link and image of the picked news item; mHandlerMSG passes all three on when
     * the news card is swiped left.
     */
    private String newsDetaititle;
    private String newsDetailUrl;
    private String newsPic;

    /**
     * Registered with PullDoorView; both of its message codes are accepted and nothing is done for
     * either of them.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (UNLOCK_SUCESS_RIGHT == msg.what) {
            } else if (UNLOCK_SUCESS_LEFT == msg.what) {
            }

        }

    };
    /**
     * Chat card results. A left swipe writes weixin_key first, then opens the number unlock, the
     * gesture unlock or the app itself, and finishes. A right swipe only hides the card.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandlerWX = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (WX_LOCK_SUCESSLeft == msg.what) {
                numberLockShare.writeString("weixin_key", "weixin");
                // The number lock wins when both locks are set; the final branch runs only when
                // both strings are empty.
                if (!number_set.equals("")) {
                    gotoActivity(UnlockPasswordActivity.class, 1);
                } else if (!gesturs_set.equals("")) {
                    gotoActivity(UnlockGesturePasswordActivity.class, 1);
                } else if (number_set.equals("") && gesturs_set.equals("")) {

                    // Launches a fixed launcher component in a new task. With no lock set, the
                    // marker written above stays in place because only Lunchright clears markers.
                    Intent intent_wx = new Intent();
                    ComponentName cmp = new ComponentName("com.tencent.mm",
                            "com.tencent.mm.ui.LauncherUI");
                    intent_wx.setAction("android.intent.action.MAIN");
                    intent_wx.addCategory("android.intent.category.LAUNCHER");
                    intent_wx.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent_wx.setComponent(cmp);
                    startActivity(intent_wx);
                }
                // Finishes in every left-swipe branch, so the lock page closes once the next
                // screen has been started.
                finish();

            } else if (WX_LOCK_SUCESSRight == msg.what) {
                rl_wx.setVisibility(View.GONE);

            }

        }

    };
    /**
     * SMS card results. Unlike the chat handler, sms_key is written only when a lock is set.
     * Without a lock, the messaging component is chosen by Build.BRAND.
     */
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

                    // Five BRAND values map to fixed messaging components and any other brand gets
                    // the default ConversationList component. Only the first branch adds
                    // FLAG_ACTIVITY_NEW_TASK; the other four start from this activity's context
                    // without it.
                    String mtyb = Build.BRAND;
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
                // Hides the card before finishing, so it is already gone if this instance comes
                // back to the front before it is destroyed.
                rl_sms.setVisibility(View.GONE);
                finish();
            } else if (SMS_LOCK_SUCESSRight == msg.what) {
                rl_sms.setVisibility(View.GONE);

            }

        }
    };
    /**
     * Missed-call card results. call_key is written only when a lock is set; without a lock, one
     * BRAND value opens a dialer component in the contacts package and every other brand sends
     * ACTION_CALL_BUTTON.
     */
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
                // The card is hidden and the page finishes whichever branch ran above.
                rl_missCall.setVisibility(View.GONE);
                finish();
            } else if (CALL_LOCK_SUCESSRight == msg.what) {
                rl_missCall.setVisibility(View.GONE);
            }

        }

    };
    /**
     * News card results. A left swipe always writes zhixun_key and forwards the picked article,
     * under zx-prefixed extras to an unlock screen or under web-prefixed extras to
     * WebViewActivity.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandlerMSG = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (MSG_LOCK_SUCESSLeft == msg.what) {

                numberLockShare.writeString("zhixun_key", "zhixun");

                if (!number_set.equals("")) {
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


                // Finishes in all three branches; the news card itself is only hidden on a right
                // swipe.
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
        // Registered in onCreate with priority 1000 and unregistered in onDestroy; the screen-on
        // receiver below undoes this.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                ll_timeWeather.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * 亮屏时显示时间天气
     */
    private BroadcastReceiver mScreenOnReceiver = new BroadcastReceiver() {
        // Pairs with the screen-off receiver, making the time and weather block visible again each
        // time the screen turns on.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                ll_timeWeather.setVisibility(View.VISIBLE);
            }
        }
    };


    /**
     * Order matters: the content view must exist before initView looks up views, and initView must
     * have set layout and ed_word before the saying is loaded. The animations must be loaded
     * before any onRestart can call initAnimatin.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusNavigation statusNavigation = new StatusNavigation();
        statusNavigation.setStatusNavigation(this);

        setContentView(R.layout.activity_mainlock);

        ShoujihApp shoujihApp = (ShoujihApp) getApplication();
        // Adds this instance to the application's list; onDestroy removes it again.
        shoujihApp.unLockList.add(WMLockActivity.this);
        // Any exception in handler setup or initView is only printed, and onCreate carries on with
        // the steps after the block.
        try {
            // Each view class receives the handler that matches its card. They are set before
            // initView, so the views have a handler by the time they are inflated and used.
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

        // With is_open_showwords on (the default), an online start asks the words endpoint and an
        // offline one loads the saved text; with it off, only the saved text is used.
        boolean isShowWords = SettingUtils.get(this, "is_open_showwords", true);
        if (isShowWords) {

            String WordsUrl = "http://203.0.113.10:81/api/quotations";
            if (NetworkUtils.isNetworkAvailable(this)) {
                // getWordsByVolley uses the static queue without creating it. An online initView
                // has already created it in getLockDataByVolley, and this call is also online
                // only.
                getWordsByVolley(WordsUrl);
            } else {
                getLockWords();
            }

        } else {
            getLockWords();
        }

        // Two separate Animation objects are loaded from the same resource so that the time block
        // and the unlock hint can each run their own copy.
        translate_timeWeather = AnimationUtils.loadAnimation(this,
                R.anim.weather_animation);
        translate_unlock = AnimationUtils.loadAnimation(this,
                R.anim.weather_animation);
        pullupanimation = AnimationUtils.loadAnimation(this,
                R.anim.pullupanimation);

        // Both receivers use priority 1000 and live from onCreate until onDestroy, unlike the
        // Home-key receiver, which lives only from onResume to onPause.
        IntentFilter mScreenOnFilter = new IntentFilter(
                Intent.ACTION_SCREEN_ON);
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

        /**
         * Keys and values of the reason extra carried by ACTION_CLOSE_SYSTEM_DIALOGS.
         */
        static final String SYSTEM_REASON = "reason";
        static final String SYSTEM_HOME_KEY = "homekey";
        static final String SYSTEM_RECENT_APPS = "recentapps";

        /**
         * Both the Home-key reason and the recent-apps reason start this activity again with
         * NEW_TASK, bringing the lock page back; a null reason or any other reason is ignored.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {

                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (reason != null) {
                    /**
                     * 按HOME键
                     */
                    if (reason.equals(SYSTEM_HOME_KEY)) {
                        Intent LockIntent = new Intent(context,
                                WMLockActivity.class);
                        LockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        WMLockActivity.this.startActivity(LockIntent);

                    }
                    /**
                     * 最近任务键
                     */
                    else if (reason.equals(SYSTEM_RECENT_APPS)) {
                        Intent LockIntent = new Intent(context,
                                WMLockActivity.class);
                        LockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        WMLockActivity.this.startActivity(LockIntent);
                    }
                }
            }
        }
    }

    /**
     * Turns a location fix into a weather lookup. The district name loses its last character
     * before it is used as a city name; a fix with no district uses a fixed city name instead.
     */
    private class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Receive Location
            if (location != null) {
                String quxian = location.getDistrict();
                if (quxian != null) {
                    // For example, a three-character district name keeps its first two characters,
                    // and that shortened name is what the CITY column is matched against.
                    getWaetherCode(quxian
                            .substring(0, quxian.length() - 1));
                } else
                    getWaetherCode("北京");
            }
        }

        /**
         * Never called with any work to do; its body is empty.
         */
        public void onReceivePoi(BDLocation poiLocation) {

        }
    }



	/**
	 * 初始化控件
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void initView() {

		// Builds the lock page in a fixed order: first the page views and pager, then the unlock
		// widgets and style margins, then the drawer, then the lock settings, then today's
		// weather.
		lock_vp = (MyLockViewPager) findViewById(R.id.lock_vp);

		// Must come first: it sets layout, view1, viewList, the card views and the typefaces that
		// the rest of initView uses.
		initFirstScreenPic();

		// list is still null here; once ad data is parsed, the adapter is replaced.
		lockPagerAdapter = new LockPagerAdapter(this, viewList, list);

		// Online starts load the ad list and, when is_open_newsMsg is on, the news card; offline
		// starts only attach the adapter without any ad data.
		if (NetworkUtils.isNetworkAvailable(this)) {
			lock_vp.setAdapter(lockPagerAdapter);
			getLockDataByVolley();
			
			boolean isOPen = SettingUtils.get(WMLockActivity.this,
					"is_open_newsMsg", true);
			if (isOPen) {
				rl_zixun.setVisibility(View.VISIBLE);
				// Relies on the queue that getLockDataByVolley has just created.
				getNewsbyVolley();
			} else {
				rl_zixun.setVisibility(View.GONE);
			}
			
		} else {
			
			lock_vp.setAdapter(lockPagerAdapter);
			
		}

		// This class handles both page changes and raw touches on the pager; onTouch uses the
		// touches to show the arrows and to save the saying.
		lock_vp.setOnPageChangeListener(this);
		lock_vp.setOnTouchListener(this);

		// 拖动解锁加锁提示
		tv_leftArrows = (TextView) findViewById(R.id.tv_leftArrows);
		tv_rightArrows = (TextView) findViewById(R.id.tv_rightArrows);

		// 向上滑动解锁View
		pdv_unlockView = (PullDoorView) findViewById(R.id.pdv_unlockView);

		// jg_letter was created in initFirstScreenPic, which runs at the start of this method.
		stv_unlock = (ShimmerTextView) findViewById(R.id.stv_unlock);
		stv_unlock.setTypeface(jg_letter);

		// Direction 1 is passed straight to Shimmer; its meaning belongs to that class.
		shimmer = new Shimmer();
		shimmer.setDirection(1);
		shimmer.start(stv_unlock);

		// The three styles differ only in which dimension resources are used; the lock view keeps
		// WRAP_CONTENT in both directions and gets only top and bottom margins.
		if (layout == 6) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			int layout6_dimen_bottom = (int) getResources().getDimension(
					R.dimen.pdv_unlockView_marginBottom_6);
			int layout6_dimen_top = (int) getResources().getDimension(
					R.dimen.pdv_unlockView_marginTop_6);
			lp.setMargins(0, layout6_dimen_top, 0, layout6_dimen_bottom);
			pdv_unlockView.setLayoutParams(lp);
		} else if (layout == 7) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			int layout7_dimen_bottom = (int) getResources().getDimension(
					R.dimen.pdv_unlockView_marginBottom_7);
			int layout7_dimen_top = (int) getResources().getDimension(
					R.dimen.pdv_unlockView_marginTop_7);
			lp.setMargins(0, layout7_dimen_top, 0, layout7_dimen_bottom);
			pdv_unlockView.setLayoutParams(lp);
		} else if (layout == 14) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			int layout14_dimen_bottom = (int) getResources().getDimension(
					R.dimen.pdv_unlockView_marginBottom_14);
			int layout14_dimen_top = (int) getResources().getDimension(
					R.dimen.pdv_unlockView_marginTop_14);
			lp.setMargins(0, layout14_dimen_top, 0, layout14_dimen_bottom);
			pdv_unlockView.setLayoutParams(lp);
		}
		// 底部拉动的摄像机
		tv_camera = (CameraView) findViewById(R.id.tv_camera);

		// 初始化滑动组件
		sdc = new SlidingDrawerContral();
		// Must run before the drawer listeners below are attached; onDestroy calls destroySliding
		// on the same object.
		sdc.initSlidingView(WMLockActivity.this);

		// Opening the drawer posts UpRunnable, which hides the page elements; closing it posts
		// DownRunnable, which shows them again.
		slidingDrawer = (WrapSlidingDrawer) this
				.findViewById(R.id.slidingDrawer1);
		btn_handle = (ImageView) this.findViewById(R.id.handle);

		tv_camera.setOnTouchListener(this);
		slidingDrawer
				.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {

					@Override
					public void onDrawerOpened() {
						handler_mbl.post(new UpRunnable());

					}
				});
		slidingDrawer
				.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {

					@Override
					public void onDrawerClosed() {
						handler_mbl.post(new DownRunnable());

					}
				});

		// Read once per instance. Every swipe handler picks its next screen from these two
		// strings, so a change made while this page is open is not seen until the next instance.
		numberLockShare = NumberLockShare.getInstance()
				.initSharedPreferences(WMLockActivity.this);
		number_set = numberLockShare.readString("numberlock_key");
		gesturs_set = numberLockShare.readString("gesturelock_key");

		// 天气信息读取设置
		if(NetworkUtils.isNetworkAvailable(this)){
		// Online path: a saved city code leads straight to a request, and no saved code starts a
		// location fix that ends in getWaetherCode.
		SharedPreferences preferences = getSharedPreferences("saveCityCode",
				MODE_PRIVATE);
		// 上次保存的城市代码
		cityCode = preferences.getString("cityCode", "");
		// 上次保存的城市名称
		cityName = preferences.getString("cityName", "");
		if (cityCode == "") {
			location();
		} else {
			// A weatherCode in the weather prefs takes precedence over the saved city code, and
			// its CountyName replaces the city name shown.
			SharedPreferences sp_weather = getSharedPreferences("weather",
					MODE_PRIVATE);
			String weatherCode = sp_weather.getString("weatherCode", "");
			if (weatherCode != "") {
				cityName = sp_weather.getString("CountyName", "");
				ReadCurrentWeather(weatherCode);
			} else {
				ReadCurrentWeather(cityCode);
			}
		}
		}else{
		
			// 从本地读取上次保存的天气情况
			SharedPreferences sp_weather = getSharedPreferences(
					"saveTodayWeatherData", MODE_PRIVATE);
			// 当前温度
			current_temperature = sp_weather.getString(
					"current_temperature", "");
			// 湿度
			current_humidity = sp_weather.getString("current_humidity", "");
			// 当前风力
			current_windPower = sp_weather.getString("current_windPower", "");
			// 风向代码
			current_windDirectionNum = sp_weather.getString(
					"current_windDirectionNum", "");
			// 天气代码
			current_weatherNum = sp_weather.getString("current_weatherNum", "");
			// 最近保存的城市名称
			cityName = sp_weather.getString("cityName", "");

			// Offline path: the values saved by the last current-weather response are shown; with
			// no saved temperature, the weather block is hidden.
			if (current_temperature != "") {
				ll_weather.setVisibility(View.VISIBLE);

				// Style 15 uses the black day icon and every other style the normal day icon, with
				// no check of the time of day on this path.
				if (layout == 15) {
					iv_weatherIcon.setImageBitmap(new WeatherIcon(this)
							.getFutureDayWeatherBlackIcon(current_weatherNum));
				} else {
					iv_weatherIcon.setImageBitmap(new WeatherIcon(this)
							.getFutureDayWeatherIcon(current_weatherNum));
				}

				String current_weather = new ForecastWeather()
						.getWeather(current_weatherNum);
				if (current_weather != null && current_weather != "") {
					tv_weather.setText("" + current_weather);
				}

				tv_wendu.setText(current_temperature + wenduSign);
				
				// Styles 8 to 14 and 16 show the city in the spelled form from
				// CityUtils.converterToSpell; every other style shows the stored name as is.
				if (layout == 8) {
					String cityName_pinyin = CityUtils.converterToSpell(cityName);
					tv_city.setText("" + cityName_pinyin);
				} else if (layout == 9) {
					String cityName_pinyin = CityUtils.converterToSpell(cityName);
					tv_city.setText("" + cityName_pinyin);
				} else if (layout == 10) {
					String cityName_pinyin = CityUtils.converterToSpell(cityName);
					tv_city.setText("" + cityName_pinyin);
				} else if (layout == 11) {
					String cityName_pinyin = CityUtils.converterToSpell(cityName);
					tv_city.setText("" + cityName_pinyin);
				} else if (layout == 12) {
					String cityName_pinyin = CityUtils.converterToSpell(cityName);
					tv_city.setText("" + cityName_pinyin);
				} else if (layout == 13) {
					String cityName_pinyin = CityUtils.converterToSpell(cityName);
					tv_city.setText("" + cityName_pinyin);
				} else if (layout == 14) {
					String cityName_pinyin = CityUtils.converterToSpell(cityName);
					tv_city.setText("" + cityName_pinyin);
				} else if (layout == 16) {
					String cityName_pinyin = CityUtils.converterToSpell(cityName);
					tv_city.setText("" + cityName_pinyin);
				} else {
				tv_city.setText("" + cityName);
				}
			}else{
				ll_weather.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * 设置EditText是否可编辑
	 * 
	 * @param editText
	 * @param editable
	 */
	private void setEditTextEditable(EditText editText, boolean editable) {
		// With editable true the field takes focus in touch mode; with false it drops focus, so a
		// swipe on the pager does not leave the keyboard target active.
		if (editable == true) {
			editText.setFocusableInTouchMode(true); // 设置可触摸模式
			editText.requestFocus();// 能获取焦点
		} else {
			editText.setFocusableInTouchMode(false); // 设置不可触摸模式
			editText.clearFocus();// 清除焦点

		}
	}


	/**
	 * Picks the page for the stored style and fills its background, then collects the views and
	 * typefaces that initView and the weather code use later.
	 */
	private void initFirstScreenPic() {

		// 获取默认view
		SharedPreferences sp_layout = getSharedPreferences("saveLayout",
				Activity.MODE_PRIVATE);
		// 0 is the default when no style has been saved; FirstScreen decides which view that
		// gives.
		layout = sp_layout.getInt("layout", 0);

		FirstScreen firstScreen = new FirstScreen();
		view1 = firstScreen.getFirstScreenView(this, layout);
		
		iv_lockVp0 = (ImageView) view1.findViewById(R.id.iv_lockVp1);
		iv_lockVp0.setScaleType(ImageView.ScaleType.CENTER_CROP);
		
		// Mode 1 (also the default) walks the gallery, local and wallpaper sources; any other mode
		// decodes the bundled firstbg image directly.
		int lockerMode = ConfigsHelper.getIntValueByKey("LockerMode", 1);
		if (lockerMode == 1) {
			// 图库模式
			picName = ConfigsHelper.getValueByKey("LockerImage");
			if (picName == null || picName.equals("")) {
				SharedPreferences sp_localPic = getSharedPreferences(
						"saveLocalPic", MODE_PRIVATE);
				String localPic = sp_localPic.getString("localPic", "");
				// A base64 string saved under localPic is decoded into a bitmap on the main
				// thread.
				if (localPic != "") {
					byte[] encodeByte = Base64.decode(localPic.getBytes(),
							Base64.DEFAULT);
					
					Bitmap bitmapPic = BitmapFactory.decodeByteArray(encodeByte,
							0, encodeByte.length);
					iv_lockVp0.setImageBitmap(bitmapPic);
				} else {
					// When no wallpaper bitmap is returned, the bundled firstbg drawable is set as
					// the background instead of as the image.
					wallpaperBm = new WallpaperUtils(this).getWallpager();
					if (wallpaperBm != null) {
						iv_lockVp0.setImageBitmap(wallpaperBm);
					} else {
						iv_lockVp0.setBackgroundResource(R.drawable.firstbg);
					}
				}
			} else {
				// A file that cannot be read as a bitmap falls through to the wallpaper and then
				// to the bundled drawable.
				tukuBm = new ReadSdCardPicSetLock().getDiskBitmap(picName);
				if (tukuBm == null) {
					wallpaperBm = new WallpaperUtils(this).getWallpager();
					if (wallpaperBm != null) {
						iv_lockVp0.setImageBitmap(wallpaperBm);
					} else {
						iv_lockVp0.setBackgroundResource(R.drawable.firstbg);
					}
				} else {
					iv_lockVp0.setImageBitmap(tukuBm);
				}
			}
		} else {
			// 默认图片
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// RGB_565 uses 2 bytes per pixel instead of 4, so a 1080 by 1920 image takes about 4
			// MB instead of about 8 MB.
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			opt.inPurgeable = true;
			opt.inInputShareable = true;
			// 获取资源图片
			InputStream is = getResources().openRawResource(R.drawable.firstbg);
			Bitmap bm = BitmapFactory.decodeStream(is, null, opt);
			BitmapDrawable bd = new BitmapDrawable(getResources(), bm);
			iv_lockVp0.setBackgroundDrawable(bd);
		}

		// The list holds only the lock page; ad pages are added by the adapter from list.
		viewList = new ArrayList<View>();// 将要分页显示的View装入数组中
		viewList.add(view1);

		// This click listener is the one that opens the weather popup through onClick.
		ll_timeWeather = (LinearLayout) view1.findViewById(R.id.ll_timeWeather);
		ll_timeWeather.setOnClickListener(this);
		dc_time = (MyDigitalClock) view1.findViewById(R.id.dc_time);// 时间
		ll_weather = (LinearLayout) view1.findViewById(R.id.ll_weather);// 天气
		tv_date = (TextView) view1.findViewById(R.id.tv_date);// 日期
		tv_week = (TextView) view1.findViewById(R.id.tv_week);// 星期
		iv_weatherIcon = (ImageView) view1.findViewById(R.id.iv_weatherIcon);// 天气
		tv_weather = (TextView) view1.findViewById(R.id.tv_weather);// 天气
		tv_wendu = (TextView) view1.findViewById(R.id.tv_wendu);
		tv_city = (TextView) view1.findViewById(R.id.tv_city);
		ed_word = (EditText) view1.findViewById(R.id.ed_word);
		ed_word.setOnClickListener(this);
		// Returning false leaves the long press unconsumed, so the normal click, which plays the
		// words animation, can still fire when the finger lifts.
		ed_word.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				ShowWordDialog();
				return false;
			}
		});

		// Any editor action toggles the soft keyboard with HIDE_NOT_ALWAYS and is consumed by
		// returning true.
		ed_word.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
						.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				return true;
			}
		});

		// All typefaces are created from assets on every onCreate, including the ones the current
		// style does not use.
		jg_clock = Typeface.createFromAsset(getAssets(),
				"fonts/jg_clock.ttf");
		jg_letter = Typeface.createFromAsset(getAssets(),
				"fonts/jg_letter.ttf");

		Typeface words2 = Typeface.createFromAsset(getAssets(),
				"fonts/dxd_2.ttf");
		Typeface words3 = Typeface.createFromAsset(getAssets(),
				"fonts/dxd_3.ttf");
		Typeface words4 = Typeface.createFromAsset(getAssets(),
				"fonts/dxd_4.ttf");
		Typeface words5 = Typeface.createFromAsset(getAssets(),
				"fonts/dxd_5.otf");
		Typeface words6 = Typeface.createFromAsset(getAssets(),
				"fonts/dxd_6.otf");
		Typeface words9 = Typeface.createFromAsset(getAssets(),
				"fonts/dxd_9.otf");
		Typeface words10 = Typeface.createFromAsset(getAssets(),
				"fonts/dxd_10.otf");
		Typeface words11 = Typeface.createFromAsset(getAssets(),
				"fonts/dxd_11.otf");
		Typeface words12 = Typeface.createFromAsset(getAssets(),
				"fonts/dxd_12.ttf");
		Typeface words12other = Typeface.createFromAsset(getAssets(),
				"fonts/dxd_12other.ttf");
		Typeface words13 = Typeface.createFromAsset(getAssets(),
				"fonts/dxd_13.ttf");
		Typeface words14 = Typeface.createFromAsset(getAssets(),
				"fonts/dxd_14.ttf");
		Typeface words15 = Typeface.createFromAsset(getAssets(),
				"fonts/dxd_15.ttf");
		Typeface words16 = Typeface.createFromAsset(getAssets(),
				"fonts/dxd_16.ttf");

		// Styles 2 to 7 change only the clock font; styles 8 to 14 and 16 change clock, date,
		// week, temperature, city and saying. Styles 10 and 11 share words9, style 14 uses words12
		// for the clock and words12other for the rest, and any other style, such as 15, gets
		// jg_clock and jg_letter without touching the saying.
		if (layout == 2) {
			dc_time.setTypeface(words3);

		} else if (layout == 3) {
			dc_time.setTypeface(words5);

		} else if (layout == 4) {
			dc_time.setTypeface(words4);
		} else if (layout == 5) {

			dc_time.setTypeface(words15);
		} else if (layout == 6) {
			dc_time.setTypeface(words2);
		} else if (layout == 7) {

			dc_time.setTypeface(words6);
		} else if (layout == 8) {
			dc_time.setTypeface(words16);
			tv_date.setTypeface(words16);
			tv_week.setTypeface(words16);
			tv_wendu.setTypeface(words16);
			tv_city.setTypeface(words16);
			ed_word.setTypeface(words16);
		} else if (layout == 9) {
			dc_time.setTypeface(words14);
			tv_date.setTypeface(words14);
			tv_week.setTypeface(words14);
			tv_wendu.setTypeface(words14);
			tv_city.setTypeface(words14);
			ed_word.setTypeface(words14);
		} else if (layout == 10) {
			dc_time.setTypeface(words9);
			tv_date.setTypeface(words9);
			tv_week.setTypeface(words9);
			tv_wendu.setTypeface(words9);
			tv_city.setTypeface(words9);
			ed_word.setTypeface(words9);
		} else if (layout == 11) {
			dc_time.setTypeface(words9);
			tv_date.setTypeface(words9);
			tv_week.setTypeface(words9);
			tv_wendu.setTypeface(words9);
			tv_city.setTypeface(words9);
			ed_word.setTypeface(words9);
		} else if (layout == 12) {
			dc_time.setTypeface(words10);
			tv_date.setTypeface(words10);
			tv_week.setTypeface(words10);
			tv_wendu.setTypeface(words10);
			tv_city.setTypeface(words10);
			ed_word.setTypeface(words10);
		} else if (layout == 13) {
			dc_time.setTypeface(words11);
			tv_date.setTypeface(words11);
			tv_week.setTypeface(words11);
			tv_wendu.setTypeface(words11);
			tv_city.setTypeface(words11);
			ed_word.setTypeface(words11);
		} else if (layout == 14) {
			dc_time.setTypeface(words12);
			tv_date.setTypeface(words12other);
			tv_week.setTypeface(words12other);
			tv_wendu.setTypeface(words12other);
			tv_city.setTypeface(words12other);
			ed_word.setTypeface(words12other);
		} else if (layout == 16) {
			dc_time.setTypeface(words13);
			tv_date.setTypeface(words13);
			tv_week.setTypeface(words13);
			tv_wendu.setTypeface(words13);
			tv_city.setTypeface(words13);
			ed_word.setTypeface(words13);
		} else {
			dc_time.setTypeface(jg_clock);
			tv_date.setTypeface(jg_letter);
			tv_week.setTypeface(jg_letter);
			tv_city.setTypeface(jg_letter);
			tv_wendu.setTypeface(jg_letter);
		}
		// The card views are looked up inside view1 rather than in the activity layout, because
		// they belong to pager page 0.
		sv_lock_vp1 = (ScrollView) view1.findViewById(R.id.sv_lock_vp1);// 未接、微信、小助手
		// heightScrollView
		rl_wx = (RelativeLayout) view1.findViewById(R.id.rl_wx);
		rl_sms = (RelativeLayout) view1.findViewById(R.id.rl_sms);
		rl_missCall = (RelativeLayout) view1.findViewById(R.id.rl_missCall);
		rl_zixun = (RelativeLayout) view1.findViewById(R.id.rl_zixun);

		tv_wxTitle = (TextView) view1.findViewById(R.id.tv_wxTitle);// 微信
		tv_wxContent = (TextView) view1.findViewById(R.id.tv_wxContent);
		tv_wxTime = (TextView) view1.findViewById(R.id.tv_wxTime);
		iv_wxSmallIcon = (ImageView) view1.findViewById(R.id.iv_wxSmallIcon);

		tv_mmsTitle = (TextView) view1.findViewById(R.id.tv_smsTitle);// 短信
		tv_mmsContent = (TextView) view1.findViewById(R.id.tv_smsContent);
		tv_mmsTime = (TextView) view1.findViewById(R.id.tv_smsTime);
		iv_mmsSmallIcon = (ImageView) view1.findViewById(R.id.iv_smsSmallIcon);

		tv_callTitle = (TextView) view1.findViewById(R.id.tv_missCallTitle);// 未接电话
		tv_callContent = (TextView) view1.findViewById(R.id.tv_missCallContent);
		tv_callTime = (TextView) view1.findViewById(R.id.tv_missCallTime);
		iv_callSmallIcon = (ImageView) view1.findViewById(R.id.iv_missCallIcon);

		tv_zixunTitle = (TextView) view1.findViewById(R.id.tv_zixunTitle);// 订阅内容
		tv_zixunContent = (TextView) view1.findViewById(R.id.tv_zixunContent);
		tv_zixunTime = (TextView) view1.findViewById(R.id.tv_zixunTime);
		iv_zixunSmallIcon = (ImageView) view1
				.findViewById(R.id.iv_zixunSmallIcon);

	}


	/**
	 * 心情寄语编辑框
	 */
	private void ShowWordDialog() {
		// Dialog for the saying. Its toggle switches is_open_showwords at once; while the setting
		// is on the field cannot be edited and the confirm button only closes the dialog.
		final Dialog dialog = new Dialog(this, R.style.dialog_Transparent);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_words, null);

		final TextView tv_showSM = (TextView) view
				.findViewById(R.id.tv__showWordsSM);
		final ToggleButton tb_showWords = (ToggleButton) view
				.findViewById(R.id.tb_showWords);
		final EditText ed_showWords = (EditText) view
				.findViewById(R.id.ed_words);
		final TextView btn_wordsSure = (TextView) view
				.findViewById(R.id.btn_wordsSure);

		// The dialog's starting state reflects the stored setting, not the text currently shown.
		boolean isShowWords = SettingUtils
				.get(WMLockActivity.this, "is_open_showwords", true);

		if (isShowWords) {
			tv_showSM.setText("关闭不能自动更换心情。");
			tb_showWords.setChecked(isShowWords);
			// The current saying is shown only as a hint, so confirming with an empty field stores
			// an empty text.
			ed_showWords.setHint(ed_word.getText().toString().trim());
			ed_showWords.setFocusableInTouchMode(false);
			ed_showWords.clearFocus();
			ed_showWords.setTextColor(getResources().getColor(R.color.white));
			ed_showWords.setHintTextColor(getResources()
					.getColor(R.color.white));
			ed_showWords.setBackgroundColor(getResources().getColor(
					R.color.grayc));
			btn_wordsSure.setTextColor(getResources().getColor(R.color.white));
			btn_wordsSure.setBackgroundColor(getResources().getColor(
					R.color.grayc));
		} else {
			tv_showSM.setText("打开可以自动更换心情。");
			tb_showWords.setChecked(isShowWords);
			ed_showWords.setHint(ed_word.getText().toString().trim());
			ed_showWords.setFocusableInTouchMode(true);
			ed_showWords.requestFocus();
			ed_showWords.setTextColor(getResources().getColor(R.color.gray));
			ed_showWords
					.setBackgroundColor(getResources().getColor(R.color.white));
			btn_wordsSure.setTextColor(getResources().getColor(R.color.gray));
			btn_wordsSure.setBackgroundColor(getResources().getColor(
					R.color.white));
		}

		tb_showWords
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// The setting is written as soon as the toggle changes, so it stays
						// changed even if the dialog is dismissed without confirming.
						SettingUtils.set(WMLockActivity.this,
								"is_open_showwords", isChecked);

						if (isChecked) {
							tv_showSM.setText("关闭不能自动更换心情。");
							ed_showWords.setFocusableInTouchMode(false);
							ed_showWords.clearFocus();
							ed_showWords.setHint(ed_word.getText().toString()
									.trim());
							ed_showWords.setTextColor(getResources().getColor(
									R.color.white));
							ed_showWords.setHintTextColor(getResources()
									.getColor(R.color.white));
							ed_showWords.setBackgroundColor(getResources()
									.getColor(R.color.grayc));
							btn_wordsSure.setTextColor(getResources().getColor(
									R.color.gray));
							btn_wordsSure.setBackgroundColor(getResources()
									.getColor(R.color.grayc));
						} else {
							tv_showSM.setText("打开可以自动更换心情。");
							ed_showWords.setFocusableInTouchMode(true);
							ed_showWords.requestFocus();
							ed_showWords.setHint(ed_word.getText().toString()
									.trim());
							ed_showWords.setTextColor(getResources().getColor(
									R.color.gray));
							ed_showWords.setBackgroundColor(getResources()
									.getColor(R.color.white));
							btn_wordsSure.setTextColor(getResources().getColor(
									R.color.gray));
							btn_wordsSure.setBackgroundColor(getResources()
									.getColor(R.color.white));
						}
					}
				});

		btn_wordsSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Read again at confirm time, so a toggle change made inside this dialog decides
				// whether the typed text is saved.
				boolean isShowWords = SettingUtils
						.get(WMLockActivity.this, "is_open_showwords", true);

				if (isShowWords) {
					dialog.cancel();
				} else {
					String words = ed_showWords.getText().toString().trim();
					ed_word.setText(words + "");

					// Each style has its own preference file and key, saveWordN and wordsN; a
					// style outside 1 to 16 shows the new text but stores nothing.
					if (layout == 1) {
						SharedPreferences sp = getSharedPreferences(
								"saveWord1", MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("words1", words);
						editor.commit();
					} else if (layout == 2) {
						SharedPreferences sp = getSharedPreferences(
								"saveWord2", MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("words2", words);
						editor.commit();
					} else if (layout == 3) {
						SharedPreferences sp = getSharedPreferences(
								"saveWord3", MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("words3", words);
						editor.commit();
					} else if (layout == 4) {
						SharedPreferences sp = getSharedPreferences(
								"saveWord4", MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("words4", words);
						editor.commit();
					} else if (layout == 5) {
						SharedPreferences sp = getSharedPreferences(
								"saveWord5", MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("words5", words);
						editor.commit();
					} else if (layout == 6) {
						SharedPreferences sp = getSharedPreferences(
								"saveWord6", MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("words6", words);
						editor.commit();
					} else if (layout == 7) {
						SharedPreferences sp = getSharedPreferences(
								"saveWord7", MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("words7", words);
						editor.commit();
					} else if (layout == 8) {
						SharedPreferences sp = getSharedPreferences(
								"saveWord8", MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("words8", words);
						editor.commit();
					} else if (layout == 9) {
						SharedPreferences sp = getSharedPreferences(
								"saveWord9", MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("words9", words);
						editor.commit();
					} else if (layout == 10) {
						SharedPreferences sp = getSharedPreferences(
								"saveWord10", MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("words10", words);
						editor.commit();
					} else if (layout == 11) {
						SharedPreferences sp = getSharedPreferences(
								"saveWord11", MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("words11", words);
						editor.commit();
					} else if (layout == 12) {
						SharedPreferences sp = getSharedPreferences(
								"saveWord12", MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("words12", words);
						editor.commit();
					} else if (layout == 13) {
						SharedPreferences sp = getSharedPreferences(
								"saveWord13", MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("words13", words);
						editor.commit();
					} else if (layout == 14) {
						SharedPreferences sp = getSharedPreferences(
								"saveWord14", MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("words14", words);
						editor.commit();
					} else if (layout == 15) {
						SharedPreferences sp = getSharedPreferences(
								"saveWord15", MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("words15", words);
						editor.commit();
					} else if (layout == 16) {
						SharedPreferences sp = getSharedPreferences(
								"saveWord16", MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("words16", words);
						editor.commit();
					}
					dialog.cancel();
				}
			}
		});

		// The dialog closes on an outside touch, and the window is drawn at 90 percent opacity.
		dialog.setCanceledOnTouchOutside(true);// dialog弹出后会点击屏幕，dialog消失；点击物理返回键dialog消失
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 0.9f;
		window.setAttributes(lp);
		dialog.show();
	}


	/**
	 * Called from onRestart to replay the entrance animations, and makes the unlock hint, camera
	 * and handle visible again after a swipe or the drawer may have hidden them.
	 */
	private void initAnimatin() {
		ll_timeWeather.startAnimation(translate_timeWeather);
		stv_unlock.setVisibility(View.VISIBLE);
		stv_unlock.startAnimation(translate_unlock);
		tv_camera.setVisibility(View.VISIBLE);
		btn_handle.setVisibility(View.VISIBLE);
		btn_handle.startAnimation(pullupanimation);
		tv_camera.startAnimation(pullupanimation);	
	}


	/**
	 * Returns false in every case except a touch-down on stv_unlock, so the pager and the camera
	 * view still receive and handle their own touches.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.lock_vp:
			switch (event.getAction()) {
			// A press on the pager shows both swipe arrows and takes focus away from the saying
			// field.
			case MotionEvent.ACTION_DOWN:
				tv_leftArrows.setVisibility(View.VISIBLE);
				tv_rightArrows.setVisibility(View.VISIBLE);
				setEditTextEditable(ed_word, false);
				break;
			// On release the arrows hide and whatever the saying field shows, whether fetched or
			// typed, is saved for the current style; styles outside 1 to 16 save nothing.
			case MotionEvent.ACTION_UP:
				tv_leftArrows.setVisibility(View.INVISIBLE);
				tv_rightArrows.setVisibility(View.INVISIBLE);
				if (layout == 1) {
					// Mode 0 is MODE_PRIVATE, the same file that ShowWordDialog and getLockWords
					// use.
					SharedPreferences sp = getSharedPreferences("saveWord1", 0);
					Editor editor = sp.edit();
					String words = ed_word.getText().toString();
					editor.putString("words1", words);
					editor.commit();
				}else  if (layout == 2) {
					SharedPreferences sp = getSharedPreferences("saveWord2", 0);
					Editor editor = sp.edit();
					String words = ed_word.getText().toString();
					editor.putString("words2", words);
					editor.commit();
				}else  if (layout == 3) {
					SharedPreferences sp = getSharedPreferences("saveWord3", 0);
					Editor editor = sp.edit();
					String words = ed_word.getText().toString();
					editor.putString("words3", words);
					editor.commit();
				}else  if (layout == 4) {
					SharedPreferences sp = getSharedPreferences("saveWord4", 0);
					Editor editor = sp.edit();
					String words = ed_word.getText().toString();
					editor.putString("words4", words);
					editor.commit();
				}else  if (layout == 5) {
					SharedPreferences sp = getSharedPreferences("saveWord5", 0);
					Editor editor = sp.edit();
					String words = ed_word.getText().toString();
					editor.putString("words5", words);
					editor.commit();
				}else  if (layout == 6) {
					SharedPreferences sp = getSharedPreferences("saveWord6", 0);
					Editor editor = sp.edit();
					String words = ed_word.getText().toString();
					editor.putString("words6", words);
					editor.commit();
				}else  if (layout == 7) {
					SharedPreferences sp = getSharedPreferences("saveWord7", 0);
					Editor editor = sp.edit();
					String words = ed_word.getText().toString();
					editor.putString("words7", words);
					editor.commit();
				}else  if (layout == 8) {
					SharedPreferences sp = getSharedPreferences("saveWord8", 0);
					Editor editor = sp.edit();
					String words = ed_word.getText().toString();
					editor.putString("words8", words);
					editor.commit();
				}else  if (layout == 9) {
					SharedPreferences sp = getSharedPreferences("saveWord9", 0);
					Editor editor = sp.edit();
					String words = ed_word.getText().toString();
					editor.putString("words9", words);
					editor.commit();
				}else  if (layout == 10) {
					SharedPreferences sp = getSharedPreferences("saveWord10", 0);
					Editor editor = sp.edit();
					String words = ed_word.getText().toString();
					editor.putString("words10", words);
					editor.commit();
				}else  if (layout == 11) {
					SharedPreferences sp = getSharedPreferences("saveWord11", 0);
					Editor editor = sp.edit();
					String words = ed_word.getText().toString();
					editor.putString("words11", words);
					editor.commit();
				}else  if (layout == 12) {
					SharedPreferences sp = getSharedPreferences("saveWord12", 0);
					Editor editor = sp.edit();
					String words = ed_word.getText().toString();
					editor.putString("words12", words);
					editor.commit();
				}else  if (layout == 13) {
					SharedPreferences sp = getSharedPreferences("saveWord13", 0);
					Editor editor = sp.edit();
					String words = ed_word.getText().toString();
					editor.putString("words13", words);
					editor.commit();
				}else  if (layout == 14) {
					SharedPreferences sp = getSharedPreferences("saveWord14", 0);
					Editor editor = sp.edit();
					String words = ed_word.getText().toString();
					editor.putString("words14", words);
					editor.commit();
				}else  if (layout == 15) {
					SharedPreferences sp = getSharedPreferences("saveWord15", 0);
					Editor editor = sp.edit();
					String words = ed_word.getText().toString();
					editor.putString("words15", words);
					editor.commit();
				}else  if (layout == 16) {
					SharedPreferences sp = getSharedPreferences("saveWord16", 0);
					Editor editor = sp.edit();
					String words = ed_word.getText().toString();
					editor.putString("words16", words);
					editor.commit();
				}
				break;
			default:
				break;
			}

			break;

		case R.id.stv_unlock:
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				int downColor = getResources()
						.getColor(R.color.unlockbg_down);
				stv_unlock.setBackgroundColor(downColor);
				// Consuming the down event lets this view receive the later events of the same
				// gesture.
				return true;
			case MotionEvent.ACTION_UP:
				int upColor = getResources()
						.getColor(R.color.unlockbg_normal);
				stv_unlock.setBackgroundColor(upColor);
				break;
			default:
				break;
			}

			break;
		// A new Animation is loaded on every touch-down, and only the down event is handled.
		case R.id.tv_camera:
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				Animation translate_weather = AnimationUtils.loadAnimation(
						WMLockActivity.this, R.anim.cameraanimation);
				if (tv_camera != null)
					tv_camera.startAnimation(translate_weather);
				break;

			}
			break;
		}
		return false;
	}


	/**
	 * Handles clicks on the time and weather block and on the saying field.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_timeWeather:
			// While online, the current observation is fetched again only when the weather prefs
			// hold a code that differs from saveSetCityCode.
			if (NetworkUtils.isNetworkAvailable(WMLockActivity.this)) {
				SharedPreferences sp_weather = getSharedPreferences("weather", 0);
				String weatherCode = sp_weather.getString("weatherCode", "");
				if (weatherCode != "") {
					cityName = sp_weather.getString("CountyName", "");
					if (saveSetCityCode != weatherCode){
						ReadCurrentWeather(weatherCode);
					}
				}
			}
			
			// Hides the card list before showing the popup; the popup's dismiss listener shows the
			// list again.
			Animation animation = AnimationUtils.loadAnimation(this,R.anim.mshhide);
			sv_lock_vp1.startAnimation(animation);
			sv_lock_vp1.setVisibility(View.GONE);
			showPopupwindow(ll_timeWeather);
			break;
		case R.id.ed_word:
			Animation a = AnimationUtils.loadAnimation(this, R.anim.words_animation);
			ed_word.startAnimation(a);
			break;
		}

	}


	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}


	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}


	/**
	 * Page 0 is the lock page and page i above 0 shows ad i - 1. With 3 ads there are 4 pages and
	 * 4 dots, so i = 2 highlights dot 2 and loads list.get(1).
	 */
	@Override
	public void onPageSelected(int i) {
		setTipBackground(i%(list.size()+1));
		if(i == 0){
			stv_unlock.setText("〉左滑浏览壁纸");
			// 2 matches none of the ad types 1, 10, 20, 30 and 40, so a left swipe from page 0
			// takes the gallery branch in Lunchleft1.
			ADActionTypeId = 2;
		} else {
			ADId = list.get(i-1).getADId();
		    ADName = list.get(i-1).getADName();
		    ADActionTypeId = list.get(i-1).getADActionTypeId();
		    ActionURL = list.get(i-1).getActionURL();
		    UnlockPoints = list.get(i-1).getUnlockPoints();
		    ActionPoints = list.get(i-1).getActionPoints();
		    ImgUpYunURL = list.get(i-1).getImgUpYunURL();
		    // Logged-in users see the points in the hint until Lunchleft1 has recorded this ad in
		    // saveID; logged-out users never see the points.
		    if (ShoujihApp.isLogined()) {
					SharedPreferences sharedPreferences = getSharedPreferences("saveID", 0);
					// The key is the ad id as text: for ADId 57, Lunchleft1 stores 57 under "57",
					// so from then on adid is 57 and the points suffix is dropped.
					int adid = sharedPreferences.getInt(ADId+"", 0);
					if (adid == 0) {
						if (ADActionTypeId == 1) {
							stv_unlock.setText("〉左滑浏览内容 +"+ActionPoints);
				        }
						if (ADActionTypeId == 10) {
							stv_unlock.setText("〉左滑得积分 +"+ActionPoints);
				        }
						if (ADActionTypeId == 20) {
							stv_unlock.setText("〉左滑分享得积分 +"+ActionPoints);
				        }
						if (ADActionTypeId == 40) {
							stv_unlock.setText("〉左滑进入积分拍 +"+ActionPoints);
				        }
						if (ADActionTypeId == 30) {
							stv_unlock.setText("〉左滑得积分 +"+ActionPoints);
				        }
					}else {
						if (ADActionTypeId == 1) {
					           stv_unlock.setText("〉左滑浏览内容 ");
						}
						if (ADActionTypeId == 10) {
					           stv_unlock.setText("〉左滑得积分 ");
						}
						if (ADActionTypeId == 20) {
				           stv_unlock.setText("〉左滑分享得积分 ");
						}
						if (ADActionTypeId == 40) {
					           stv_unlock.setText("〉左滑进入积分拍 ");
						}
						if (ADActionTypeId == 30) {
			           stv_unlock.setText("〉左滑得积分 ");
				}
			}
	    }else {
    	    // Types outside the five handled values leave the previous hint text in place.
    	    if (ADActionTypeId == 1) {
		           stv_unlock.setText("〉左滑浏览内容 ");
		        }
    	    if (ADActionTypeId == 10) {
		           stv_unlock.setText("〉左滑得积分 ");
		        }
	    if (ADActionTypeId == 20) {
		           stv_unlock.setText("〉左滑分享得积分 ");
		        }
	    if (ADActionTypeId == 40) {
		           stv_unlock.setText("〉左滑进入积分拍 ");
		        }
	    if (ADActionTypeId == 30) {
		           stv_unlock.setText("〉左滑得积分 ");
		        }
			}
	  }
	}


	/**
	 * Called after every ad load, so old dots are removed first. Each dot is 30 by 30 px with 20
	 * px side margins, one per page.
	 */
	private void setuPageTips() {
		ViewGroup group = (ViewGroup) findViewById(R.id.ll_dots);
		if (group.getChildCount() > 0) {
			group.removeAllViews();
		}
		tips = new ArrayList<ImageView>();
		if(list!=null){
			for (int i = 0; i < list.size()+1; i++) {
				ImageView imageView = new ImageView(WMLockActivity.this);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(30, 30);
				lp.setMargins(20, 0, 20, 0);
				imageView.setLayoutParams(lp);
				// Dot 1 starts highlighted, but both callers follow at once with
				// setTipBackground(selectitem), which moves the highlight to dot 0.
				if(i == 1){
					imageView.setBackgroundResource(R.drawable.lock_dotpress);
				}else {
					imageView.setBackgroundResource(R.drawable.lock_dotnormal);
				}
				tips.add(imageView);
				group.addView(imageView);
			}
		}
			
	}


	/**
	 * Highlights only the dot at selectItem and resets all the others; an index outside
	 * 0..tips.size() - 1 leaves every dot normal.
	 */
	private void setTipBackground(int selectItem) {
		for (int i = 0; i < tips.size(); i++) {
			if (i == selectItem) {
				tips.get(i).setBackgroundResource(R.drawable.lock_dotpress);
			} else {
				tips.get(i).setBackgroundResource(R.drawable.lock_dotnormal);
			}
		}
	}


	/**
	 * Prefetches the ad list for the next instance; onDestroy calls it. A response is stored as
	 * text under lockDatas, and a null response or an error stores an empty string, so the next
	 * start fetches live.
	 */
	private void initLockData(){

		// The queue is static, so it normally already exists from this instance's own requests.
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(this);
		}
		String lockUrl = LockUrl.getIntence().getLockUrl();
		JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(lockUrl,new Response.Listener<JSONArray>() {
			@Override
			public void onResponse(JSONArray value) {
					if (value != null) {
						SharedPreferences mySharedPreferences  = getSharedPreferences("lockData", 0);
						Editor editor = mySharedPreferences.edit();
						editor.putString("lockDatas", value.toString());
						editor.commit();
					}else {
						SharedPreferences sp = getSharedPreferences("lockData", 0);
						Editor ed = sp.edit();
						ed.putString("lockDatas", "");
						ed.commit();
					}
				}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				SharedPreferences sp = getSharedPreferences("lockData", 0);
				Editor ed = sp.edit();
				ed.putString("lockDatas", "");
				ed.commit();
			}
		});
		// The request carries no tag, so cancelAll(this) in onDestroy does not stop it, and its
		// callback writes the prefs after this page has gone.
		requestQueue.add(jsonArrayRequest);
	}

	/**
	 * Uses a prefetched ad list once if there is one, otherwise fetches the list now and rebuilds
	 * the pager from the response.
	 */
	@SuppressLint("InflateParams")
	private void getLockDataByVolley() {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(this);
		}
		//先判断是否存有缓存数据
		SharedPreferences sp = getSharedPreferences("lockData", 0);
		String lockData = sp.getString("lockDatas", "");
		// A stored prefetch is parsed off the main thread by AddLockData and then cleared, so each
		// prefetch serves exactly one start.
		if (!lockData.equals("")) {
			AddLockData task = new AddLockData(lockData);
			task.execute();
			// Clearing right after execute is possible because the task already holds its own copy
			// of the text.
			SharedPreferences mysharedpreferences = getSharedPreferences("lockData", 0);
			Editor ed = mysharedpreferences.edit();
			ed.putString("lockDatas", "");
			ed.commit();
		}else {
		String lockUrl = LockUrl.getIntence().getLockUrl();
		JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(lockUrl,new Response.Listener<JSONArray>() {
			@Override
			public void onResponse(JSONArray value) {
					// A new empty list is assigned first, so a JSONException leaves list empty
					// rather than null.
					list = new ArrayList<LockPic>();
					try {
						jsonArray = new JSONArray(value.toString());
						list = new Lockjson().getLockJsonData(list,jsonArray);
									
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

					// Only a non-empty list replaces the adapter; an empty response keeps the
					// adapter built in initView.
					if (list != null && list.size() > 0) {
						lockPagerAdapter = new LockPagerAdapter(WMLockActivity.this,viewList,list);
						lock_vp.setAdapter(lockPagerAdapter);
						lockPagerAdapter.notifyDataSetChanged();
					}
					// list.size() + 1 is at least 1, so this test only needs list to be non-null;
					// an empty list still gets one dot, for the lock page.
					if (list != null && list.size()+1 > 0) {
						setuPageTips();
						setTipBackground(selectitem);
						lock_vp.setCurrentItem(selectitem);
					}
					stv_unlock.setText("〉左滑浏览壁纸");
				}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				

			}
		});
		// Tagged with this instance so that cancelAll(this) in onDestroy drops it if it is still
		// pending.
		jsonArrayRequest.setTag(this);
		requestQueue.add(jsonArrayRequest);
		}
	}

	/**
	 * The entrance animations run on restarts only, not on the first start.
	 */
	@Override
	protected void onRestart() {
            super.onRestart();
            initAnimatin();
	}

	/**
	 * Refreshes the date and week each time the page comes to the front, closes any open weather
	 * popup and registers the receivers that live while the page is visible.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Date date = new Date();
		String riqi = MyDateUtil.getChangeDateFormat(date);
		if (riqi != null && riqi.length()> 0) {
			tv_date.setText(riqi+"");
		}
		// Styles 8 to 14 and 16 use the getWeekWord8 form and every other style uses
		// getChangeWeekFormat.
		if (layout == 8) {
			String week = MyDateUtil.getWeekWord8(date);
			if (!week.equals(null)) {
				tv_week.setText(week+"");	
			}
		}else if (layout == 9) {
			String week = MyDateUtil.getWeekWord8(date);
			if (!week.equals(null)) {
				tv_week.setText(week+"");	
			}
		}else if (layout == 10) {
			String week = MyDateUtil.getWeekWord8(date);
			if (!week.equals(null)) {
				tv_week.setText(week+"");	
			}
		}else if (layout == 11) {
			String week = MyDateUtil.getWeekWord8(date);
			if (!week.equals(null)) {
				tv_week.setText(week+"");	
			}
		}else if (layout == 12) {
			String week = MyDateUtil.getWeekWord8(date);
			if (!week.equals(null)) {
				tv_week.setText(week+"");	
			}
		}else if (layout == 13) {
			String week = MyDateUtil.getWeekWord8(date);
			if (!week.equals(null)) {
				tv_week.setText(week+"");	
			}
		}else if (layout == 14) {
			String week = MyDateUtil.getWeekWord8(date);
			if (!week.equals(null)) {
				tv_week.setText(week+"");	
			}
		}else if (layout == 16) {
			String week = MyDateUtil.getWeekWord8(date);
			if (!week.equals(null)) {
				tv_week.setText(week+"");
			}
		} else {
		String xingqi = MyDateUtil.getChangeWeekFormat(date);
		if (!xingqi.equals(null)) {
			tv_week.setText(xingqi+"");	
		}
		}
		 if(pop != null){
			 pop.dismiss();
	        }
		if (mReceiver == null) {
			mReceiver = new MyReceiver();
			}
			// mReceiver is registered here on every resume and unregistered in onDestroy.
			IntentFilter filter_msg = new IntentFilter(INTENT_ACTION_NOTIFICATION);
			filter_msg.setPriority(1000);
			registerReceiver(mReceiver, filter_msg);
		// A new Home-key receiver is made on each resume, and onPause unregisters it, so Home and
		// recent-apps presses are only caught while this page is in front.
		receiver_home = new HomeKeyEventBroadCastReceiver();
		registerReceiver(receiver_home, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
	}


	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(receiver_home);
	}


	/**
	 * 跳转
	 * 
	 * @param cls
	 *            目标界面
	 * @param type
	 *            跳转类型
	 */
	private void gotoActivity(Class cls, int type) {
		// Every caller in this class passes type 1.
		Intent intent = new Intent(WMLockActivity.this, cls);
		intent.putExtra("type", type);
		startActivity(intent);
	}


	@Override
	protected void onStop() {
		super.onStop();
	}


	/**
	 * 根据左侧广告内容跳转不同的界面动作
	 */
	private void Lunchleft1() {
		// Handles a left swipe for the ad on the selected page. It records the ad in saveID,
		// writes a marker for the action type, then opens an unlock screen with the ad extras or
		// runs the action directly. Types 1, 10, 40 and 30 also request points when online and
		// logged in; type 20 passes its point values on instead.
		SharedPreferences mySharedPreferences = getSharedPreferences("saveID",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		// Storing the id under its own text is what onPageSelected checks to drop the points
		// suffix.
		editor.putInt(ADId + "", ADId);
		editor.commit();
		// Type 1 opens the ad's URL in WebViewActivity and logs an analytics event first.
		if (ADActionTypeId == 1) {// 推广有奖
			numberLockShare.writeString("tuiguang_key", "tuiguang");
			if (!number_set.equals("")) {
				Intent intent = new Intent(WMLockActivity.this,
						UnlockPasswordActivity.class);
				intent.putExtra("ADName", ADName);
				intent.putExtra("ADId", ADId);
				intent.putExtra("ActionURL", ActionURL);
				intent.putExtra("ImgUpYunURL", ImgUpYunURL);
				startActivity(intent);
			} else if (!gesturs_set.equals("")) {
				Intent intent = new Intent(WMLockActivity.this,
						UnlockGesturePasswordActivity.class);
				intent.putExtra("ADName", ADName);
				intent.putExtra("ADId", ADId);
				intent.putExtra("ActionURL", ActionURL);
				intent.putExtra("ImgUpYunURL", ImgUpYunURL);
				startActivity(intent);
			} else if (number_set.equals("") && gesturs_set.equals("")) {
				// MobclickAgent event carrying the ad name and id, counted with value 1.
				Map<String, String> m = new HashMap<String, String>();
				m.put("广告名称", ADName);
				m.put("广告ID", ADId + "");
				MobclickAgent.onEventValue(ShoujihApp.mContext, "lockad_click",
						m, 1);
				Intent it = new Intent(this, WebViewActivity.class);
				it.putExtra("weburl", ActionURL);
				it.putExtra("webtitle", ADName);
				it.putExtra("webimageurl", ImgUpYunURL);
				it.putExtra("webfrom", "lock");
				startActivity(it);

			}
			if (NetworkUtils.isNetworkAvailable(WMLockActivity.this)
					&& ShoujihApp.isLogined()) {
				getRightJifenbyVolley(false);
			}

		} else if (ADActionTypeId == 10) {// 下载软件
			numberLockShare.writeString("down_key", "down");
			if (!number_set.equals("")) {
				Intent intent = new Intent(WMLockActivity.this,
						UnlockPasswordActivity.class);
				intent.putExtra("ADName", ADName);
				intent.putExtra("ADId", ADId);
				intent.putExtra("ActionURL", ActionURL);
				intent.putExtra("ImgUpYunURL", ImgUpYunURL);
				startActivity(intent);
			} else if (!gesturs_set.equals("")) {
				Intent intent = new Intent(WMLockActivity.this,
						UnlockGesturePasswordActivity.class);
				intent.putExtra("ADName", ADName);
				intent.putExtra("ADId", ADId);
				intent.putExtra("ActionURL", ActionURL);
				intent.putExtra("ImgUpYunURL", ImgUpYunURL);
				startActivity(intent);
			} else if (number_set.equals("") && gesturs_set.equals("")) {
				String url = ActionURL;
				if (url.startsWith("www")) {
					url = "http://" + url;
				}
				if ("1".equals(ActionURL)) {
					ScoreWallSDK.getInstance(WMLockActivity.this)
							.showScoreWall();
					Intent it = new Intent(WMLockActivity.this,
							ShoujihMainActivity.class);
					// A missing string resource only leaves the tab extra out; the main activity
					// is started either way.
					try {
						it.putExtra("tab",
								getResources().getString(R.string.download));
					} catch (Exception e) {
					}
					startActivity(it);
				} else {
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(url);
					intent.setData(content_url);
					startActivity(intent);
				}
			}
			if (NetworkUtils.isNetworkAvailable(WMLockActivity.this)
					&& ShoujihApp.isLogined()) {
				getRightJifenbyVolley(false);
			}

		} else if (ADActionTypeId == 20) {// 好友分享
			// Type 20 also passes the unlock and action points on; this branch sends no points
			// request of its own.
			numberLockShare.writeString("share_key", "share");
			if (!number_set.equals("")) {
				Intent intent = new Intent(WMLockActivity.this,
						UnlockPasswordActivity.class);
				intent.putExtra("ADName", ADName);
				intent.putExtra("ADId", ADId);
				intent.putExtra("ActionURL", ActionURL);
				intent.putExtra("ImgUpYunURL", ImgUpYunURL);
				intent.putExtra("UnlockPoints", UnlockPoints);
				intent.putExtra("ActionPoints", ActionPoints);
				startActivity(intent);
			} else if (!gesturs_set.equals("")) {
				Intent intent = new Intent(WMLockActivity.this,
						UnlockGesturePasswordActivity.class);
				intent.putExtra("ADName", ADName);
				intent.putExtra("ADId", ADId);
				intent.putExtra("ActionURL", ActionURL);
				intent.putExtra("ImgUpYunURL", ImgUpYunURL);
				intent.putExtra("UnlockPoints", UnlockPoints);
				intent.putExtra("ActionPoints", ActionPoints);
				startActivity(intent);
			} else if (number_set.equals("") && gesturs_set.equals("")) {
				Intent it = new Intent(this, WebViewActivity.class);
				it.putExtra("weburl", ActionURL);
				it.putExtra("webtitle", ADName);
				it.putExtra("webimageurl", ImgUpYunURL);
				it.putExtra("webfrom", "lock");
				it.putExtra("UnlockPoints", UnlockPoints);
				it.putExtra("ActionPoints", ActionPoints);
				it.putExtra("ADId", ADId);
				// LockShare true is the extra set only on this path.
				it.putExtra("LockShare", true);
				startActivity(it);
			}

		} else if (ADActionTypeId == 40) {
			numberLockShare.writeString("app_key", "app");
			if (!number_set.equals("")) {
				Intent intent = new Intent(WMLockActivity.this,
						UnlockPasswordActivity.class);
				intent.putExtra("ADName", ADName);
				intent.putExtra("ADId", ADId);
				intent.putExtra("ActionURL", ActionURL);
				intent.putExtra("ImgUpYunURL", ImgUpYunURL);
				startActivity(intent);
			} else if (!gesturs_set.equals("")) {
				Intent intent = new Intent(WMLockActivity.this,
						UnlockGesturePasswordActivity.class);
				intent.putExtra("ADName", ADName);
				intent.putExtra("ADId", ADId);
				intent.putExtra("ActionURL", ActionURL);
				intent.putExtra("ImgUpYunURL", ImgUpYunURL);
				startActivity(intent);
			} else if (number_set.equals("") && gesturs_set.equals("")) {
				// Type 40 logs an analytics event and opens the main activity on the bid tab.
				MobclickAgent.onEvent(this, "lock_left_bid");
				Intent it = new Intent(this, ShoujihMainActivity.class);
				try {
					it.putExtra("tab",
							getResources().getString(R.string.bid));
				} catch (Exception e) {
				}
				startActivity(it);
			}
			if (NetworkUtils.isNetworkAvailable(WMLockActivity.this)
					&& ShoujihApp.isLogined()) {
				getRightJifenbyVolley(false);
			}

		} else if (ADActionTypeId == 30) {// 广告
			numberLockShare.writeString("ad_key", "ad");
			if (!number_set.equals("")) {
				Intent intent = new Intent(WMLockActivity.this,
						UnlockPasswordActivity.class);
				intent.putExtra("ADName", ADName);
				intent.putExtra("ADId", ADId);
				intent.putExtra("ActionURL", ActionURL);
				intent.putExtra("ImgUpYunURL", ImgUpYunURL);
				startActivity(intent);
			} else if (!gesturs_set.equals("")) {
				Intent intent = new Intent(WMLockActivity.this,
						UnlockGesturePasswordActivity.class);
				intent.putExtra("ADName", ADName);
				intent.putExtra("ADId", ADId);
				intent.putExtra("ActionURL", ActionURL);
				intent.putExtra("ImgUpYunURL", ImgUpYunURL);
				startActivity(intent);
			} else if (number_set.equals("") && gesturs_set.equals("")) {
				Intent it = new Intent(this, ADActivity.class);
				int value = 0;
				try {
					// A non-numeric ActionURL leaves value at 0; "123" gives 123, sent as the adid
					// extra.
					value = Integer.parseInt(ActionURL);
				} catch (Exception e) {
				}
				it.putExtra("actionId", ADId);
				it.putExtra("adid", value);
				it.putExtra("ActionPoints", ActionPoints);
				startActivity(it);
			}
			if (NetworkUtils.isNetworkAvailable(WMLockActivity.this)
					&& ShoujihApp.isLogined()) {
				getRightJifenbyVolley(false);
			}

		} else {// 图库

			// Any other type, including the 2 set for page 0, goes to the gallery tab, or to an
			// unlock screen carrying only the type extra.
			numberLockShare.writeString("tuku_key", "tuku");
			if (!"".equals(number_set)) {// 密码锁
				gotoActivity(UnlockPasswordActivity.class, 1);
			} else if (!"".equals(gesturs_set)) {// 手势锁
				gotoActivity(UnlockGesturePasswordActivity.class, 1);
			} else if ("".equals(number_set) && "".equals(gesturs_set)) {
				Intent appIntent = new Intent(WMLockActivity.this,
						ShoujihMainActivity.class);
				appIntent.putExtra("tab", getResources().getString(
						R.string.gallery));
				startActivity(appIntent);
			}
		}
	}


	/**
	 * Reports an ad action or an unlock to the points endpoint. The JSON from CommitJifengJson
	 * travels as the jsondata query parameter of a GET request. A toast shows the points only when
	 * status.succeed is 1 and task.effectedTaskCount is not 0.
	 */
	private void getRightJifenbyVolley(final boolean isUnlock) {
		RequestParams params = new RequestParams();
		params.put("jsondata", CommitJifengJson(isUnlock));
		String jifenUrl = Enviroment.HOST_URL
				+ "/Plugins/MiscLockScreenADServer/SetCustomerPoints?" + params;
		// Any space left in the assembled URL becomes %20.
		jifenUrl = jifenUrl.replaceAll(" ", "%20");
		JsonObjectRequest jsonRequest = new JsonObjectRequest(Method.GET,
				jifenUrl, null, new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject object) {
						try {
							JSONObject jsonObject = object
									.getJSONObject("status");
							JSONObject taskObj = object
									.getJSONObject("task");
							// A missing status or task object throws JSONException, which is only
							// printed, so no toast appears.
							int effectedTaskCount = taskObj.getInt("effectedTaskCount");
							int succeed = jsonObject.getInt("succeed");
							if (succeed == 1) {
								int points;
								// Unlocks report UnlockPoints and ad actions report ActionPoints;
								// for example UnlockPoints 5 gives the toast "+5".
								if (isUnlock) {
									points = UnlockPoints;
								} else {
									points = ActionPoints;
								}
								if (effectedTaskCount != 0) {
									Toast.makeText(WMLockActivity.this, "+"
											+ points, Toast.LENGTH_LONG).show();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		// The request is untagged, so it survives onDestroy; Lunchright sends it just before
		// finish().
		requestQueue.add(jsonRequest);
	}


	/**
	 * 提交积分json
	 * 
	 * @return
	 */
	public String CommitJifengJson(boolean isUnlock) {
		// Builds the points payload: device identifiers, the user id, the model, and one action
		// entry. The entry holds zeroed coordinates and properties, the current time and ADId. It
		// returns null if a JSONException occurs.
		String result = null;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("SIM", Common.getSim(ShoujihApp.mContext));
			jsonObject.put("IMEI", Common.getImei(ShoujihApp.mContext));
			jsonObject.put("CustomerId", ShoujihApp.getUid());
			jsonObject.put("DeviceModel", Build.MODEL);
			JSONArray array = new JSONArray();
			// ActionTypeId 0 marks an unlock and 1 an ad action.
			int actionTypeId = 1;
			if (isUnlock) {
				actionTypeId = 0;
			}
			// The loop runs exactly once, so ADActionDatas always holds a single entry.
			for (int i = 0; i < 1; i++) {
				JSONObject adAction = new JSONObject();
				adAction.put("Latitude", 0);
				adAction.put("Longitude", 0);
				adAction.put("ActionPropertyId", "0");
				adAction.put("ActionProperty", "0");
				adAction.put("ActionTypeId", actionTypeId);
				adAction.put("datetimeString", Common.getCurrentTime());
				adAction.put("ActionId", ADId);
				array.put(adAction);
			}
			jsonObject.put("ADActionDatas", array);
			result = jsonObject.toString();
			result = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}


	/**
	 * Picks one of the user's channels at random, builds its logo URL and fetches that channel's
	 * article list; a channel id of 0 hides the news card instead.
	 */
	private void getNewsbyVolley() {
		List<ChannelItem> userChannelList;
		ChannelManage channelManage = ChannelManage.getManage(ShoujihApp
				.getApp().getSQLHelper());
		userChannelList = (ArrayList<ChannelItem>) channelManage
				.getUserChannel();
		int myPindaoSize = userChannelList.size() - 1;
		// Picks an index from 1 to size - 1, so index 0 is chosen only when it is the only channel;
		// for example, 5 channels give myPindaoSize 4 and n from 1 to 4.
		int n = myPindaoSize > 0 ? (int) (Math.random() * myPindaoSize) + 1 : 0;
		int id = userChannelList.get(n).getId();// 随机拿到一个频道id
		newsTitle = userChannelList.get(n).getName();
		// The image URL is built from the channel id and passed on as the zx or web image extra by
		// mHandlerMSG.
		newsPic = "http://zkres.myzaker.com/data/image/logo/" + id + ".png";
		if (id != 0) {
			String NewsDetailUrl = "http://iphone.myzaker.com/zaker/article_telecom.php?app_id="
					+ id + "&for=nutslock";
			getNewsDetailbyVolley(NewsDetailUrl);
		} else {
			rl_zixun.setVisibility(View.INVISIBLE);
		}
	}


	/**
	 * Fills the news card with a random article from the response and keeps its title and link for
	 * mHandlerMSG.
	 */
	private void getNewsDetailbyVolley(String NewsDetailUrl) {
		JsonObjectRequest jsonRequest = new JsonObjectRequest(Method.GET,
				NewsDetailUrl, null, new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject object) {
						try {
							List<ZakerNewsDetailclass> list = new ZakerNewsDetailjson()
									.getZakerNewsDetailData(object);
							// An empty article list returns at once, leaving the card texts and
							// the news fields unchanged.
							if (list.isEmpty()) {
								return;
							}
							int maxFanwei = list.size() - 1;
							// Same range rule as the channel pick: with 6 articles, n falls in
							// 1..5 and the first article is shown only when it is the only one.
							int n = maxFanwei > 0 ? (int) (Math.random() * maxFanwei) + 1 : 0;
							newsDetaititle = list.get(n).getTitle();
							newsDetailUrl = list.get(n).getUrl();

							// Empty author names and titles keep the previous texts instead of
							// blanking them.
							String author_name = list.get(n).getAuthor_name();
							if (author_name != null && author_name.length() > 0) {
								tv_zixunTitle.setText(author_name + "");
							}
							if (newsDetaititle != null
									&& newsDetaititle.length() > 0) {
								tv_zixunContent.setText(newsDetaititle + "");
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		// Tagged so cancelAll(this) in onDestroy drops it if it is still pending.
		jsonRequest.setTag(this);
		requestQueue.add(jsonRequest);
	}


	/**
	 * 右侧滑动解锁动作
	 * 
	 */
	@Override
	public void Lunchright() {
		// Handles a right swipe: hides the hint, vibrates if enabled, and opens the number or
		// gesture unlock screen, or with no lock clears every target marker. It then reports the
		// unlock for points and finishes; any exception is only printed.
		try {
			stv_unlock.setVisibility(View.INVISIBLE);
			boolean isOpenVibration = SettingUtils.get(this,
					"is_open_vibration", true);
			if (isOpenVibration) {
				// Pattern {1, 100, 300} with repeat -1 waits 1 ms, vibrates 100 ms, pauses 300 ms
				// and does not repeat.
				vibrator.vibrate(new long[] { 1, 100, 300 }, -1);
			} else {
				vibrator.cancel();
			}
			if (!number_set.equals("")) {
				gotoActivity(UnlockPasswordActivity.class, 1);
				// The slide-in transition applies to the unlock screen that was just started.
				overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			} else if (!gesturs_set.equals("")) {// 手势解锁
				gotoActivity(UnlockGesturePasswordActivity.class, 1);
				overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			} else {
				// With no lock set nothing will read a marker later, so all sixteen marker keys
				// are cleared, including every one the other swipe handlers in this class write.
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
			}
			if (NetworkUtils.isNetworkAvailable(WMLockActivity.this)
					&& ShoujihApp.isLogined()) {
				getRightJifenbyVolley(true);
			}
			// Reached after the points request has been queued, so that request's toast is shown
			// with a finishing activity as its context.
			finish();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * 左侧滑动解锁动作
	 * 
	 */
	@Override
	public void Lunchleft() {
		stv_unlock.setVisibility(View.INVISIBLE);
		// finish() only marks the activity to close; Lunchleft1 still runs next and starts its
		// screen from this context.
		finish();
		// 根据左侧广告内容跳转不同的界面动作
		Lunchleft1();
	}


	/**
	 * 上拉滑动，调出相机动作
	 * 
	 */
	@Override
	public void pullUp() {

		// camera_key is written first so that an unlock screen knows to open the camera
		// afterwards.
		numberLockShare.writeString("camera_key", "camera");
		if (!number_set.equals("")) {
			gotoActivity(UnlockPasswordActivity.class, 1);
		} else if (!gesturs_set.equals("")) {
			gotoActivity(UnlockGesturePasswordActivity.class, 1);
		} else if (number_set.equals("") && gesturs_set.equals("")) {
			// Five BRAND values map to fixed camera components; any other brand launches the first
			// package from ListPackagesUtils.getCameraPackages.
			String mtyb = android.os.Build.BRAND;
			if (mtyb.equals("samsung")) {
				Intent intent_sms = new Intent();
				intent_sms.setClassName("com.sec.android.app.camera",
						"com.sec.android.app.camera.Camera");
				intent_sms.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent_sms);
			} else if (mtyb.equals("Huawei")) {
				Intent intent_sms = new Intent();
				intent_sms.setClassName("com.huawei.camera",
						"com.huawei.camera");
				intent_sms.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent_sms);
			} else if (mtyb.equals("ZTE")) {
				Intent intent_sms = new Intent();
				intent_sms.setClassName("com.zte.camera",
						"com.zte.camera.CameraActivity");
				intent_sms.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent_sms);
			} else if (mtyb.equals("nubia")) {
				Intent intent_sms = new Intent();
				intent_sms.setClassName("com.android.camera",
						"com.android.camera.CameraLauncher");
				intent_sms.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent_sms);
			} else if (mtyb.equals("Xiaomi")) {
				Intent intent_sms = new Intent();
				intent_sms.setClassName("com.android.camera",
						"com.android.camera.Camera");
				intent_sms.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent_sms);
			} else {
				ListPackagesUtils listPackage = new ListPackagesUtils(this);
				ArrayList<String> pagList = listPackage.getCameraPackages();

				PackageManager pm = getPackageManager();
				// getLaunchIntentForPackage returns null when the package has no launcher
				// activity; that case shows a toast instead of starting anything.
				Intent i = pm.getLaunchIntentForPackage(pagList.get(0));
				if (i != null) {
					startActivity(i);
				} else {
					Toast.makeText(this, "相机不能启动", Toast.LENGTH_SHORT).show();
				}
			}

		}
		finish();
	}


	/**
	 * 获取所在地地区
	 */
	private void location() {
		// Starts the location client in battery-saving mode with bd09ll coordinates, a 1000 ms
		// scan span and address lookup on, so fixes include a district. The client is stopped in
		// onDestroy.
		mLocClient = new LocationClient(this);
		if (myListener == null) {
			myListener = new MyLocationListenner();
		}
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
		option.setCoorType("bd09ll");
		int span = 1000;
		option.setScanSpan(span);
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		option.setLocationNotify(true);
		option.setIgnoreKillProcess(false);
		option.SetIgnoreCacheException(false);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}


	/**
	 * 获取天气代码
	 */
	private void getWaetherCode(String cityname) {

		// Looks up the weather code for a city name in the bundled city table, saves the code and
		// name under saveCityCode, and requests the current observation.
		if (cityname != null && cityname != "") {

			WeatherDBcitynameHelper helper = new WeatherDBcitynameHelper(
					getApplicationContext());
			WeatherDBcitynameManager manager = new WeatherDBcitynameManager(
					getApplicationContext());
			// copyDatabase is called before the query so that the table can be read through the
			// helper.
			manager.copyDatabase();
			cityName = cityname;
			// Reset first, so a name with no matching row leaves the code null.
			cityCode = null;
			String sql = "select * " + "from " + "city_table " + "where "
					+ "CITY " + "=?;";
			Cursor cursor = null;

			// The name is passed as a bound argument, so quotes in it cannot change the SQL.
			cursor = helper.getReadableDatabase().rawQuery(sql, new String[] { cityName });
			if (cursor != null && cursor.moveToFirst()) {
				cityCode = cursor
						.getString(cursor.getColumnIndex("WEATHER_ID"));
			}
			cursor.close();
			helper.close();

			// 保存
			SharedPreferences sp = getSharedPreferences("saveCityCode", 0);
			SharedPreferences.Editor editor = sp.edit();
			// Putting a null string through SharedPreferences.Editor removes the key, so a city
			// with no match clears any earlier code.
			editor.putString("cityCode", cityCode);
			editor.putString("cityName", cityName);

			editor.commit();

			// ReadCurrentWeather ignores a null code, so a failed lookup sends no request.
			ReadCurrentWeather(cityCode);

		}
	}


	
	// 返回时间所在的时段：8、11 或 18，都不在时返回 0
	private int getTimeRange(String time){
	 
		 // Compares time with today's 08:00, 11:00 and 18:00 marks, whatever date time carries.
		 // 09:30 today gives 8, 12:00 gives 11 and 19:00 gives 18. 07:45, any time on an earlier
		 // day and an unparseable string such as "" all give 0.
		 int timeRange=0;
		 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		 SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
		 long minites =0 ; 
		 long minites2=0;
		  long minites3=0;
		 String currentDate=sdf2.format(new Date());
		
		 try{
		       Date d1 = sdf.parse(time);
		       
		        Date d2=sdf.parse(currentDate+" 08:00");
		        Date d3=sdf.parse(currentDate+" 11:00");
		        Date d4=sdf.parse(currentDate+" 18:00");
		        
		        // The differences are in milliseconds; dividing by 60000 gives whole minutes.
		        long diff=d1.getTime() - d2.getTime(); // 这样得到的差值是毫秒级别
		        long diff2=d1.getTime() - d3.getTime(); // 这样得到的差值是毫秒级别
		        long diff3=d1.getTime() - d4.getTime(); // 这样得到的差值是毫秒级别
		        
		         minites =diff /(1000 * 60);
		         minites2=diff2 /(1000 * 60);
		         minites3=diff3 /(1000 * 60);
		         
		         // The ranges are 08:00 up to 11:00, 11:00 up to 18:00, and 18:00 or later; each
		         // start minute belongs to its range.
		         if(minites>=0&&minites2<0){
		        	
		        	 timeRange=8; 
		         
		         }else if(minites2>=0&&minites3<0){
		        	 timeRange=11; 
		         }else if(minites3>=0){
		        	 timeRange=18;
		         }
		         
		         
             }catch(ParseException e){
            	 e.printStackTrace();
             }
            
		 
		return timeRange;
		 
	}

	
	
	// 根据城市代码获得当前天气情况
	/**
	 * cityCode 城市编码
	 */
	private void ReadCurrentWeather(final String cityCode) {
		// Builds the signed request for today's observation; a null or empty code sends nothing.
		if (cityCode != null && cityCode != "") {

			// The timestamp goes into both the signed string and the request URL, so both strings
			// must be built from the same value.
			String UserTime = DateFormat.format("yyyyMMddhhmm", new Date())
					.toString();
			try {
				String public_key = "http://webapi.weather.com.cn/data/?areaid="
						+ cityCode
						+ 
						"&type=observe&date="
						+ UserTime + "&appid=YOUR_OBSERVE_APP_ID";
				String private_key = "YOUR_OBSERVE_PRIVATE_KEY";
				// The key is derived from the full public string and the private key. The request
				// URL that carries it uses a different appid value than the string that was
				// signed.
				String key = WeatherKey.standardURLEncoder(public_key,
						private_key);

				String urlhead = "http://webapi.weather.com.cn/data/?areaid="
						+ cityCode
						+ "&type=observe&date=" + UserTime + "&appid=YOUR_OBSERVE_APP_ID_PREFIX";
				String url = urlhead + "&key=" + key;
				getCurrentWeatherDatabyVolley(url);
			} catch (Exception e) {

				e.printStackTrace();

			}
		}
	}


	// 根据城市代码获得未来天气情况
	/**
	 * code 城市编码
	 */
	private void ReadWeather(String code) {
		// Same signing scheme as ReadCurrentWeather, but for the three-day forecast; a null or
		// empty code sends nothing.
		if (code != null && code != "") {
			String UserTime = DateFormat.format("yyyyMMddhhmm", new Date())
					.toString();
			try {
				String public_key = "http://open.weather.com.cn/data/?areaid="
						+ code + "&type=forecast_v&date=" + UserTime
						+ "&appid=YOUR_FORECAST_APP_ID";
				String private_key = "YOUR_FORECAST_PRIVATE_KEY";
				String key = WeatherKey.standardURLEncoder(public_key,
						private_key);// 标准URL 转码
				String urlhead = "http://open.weather.com.cn/data/?areaid="
						+ code + "&type=forecast_v&date=" + UserTime
						+ "&appid=YOUR_FORECAST_APP_ID_PREFIX";
				String url = urlhead + "&key=" + key;
				getWeatherDatabyVolley(url);
			} catch (Exception e) {

				e.printStackTrace();

			}
		}
	}

	
	 
	
	/**
	 * Volley实现todayweather解析
	 * 
	 * @param weatherUrl
	 */
	private void getCurrentWeatherDatabyVolley(String weatherUrl) {
		// Requests the current observation, then updates today's icon, weather text, temperature
		// and city on the lock page. It saves those values to saveTodayWeatherData for offline
		// starts; an empty URL does nothing.
		if (weatherUrl != null && weatherUrl != "") {

			// Every fix asks through the one queue, so onDestroy can cancel what is still on its way.
			if (requestQueue == null) {
				requestQueue = Volley.newRequestQueue(this);
			}
			
			JsonObjectRequest jsonRequest = new JsonObjectRequest(
					Request.Method.GET, weatherUrl, null,
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject object) {
							JSONObject object_current = null;
							try {
								// A missing l object, or a missing key among l1 to l7, throws
								// JSONException, so nothing on the page changes and nothing is
								// saved.
								object_current = object.getJSONObject("l");
								current_temperature = object_current
										.getString("l1");
								current_humidity = object_current
										.getString("l2");
								current_windPower = object_current
										.getString("l3");
								current_windDirectionNum = object_current
										.getString("l4");
								current_weatherNum = object_current
										.getString("l5");
								// l6 and l7 are read only as a presence check; their values are
								// not used.
								object_current.getString("l6");
								object_current.getString("l7");
							     
									// All four icon variants are built every time, even though
									// only one is shown.
									weatherIcon = new WeatherIcon(WMLockActivity.this);
									
									
									FutureNightWeatherBlackIcon = weatherIcon.getFutureNightWeatherBlackIcon(current_weatherNum);
									FutureNightWeatherIcon = weatherIcon.getFutureNightWeatherIcon(current_weatherNum);
									FutureDayWeatherBlackIcon = weatherIcon.getFutureDayWeatherBlackIcon(current_weatherNum);
									FutureDayWeatherIcon = weatherIcon.getFutureDayWeatherIcon(current_weatherNum);
							    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
								SimpleDateFormat sdf2= new SimpleDateFormat("yyyy-MM-dd");
								String nowTime=sdf.format(new Date());
								String nowDate=sdf2.format(new Date());
									 
								 try {
									
									Date d1;
									d1 = sdf.parse(nowTime);
								
									// After 18:00 a night icon is used, after 08:00 a day icon,
									// otherwise a night icon. Both tests are strict: at exactly
									// 18:00 the day icon is used, and at exactly 08:00 the night
									// icon.
									Date d2=sdf.parse(nowDate+" 18:00");
									long diff=d1.getTime() - d2.getTime();
									long minites =diff /(1000 * 60);
									if(minites>0L){
										
									
									// The style is read again from saveLayout here instead of from
									// the layout field; style 15 gets the black icon set.
									SharedPreferences sp_iv_word = getSharedPreferences("saveLayout",0);
									int iv_word = sp_iv_word.getInt("layout", 0);
									switch (iv_word) {
									case 15:
										
										 iv_weatherIcon.setImageBitmap(FutureNightWeatherBlackIcon);
										
										break;

									default:
										iv_weatherIcon.setImageBitmap(FutureNightWeatherIcon);
										break;
									}
									 	
									
								 }else{
									 Date d3=sdf.parse(nowDate+" 08:00");
									long diff2=d1.getTime() - d3.getTime();
									long minites2 =diff2 /(1000 * 60);
									if(minites2>0L){
									SharedPreferences sp_iv_word = getSharedPreferences("saveLayout",0);
									int iv_word = sp_iv_word.getInt("layout", 0);
									switch (iv_word) {
									case 15:
									    iv_weatherIcon.setImageBitmap(FutureDayWeatherBlackIcon);
									
										break;

									default:
									
										 iv_weatherIcon.setImageBitmap(FutureDayWeatherIcon);
										break;
									}
									
								  }else{
									  SharedPreferences sp_iv_word = getSharedPreferences("saveLayout",0);
										int iv_word = sp_iv_word.getInt("layout", 0);
										switch (iv_word) {
										case 15:
											
											 iv_weatherIcon.setImageBitmap(FutureNightWeatherBlackIcon);
											
											break;

										default:
											
											iv_weatherIcon.setImageBitmap(FutureNightWeatherIcon);
											break;
										}
										
										
									  
								  }
								 }
								}catch(Exception e){
									 
									 
								 }
								
								
								
								 
								
								// An empty weather code or text leaves the previous weather text
								// in place.
								if(current_weatherNum !=null&& current_weatherNum !=""){
									String current_weather =new ForecastWeather().getWeather(current_weatherNum);
									if (current_weather != null && current_weather.length() > 0) {
										tv_weather.setText(current_weather+"");
									}
								
									 
								}	
								
								
								if (current_temperature != null && current_temperature.length() > 0) {
									tv_wendu.setText(current_temperature + wenduSign);
								}
								
								
								SharedPreferences sp_word = getSharedPreferences("saveLayout",0);
								// The default here is 1, which falls to the plain city name.
								int words = sp_word.getInt("layout", 1);
								
							
								
								switch (words) {
								case 8:
									
									String cityName_pinyin_size8=CityUtils.converterToSpell(cityName);
								
									tv_city.setText(cityName_pinyin_size8+"");
									break;
								case 9:
									String cityName_pinyin_size9=CityUtils.converterToSpell(cityName);
									
									tv_city.setText(cityName_pinyin_size9+"");
									
									break;
								case 10:
									String cityName_pinyin_size10=CityUtils.converterToSpell(cityName);
									
									tv_city.setText(cityName_pinyin_size10+"");
									
									break;
								case 11:
									String cityName_pinyin_size11=CityUtils.converterToSpell(cityName);
									
									tv_city.setText(cityName_pinyin_size11+"");
									
									break;
								case 12:
									String cityName_pinyin_size12=CityUtils.converterToSpell(cityName);
									
									tv_city.setText(cityName_pinyin_size12+"");
									
									break;
								case 13:
									String cityName_pinyin_size13=CityUtils.converterToSpell(cityName);
									
									tv_city.setText(cityName_pinyin_size13+"");
									
									break;
									
								case 14:
									String cityName_pinyin_size14=CityUtils.converterToSpell(cityName);
									
									tv_city.setText(cityName_pinyin_size14+"");
									
									break;
									
								case 16:
									String cityName_pinyin_size16=CityUtils.converterToSpell(cityName);
									
									tv_city.setText(cityName_pinyin_size16+"");
									
									break;
								
									
								default:
									tv_city.setText(cityName+"");
									break;
								}

							
								// 保存今日天气的数据
								SharedPreferences sp = getSharedPreferences("saveTodayWeatherData",
										0);
							
								// These six values are what initView shows when it starts offline.
								SharedPreferences.Editor editor = sp.edit();
								editor.putString("current_temperature",
										current_temperature);
								editor.putString("current_humidity",
										current_humidity);
								editor.putString("current_windPower",
										current_windPower);
								editor.putString("current_windDirectionNum",
										current_windDirectionNum);
								editor.putString("current_weatherNum",
										current_weatherNum);
								editor.putString("cityName", cityName);

								editor.commit();

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {

						}
					});

			jsonRequest.setTag(this);
			requestQueue.add(jsonRequest);
		}

	}


		
	/**
	 * 从网络获取天气
	 * 
	 * @param weatherUrl
	 */
	private void getWeatherDatabyVolley(String weatherUrl) {
		// Requests the three-day forecast, stores all values with the fetch time in
		// saveWeatherData, and fills the popup's three slots. The body is decoded as UTF-8 by the
		// override below.
		if (weatherUrl == null || weatherUrl == "") {
			return;
		}
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(this);
		}
		JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, weatherUrl,
				null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject object) {
						try {
							// A response without a c object throws JSONException here, before
							// anything is stored.
							object.getJSONObject("c");// 获取当前时间相关json数据
							List<Forecast_class> list_forecast = new Forecast_json()
									.getForecastWeather(object);// 获取天气预报相关json数据
							/*
							 * 天气图标
							 */
							day0_weatherNum = list_forecast.get(0).getFa();
							night0_weatherNum = list_forecast.get(0).getFb();

							day0_temperature = list_forecast.get(0).getFc();
							night0_temperature = list_forecast.get(0).getFd();
							day0_windPower = list_forecast.get(0).getFg();
							night0_windPower = list_forecast.get(0).getFh();

							// Day and night values for days 1 and 2 come from the same getFa to
							// getFh fields as day 0.
							day1_weatherNum = list_forecast.get(1).getFa();
							night1_weatherNum = list_forecast.get(1).getFb();
							day1_temperature = list_forecast.get(1).getFc();
							night1_temperature = list_forecast.get(1).getFd();
							day1_windPower = list_forecast.get(1).getFg();
							night1_windPower = list_forecast.get(1).getFh();

							day2_weatherNum = list_forecast.get(2).getFa();
							night2_weatherNum = list_forecast.get(2).getFb();

							day2_temperature = list_forecast.get(2).getFc();
							night2_temperature = list_forecast.get(2).getFd();
							day2_windPower = list_forecast.get(2).getFg();
							night2_windPower = list_forecast.get(2).getFh();

							/*
							 * 将天气预报以及获取当前天气的时间存放在sp中
							 */
							SharedPreferences sp = getSharedPreferences(
									"saveWeatherData", Context.MODE_PRIVATE);
							// All eighteen values are written in one commit together with
							// localTime, which getFuture3Weather later passes to getTimeRange.
							SharedPreferences.Editor editor = sp.edit();
							editor.putString("day0_weatherNum",
									day0_weatherNum);
							editor.putString("night0_weatherNum",
									night0_weatherNum);
							editor.putString("day0_temperature",
									day0_temperature);
							editor.putString("night0_temperature",
									night0_temperature);
							editor.putString("day0_windPower", day0_windPower);
							editor.putString("night0_windPower",
									night0_windPower);

							editor.putString("day1_weatherNum",
									day1_weatherNum);
							editor.putString("night1_weatherNum",
									night1_weatherNum);
							editor.putString("day1_temperature",
									day1_temperature);
							editor.putString("night1_temperature",
									night1_temperature);
							editor.putString("day1_windPower", day1_windPower);
							editor.putString("night1_windPower",
									night1_windPower);

							editor.putString("day2_weatherNum",
									day2_weatherNum);
							editor.putString("night2_weatherNum",
									night2_weatherNum);
							editor.putString("day2_temperature",
									day2_temperature);
							editor.putString("night2_temperature",
									night2_temperature);
							editor.putString("day2_windPower", day2_windPower);
							editor.putString("night2_windPower",
									night2_windPower);
							SimpleDateFormat sdf_localTime = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm");
							String localTime = sdf_localTime.format(new Date());
							editor.putString("localTime", localTime);
							editor.commit();

							/*
							 * 界面上填充数据
							 */
							if (!day0_temperature.equals("")) {
								// Shown as night/day, for example night 12 and day 20 give
								// "12/20℃". When day 0 has no day value, day 1's day value is
								// shown instead.
								tv_temperature1.setText(night0_temperature
										+ "/" + day0_temperature + "℃");
							} else {
								tv_temperature1.setText(night0_temperature
										+ "/" + day1_temperature + "℃");
							}

							// For days 1 and 2 an empty day value shows only the night value, such
							// as "14℃".
							if (!day1_temperature.equals("")) {
								tv_temperature2.setText(night1_temperature
										+ "/" + day1_temperature + "℃");
							} else {
								tv_temperature2
										.setText(night1_temperature + "℃");
							}

							if (!day2_temperature.equals("")) {
								tv_temperature3.setText(night2_temperature
										+ "/" + day2_temperature + "℃");
							} else {
								tv_temperature3
										.setText(night2_temperature + "℃");
							}
							SimpleDateFormat sdf = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm");
							SimpleDateFormat sdf2 = new SimpleDateFormat(
									"yyyy-MM-dd");
							String nowTime = sdf.format(new Date());
							String nowDate = sdf2.format(new Date());
							// The same 18:00 and 08:00 rule as for today's icon picks the night or
							// day icon and wind power for all three slots; 07:30 therefore shows
							// night values.
							weatherIcon = new WeatherIcon(
									WMLockActivity.this);
							try {
								Date d1 = sdf.parse(nowTime);
								Date d2 = sdf.parse(nowDate + " 18:00");
								long diff = (d1.getTime() - d2.getTime()) / (1000 * 60);
								if (diff > 0) {// 18.00之后,显示晚上的天气图标
									iv_weatherIcon1.setImageBitmap(weatherIcon
											.getFutureNightWeatherIcon(night0_weatherNum));
									iv_weatherIcon2.setImageBitmap(weatherIcon
											.getFutureNightWeatherIcon(night1_weatherNum));
									iv_weatherIcon3.setImageBitmap(weatherIcon
											.getFutureNightWeatherIcon(night2_weatherNum));
									tv_windPower1
											.setText(CurretWind
													.getFutureWindPower(night0_windPower)
													+ "");
									tv_windPower2
											.setText(CurretWind
													.getFutureWindPower(night1_windPower)
													+ "");
									tv_windPower3
											.setText(CurretWind
													.getFutureWindPower(night2_windPower)
													+ "");
								} else {// 显示白天时间的天气图标
									// The 08:00 mark is only built when the time is not after
									// 18:00.
									Date afterd2 = sdf.parse(nowDate + " 08:00");// 构造好时间后面的时间
									long diff2 = (d1.getTime() - afterd2.getTime())
											/ (1000 * 60);
									if (diff2 > 0) {// 当当前时间与08.00比较
										iv_weatherIcon1
												.setImageBitmap(weatherIcon
														.getFutureDayWeatherIcon(day0_weatherNum));
										iv_weatherIcon2
												.setImageBitmap(weatherIcon
														.getFutureDayWeatherIcon(day1_weatherNum));
										iv_weatherIcon3
												.setImageBitmap(weatherIcon
														.getFutureDayWeatherIcon(day2_weatherNum));
										tv_windPower1
												.setText(CurretWind
														.getFutureWindPower(day0_windPower)
														+ "");
										tv_windPower2
												.setText(CurretWind
														.getFutureWindPower(day1_windPower)
														+ "");
										tv_windPower3
												.setText(CurretWind
														.getFutureWindPower(day2_windPower)
														+ "");

									} else {// 08.00之前
										iv_weatherIcon1
												.setImageBitmap(weatherIcon
														.getFutureNightWeatherIcon(night0_weatherNum));
										iv_weatherIcon2
												.setImageBitmap(weatherIcon
														.getFutureNightWeatherIcon(night1_weatherNum));
										iv_weatherIcon3
												.setImageBitmap(weatherIcon
														.getFutureNightWeatherIcon(night2_weatherNum));
										tv_windPower1
												.setText(CurretWind
														.getFutureWindPower(night0_windPower)
														+ "");
										tv_windPower2
												.setText(CurretWind
														.getFutureWindPower(night1_windPower)
														+ "");
										tv_windPower3
												.setText(CurretWind
														.getFutureWindPower(night2_windPower)
														+ "");
									}
								}
							} catch (Exception e) {

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}) {
			// Decodes the body as UTF-8 whatever charset the headers name; any failure becomes a
			// ParseError, which reaches the empty error listener.
			@Override
			protected Response<JSONObject> parseNetworkResponse(
					NetworkResponse response) {
				Response response1;
				try {
					String jsonString = new String(response.data, "UTF-8");
					JSONObject jsonObject = new JSONObject(jsonString);
					response1 = Response.success(jsonObject,
							HttpHeaderParser.parseCacheHeaders(response));
				} catch (UnsupportedEncodingException e) {
					response1 = Response.error(new ParseError(e));
				} catch (Exception je) {
					response1 = Response.error(new ParseError(je));
				}
				return response1;
			}
		};
		// Tagged so cancelAll(this) in onDestroy drops it if it is still pending.
		jsonRequest.setTag(this);
		requestQueue.add(jsonRequest);
	}

	/**
	 * Inflates a fresh weather popup on each call, places it by style, fills today's values from
	 * the fields, and then has getFuture3Weather fill the three forecast slots.
	 */
	private void showPopupwindow(View v) {
		/*
		 * 弹出式布局
		 */
		view_weather = LayoutInflater.from(WMLockActivity.this).inflate(
				R.layout.weather_item, null);
		pop = new PopupWindow(view_weather, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, false);// 界面，宽，高，焦点

		pop.setAnimationStyle(R.style.popwin_anim_style);// 设置动画弹出效果
		// A background drawable together with outside-touchable and focusable lets an outside
		// touch or Back dismiss the popup.
		pop.setBackgroundDrawable(new BitmapDrawable());// 设置背景
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);// 设为true、PopupWindow里面才可以有焦点
		
		/*
		 * 通过layout判断showAsDropDown，showAtLocation
		 */
		//读取layout
		SharedPreferences sp = WMLockActivity.this
				.getSharedPreferences("saveLayout", Context.MODE_PRIVATE);
		// Read from saveLayout with default 1, not from the layout field.
		int layout = sp.getInt("layout", 1);
		// Styles 6, 7, 14 and 16 place the popup at the anchor's screen x. pop.getHeight() returns
		// the WRAP_CONTENT value -2 given to the constructor, so y is -2 + 200 = 198.
		if (layout == 6) {
			int[] location = new int[2];
			v.getLocationOnScreen(location);
			pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0],
					pop.getHeight() + 200);
		} else if (layout == 7) {
			int[] location = new int[2];
			v.getLocationOnScreen(location);
			pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0],
					pop.getHeight() + 200);
		} else if (layout == 14) {
			int[] location = new int[2];
			v.getLocationOnScreen(location);
			pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0],
					pop.getHeight() + 200);
		} else if (layout == 16) {
			int[] location = new int[2];
			v.getLocationOnScreen(location);
			pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0],
					pop.getHeight() + 200);
		} else {
			pop.showAsDropDown(v);// 默认情况下在按钮下方弹出
		}

		// Dismissal shows the card list again, undoing the hide done in onClick.
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				//执行进入锁屏的动画
				Animation animation = AnimationUtils.loadAnimation(
						WMLockActivity.this, R.anim.msgshow);
				sv_lock_vp1.startAnimation(animation);
				sv_lock_vp1.setVisibility(View.VISIBLE);
			}
		});

		rl_weatherDetail = (RelativeLayout) view_weather
				.findViewById(R.id.rl_weatherDetail);
		// Tapping the detail area while the popup is showing dismisses it.
		rl_weatherDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pop.isShowing()) {
					pop.dismiss();
				} else {
					pop.showAsDropDown(v);
				}
			}
		});
		tv_todayTemperature = (TextView) view_weather
				.findViewById(R.id.tv_todayTemperature);
		tv_todayWeather = (TextView) view_weather
				.findViewById(R.id.tv_todayWeather);
		tv_todayShidu = (TextView) view_weather.findViewById(R.id.tv_todayShidu);
		tv_todayWind = (TextView) view_weather.findViewById(R.id.tv_todayWind);
		// This line uses "℃" directly, without the space that wenduSign adds on the lock page.
		tv_todayTemperature.setText(current_temperature + "℃");
		// Humidity and wind are written only when a weather code is known; otherwise those rows
		// keep their layout text.
		if (current_weatherNum != null && current_weatherNum != "") {
			String current_weather = new ForecastWeather()
					.getWeather(current_weatherNum);// 天气状况

			if ((current_weather != null) && (current_weather != "")) {
				tv_todayWeather.setText(current_weather + "");
			}
			// 当前湿度
			tv_todayShidu.setText("湿度 " + current_humidity + "%");
			// 当前风向以及风级
			String currentWindDirection = CurretWind
					.getCurretWindDirection(current_windDirectionNum);
			tv_todayWind.setText(currentWindDirection + " " + current_windPower
					+ "级");
		}

		/*
		 * 界面上填充数据
		 */
		TextView tv_week1 = (TextView) view_weather.findViewById(R.id.tv_week1);
		TextView tv_week2 = (TextView) view_weather.findViewById(R.id.tv_week2);
		TextView tv_week3 = (TextView) view_weather.findViewById(R.id.tv_week3);

		// The three slot labels come from FutureWeek for the next three days.
		tv_week1.setText(FutureWeek.getafter1Day() + "");
		tv_week2.setText(FutureWeek.getafter2Day() + "");
		tv_week3.setText(FutureWeek.getafter3Day() + "");

		iv_weatherIcon1 = (ImageView) view_weather
				.findViewById(R.id.iv_weatherIcon1);
		iv_weatherIcon2 = (ImageView) view_weather
				.findViewById(R.id.iv_weatherIcon2);
		iv_weatherIcon3 = (ImageView) view_weather
				.findViewById(R.id.iv_weatherIcon3);

		tv_temperature1 = (TextView) view_weather
				.findViewById(R.id.tv_temperature1);
		tv_temperature2 = (TextView) view_weather
				.findViewById(R.id.tv_temperature2);
		tv_temperature3 = (TextView) view_weather
				.findViewById(R.id.tv_temperature3);
		tv_windPower1 = (TextView) view_weather
				.findViewById(R.id.tv_windPower1);
		tv_windPower2 = (TextView) view_weather
				.findViewById(R.id.tv_windPower2);
		tv_windPower3 = (TextView) view_weather
				.findViewById(R.id.tv_windPower3);
		// Must run after all the slot views above are found, because every path through it writes
		// into them.
		getFuture3Weather();
	}


	// 更新天气函数
	private void getFuture3Weather() {
		// 判断网络
		if (NetworkUtils.isNetworkAvailable(this) == true) {
			// 读取当前位置天气数据
			SharedPreferences sp_weather = getSharedPreferences("weather",
					Context.MODE_PRIVATE);
			// Online, a non-empty weatherCode in the weather prefs is used as the code; with no
			// weatherCode, the cityCode field is used. Offline, only cached data is shown.
			String weatherCode = sp_weather.getString("weatherCode", "");

			if (weatherCode != "") {

				cityName = sp_weather.getString("CountyName", "");

				// The cache is reused only for the same code as the last online call. A different
				// code always fetches a fresh forecast.
				if (saveSetCityCode == weatherCode) {
					spWeatherData = getSharedPreferences("saveWeatherData",
							Context.MODE_PRIVATE);
					// The cache is read here to check that it exists; it is read again below
					// before being shown.
					day0_weatherNum = spWeatherData.getString("day0_weatherNum",
							"");
					night0_weatherNum = spWeatherData.getString(
							"night0_weatherNum", "");
					day0_temperature = spWeatherData.getString(
							"day0_temperature", "");
					night0_temperature = spWeatherData.getString(
							"night0_temperature", "");
					day0_windPower = spWeatherData.getString("day0_windPower",
							"");
					night0_windPower = spWeatherData.getString(
							"night0_windPower", "");

					day1_weatherNum = spWeatherData.getString("day1_weatherNum",
							"");
					night1_weatherNum = spWeatherData.getString(
							"night1_weatherNum", "");
					day1_temperature = spWeatherData.getString(
							"day1_temperature", "");
					night1_temperature = spWeatherData.getString(
							"night1_temperature", "");
					day1_windPower = spWeatherData.getString("day1_windPower",
							"");
					night1_windPower = spWeatherData.getString(
							"night1_windPower", "");

					day2_weatherNum = spWeatherData.getString("day2_weatherNum",
							"");
					night2_weatherNum = spWeatherData.getString(
							"night2_weatherNum", "");
					day2_temperature = spWeatherData.getString(
							"day2_temperature", "");
					night2_temperature = spWeatherData.getString(
							"night2_temperature", "");
					day2_windPower = spWeatherData.getString("day2_windPower",
							"");
					night2_windPower = spWeatherData.getString(
							"night2_windPower", "");

					// 读取本地存储的时间
					String localTime = spWeatherData
							.getString("localTime", "");
					// 判断天气是否存过
					if (!night0_temperature.equals("")) {
						// 获取当前时间
						SimpleDateFormat sdf_time = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm");
						String currentTime = sdf_time.format(new Date());
						// 取时间段，判断是否需要更新天气
						int currentTimeNum = getTimeRange(currentTime);
						int localTimeNum = getTimeRange(localTime);

						// 如果不需要向网络请求，读取保存的天气数据
						if (currentTimeNum == localTimeNum) {
							// 读取SharedPreferences缓存数据
							spWeatherData = getSharedPreferences(
									"saveWeatherData",
									Context.MODE_PRIVATE);
							day0_weatherNum = spWeatherData.getString(
									"day0_weatherNum", "");
							night0_weatherNum = spWeatherData.getString(
									"night0_weatherNum", "");
							day0_temperature = spWeatherData.getString(
									"day0_temperature", "");
							night0_temperature = spWeatherData.getString(
									"night0_temperature", "");
							day0_windPower = spWeatherData.getString(
									"day0_windPower", "");
							night0_windPower = spWeatherData.getString(
									"night0_windPower", "");

							day1_weatherNum = spWeatherData.getString(
									"day1_weatherNum", "");
							night1_weatherNum = spWeatherData.getString(
									"night1_weatherNum", "");
							day1_temperature = spWeatherData.getString(
									"day1_temperature", "");
							night1_temperature = spWeatherData.getString(
									"night1_temperature", "");
							day1_windPower = spWeatherData.getString(
									"day1_windPower", "");
							night1_windPower = spWeatherData.getString(
									"night1_windPower", "");

							day2_weatherNum = spWeatherData.getString(
									"day2_weatherNum", "");
							night2_weatherNum = spWeatherData.getString(
									"night2_weatherNum", "");
							day2_temperature = spWeatherData.getString(
									"day2_temperature", "");
							night2_temperature = spWeatherData.getString(
									"night2_temperature", "");
							day2_windPower = spWeatherData.getString(
									"day2_windPower", "");
							night2_windPower = spWeatherData.getString(
									"night2_windPower", "");

							// Same temperature formatting as the forecast response: night/day,
							// with day 1's day value standing in for an empty day 0.
							if (!day0_temperature.equals("")) {
								tv_temperature1
										.setText(night0_temperature + "/"
												+ day0_temperature
												+ "℃");
							} else {
								tv_temperature1
										.setText(night0_temperature + "/"
												+ day1_temperature
												+ "℃");
							}
							if (!day1_temperature.equals("")) {
								tv_temperature2
										.setText(night1_temperature + "/"
												+ day1_temperature
												+ "℃");

							} else {
								tv_temperature2
										.setText(night1_temperature
												+ "℃");

							}
							if (!day2_temperature.equals("")) {

								tv_temperature3
										.setText(night2_temperature + "/"
												+ day2_temperature
												+ "℃");
							} else {
								tv_temperature3
										.setText(night2_temperature
												+ "℃");

							}

							// 当前时间与18:00、08:00比较，判断icon显示晚上还是白天
							SimpleDateFormat sdf = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm");
							SimpleDateFormat sdf2 = new SimpleDateFormat(
									"yyyy-MM-dd");
							String nowTime = sdf.format(new Date());
							String nowDate = sdf2.format(new Date());
							weatherIcon = new WeatherIcon(this);
							try {
								Date d1 = sdf.parse(nowTime);
								Date d2 = sdf.parse(nowDate + " 18:00");
								long diff = (d1.getTime() - d2.getTime())
										/ (1000 * 60);
								if (diff > 0) {
									iv_weatherIcon1.setImageBitmap(weatherIcon
											.getFutureNightWeatherIcon(night0_weatherNum));
									iv_weatherIcon2.setImageBitmap(weatherIcon
											.getFutureNightWeatherIcon(night1_weatherNum));
									iv_weatherIcon3.setImageBitmap(weatherIcon
											.getFutureNightWeatherIcon(night2_weatherNum));

									tv_windPower1.setText(""
											+ CurretWind
													.getFutureWindPower(night0_windPower));
									tv_windPower2.setText(""
											+ CurretWind
													.getFutureWindPower(night1_windPower));
									tv_windPower3.setText(""
											+ CurretWind
													.getFutureWindPower(night2_windPower));
								} else {
									Date afterd2 = sdf.parse(nowDate
											+ " 08:00");
									long diff1 = (d1.getTime() - afterd2
											.getTime()) / (1000 * 60);
									if (diff1 > 0) {
										iv_weatherIcon1.setImageBitmap(weatherIcon
												.getFutureDayWeatherIcon(day0_weatherNum));
										iv_weatherIcon2.setImageBitmap(weatherIcon
												.getFutureDayWeatherIcon(day1_weatherNum));
										iv_weatherIcon3.setImageBitmap(weatherIcon
												.getFutureDayWeatherIcon(day2_weatherNum));

										tv_windPower1.setText(""
												+ CurretWind
														.getFutureWindPower(day0_windPower));
										tv_windPower2.setText(""
												+ CurretWind
														.getFutureWindPower(day1_windPower));
										tv_windPower3.setText(""
												+ CurretWind
														.getFutureWindPower(day2_windPower));
									} else {
										iv_weatherIcon1.setImageBitmap(weatherIcon
												.getFutureNightWeatherIcon(night0_weatherNum));
										iv_weatherIcon2.setImageBitmap(weatherIcon
												.getFutureNightWeatherIcon(night1_weatherNum));
										iv_weatherIcon3.setImageBitmap(weatherIcon
												.getFutureNightWeatherIcon(night2_weatherNum));

										tv_windPower1.setText(""
												+ CurretWind
														.getFutureWindPower(night0_windPower));
										tv_windPower2.setText(""
												+ CurretWind
														.getFutureWindPower(night1_windPower));
										tv_windPower3.setText(""
												+ CurretWind
														.getFutureWindPower(night2_windPower));
									}
								}

							} catch (Exception e) {

							}
						} else {
							// 更新天气数据

							ReadWeather(weatherCode);
						}
					} else {

						// 更新天气数据
						ReadWeather(weatherCode);
					}
				} else {
					// 更新当前位置天气

					ReadWeather(weatherCode);

				}
				// 记录当前城市code
				saveSetCityCode = weatherCode;
			} else {
				// 读取SharedPreferences缓存数据
				spWeatherData = getSharedPreferences("saveWeatherData",
						Context.MODE_PRIVATE);
				// No weatherCode stored: the cache is checked against the current time range, and
				// a fetch uses the cityCode field, which may be empty, in which case ReadWeather
				// sends nothing.
				day0_weatherNum = spWeatherData.getString("day0_weatherNum", "");
				night0_weatherNum = spWeatherData.getString("night0_weatherNum",
						"");
				day0_temperature = spWeatherData.getString("day0_temperature",
						"");
				night0_temperature = spWeatherData.getString(
						"night0_temperature", "");
				day0_windPower = spWeatherData.getString("day0_windPower", "");
				night0_windPower = spWeatherData.getString("night0_windPower",
						"");

				// 读取本地存储的时间
				String localTime = spWeatherData.getString("localTime", "");

				// 判断天气是否存过
				if (!night0_temperature.equals("")) {
					// 获取当前时间
					SimpleDateFormat sdf_time = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm");
					String currentTime = sdf_time.format(new Date());
					// 取时间段，判断是否需要更新天气
					int currentTimeNum = getTimeRange(currentTime);
					int localTimeNum = getTimeRange(localTime);

					// 如果不需要向网络请求，读取保存的天气数据
					if (currentTimeNum == localTimeNum) {
						// 读取SharedPreferences缓存数据
						spWeatherData = getSharedPreferences(
								"saveWeatherData", Context.MODE_PRIVATE);
						day0_weatherNum = spWeatherData.getString(
								"day0_weatherNum", "");
						night0_weatherNum = spWeatherData.getString(
								"night0_weatherNum", "");
						day0_temperature = spWeatherData.getString(
								"day0_temperature", "");
						night0_temperature = spWeatherData.getString(
								"night0_temperature", "");
						day0_windPower = spWeatherData.getString(
								"day0_windPower", "");
						night0_windPower = spWeatherData.getString(
								"night0_windPower", "");

						day1_weatherNum = spWeatherData.getString(
								"day1_weatherNum", "");
						night1_weatherNum = spWeatherData.getString(
								"night1_weatherNum", "");
						day1_temperature = spWeatherData.getString(
								"day1_temperature", "");
						night1_temperature = spWeatherData.getString(
								"night1_temperature", "");
						day1_windPower = spWeatherData.getString(
								"day1_windPower", "");
						night1_windPower = spWeatherData.getString(
								"night1_windPower", "");

						day2_weatherNum = spWeatherData.getString(
								"day2_weatherNum", "");
						night2_weatherNum = spWeatherData.getString(
								"night2_weatherNum", "");
						day2_temperature = spWeatherData.getString(
								"day2_temperature", "");
						night2_temperature = spWeatherData.getString(
								"night2_temperature", "");
						day2_windPower = spWeatherData.getString(
								"day2_windPower", "");
						night2_windPower = spWeatherData.getString(
								"night2_windPower", "");

						if (!day0_temperature.equals("")) {
							tv_temperature1.setText(night0_temperature + "/"
									+ day0_temperature + "℃");
						} else {
							tv_temperature1.setText(night0_temperature + "/"
									+ day1_temperature + "℃");
						}
						if (!day1_temperature.equals("")) {
							tv_temperature2.setText(night1_temperature + "/"
									+ day1_temperature + "℃");

						} else {
							tv_temperature2.setText(night1_temperature
									+ "℃");

						}
						if (!day2_temperature.equals("")) {

							tv_temperature3.setText(night2_temperature + "/"
									+ day2_temperature + "℃");
						} else {
							tv_temperature3.setText(night2_temperature
									+ "℃");

						}

						// 当前时间与18:00、08:00比较，判断icon显示晚上还是白天
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm");
						SimpleDateFormat sdf2 = new SimpleDateFormat(
								"yyyy-MM-dd");
						String nowTime = sdf.format(new Date());
						String nowDate = sdf2.format(new Date());
						weatherIcon = new WeatherIcon(this);
						try {
							Date d1 = sdf.parse(nowTime);
							Date d2 = sdf.parse(nowDate + " 18:00");
							long diff = (d1.getTime() - d2.getTime())
									/ (1000 * 60);
							if (diff > 0) {
								iv_weatherIcon1.setImageBitmap(weatherIcon
										.getFutureNightWeatherIcon(night0_weatherNum));
								iv_weatherIcon2.setImageBitmap(weatherIcon
										.getFutureNightWeatherIcon(night1_weatherNum));
								iv_weatherIcon3.setImageBitmap(weatherIcon
										.getFutureNightWeatherIcon(night2_weatherNum));

								tv_windPower1.setText(""
										+ CurretWind
												.getFutureWindPower(night0_windPower));
								tv_windPower2.setText(""
										+ CurretWind
												.getFutureWindPower(night1_windPower));
								tv_windPower3.setText(""
										+ CurretWind
												.getFutureWindPower(night2_windPower));
							} else {
								Date afterd2 = sdf.parse(nowDate + " 08:00");
								long diff1 = (d1.getTime() - afterd2.getTime())
										/ (1000 * 60);
								if (diff1 > 0) {
									iv_weatherIcon1.setImageBitmap(weatherIcon
											.getFutureDayWeatherIcon(day0_weatherNum));
									iv_weatherIcon2.setImageBitmap(weatherIcon
											.getFutureDayWeatherIcon(day1_weatherNum));
									iv_weatherIcon3.setImageBitmap(weatherIcon
											.getFutureDayWeatherIcon(day2_weatherNum));

									tv_windPower1.setText(""
											+ CurretWind
													.getFutureWindPower(day0_windPower));
									tv_windPower2.setText(""
											+ CurretWind
													.getFutureWindPower(day1_windPower));
									tv_windPower3.setText(""
											+ CurretWind
													.getFutureWindPower(day2_windPower));
								} else {
									iv_weatherIcon1.setImageBitmap(weatherIcon
											.getFutureNightWeatherIcon(night0_weatherNum));
									iv_weatherIcon2.setImageBitmap(weatherIcon
											.getFutureNightWeatherIcon(night1_weatherNum));
									iv_weatherIcon3.setImageBitmap(weatherIcon
											.getFutureNightWeatherIcon(night2_weatherNum));

									tv_windPower1.setText(""
											+ CurretWind
													.getFutureWindPower(night0_windPower));
									tv_windPower2.setText(""
											+ CurretWind
													.getFutureWindPower(night1_windPower));
									tv_windPower3.setText(""
											+ CurretWind
													.getFutureWindPower(night2_windPower));
								}
							}

						} catch (Exception e) {

						}
					} else {
						// 更新天气数据
						ReadWeather(cityCode);
					}
				} else {

					// 更新天气数据
					ReadWeather(cityCode);
				}
			}
		} else {
			// 读取当前位置天气数据
			SharedPreferences sp_weather = getSharedPreferences("weather",
					Context.MODE_PRIVATE);
			// Offline: no request is possible, so the popup shows cached data or is dismissed with
			// a toast.
			String weatherCode = sp_weather.getString("weatherCode", "");

			if (weatherCode != "") {

				cityName = sp_weather.getString("CountyName", "");

				// No code seen yet by this screen, or the same code as its last offline or online
				// call: cached values are shown without any time range check, however old they are.
				if (saveMyWeatherCode == null && saveSetCityCode == null
						|| weatherCode.equals(saveMyWeatherCode) || weatherCode.equals(saveSetCityCode)) {
					// Offline the cache is shown as it is, without comparing localTime with the
					// current time range.
					spWeatherData = getSharedPreferences("saveWeatherData",
							Context.MODE_PRIVATE);
					day0_weatherNum = spWeatherData.getString("day0_weatherNum",
							"");
					night0_weatherNum = spWeatherData.getString(
							"night0_weatherNum", "");
					day0_temperature = spWeatherData.getString(
							"day0_temperature", "");
					night0_temperature = spWeatherData.getString(
							"night0_temperature", "");
					day0_windPower = spWeatherData.getString("day0_windPower",
							"");
					night0_windPower = spWeatherData.getString(
							"night0_windPower", "");

					day1_weatherNum = spWeatherData.getString("day1_weatherNum",
							"");
					night1_weatherNum = spWeatherData.getString(
							"night1_weatherNum", "");
					day1_temperature = spWeatherData.getString(
							"day1_temperature", "");
					night1_temperature = spWeatherData.getString(
							"night1_temperature", "");
					day1_windPower = spWeatherData.getString("day1_windPower",
							"");
					night1_windPower = spWeatherData.getString(
							"night1_windPower", "");

					day2_weatherNum = spWeatherData.getString("day2_weatherNum",
							"");
					night2_weatherNum = spWeatherData.getString(
							"night2_weatherNum", "");
					day2_temperature = spWeatherData.getString(
							"day2_temperature", "");
					night2_temperature = spWeatherData.getString(
							"night2_temperature", "");
					day2_windPower = spWeatherData.getString("day2_windPower",
							"");
					night2_windPower = spWeatherData.getString(
							"night2_windPower", "");

					// 读取本地存储的时间
					spWeatherData.getString("localTime", "");

					// 判断天气是否存过
					if (night0_temperature.equals("")) {
						// pop is the popup just created by showPopupwindow, so it exists here; an
						// empty cache closes it at once.
						pop.dismiss();
						ToastView toast = new ToastView(
								getApplicationContext(),
								"请链接网络，获取最新天气！=");
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();

					} else {

						if (!day0_temperature.equals("")) {
							tv_temperature1
									.setText(night0_temperature + "/"
											+ day0_temperature
											+ "℃");
						} else {
							tv_temperature1
									.setText(night0_temperature + "/"
											+ day1_temperature
											+ "℃");
						}
						if (!day1_temperature.equals("")) {
							tv_temperature2
									.setText(night1_temperature + "/"
											+ day1_temperature
											+ "℃");

						} else {
							tv_temperature2
									.setText(night1_temperature
											+ "℃");

						}
						if (!day2_temperature.equals("")) {

							tv_temperature3
									.setText(night2_temperature + "/"
											+ day2_temperature
											+ "℃");
						} else {
							tv_temperature3
									.setText(night2_temperature
											+ "℃");

						}

						// 当前时间与18:00、08:00比较，判断icon显示晚上还是白天
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm");
						SimpleDateFormat sdf2 = new SimpleDateFormat(
								"yyyy-MM-dd");
						String nowTime = sdf.format(new Date());
						String nowDate = sdf2.format(new Date());
						weatherIcon = new WeatherIcon(this);
						try {
							Date d1 = sdf.parse(nowTime);
							Date d2 = sdf.parse(nowDate + " 18:00");
							long diff = (d1.getTime() - d2.getTime())
									/ (1000 * 60);
							if (diff > 0) {
								iv_weatherIcon1.setImageBitmap(weatherIcon
										.getFutureNightWeatherIcon(night0_weatherNum));
								iv_weatherIcon2.setImageBitmap(weatherIcon
										.getFutureNightWeatherIcon(night1_weatherNum));
								iv_weatherIcon3.setImageBitmap(weatherIcon
										.getFutureNightWeatherIcon(night2_weatherNum));

								tv_windPower1.setText(""
										+ CurretWind
												.getFutureWindPower(night0_windPower));
								tv_windPower2.setText(""
										+ CurretWind
												.getFutureWindPower(night1_windPower));
								tv_windPower3.setText(""
										+ CurretWind
												.getFutureWindPower(night2_windPower));
							} else {
								Date afterd2 = sdf.parse(nowDate + " 08:00");
								long diff1 = (d1.getTime() - afterd2.getTime())
										/ (1000 * 60);
								if (diff1 > 0) {
									iv_weatherIcon1.setImageBitmap(weatherIcon
											.getFutureDayWeatherIcon(day0_weatherNum));
									iv_weatherIcon2.setImageBitmap(weatherIcon
											.getFutureDayWeatherIcon(day1_weatherNum));
									iv_weatherIcon3.setImageBitmap(weatherIcon
											.getFutureDayWeatherIcon(day2_weatherNum));

									tv_windPower1.setText(""
											+ CurretWind
													.getFutureWindPower(day0_windPower));
									tv_windPower2.setText(""
											+ CurretWind
													.getFutureWindPower(day1_windPower));
									tv_windPower3.setText(""
											+ CurretWind
													.getFutureWindPower(day2_windPower));
								} else {
									iv_weatherIcon1.setImageBitmap(weatherIcon
											.getFutureNightWeatherIcon(night0_weatherNum));
									iv_weatherIcon2.setImageBitmap(weatherIcon
											.getFutureNightWeatherIcon(night1_weatherNum));
									iv_weatherIcon3.setImageBitmap(weatherIcon
											.getFutureNightWeatherIcon(night2_weatherNum));

									tv_windPower1.setText(""
											+ CurretWind
													.getFutureWindPower(night0_windPower));
									tv_windPower2.setText(""
											+ CurretWind
													.getFutureWindPower(night1_windPower));
									tv_windPower3.setText(""
											+ CurretWind
													.getFutureWindPower(night2_windPower));
								}
							}

						} catch (Exception e) {

						}
					}
				} else {
					// 清空保存的天气数据

					SharedPreferences.Editor editor = getSharedPreferences("saveWeatherData",
							Context.MODE_PRIVATE).edit();

					// The clearing branch keeps only the city name and blanks every forecast value
					// and localTime, so the next online call finds night0 empty and fetches again.
					editor.putString("cityName", cityName);

					editor.putString("day0_weatherNum", "");
					editor.putString("night0_weatherNum", "");
					editor.putString("day0_temperature", "");
					editor.putString("night0_temperature", "");
					editor.putString("day0_windPower", "");
					editor.putString("night0_windPower", "");

					editor.putString("day1_weatherNum", "");
					editor.putString("night1_weatherNum", "");
					editor.putString("day1_temperature", "");
					editor.putString("night1_temperature", "");
					editor.putString("day1_windPower", "");
					editor.putString("night1_windPower", "");

					editor.putString("day2_weatherNum", "");
					editor.putString("night2_weatherNum", "");
					editor.putString("day2_temperature", "");
					editor.putString("night2_temperature", "");
					editor.putString("day2_windPower", "");
					editor.putString("night2_windPower", "");

					// 清空数据操作时间
					editor.putString("localTime", "");

					editor.commit();

					// The popup is dismissed only if it is still showing.
					if (pop.isShowing() == true) {
						pop.dismiss();
					}
					ToastView toast = new ToastView(getApplicationContext(),
							"请链接网络，获取最新天气！a");
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();

				}
				// Recorded after either branch, so a later offline call with the same code takes
				// the cache branch, which after a clear finds empty data and shows the toast.
				saveMyWeatherCode = weatherCode;
			} else {
				// 读取SharedPreferences缓存数据
				spWeatherData = getSharedPreferences("saveWeatherData",
						Context.MODE_PRIVATE);
				// Offline with no weatherCode: whatever is cached is shown, whichever city it
				// belongs to.
				day0_weatherNum = spWeatherData.getString("day0_weatherNum", "");
				night0_weatherNum = spWeatherData.getString("night0_weatherNum",
						"");
				day0_temperature = spWeatherData.getString("day0_temperature",
						"");
				night0_temperature = spWeatherData.getString(
						"night0_temperature", "");
				day0_windPower = spWeatherData.getString("day0_windPower", "");
				night0_windPower = spWeatherData.getString("night0_windPower",
						"");

				day1_weatherNum = spWeatherData.getString("day1_weatherNum", "");
				night1_weatherNum = spWeatherData.getString("night1_weatherNum",
						"");
				day1_temperature = spWeatherData.getString("day1_temperature",
						"");
				night1_temperature = spWeatherData.getString(
						"night1_temperature", "");
				day1_windPower = spWeatherData.getString("day1_windPower", "");
				night1_windPower = spWeatherData.getString("night1_windPower",
						"");

				day2_weatherNum = spWeatherData.getString("day2_weatherNum", "");
				night2_weatherNum = spWeatherData.getString("night2_weatherNum",
						"");
				day2_temperature = spWeatherData.getString("day2_temperature",
						"");
				night2_temperature = spWeatherData.getString(
						"night2_temperature", "");
				day2_windPower = spWeatherData.getString("day2_windPower", "");
				night2_windPower = spWeatherData.getString("night2_windPower",
						"");
				// 读取本地存储的时间
				spWeatherData.getString("localTime", "");

				// 判断天气是否存过
				if (night0_temperature.equals("")) {
					pop.dismiss();
					ToastView toast = new ToastView(getApplicationContext(),
							"请链接网络，获取最新天气！b");
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {

					if (!day0_temperature.equals("")) {
						tv_temperature1.setText(night0_temperature + "/"
								+ day0_temperature + "℃");
					} else {
						tv_temperature1.setText(night0_temperature + "/"
								+ day1_temperature + "℃");
					}
					if (!day1_temperature.equals("")) {
						tv_temperature2.setText(night1_temperature + "/"
								+ day1_temperature + "℃");

					} else {
						tv_temperature2.setText(night1_temperature
								+ "℃");

					}
					if (!day2_temperature.equals("")) {

						tv_temperature3.setText(night2_temperature + "/"
								+ day2_temperature + "℃");
					} else {
						tv_temperature3.setText(night2_temperature
								+ "℃");

					}

					// 当前时间与18:00、08:00比较，判断icon显示晚上还是白天
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm");
					SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
					String nowTime = sdf.format(new Date());
					String nowDate = sdf2.format(new Date());
					weatherIcon = new WeatherIcon(this);
					try {
						Date d1 = sdf.parse(nowTime);
						Date d2 = sdf.parse(nowDate + " 18:00");
						long diff = (d1.getTime() - d2.getTime())
								/ (1000 * 60);
						if (diff > 0) {
							iv_weatherIcon1.setImageBitmap(weatherIcon
									.getFutureNightWeatherIcon(night0_weatherNum));
							iv_weatherIcon2.setImageBitmap(weatherIcon
									.getFutureNightWeatherIcon(night1_weatherNum));
							iv_weatherIcon3.setImageBitmap(weatherIcon
									.getFutureNightWeatherIcon(night2_weatherNum));

							tv_windPower1.setText(""
									+ CurretWind
											.getFutureWindPower(night0_windPower));
							tv_windPower2.setText(""
									+ CurretWind
											.getFutureWindPower(night1_windPower));
							tv_windPower3.setText(""
									+ CurretWind
											.getFutureWindPower(night2_windPower));
						} else {
							Date afterd2 = sdf.parse(nowDate + " 08:00");
							long diff1 = (d1.getTime() - afterd2.getTime())
									/ (1000 * 60);
							if (diff1 > 0) {
								iv_weatherIcon1.setImageBitmap(weatherIcon
										.getFutureDayWeatherIcon(day0_weatherNum));
								iv_weatherIcon2.setImageBitmap(weatherIcon
										.getFutureDayWeatherIcon(day1_weatherNum));
								iv_weatherIcon3.setImageBitmap(weatherIcon
										.getFutureDayWeatherIcon(day2_weatherNum));

								tv_windPower1.setText(""
										+ CurretWind
												.getFutureWindPower(day0_windPower));
								tv_windPower2.setText(""
										+ CurretWind
												.getFutureWindPower(day1_windPower));
								tv_windPower3.setText(""
										+ CurretWind
												.getFutureWindPower(day2_windPower));
							} else {
								iv_weatherIcon1.setImageBitmap(weatherIcon
										.getFutureNightWeatherIcon(night0_weatherNum));
								iv_weatherIcon2.setImageBitmap(weatherIcon
										.getFutureNightWeatherIcon(night1_weatherNum));
								iv_weatherIcon3.setImageBitmap(weatherIcon
										.getFutureNightWeatherIcon(night2_weatherNum));

								tv_windPower1.setText(""
										+ CurretWind
												.getFutureWindPower(night0_windPower));
								tv_windPower2.setText(""
										+ CurretWind
												.getFutureWindPower(night1_windPower));
								tv_windPower3.setText(""
										+ CurretWind
												.getFutureWindPower(night2_windPower));
							}
						}

					} catch (Exception e) {

					}
				}
			}
		}

	}


    /**
     * Back, Home and Menu key events are consumed so they never reach the default handling; every
     * other key goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * Release order: tagged requests are cancelled before the untagged prefetch is queued; the
     * receivers registered in onResume and onCreate are removed; views and bitmaps are dropped;
     * the location client and drawer are stopped; this instance leaves the application's list.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            // cancelAll(this) cancels only requests tagged with this activity instance; it runs
            // before initLockData queues its untagged prefetch request.
            requestQueue.cancelAll(this);// 在Destory时取消网络请求
        }
        // initLockData sends the prefetch whose result the next instance reads in
        // getLockDataByVolley.
        initLockData();
        // 移除广播
        unregisterReceiver(mReceiver);
        // Detaching the adapter lets the pager drop its pages before the view references are
        // cleared.
        lock_vp.setAdapter(null);
        if (iv_lockVp0 != null) {
            iv_lockVp0 = null;
        }
        if (notificationLargeIcon != null) {
            // The last notification icon is recycled here even if a card's ImageView still shows
            // it.
            notificationLargeIcon.recycle();
            notificationLargeIcon = null;
        }
        sv_lock_vp1 = null;
        rl_wx = null;
        rl_sms = null;
        rl_missCall = null;
        rl_zixun = null;
        tv_wxTitle = null;
        tv_wxContent = null;
        tv_wxTime = null;
        iv_wxSmallIcon = null;
        tv_mmsTitle = null;
        tv_mmsContent = null;
        tv_mmsTime = null;
        iv_mmsSmallIcon = null;
        tv_callTitle = null;
        tv_callContent = null;
        tv_callTime = null;
        iv_callSmallIcon = null;
        tv_zixunTitle = null;
        tv_zixunContent = null;
        tv_zixunTime = null;
        iv_zixunSmallIcon = null;
        lock_vp = null;
        list = null;
        viewList = null;
        view1 = null;
        tips = null;
        ll_timeWeather = null;
        dc_time = null;
        ll_weather = null;
        tv_date = null;
        tv_week = null;
        iv_weatherIcon = null;
        tv_weather = null;
        tv_wendu = null;
        tv_city = null;
        if (weatherIcon != null) {
            weatherIcon = null;
        }
        if (view_weather != null) {
            view_weather = null;
        }
        /*---------------天气icon---------------*/
        if (FutureNightWeatherBlackIcon != null) {
            // The four today-icon bitmaps are recycled after the views holding them have been
            // dropped above.
            FutureNightWeatherBlackIcon.recycle();
            FutureNightWeatherBlackIcon = null;
        }
        if (FutureNightWeatherIcon != null) {
            FutureNightWeatherIcon.recycle();
            FutureNightWeatherIcon = null;
        }
        if (FutureDayWeatherBlackIcon != null) {
            FutureDayWeatherBlackIcon.recycle();
            FutureDayWeatherBlackIcon = null;
        }
        if (FutureDayWeatherIcon != null) {
            FutureDayWeatherIcon.recycle();
            FutureDayWeatherIcon = null;
        }
        /*---------------天气icon---------------*/
        tv_leftArrows = null;
        tv_rightArrows = null;
        pdv_unlockView = null;
        shimmer = null;
        stv_unlock = null;
        if (mLocClient != null) {
            // Stops location updates only if location() was called in this instance.
            mLocClient.stop();
        }
        if (sdc != null) {
            sdc.destroySliding();
            sdc = null;
        }
        if (tukuBm != null) {
            tukuBm.recycle();
            tukuBm = null;
        }
        if (lockPagerAdapter != null) {
            lockPagerAdapter = null;
        }
        // 注销广播
        unregisterReceiver(mScreenOnReceiver);
        unregisterReceiver(mScreenOffReceiver);
        /*-------销毁页面之前将list中的对象移除掉-------*/
        ShoujihApp app = (ShoujihApp) getApplication();
        // Pairs with the add in onCreate.
        app.unLockList.remove(this);
        System.gc();
    }


    /**
     * 通过网络获取锁屏文字
     */
    private void getWordsByVolley(String WordsUrl) {
        // Sets the saying from the content field of the words endpoint's response; a missing or
        // empty content leaves the current text. Errors are ignored, so no saved text is loaded
        // when the request fails.
        if (!(WordsUrl == null || WordsUrl == "")) {
            JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, WordsUrl, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject object) {
                    if (object != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(object.toString());
                            // optString returns "" instead of throwing when content is missing.
                            String content = jsonObject.optString("content");
                            if (!(content == null || content == "")) {
                                ed_word.setText(content + "");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
            jsonRequest.setTag(this);
            // Uses the static queue without creating it; onCreate only calls this while online,
            // after initView has created the queue.
            requestQueue.add(jsonRequest);
        }
    }


    /**
     * 读取word文字
     */
    private void getLockWords() {

        // Shows the saved saying for the current style from saveWordN and wordsN, or that style's
        // built-in default when nothing is saved. A style outside 1 to 16 leaves the field as
        // inflated.
        if (layout == 1) {
            SharedPreferences sharedPreferences = getSharedPreferences("saveWord1", Context.MODE_PRIVATE);
            String words1 = sharedPreferences.getString("words1", "");
            if (words1 != "" && words1 != null) {
                ed_word.setText(words1 + "");
            } else {
                ed_word.setText("别跟我说人生海海，我只想认识你，然后留下一段热泪盈眶的回忆。");
            }
        } else if (layout == 2) {
            SharedPreferences sharedPreferences2 = getSharedPreferences("saveWord2", Context.MODE_PRIVATE);
            String words2 = sharedPreferences2.getString("words2", "");
            if (words2 != "" && words2 != null) {
                ed_word.setText(words2 + "");
            } else {
                ed_word.setText("我不能做你的诗，正如我不能做你的梦。");
            }
        } else if (layout == 3) {
            SharedPreferences sharedPreferences3 = getSharedPreferences("saveWord3", Context.MODE_PRIVATE);
            String words3 = sharedPreferences3.getString("words3", "");
            if (words3 != "" && words3 != null) {
                ed_word.setText(words3 + "");
            } else {
                ed_word.setText("仰望星空，我想知道：有人正从世界的某个地方像我走来吗？像光那样，从一颗星球到另一颗。");
            }
        } else if (layout == 4) {
            SharedPreferences sharedPreferences4 = getSharedPreferences("saveWord4", Context.MODE_PRIVATE);
            String words4 = sharedPreferences4.getString("words4", "");
            if (words4 != "" && words4 != null) {
                ed_word.setText(words4 + "");
            } else {
                ed_word.setText("真正的输家，是那些害怕失败，连尝试都不敢尝试的人");
            }
        } else if (layout == 5) {
            SharedPreferences sharedPreferences5 = getSharedPreferences("saveWord5", Context.MODE_PRIVATE);
            String words5 = sharedPreferences5.getString("words5", "");
            if (words5 != "" && words5 != null) {
                ed_word.setText(words5 + "");
            } else {
                ed_word.setText("人生天地间，忽如远行客。");
            }
        } else if (layout == 6) {
            SharedPreferences sharedPreferences6 = getSharedPreferences("saveWord6", Context.MODE_PRIVATE);
            String words6 = sharedPreferences6.getString("words6", "");
            if (words6 != "" && words6 != null) {
                ed_word.setText(words6 + "");
            } else {
                ed_word.setText("你始终不明白一万个美丽的未来，抵不上一个温暖的现在。");
            }
        } else if (layout == 7) {
            SharedPreferences sharedPreferences7 = getSharedPreferences("saveWord7", Context.MODE_PRIVATE);
            String words7 = sharedPreferences7.getString("words7", "");
            if (words7 != "" && words7 != null) {
                ed_word.setText(words7 + "");
            } else {
                ed_word.setText("最初所拥有的只是梦想，以及毫无根据的自信而已。");
            }
        } else if (layout == 8) {
            SharedPreferences sharedPreferences8 = getSharedPreferences("saveWord8", Context.MODE_PRIVATE);
            String words8 = sharedPreferences8.getString("words8", "");
            if (words8 != "" && words8 != null) {
                ed_word.setText(words8 + "");
            } else {
                ed_word.setText("我想要更好更圆的月亮,想要未知的疯狂");
            }
        } else if (layout == 9) {
            SharedPreferences sharedPreferences9 = getSharedPreferences("saveWord9", Context.MODE_PRIVATE);
            String words9 = sharedPreferences9.getString("words9", "");
            if (words9 != "" && words9 != null) {
                ed_word.setText(words9 + "");
            } else {
                ed_word.setText("这个世界谁不傻逼，谁没傻逼过，谁没遇到过一个傻逼。");
            }
        } else if (layout == 10) {
            SharedPreferences sharedPreferences10 = getSharedPreferences("saveWord10", Context.MODE_PRIVATE);
            String words10 = sharedPreferences10.getString("words10", "");
            if (words10 != "" && words10 != null) {
                ed_word.setText(words10 + "");
            } else {
                ed_word.setText("超级马里奥在天上吃蘑菇，他跳过一座座城堡，他知道他的公主在那里。");
            }
        } else if (layout == 11) {
            SharedPreferences sharedPreferences11 = getSharedPreferences("saveWord11", Context.MODE_PRIVATE);
            String words11 = sharedPreferences11.getString("words11", "");
            if (words11 != "" && words11 != null) {
                ed_word.setText(words11 + "");
            } else {
                ed_word.setText("CAN'T HELP IT,食色性也");
            }
        } else if (layout == 12) {
            SharedPreferences sharedPreferences12 = getSharedPreferences("saveWord12", Context.MODE_PRIVATE);
            String words12 = sharedPreferences12.getString("words12", "");
            if (words12 != "" && words12 != null) {
                ed_word.setText(words12 + "");
            } else {
                ed_word.setText("关于未来我总有些周密的安排然而却总是被现实打败");
            }
        } else if (layout == 13) {
            SharedPreferences sharedPreferences13 = getSharedPreferences("saveWord13", Context.MODE_PRIVATE);
            String words13 = sharedPreferences13.getString("words13", "");
            if (words13 != "" && words13 != null) {
                ed_word.setText(words13 + "");
            } else {
                ed_word.setText("我被爱蒙住了双眼，想念那白衬衫和裤子的搭配");
            }
        } else if (layout == 14) {
            SharedPreferences sharedPreferences14 = getSharedPreferences("saveWord14", Context.MODE_PRIVATE);
            String words14 = sharedPreferences14.getString("words14", "");
            if (words14 != "" && words14 != null) {
                ed_word.setText(words14 + "");
            } else {
                ed_word.setText("你吃辣椒吗？");
            }
        } else if (layout == 15) {
            SharedPreferences sharedPreferences15 = getSharedPreferences("saveWord15", Context.MODE_PRIVATE);
            String words15 = sharedPreferences15.getString("words15", "");
            if (words15 != "" && words15 != null) {
                ed_word.setText(words15 + "");
            } else {
                ed_word.setText("邪恶与正义，谁才会胜利，左右的拉锯，些微的差距，你会接受还是stay away");
            }
        } else if (layout == 16) {
            SharedPreferences sharedPreferences16 = getSharedPreferences("saveWord16", Context.MODE_PRIVATE);
            String words16 = sharedPreferences16.getString("words16", "");
            if (words16 != "" && words16 != null) {
                ed_word.setText(words16 + "");
            } else {
                ed_word.setText("请叫我女王大人！请叫我女王！女王大人！");
            }
        }
    }


    /**
     * Parses a prefetched ad list off the main thread and then rebuilds the pager and dots on the
     * main thread.
     */
    private class AddLockData extends AsyncTask<String, Void, String> {

        private String lockdata;

        public AddLockData(String lockdata) {
            this.lockdata = lockdata;
        }

        @Override
        protected String doInBackground(String... strr) {
            // list is assigned on the worker thread; onPostExecute, which runs after
            // doInBackground, is the first main-thread code to read it.
            list = new ArrayList<LockPic>();
            try {
                jsonArray = new JSONArray(lockdata);
                list = new Lockjson().getLockJsonData(list, jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Hands lockdata back unchanged; the views are changed in onPostExecute, on the main thread.
            return lockdata;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Unlike the live request path, the adapter is replaced here even when the parsed list
            // is empty.
            lockPagerAdapter = new LockPagerAdapter(WMLockActivity.this, viewList, list);
            lock_vp.setAdapter(lockPagerAdapter);
            lockPagerAdapter.notifyDataSetChanged();

            // 如果返回有数据显示数据
            if (list != null && list.size() + 1 > 0) {
                setuPageTips();
                setTipBackground(selectitem);
                lock_vp.setCurrentItem(selectitem);
            }
        }
    }


    // 线程启动动画
    private class DownRunnable implements Runnable {

        /**
         * Runs when the drawer closes: the hint, camera view and card list come back with the
         * msgshow animation. Styles 6, 7, 14 and 16 also bring back the time and weather block,
         * and the handle returns to its closed image, fixed padding and transparent background.
         */
        @Override
        public void run() {
            Animation animation = AnimationUtils.loadAnimation(WMLockActivity.this, R.anim.msgshow);
            stv_unlock.startAnimation(animation);
            stv_unlock.setVisibility(View.VISIBLE);
            if (tv_camera != null) {
                tv_camera.startAnimation(animation);
                tv_camera.setVisibility(View.VISIBLE);
            }
            sv_lock_vp1.startAnimation(animation);
            sv_lock_vp1.setVisibility(View.VISIBLE);
            if (layout == 6) {
                ll_timeWeather.setVisibility(View.VISIBLE);
                ll_timeWeather.startAnimation(animation);
            }
            if (layout == 7) {
                ll_timeWeather.setVisibility(View.VISIBLE);
                ll_timeWeather.startAnimation(animation);
            }
            if (layout == 14) {
                ll_timeWeather.setVisibility(View.VISIBLE);
                ll_timeWeather.startAnimation(animation);
            }
            if (layout == 16) {
                ll_timeWeather.setVisibility(View.VISIBLE);
                ll_timeWeather.startAnimation(animation);
            }
            if (layout == 8) {
                btn_handle.setImageResource(R.drawable.lock_handle);
            } else {
                btn_handle.setImageResource(R.drawable.lock_updown);
            }
            // Fixed padding of 150 px on each side, 35 px on top and 5 px at the bottom.
            btn_handle.setPadding(150, 35, 150, 5);
            int handleBg = getResources().getColor(R.color.handle_transparent);
            btn_handle.setBackgroundColor(handleBg);
        }
    }

	
	/**
	 * Runs when the drawer opens: the hint, camera view and card list hide with the mshhide
	 * animation. Styles 6, 7, 14 and 16 also hide the time and weather block, and the handle is
	 * centred above the drawer.
	 */
	private class UpRunnable implements Runnable {
		@Override
		public void run() {
			//隐藏当前控件
			Animation hideAnim = AnimationUtils.loadAnimation(WMLockActivity.this, R.anim.mshhide);
			stv_unlock.startAnimation(hideAnim);// 这个划动解锁
			stv_unlock.setVisibility(View.INVISIBLE);
			if (tv_camera != null) {
				tv_camera.startAnimation(hideAnim);
				tv_camera.setVisibility(View.INVISIBLE);
			}
			sv_lock_vp1.startAnimation(hideAnim);
			sv_lock_vp1.setVisibility(View.INVISIBLE);
			
			//隐藏当前控件
			if (layout == 6) {
				// Styles 6, 7, 14 and 16 remove the block with GONE, whereas the card list above
				// only becomes INVISIBLE.
				ll_timeWeather.setVisibility(View.GONE);
				ll_timeWeather.startAnimation(hideAnim);
			}
			//隐藏当前控件
			if (layout ==7 ) {
				ll_timeWeather.setVisibility(View.GONE);
				ll_timeWeather.startAnimation(hideAnim);
			}
			//隐藏当前控件
			if (layout ==14 ) {
				ll_timeWeather.setVisibility(View.GONE);
				ll_timeWeather.startAnimation(hideAnim);
			}
			//隐藏当前控件
			if (layout ==16 ) {
				ll_timeWeather.setVisibility(View.GONE);
				ll_timeWeather.startAnimation(hideAnim);
			}
			
			if (layout == 8) {
				btn_handle.setImageResource(R.drawable.lock_handle);
			}else {
				btn_handle.setImageResource(R.drawable.lock_down);
			}
			// 设置按钮位置
			int[] wh = SystemUtils.getSystemDisplay(WMLockActivity.this);
			int width = wh[0];
			int[] wh2 = SystemUtils.getSystemDisplay(WMLockActivity.this);
			int height = wh2[1];
			
			// 设置按钮位置
			int w = (int) (width - btn_handle.getWidth()) / 2;
			// Side padding centres the handle: screen width 1080 and handle width 120 give 480 on
			// each side. Top padding is screen height minus drawer height minus 75, so 1920 and
			// 1200 give 645.
			btn_handle.setPadding(w, height - slidingDrawer.getHeight() - 75, w, 5);
			
			int b = getResources().getColor(R.color.handle);
			btn_handle.setBackgroundColor(b);
		}
	}

	
	/**
	 * 接收来自应用程序的广播
	 */
	public class MyReceiver extends BroadcastReceiver {
		/**
		 * Turns notification extras into one of three cards, chosen by the package of
		 * MyNotificationListener.mPostedNotification rather than by anything in the intent. With
		 * is_open_msgPreview on, the card shows the title and text; with it off, it shows a fixed
		 * label and a message count. Notifications from other packages change no card.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			
			if(intent != null){
				Bundle bundle = intent.getExtras();
				//获取了通知的标题、内容1、内容2
				
				String title =  bundle.getString("android.title");
				//通知的大图标
				Bitmap largeIcon = (Bitmap) bundle.getParcelable("android.largeIcon");
				// The icon is stored even when no card matches, and only the matched card shows
				// it.
				notificationLargeIcon = largeIcon;
				CharSequence text = bundle.getCharSequence("android.text");
				bundle.getCharSequence("android.subText");
			    
				//获取发出通知的程序包名
			    if (MyNotificationListener.mPostedNotification!=null) {
			    	
			    	String packageNameP = MyNotificationListener.mPostedNotification.getPackageName();
			    
			    	System.out.println("----------"+packageNameP.toString());
			    	String packageName = packageNameP.toString();
			    	
			    	Date date = new Date();
			    	
			    	if (packageName.equals("com.tencent.mm")) {
			    		rl_wx.setVisibility(View.VISIBLE);
			    		
			    		//从本地配置文件中获取信息设置消息及头像是否可见
						boolean is_open_msgPreview = SettingUtils.get(WMLockActivity.this, "is_open_msgPreview",true);
						
						//判断锁屏微信消息是否开启了预览功能
						if (is_open_msgPreview) {
						
							tv_wxTitle.setText(title+"");
							tv_wxContent.setText(text+"");
							tv_wxTime.setText(MyDateUtil.getChangeTimeFormat(date)+"");
							if (notificationLargeIcon != null) {
								iv_wxSmallIcon.setImageBitmap(notificationLargeIcon);
							}
						}else {
							tv_wxTitle.setText("未读微信");
							//从通知内容获取微信总共多条消息
							String WXNum = text != null ? text.toString() : "";
							// With the preview off, the count of a leading "[N条]" is kept and a fixed
							// suffix is added; a text without it counts as one. For "[12条]..." this
							// gives "[12", which shows as "[12条]未读微信".
							String subString = WXNum.startsWith("[") && WXNum.indexOf("条") > 0 ? WXNum.substring(0, WXNum.indexOf("条")) : "[1";
							tv_wxContent.setText(subString+"条]"+"未读微信");
							tv_wxTime.setText(MyDateUtil.getChangeTimeFormat(date)+"");
							if (notificationLargeIcon != null) {
								iv_wxSmallIcon.setImageBitmap(notificationLargeIcon);
							}
						}
					
			    		
					}else if (packageName.equals("com.android.mms")) {
			    		// The SMS and missed-call cards are made visible even when the text is
			    		// null, but their fields are filled only when text is present.
			    		rl_sms.setVisibility(View.VISIBLE);
			    		
						if (text != null) {
				    		boolean is_open_msgPreview = SettingUtils.get(WMLockActivity.this, "is_open_msgPreview",true);
							
							//判断锁屏短信消息是否开启了预览功能（短信卡片）
							if (is_open_msgPreview) {
								tv_mmsTitle.setText(title+"");
								tv_mmsContent.setText(text+"");
								tv_mmsTime.setText(MyDateUtil.getChangeTimeFormat(date)+"");
								if (notificationLargeIcon != null) {
									iv_mmsSmallIcon.setImageBitmap(notificationLargeIcon);
								}
							}else {
								tv_mmsTitle.setText("未读短信");
								
								String MesString = text.toString();
								// Same count rule as the chat card: "[3条]..." keeps "[3", and a
								// text without a leading bracket counts as 1.
								String subString = MesString.startsWith("[") && MesString.indexOf("条") > 0 ? MesString.substring(0, MesString.indexOf("条")) : "[1";
								tv_mmsContent.setText(subString+"条]"+"未读短信");
								
								tv_mmsTime.setText(MyDateUtil.getChangeTimeFormat(date)+"");
								if (notificationLargeIcon != null) {
									iv_mmsSmallIcon.setImageBitmap(notificationLargeIcon);
								}
							}
						}
			    	}else if (packageName.equals("com.android.dialer")) {
			    		rl_missCall.setVisibility(View.VISIBLE);
			    		if (text != null) {
				    		boolean is_open_msgPreview = SettingUtils.get(WMLockActivity.this, "is_open_msgPreview",true);
							//判断锁屏未接来电消息是否开启了预览功能
							if (is_open_msgPreview) {
								tv_callTitle.setText(title+"");
								tv_callContent.setText(text+"");
								tv_callTime.setText(MyDateUtil.getChangeTimeFormat(date)+"");
								if (notificationLargeIcon != null) {
									iv_callSmallIcon.setImageBitmap(notificationLargeIcon);
								}
							}else {
								tv_callTitle.setText("未接来电");
								
								String MesString = text.toString();
								// Same rule for missed calls: "[2条]..." shows "[2条]未接来电", and a
								// plain text shows "[1条]未接来电".
								String subString = MesString.startsWith("[") && MesString.indexOf("条") > 0 ? MesString.substring(0, MesString.indexOf("条")) : "[1";
								tv_callContent.setText(subString+"条]"+"未接来电");
								tv_callTime.setText(MyDateUtil.getChangeTimeFormat(date)+"");
								if (notificationLargeIcon != null) {
									iv_callSmallIcon.setImageBitmap(notificationLargeIcon);
								}
							}
						}
			    		
			    	}
			    	
				}
			}
		}
	}
}
