package com.bridazo.wmlock.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.wmlock.adapter.LockPagerAdapter;
import com.bridazo.wmlock.jsonclass.LockPic;
import com.bridazo.wmlock.jsons.Lockjson;
import com.bridazo.wmlock.utils.SlidingDrawerContral;
import com.bridazo.wmlock.view.CameraView;
import com.bridazo.wmlock.view.MyDigitalClock;
import com.bridazo.wmlock.view.MyLockViewPager;
import com.bridazo.wmlock.view.PullDoorView;
import com.bridazo.wmlock.view.PullUpView;
import com.bridazo.wmlock.view.Shimmer;
import com.bridazo.wmlock.view.ShimmerTextView;
import com.bridazo.wmweather.utils.WeatherIcon;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lock screen activity. Back, Home and Menu key presses are swallowed, the Home and recent-apps
 * system dialogs reopen it, and it shows time, weather, notification rows and a per-style saying
 * on a two-page pager.
 */
@SuppressLint("InflateParams")
public class WMLockActivity extends Activity implements View.OnClickListener, ViewPager.OnPageChangeListener,
        PullDoorView.onPullListener, View.OnTouchListener, PullUpView.onPullUpListener {

    private RelativeLayout rl_wx, rl_sms, rl_missCall, rl_zixun;
    protected ImageView iv_wxSmallIcon, iv_mmsSmallIcon, iv_callSmallIcon, iv_zixunSmallIcon;
    protected TextView tv_wxTitle, tv_wxContent, tv_wxTime, tv_mmsTitle, tv_mmsContent, tv_mmsTime, tv_callTitle, tv_callContent, tv_callTime,
            tv_zixunContent, tv_zixunTitle, tv_zixunTime;
    private List<ImageView> tips;
    /**
     * Lock screen style number; getLockWords reads values 1–16, and DownRunnable gives 6, 7, 8, 14
     * and 16 special handling.
     */
    private int layout;
    private PullDoorView pdv_unlockView;// 锁屏
    private CameraView tv_camera;
    // 判断时间的view
    private MyDigitalClock dc_time;
    private TextView tv_date, tv_week, tv_weather, tv_wendu, tv_city, tv_leftArrows, tv_rightArrows;
    private ImageView iv_weatherIcon, btn_handle;
    private ShimmerTextView stv_unlock;
    private Shimmer shimmer;
    /**
     * Static, so one queue is shared by every instance of this activity.
     */
    private static RequestQueue requestQueue;
    // 根据百度定位去获取天气预报
    private LocationClient mLocClient;
    private Bitmap notificationLargeIcon, tukuBm;
    private WeatherIcon weatherIcon;
    private View view_weather;
    // 时间控件
    private LinearLayout ll_weather, ll_timeWeather;
    protected MyReceiver mReceiver = new MyReceiver();
    private List<LockPic> list = null;
    private LockPagerAdapter lockPagerAdapter;
    private SlidingDrawerContral sdc;
    private JSONArray jsonArray = null;
    /**
     * Index of the current pager page and of the highlighted page tip.
     */
    private int selectitem = 0;
    private MyLockViewPager lock_vp;

    private List<View> viewList;// 解锁界面和内容界面
    private ImageView iv_lockVp0;// 解锁界面的 填充将锁的数据
    private View view1;// 内容布局
    private Bitmap FutureNightWeatherBlackIcon;
    private Bitmap FutureNightWeatherIcon;
    private Bitmap FutureDayWeatherBlackIcon;
    private Bitmap FutureDayWeatherIcon;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes these keys so they cannot close or leave the lock screen; all
        // other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        initLockData();
        if (requestQueue != null) {
            // cancelAll(this) cancels only requests tagged with this activity instance.
            requestQueue.cancelAll(this);// 在Destory时取消网络请求
        }
        // 移除广播
        unregisterReceiver(mReceiver);
        // Detach the adapter while lock_vp is still set, so the pager drops its pages before the
        // reference is cleared.
        lock_vp.setAdapter(null);
        if (iv_lockVp0 != null) {
            iv_lockVp0 = null;
        }
        if (notificationLargeIcon != null) {
            // After recycle the bitmap's pixels are released and it must not be drawn again, so it
            // is nulled right away.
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
            // Stops location updates so MyLocationListenner gets no callbacks after destruction.
            mLocClient.stop();
        }
        if (sdc != null) {
            // The sliding drawer controller is torn down once and nulled, so a second pass skips
            // it.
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
        // mReceiver, mScreenOnReceiver and mScreenOffReceiver must all be registered before the
        // activity is destroyed; unregisterReceiver throws IllegalArgumentException for a receiver
        // that is not registered.
        unregisterReceiver(mScreenOffReceiver);
        /*-------销毁页面之前将list中的对象移除掉-------*/
        ShoujihApp app = (ShoujihApp) getApplication();
        // The application's unLockList holds a reference to this activity; removing it lets the
        // destroyed instance be collected.
        app.unLockList.remove(this);
        // Only a hint to the runtime; collection is not guaranteed to run here.
        System.gc();
    }

    /**
     * 锁屏广播
     */
    private BroadcastReceiver mScreenOffReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                // Hides the time and weather block while the screen is off; mScreenOnReceiver
                // shows it again, so both receivers have to be registered together.
                ll_timeWeather.setVisibility(View.INVISIBLE);
                return;
            }
        }
    };
    /**
     * 開屏廣播
     */
    private BroadcastReceiver mScreenOnReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                // Restores the block hidden by mScreenOffReceiver.
                ll_timeWeather.setVisibility(View.VISIBLE);
                return;
            }
        }
    };

    /**
     * 通过网络获取锁屏文字
     */
    private void getWordsByVolley(String WordsUrl) {
        if (!(WordsUrl == null || WordsUrl == "")) {
            JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, WordsUrl, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject object) {
                    if (object != null) {
                        try {
                            // optString gives an empty string, not null, when "content" is
                            // missing.
                            JSONObject jsonObject = new JSONObject(object.toString());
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
            // requestQueue has to be created before this method runs.
            requestQueue.add(jsonRequest);
        }
    }

    private ScrollView sv_lock_vp1;
    private EditText ed_word;

    /**
     * 读取word文字
     */
    private void getLockWords() {

        // Each style 1–16 has its own preferences file "saveWordN" holding key "wordsN"; e.g.
        // layout 3 reads "words3" from "saveWord3". Stored text wins over the built-in saying, and
        // any other layout value leaves ed_word unchanged.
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
     * Parses the lock picture JSON into list and attaches a fresh LockPagerAdapter built from
     * viewList and that list.
     */
    private class AddLockData extends AsyncTask<String, Void, String> {

        private String lockdata;

        public AddLockData(String lockdata) {
            this.lockdata = lockdata;
        }

        @Override
        protected String doInBackground(String... strr) {
            list = new ArrayList<LockPic>();
            // If lockdata is not a valid JSON array, list stays the empty list created above and
            // the adapter is built with no pictures.
            try {
                jsonArray = new JSONArray(lockdata);
                list = new Lockjson().getLockJsonData(list, jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            lockPagerAdapter = new LockPagerAdapter(WMLockActivity.this, viewList, list);
            lock_vp.setAdapter(lockPagerAdapter);
            lockPagerAdapter.notifyDataSetChanged();

            // 如果返回有数据显示数据
            if (list != null && list.size() + 1 > 0) {
                // Page tips are built before one is highlighted, so setTipBackground can index
                // into tips; selectitem starts at 0.
                setuPageTips();
                setTipBackground(selectitem);
                lock_vp.setCurrentItem(selectitem);
            }
            // Hands lockdata back unchanged; onPostExecute does nothing beyond the superclass.
            return lockdata;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }

    // 线程启动动画
    private class DownRunnable implements Runnable {

        @Override
        public void run() {
            Animation animation = AnimationUtils.loadAnimation(WMLockActivity.this, R.anim.msgshow);
            stv_unlock.startAnimation(animation);
            stv_unlock.setVisibility(View.VISIBLE);
            // tv_camera may be null, so it is animated only when present.
            if (tv_camera != null) {
                tv_camera.startAnimation(animation);
                tv_camera.setVisibility(View.VISIBLE);
            }
            sv_lock_vp1.startAnimation(animation);
            sv_lock_vp1.setVisibility(View.VISIBLE);
            // Only styles 6, 7, 14 and 16 show the time and weather block here.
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
            // Style 8 uses the lock_handle image; every other style uses lock_updown.
            if (layout == 8) {
                btn_handle.setImageResource(R.drawable.lock_handle);
            } else {
                btn_handle.setImageResource(R.drawable.lock_updown);
            }
            // Padding is in raw pixels (150 left and right, 35 top, 5 bottom), so the handle's
            // visible size changes with screen density.
            btn_handle.setPadding(150, 35, 150, 5);
            int handleBg = getResources().getColor(R.color.handle_transparent);
            btn_handle.setBackgroundColor(handleBg);
        }
    }

    /**
     * ACTION_CLOSE_SYSTEM_DIALOGS carries a "reason" extra; "homekey" and "recentapps" bring this
     * lock screen back to the front.
     */
    class HomeKeyEventBroadCastReceiver extends BroadcastReceiver {

        static final String SYSTEM_REASON = "reason";
        static final String SYSTEM_RECENT_APPS = "recentapps";
        static final String SYSTEM_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                // A missing reason, or any other reason, leaves the lock screen alone.
                if (reason != null) {
                    // 按下Home键或最近任务键时重新打开锁屏
                    if (reason.equals(SYSTEM_HOME_KEY)) {
                        Intent LockIntent = new Intent(context, WMLockActivity.class);
                        // The intent is built from the receiver's context and launched with a
                        // new-task flag so it can start from a broadcast callback.
                        LockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(LockIntent);
                    } else if (reason.equals(SYSTEM_RECENT_APPS)) {
                        Intent LockIntent = new Intent(context, WMLockActivity.class);
                        LockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(LockIntent);
                    }
                }
            }
        }
    }

    private class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null location triggers no weather lookup at all.
            if (location != null) {
                String quxian = location.getDistrict();
                if (quxian != null) {
                    // Drops the last character of the district name before the weather lookup,
                    // e.g. "海淀区" becomes "海淀".
                    getWaetherCode(quxian.substring(0, quxian.length() - 1));
                } else {
                    // 获取不到区县时默认获取北京的天气
                    getWaetherCode("北京");
                }
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

}
