/*
 * Runs the pull-down quick-settings panel on the lock screen. initSlidingView finds the panel's
 * views in the host Activity, attaches the listeners and reads the stored number-lock and
 * gesture-lock strings, then sets each icon from the current Wi-Fi, network, rotation, airplane,
 * ringer and brightness state. onClick handles taps: Wi-Fi, rotation, ringer and flashlight change
 * in place, while data, airplane mode, calculator, clock and settings first write a marker key and
 * open an unlock screen whenever a lock string is non-empty. The context must be an Activity, and
 * initSlidingView must run first because it sets every field the handlers use.
 */
package com.bridazo.wmlock.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.miberia.framework.BeeFrameworkApp;
import com.bridazo.nutslock.R;
import com.bridazo.wmlock.activity.LockSetActivity;
import com.bridazo.wmlock.activity.UnlockGesturePasswordActivity;
import com.bridazo.wmlock.activity.UnlockPasswordActivity;
import com.bridazo.wmlock.view.WrapSlidingDrawer;

import java.util.ArrayList;

/**
 * Acts as the click listener for the toggle icons and as the touch listener for the content area
 * and the brightness slider.
 */
public class SlidingDrawerContral implements View.OnClickListener, View.OnTouchListener {

	private WrapSlidingDrawer slidingDrawer;
	private ImageView btn_handle;
	private LinearLayout ll_content;
	private ImageView iv_wifi;
	private ImageView iv_upload;
	private ImageView iv_rotateScreen;
	private ImageView iv_soundoff;
	private ImageView iv_flymode;
	private ImageView iv_flashlight;
	private ImageView iv_calculator;
	private ImageView iv_alarmClock;
	private ImageView iv_set;
	private ImageView iv_light;
	private CheckBox cb_light;
	private SeekBar sb_light;
	private Context mContext;
	/**
	 * Brightness on the 0..255 system-setting scale, shared by the seek bar callbacks; it holds
	 * the last value written or read back.
	 */
	private int real_degree;
	/**
	 * True means the next flashlight tap turns the torch on; each tap that does not throw flips
	 * it.
	 */
	private boolean flashlight_onoff = true;
	private NumberLockShare numberLockShare;
	/**
	 * Read once at init, so a lock set later is not seen until initSlidingView runs again; a
	 * non-empty value sends guarded taps to the number unlock screen.
	 */
	private String number_set;
	/**
	 * Checked only when number_set is empty; a non-empty value sends guarded taps to the gesture
	 * unlock screen.
	 */
	private String gesturs_set;
	/**
	 * Kept open while the torch is lit so the off tap or destroySliding can stop and release it.
	 */
	private Camera m_Camera;
	/**
	 * Every view lookup casts the context to Activity, so any other Context fails here.
	 */
	public void initSlidingView(Context context) {
		mContext = context;
		// The same store later receives the marker keys that onClick writes before routing to an
		// unlock screen.
		numberLockShare = NumberLockShare.getInstance().initSharedPreferences(context);
		number_set = numberLockShare.readString("numberlock_key");  
		gesturs_set = numberLockShare.readString("gesturelock_key");
		// Fills the layout field, defaulting to 0 when nothing was saved; the value 8 picks the
		// plain handle image here and in both runnables.
		SharedPreferences layoutPrefers = context.getSharedPreferences("saveLayout", 0);
		layout = layoutPrefers.getInt("layout", 0);
		slidingDrawer = (WrapSlidingDrawer)((Activity) context).findViewById(R.id.slidingDrawer1);
		btn_handle = (ImageView) ((Activity) context).findViewById(R.id.handle);
		ll_content = (LinearLayout)((Activity) context).findViewById(R.id.content);
		// onTouch returns true for this view, so touches on empty panel space are consumed.
		ll_content.setOnTouchListener(this);
		iv_wifi =(ImageView)((Activity) context).findViewById(R.id.wifi);
		iv_upload =(ImageView)((Activity) context).findViewById(R.id.upload);
		iv_rotateScreen =(ImageView)((Activity) context).findViewById(R.id.rotateScreen);
		iv_soundoff =(ImageView)((Activity) context).findViewById(R.id.soundoff);
		iv_flymode =(ImageView)((Activity) context).findViewById(R.id.flymode);
		iv_light =(ImageView)((Activity) context).findViewById(R.id.iv_light);
		sb_light =(SeekBar)((Activity) context).findViewById(R.id.sb_light);
		sb_light.setOnTouchListener(this);
		cb_light =(CheckBox)((Activity) context).findViewById(R.id.cb_light);
		// Switches the brightness mode between automatic and manual and enables or disables the
		// slider to match.
		cb_light.setOnCheckedChangeListener(checkedChangeListener);
		iv_flashlight =(ImageView)((Activity) context).findViewById(R.id.flashlight);
		iv_calculator =(ImageView)((Activity) context).findViewById(R.id.calculator);
		iv_alarmClock =(ImageView)((Activity) context).findViewById(R.id.alarmClock);
		iv_set =(ImageView)((Activity) context).findViewById(R.id.set);
		iv_wifi.setOnClickListener(this);
		iv_upload.setOnClickListener(this);
		iv_rotateScreen.setOnClickListener(this);
		iv_soundoff.setOnClickListener(this);
		iv_flymode.setOnClickListener(this);
		iv_flashlight.setOnClickListener(this);
		iv_calculator.setOnClickListener(this);
		iv_alarmClock.setOnClickListener(this);
		iv_set.setOnClickListener(this);
			if(layout==8){
		            btn_handle.setImageResource(R.drawable.lock_handle);
			}else{
				 btn_handle.setImageResource(R.drawable.lock_updown);
			}
		// Runs after the listeners are attached so the icons reflect the system state as it is
		// now.
		initSlidingState();
	}
	/**
	 * 初始化状态栏的数据
	 */
	private void initSlidingState(){
		
		WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);  		
		if(wifiManager!=null){
			int wifiApState = wifiManager.getWifiState();
			// Only the disabled state shows the plain icon; enabling, enabled, disabling and
			// unknown all show the open icon.
			if(wifiApState==WifiManager.WIFI_STATE_DISABLED){
				iv_wifi.setImageResource(R.drawable.lock_wifi);
			}else{
				iv_wifi.setImageResource(R.drawable.lock_wifi_open);
			}		
		}		
		//判断是否联网
		boolean isconn = SystemUtils.isConn(mContext);
		if(isconn){
			iv_upload.setImageResource(R.drawable.lock_upload_open);
		}else{
			iv_upload.setImageResource(R.drawable.lock_upload);
		}
		// getInt without a default throws SettingNotFoundException when the rotation setting is
		// missing; the rotation icon then keeps its layout image.
		try{
		boolean rotateOn = (Settings.System.getInt(mContext.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION) == 1);
		if(rotateOn){
			iv_rotateScreen.setImageResource(R.drawable.lock_rotate_open);
		}else{
			iv_rotateScreen.setImageResource(R.drawable.lock_rotate);
		}
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		// With default 0, a missing airplane setting shows as off.
		boolean  flymodeon= Settings.System.getInt(mContext.getContentResolver(), 
				Settings.System.AIRPLANE_MODE_ON, 0)==1;
		if(flymodeon){
			iv_flymode.setImageResource(R.drawable.lock_flymode_open);
		}else{
			iv_flymode.setImageResource(R.drawable.lock_flymode);
		}
        AudioManager audioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
        // Only silent shows the active icon, so vibrate mode shows the normal icon.
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
        	iv_soundoff.setImageResource(R.drawable.lock_soundoff_open);
        } else {
        	iv_soundoff.setImageResource(R.drawable.lock_soundoff);
        } 
        initLight();
	}
	/**
	 * 初始化亮度调整
	 */
	private void initLight(){
        // Falls back to 255 when the brightness setting is absent.
        int normal = Settings.System.getInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,255);
		sb_light.setProgress(normal);
		real_degree = normal;
		// The listener is attached after setProgress, so the initial progress does not write the
		// setting back.
		sb_light.setOnSeekBarChangeListener(lightOnClick);
	}
	/**
	 * 亮度调整的点击触发事件
	 */
	SeekBar.OnSeekBarChangeListener lightOnClick = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Writes real_degree as last set in onProgressChanged. Before any user change it holds
			// the value read in initLight.
			Settings.System.putInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, real_degree);  
		}
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {}
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Only user drags write settings; programmatic progress changes pass through.
			if(fromUser){
				real_degree= seekBar.getProgress();  
				Settings.System.putInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, real_degree); 
				// The stored value is read back, with -1 if it cannot be read, so the window uses
				// what the system actually kept.
				real_degree = Settings.System.getInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);  
				WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();  
				// Only values in 0..255 reach the window, scaled to its 0..1. A -1 readback leaves
				// the window brightness unchanged.
				if (!(real_degree < 0 || real_degree > 255)){  
					// For example, a stored 128 gives 128/255, about 0.50 window brightness.
					lp.screenBrightness = real_degree / 255f;  
				}  
				((Activity) mContext).getWindow().setAttributes(lp);  
			}
		}
	};
	
	/**
	 * If the settings write throws, the exception is printed and the slider is still enabled or
	 * disabled.
	 */
	CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if(isChecked){
				sb_light.setEnabled(false);
				try{
					Settings.System.putInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC); 
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			else{
				sb_light.setEnabled(true);
				try{
					Settings.System.putInt(mContext.getContentResolver(),Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL); 
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	};
	
	
	@Override
	public void onClick(View v) {
		// Each case acts on the id of the tapped icon; ids not listed fall through to default and
		// do nothing.
		switch (v.getId()) {
		case R.id.wifi:  //wifi
			WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);  
	        // The icon follows the requested state, not a confirmed one, since setWifiEnabled's
	        // result is not checked.
	        if(wifiManager.isWifiEnabled()){
	        	wifiManager.setWifiEnabled(false);
	        	iv_wifi.setImageResource(R.drawable.lock_wifi);
	        }else{
	        	wifiManager.setWifiEnabled(true);
	        	iv_wifi.setImageResource(R.drawable.lock_wifi_open);
	        }
			break;
		case R.id.upload:  //手机网络
			    //判断是否有设置锁
				numberLockShare.writeString("upload_key", "upload");
				if (!number_set.equals("")) {
					gotoActivity(UnlockPasswordActivity.class, 1);
				}
				else if (!gesturs_set.equals("")) {
					gotoActivity(UnlockGesturePasswordActivity.class, 1);
				}
				else if (number_set.equals("") && gesturs_set.equals("")) {
					try{
						boolean isconn = SystemUtils.isConn(mContext);
						if(isconn){
								// Both branches open the same roaming-settings screen; they differ
								// only in flipping the icon against the current connectivity.
								Intent intent_data = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);  
								intent_data.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								mContext.startActivity(intent_data);	
								 iv_upload.setImageResource(R.drawable.lock_upload);
						}else{
							Intent intent_data = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);  
							intent_data.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(intent_data);		
							 iv_upload.setImageResource(R.drawable.lock_upload_open);
						}
						((Activity) mContext).finish();
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				((Activity) mContext).finish();
			break;
		case R.id.rotateScreen:  //旋转屏幕
			try{
				ContentResolver resolver_rotateScreen = mContext.getContentResolver();  
				// A missing rotation setting throws here, and the catch leaves both the setting
				// and the icon unchanged.
				boolean rotateOn = (Settings.System.getInt(resolver_rotateScreen,Settings.System.ACCELEROMETER_ROTATION) == 1);
				Uri uri_rotateScreen = Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION); 
				if(rotateOn){
					Settings.System.putInt(resolver_rotateScreen,  
							Settings.System.ACCELEROMETER_ROTATION, 0); 
					// Observers of the rotation URI are notified after each write.
					resolver_rotateScreen.notifyChange(uri_rotateScreen, null);
					iv_rotateScreen.setImageResource(R.drawable.lock_rotate);
				}else{
					Settings.System.putInt(resolver_rotateScreen,  
							Settings.System.ACCELEROMETER_ROTATION, 1); 
					resolver_rotateScreen.notifyChange(uri_rotateScreen, null); 
					iv_rotateScreen.setImageResource(R.drawable.lock_rotate_open);
				}
			}catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
			}
			break;
		case R.id.soundoff:  //声音消息
			AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
	        // Silent switches to normal; any other mode, including vibrate, switches to silent.
	        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
	        	audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);  
	        	iv_soundoff.setImageResource(R.drawable.lock_soundoff);
	        } else {
	        	audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);  
	        	iv_soundoff.setImageResource(R.drawable.lock_soundoff_open);
	        } 
			break;
		case R.id.flymode:  //飞行模式
			//判断是否有设置锁
			numberLockShare.writeString("flymode_key", "flymode");
			if (!number_set.equals("")) {
				gotoActivity(UnlockPasswordActivity.class, 1);
			}
			else if (!gesturs_set.equals("")) {
				gotoActivity(UnlockGesturePasswordActivity.class, 1);
			}
			else if (number_set.equals("") && gesturs_set.equals("")) {
				ContentResolver resolver_flymode = mContext.getContentResolver(); 
				// As with data, both branches open airplane-mode settings and only the icon
				// differs by current state.
				boolean  flymodeon= Settings.System.getInt(resolver_flymode, 
						Settings.System.AIRPLANE_MODE_ON, 0)==1;
				if(flymodeon){
					Intent intent_flymode = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS); 
					intent_flymode.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent_flymode);	
					 iv_flymode.setImageResource(R.drawable.lock_flymode);
				}else{
					Intent intent_flymode = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS); 
					intent_flymode.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent_flymode);	
					 iv_flymode.setImageResource(R.drawable.lock_flymode_open);
				}
				((Activity) mContext).finish();
			}
			((Activity) mContext).finish();
			break;
		case R.id.flashlight: //手电筒
			try{
				// Turning on scans the system features for a camera flash, opening the camera only
				// if none is held and setting torch mode with a preview running.
				if(flashlight_onoff==true){
				    PackageManager pm = mContext.getPackageManager();
		            FeatureInfo[] features = pm.getSystemAvailableFeatures();
		            for (FeatureInfo f : features) {
		                if (PackageManager.FEATURE_CAMERA_FLASH.equals(f.name)) {
		                    if(m_Camera == null){
		                    	m_Camera = Camera.open();
		                    }
							Camera.Parameters parameters = m_Camera.getParameters(); 
							parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
							m_Camera.setParameters(parameters); 
							m_Camera.startPreview();  
							iv_flashlight.setImageResource(R.drawable.lock_flashlight_open);
		                }
		            }
		            // Set even when no flash feature was found, so the next tap takes the off
		            // path.
		            flashlight_onoff=false;
				}else{
					// The off path stops and releases the camera only if one is held, then clears
					// the reference so the next on tap opens a fresh one.
					if(m_Camera!=null){
						m_Camera.stopPreview();
						m_Camera.release();
						m_Camera = null;
					}
					iv_flashlight.setImageResource(R.drawable.lock_flashlight);
					flashlight_onoff = true;
				}
			}catch(Exception e){
				// Any exception on either path shows this message, and flashlight_onoff keeps its
				// prior value.
				Toast.makeText(mContext, "对不起，没能打开您手机的手电筒", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.calculator://计算器
			//判断是否有设置锁
			numberLockShare.writeString("calculator_key", "calculator");
			if (!number_set.equals("")) {
				gotoActivity(UnlockPasswordActivity.class, 1);
			}
			else if (!gesturs_set.equals("")) {
				gotoActivity(UnlockGesturePasswordActivity.class, 1);
			}
			else if (number_set.equals("") && gesturs_set.equals("")) {
				// Uses the first calculator package's launch intent; when that intent is null,
				// date settings open instead.
				ListPackagesUtils listpa = new ListPackagesUtils(mContext);
				ArrayList<String> pagList = listpa.getCalculatorPackages();
				PackageManager pm = mContext.getPackageManager();
				Intent i = pm.getLaunchIntentForPackage(pagList.get(0));
				if (i != null) {
					mContext.startActivity(i);
				} else {
					Intent intent_date = new Intent(Settings.ACTION_DATE_SETTINGS); 
					mContext.startActivity(intent_date);	
				}
			}	
			((Activity) mContext).finish();
			break;
		case R.id.alarmClock://闹钟
			//判断是否有设置锁
			numberLockShare.writeString("alarmClock_key", "alarmClock");
			if (!number_set.equals("")) {
				gotoActivity(UnlockPasswordActivity.class, 1);
			}
			else if (!gesturs_set.equals("")) {
				gotoActivity(UnlockGesturePasswordActivity.class, 1);
			}
			else if (number_set.equals("") && gesturs_set.equals("")) {
				// A saved clock package is reused only if it still has a launch intent.
				String alarmPackageName =BeeFrameworkApp.sharePre.readString("key_saveAlarmPackage");
				Intent intent = null;
				PackageManager pkgm =mContext.getPackageManager(); 
				// A stored clock package that still launches is started directly. Otherwise the first
				// "clock" package found is stored and launched, so later taps skip the lookup.
				if(alarmPackageName!=null&&!alarmPackageName.equals("")&&pkgm.getLaunchIntentForPackage(alarmPackageName)!=null){
					intent=pkgm.getLaunchIntentForPackage(alarmPackageName);
					mContext.startActivity(intent);
				}else{
					ListPackagesUtils listPackage = new ListPackagesUtils(mContext);
					ArrayList<String> pagList = listPackage.getAppPackages("clock");
					if (pkgm == null) {
						pkgm = mContext.getPackageManager();
					}
					// The first package returned for "clock" is used; its name is saved only when
					// it can be launched, and otherwise nothing starts but the Activity still
					// finishes.
					String packageName = pagList.get(0);
					Intent intent_cal = pkgm.getLaunchIntentForPackage(packageName);
					if(intent_cal!=null){
						BeeFrameworkApp.sharePre.writeString("key_saveAlarmPackage", packageName);
						mContext.startActivity(intent_cal);
					}
				}
			}	
			((Activity) mContext).finish();
			break;
		case R.id.set:   //设置
			//判断是否有设置锁
			numberLockShare.writeString("set_key", "set");
			if (!number_set.equals("")) {
				gotoActivity(UnlockPasswordActivity.class, 1);
			}
			else if (!gesturs_set.equals("")) {
				gotoActivity(UnlockGesturePasswordActivity.class, 1);
			}
			else if (number_set.equals("") && gesturs_set.equals("")) {
			    // Opens the lock settings screen in a new task.
			    Intent intent_set = new Intent(mContext,LockSetActivity.class);
			    intent_set.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent_set);		
			}	
			((Activity) mContext).finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) { 
		// Pressing the slider shows the pressed background and lifting it restores the normal one;
		// returning false lets the seek bar still handle the touch.
		switch (v.getId()) {
		case R.id.sb_light:
			switch (event.getAction()) {  
        	case MotionEvent.ACTION_DOWN:  
        		iv_light.setBackgroundResource(R.drawable.lock_lightpress);
        		break;  
        	case MotionEvent.ACTION_UP:  
        		iv_light.setBackgroundResource(R.drawable.lock_lightnomal);
        		break;  
        	}  
			break;
		case R.id.content: //防止穿透
			// Consuming the event stops touches on empty panel space from reaching the views
			// below.
			return true;
		default:
			break;
		}
		return false;
	}
	
	
	/**
	 * Passes the value as the "type" extra, and every caller passes 1; no task flags are set,
	 * unlike the settings intents.
	 */
	private void gotoActivity(Class cls, int type) {
		Intent intent = new Intent(mContext, cls);
		intent.putExtra("type", type);
		mContext.startActivity(intent);
	}
	/**
	 * 销毁控件
	 */
	public void destroySliding(){
		// A held camera is stopped and released. Otherwise only references are cleared, and
		// listeners stay attached.
		slidingDrawer = null;
		btn_handle = null;
		ll_content = null;
		iv_wifi =null;
		iv_upload = null;
		iv_rotateScreen = null;
		iv_soundoff =null;
		iv_flymode = null;
		iv_light =null;
		sb_light = null;
		cb_light = null;
		iv_flashlight = null;
		// A held camera is stopped and released before the reference is cleared.
		if(m_Camera!=null){
			m_Camera.stopPreview();
			m_Camera.release();
		}
		m_Camera=null;
		iv_calculator =null;
		iv_alarmClock =null;
		iv_set = null;
	}
	

	/**
	 * Read from the "saveLayout" preferences in initSlidingView; the value 8 selects the plain
	 * handle image.
	 */
	int layout;
	/**
	 * 当抽屉向下滑动
	 */
	private class DownRunnable implements Runnable {
		@Override
		public void run() {
			// Resets the handle for the collapsed drawer with fixed padding of 150, 35, 150 and 5,
			// and the transparent handle color.
			if(layout==8){
				btn_handle.setImageResource(R.drawable.lock_handle);
			}else{
				 btn_handle.setImageResource(R.drawable.lock_updown);
			}
			btn_handle.setPadding(150, 35, 150, 5);
			int handleBg = mContext.getResources().getColor(R.color.handle_transparent);
			btn_handle.setBackgroundColor(handleBg);
		}
	}
	
	/**
	 * 当抽屉向上滑动
	 */
	private class UpRunnable implements Runnable {
		@Override
		public void run() {
			if(layout==8){
				btn_handle.setImageResource(R.drawable.lock_handle);
			}else{
				 btn_handle.setImageResource(R.drawable.lock_down);
			}
			// Index 0 of the display array is used as the width and index 1 as the height.
			int[] width = SystemUtils.getSystemDisplay(mContext);
			int[] height = SystemUtils.getSystemDisplay(mContext);
			// Centers the handle: for a display width of 1080 and a handle width of 200, each side
			// gets (1080-200)/2 = 440.
			int paddingLeft =  (width[0]-btn_handle.getWidth())/2 ;
			// Top padding is the display height minus the drawer height minus 75; for example,
			// 1920-600-75 = 1245.
			btn_handle.setPadding(paddingLeft, height[1]-slidingDrawer.getHeight()-75, paddingLeft, 5);
			int handleBg = mContext.getResources().getColor(R.color.handle);
			btn_handle.setBackgroundColor(handleBg);
		}
	}
	
}
