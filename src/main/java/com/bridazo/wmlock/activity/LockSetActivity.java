package com.bridazo.wmlock.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.VolleyManager;
import com.bridazo.nutslock.activity.AboutActivity;
import com.bridazo.nutslock.activity.ShoujihMainActivity;
import com.bridazo.wmlock.utils.NumberLockShare;
import com.bridazo.wmlock.utils.SettingUtils;
import com.bridazo.wmweather.activity.ProvincesActivity;

/**
 * Settings hub for the lock screen. Each row opens a sub-screen or toggles a stored setting; the
 * unlock-mode label and the wallpaper dot are refreshed in onResume so they show changes made in
 * those sub-screens.
 */
public class LockSetActivity extends Activity implements OnClickListener, OnCheckedChangeListener {

    private RelativeLayout rl_setUnlock ,rl_wallpaperSet , rl_initSet , rl_messageNotification , rl_vibration , rl_weatherSet ,rl_clearCache;
    private TextView tv_showUnlockMode , tv_showCacheSize , tv_vibration , tv_lockset_wallpaper_dot;
    private TextView tv_about_hongdian;
    private ToggleButton tb_vibration;
    private LinearLayout ll_setBack;
    private String number_password , gesturs_password;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_lockset);

        // Registered in unLockList for the activity's whole life; onDestroy removes it, so the add
        // and the remove must stay paired.
        ShoujihApp app = (ShoujihApp) this.getApplication();
        app.unLockList.add(this);

        initView();
        versionUpdata();
    }

    private void initView() {
        rl_setUnlock = (RelativeLayout) findViewById(R.id.rl_setUnlock);
        tv_showUnlockMode = (TextView) findViewById(R.id.tv_showUnlockMode);
        rl_wallpaperSet = (RelativeLayout) findViewById(R.id.rl_wallpaperSet);

        tv_lockset_wallpaper_dot = (TextView) findViewById(R.id.tv_lockset_wallpaper_dot);

        rl_initSet = (RelativeLayout) findViewById(R.id.rl_initSet);
        rl_messageNotification = (RelativeLayout) findViewById(R.id.rl_messageNotification);
        rl_vibration = (RelativeLayout) findViewById(R.id.rl_vibration);
        tv_vibration = (TextView) findViewById(R.id.tv_vibration);
        tb_vibration = (ToggleButton) findViewById(R.id.tb_vibration);
        rl_weatherSet = (RelativeLayout) findViewById(R.id.rl_weatherSet);
        rl_clearCache = (RelativeLayout) findViewById(R.id.rl_clearCache);
        tv_showCacheSize = (TextView) findViewById(R.id.tv_showCacheSize);
        findViewById(R.id.layout_about).setOnClickListener(this);
        tv_about_hongdian = (TextView) findViewById(R.id.tv_about_hongdian);
        
        
        // The cache size is read here and again after clearing; onResume does not refresh it.
        float cacheSize = VolleyManager.getCacheSizeMb();
        tv_showCacheSize.setText("当前缓存大小为 "+ cacheSize + "MB");

        ll_setBack = (LinearLayout) findViewById(R.id.ll_setBack);

        rl_setUnlock.setOnClickListener(this);
        rl_wallpaperSet.setOnClickListener(this);
        rl_initSet.setOnClickListener(this);
        rl_messageNotification.setOnClickListener(this);
        rl_vibration.setOnClickListener(this);

        // The listener is attached before setChecked below. If the stored value differs from the
        // layout's initial state, the change writes the same value back and updates the label.
        tb_vibration.setOnCheckedChangeListener(this);

        rl_weatherSet.setOnClickListener(this);
        rl_clearCache.setOnClickListener(this);
        ll_setBack.setOnClickListener(this);

        // Vibration defaults to on when nothing has been stored.
        boolean isOpenVibration = SettingUtils.get(this, "is_open_vibration",
                true);

        tb_vibration.setChecked(isOpenVibration);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //number_password 数字密码，gesturs_password  图案密码
        NumberLockShare numberLockShare = NumberLockShare.getInstance().initSharedPreferences(this);
        // Read on every resume so a mode chosen in LockSetModeActivity shows on return. onClick
        // relies on these fields, which are always set here before any click can arrive.
        number_password = numberLockShare.readString("numberlock_key");
        gesturs_password = numberLockShare.readString("gesturelock_key");
        // An empty string means that mode is unset. A number password wins over a gesture, and
        // with neither set, slide unlock is shown. onClick keeps the same order.
        if (!number_password.equals(""))
        {
            tv_showUnlockMode.setText("数字密码");
        }else if(!gesturs_password.equals(""))
        {
            tv_showUnlockMode.setText("图案密码");
        }else{
            tv_showUnlockMode.setText("滑动解锁");
        }
        
        
        
        // The dot stays visible until the wallpaper row has been tapped once. That tap stores true
        // under this same file and key.
        boolean isFinishTask = getSharedPreferences("wallpaperIsFirst", 0).getBoolean("wallpaperFirst", false);
        if (isFinishTask)
            tv_lockset_wallpaper_dot.setVisibility(View.INVISIBLE);
        else
            tv_lockset_wallpaper_dot.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_setBack://返回
                this.finish();
                break;
            case R.id.rl_setUnlock://设置解锁
                // If a password is already set, the matching UnlockYuan screen opens first. Only
                // when both are empty does this go straight to LockSetModeActivity.
                if(!number_password.equals(""))
                {
                    Intent intent_password = new Intent(this, UnlockYuanPasswordActivity.class);
                    startActivity(intent_password);
                }else if (!gesturs_password.equals(""))
                {
                    Intent intent_gesture = new Intent(this, UnlockYuanGestureActivity.class);
                    startActivity(intent_gesture);
                }else {
                    Intent intent_setUnLock = new Intent(this, LockSetModeActivity.class);
                    startActivity(intent_setUnLock);
                }
                
                break;
            case R.id.rl_wallpaperSet://壁纸
                SharedPreferences mySharedPreferences = getSharedPreferences("wallpaperIsFirst",
                        Activity.MODE_PRIVATE);
                Editor editor = mySharedPreferences.edit();
                editor.putBoolean("wallpaperFirst", true);
                // commit() writes synchronously, so the flag is stored before onResume reads it on
                // return and hides the dot.
                editor.commit();

                Intent appIntent = new Intent(LockSetActivity.this,ShoujihMainActivity.class);
                // The tab is passed by its gallery string resource, not by an index.
                appIntent.putExtra("tab", getResources().getString(R.string.gallery));
                startActivity(appIntent);
                // 到主界面的壁纸页面
                break;

            case R.id.rl_initSet://初始化设置

                Intent intent_initSet = new Intent(this, InitSetActivity.class);
                startActivity(intent_initSet);
                break;

            case R.id.rl_messageNotification://消息通知

                Intent intent_msgNotify = new Intent(this , MsgNotityActivity.class);
                startActivity(intent_msgNotify);
                break;

            case R.id.rl_vibration://解锁震动
                Toast.makeText(this, "功能待完善...", Toast.LENGTH_SHORT).show();
                break;
            case R.id.rl_weatherSet://天气设置

                Intent intent_weather = new Intent(this , ProvincesActivity.class);
                startActivity(intent_weather);
                break;
            case R.id.rl_clearCache://清除缓存
                VolleyManager manager = VolleyManager.getInstance();
                manager.clearCache();

                // Re-read after clearCache so the label shows what is left, e.g. "0.0MB" if
                // everything was removed.
                float cacheSize = VolleyManager.getCacheSizeMb();
                tv_showCacheSize.setText("当前缓存大小为 "+ cacheSize + "MB");
                
                Toast.makeText(this, "清除缓存完成", Toast.LENGTH_SHORT).show();
                
                break;
            case R.id.layout_about:
                Intent intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            default:
                break;
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.tb_vibration:
                // Stored under the same key initView reads, before the label is changed.
                SettingUtils.set(this, "is_open_vibration", isChecked);
                if(isChecked)
                {
                    tv_vibration.setText("开启解锁震动");
                }else{
                    tv_vibration.setText("关闭解锁震动");
                }
                break;

            default:
                break;
        }

    }
    /**
     * This does not start a check. It only sets the listener that UmengUpdateAgent calls with the
     * result.
     */
    private void versionUpdata()
    {
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus,UpdateResponse updateInfo) {
                // Status 0 shows the red dot on the About row, and 1 and 2 hide it. Any other
                // status leaves the dot as it is.
                switch (updateStatus) {
                case 0:		// has update
                	tv_about_hongdian.setVisibility(View.VISIBLE);
                	tv_about_hongdian.setBackgroundResource(R.drawable.hongdian);
                    break;
                case 1:		// has no update
                	tv_about_hongdian.setVisibility(View.INVISIBLE);
                    break;
                case 2:		// none wifi
                	tv_about_hongdian.setVisibility(View.INVISIBLE);
                    break;
                }
             
            }
        });
    }
	@Override
	protected void onDestroy() {
		super.onDestroy();
        ShoujihApp app = (ShoujihApp) this.getApplication();
        // Matches the add in onCreate.
        app.unLockList.remove(this);

	}
}
