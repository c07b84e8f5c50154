package com.bridazo.wmlock.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.bridazo.nutslock.R;
import com.bridazo.wmlock.service.MyNotificationListener;
import com.bridazo.wmlock.utils.MyDateUtil;
import com.bridazo.wmlock.utils.SettingUtils;
import com.bridazo.wmlock.utils.SystemUtils;
import com.bridazo.wmlock.view.CameraView;
import com.bridazo.wmlock.view.PullDoorView;
import com.bridazo.wmlock.view.PullUpView;
import com.bridazo.wmlock.view.ShimmerTextView;
import com.bridazo.wmlock.view.WrapSlidingDrawer;
import java.util.Date;

//代表了锁屏界面的一部分
@SuppressLint("InflateParams")
public class WMLockActivity extends Activity implements View.OnClickListener, ViewPager.OnPageChangeListener,
		PullDoorView.onPullListener, View.OnTouchListener, PullUpView.onPullUpListener {
	
	protected TextView tv_wxTitle;
	protected TextView tv_wxTime;
	private RelativeLayout rl_wx;
	protected TextView tv_wxContent;
	protected ImageView iv_wxSmallIcon;
	protected TextView tv_mmsTitle;
	protected TextView tv_mmsTime;
	private RelativeLayout rl_sms;
	protected TextView tv_mmsContent;
	protected ImageView iv_mmsSmallIcon;
	protected TextView tv_callTitle;
	protected TextView tv_callTime;
	private RelativeLayout rl_missCall;
	protected TextView tv_callContent;
	protected ImageView iv_callSmallIcon;
	private Bitmap notificationLargeIcon;
	
	private ImageView btn_handle;
	private int layout;
	private LinearLayout ll_timeWeather;
	private WrapSlidingDrawer slidingDrawer;
	private ShimmerTextView stv_unlock;
	private ScrollView sv_lock_vp1;
	private CameraView tv_camera;
	
	/**
	 * Hides the unlock hint, the camera view and the first pager page with one shared animation.
	 * It then restyles the drawer handle and places it on screen.
	 */
	private class UpRunnable implements Runnable {
		@Override
		public void run() {
			//隐藏当前控件
			Animation hideAnim = AnimationUtils.loadAnimation(WMLockActivity.this, R.anim.mshhide);
			stv_unlock.startAnimation(hideAnim);// 这个划动解锁
			stv_unlock.setVisibility(View.INVISIBLE);
			// The camera view is the only one here that may be absent.
			if (tv_camera != null) {
				tv_camera.startAnimation(hideAnim);
				tv_camera.setVisibility(View.INVISIBLE);
			}
			sv_lock_vp1.startAnimation(hideAnim);
			sv_lock_vp1.setVisibility(View.INVISIBLE);
			
			//隐藏当前控件
			if (layout == 6) {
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
			
			// Layout 8 alone uses the handle image; every other layout shows the down arrow.
			if (layout == 8) {
				btn_handle.setImageResource(R.drawable.lock_handle);
			}else {
				btn_handle.setImageResource(R.drawable.lock_down);
			}
			// 设置按钮位置
			int[] wh = SystemUtils.getSystemDisplay(WMLockActivity.this);
			// Index 0 of the result is the width and index 1 is the height.
			int width = wh[0];
			int[] wh2 = SystemUtils.getSystemDisplay(WMLockActivity.this);
			int height = wh2[1];
			
			// 设置按钮位置
			int w = (int) (width - btn_handle.getWidth()) / 2;
			// Left and right padding both equal w, which centers the handle. The top padding puts
			// it 75 px above the drawer's top edge. For a 1080x1920 display, a 200 px handle and a
			// 600 px drawer: w = 440, top = 1920 - 600 - 75 = 1245.
			btn_handle.setPadding(w, height - slidingDrawer.getHeight() - 75, w, 5);
			
			int b = getResources().getColor(R.color.handle);
			btn_handle.setBackgroundColor(b);
		}
	}
	
	/**
	 * 接收来自应用程序的广播
	 */
	public class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			
			if(intent != null){
				Bundle bundle = intent.getExtras();
				//获取了通知的标题、内容1、内容2
				
				String title =  bundle.getString("android.title");
				//通知的大图标
				Bitmap largeIcon = (Bitmap) bundle.getParcelable("android.largeIcon");
				// The field is overwritten on every broadcast, even with null. When the new
				// notification has no large icon, the image views keep their previous bitmap.
				notificationLargeIcon = largeIcon;
				CharSequence text = bundle.getCharSequence("android.text");
				bundle.getCharSequence("android.subText");
			    
				//获取发出通知的程序包名
			    if (MyNotificationListener.mPostedNotification!=null) {
			    	
			    	String packageNameP = MyNotificationListener.mPostedNotification.getPackageName();
			    
			    	System.out.println("----------"+packageNameP.toString());
			    	String packageName = packageNameP.toString();
			    	
			    	// The time shown is when the broadcast arrives, not when the notification was
			    	// posted.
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
							String WXNum = text.toString();
							// With the preview off, the first two characters from index 0 are kept
							// and a fixed suffix is added. For "[3条]..." this gives "[3", which
							// shows as "[3条]未读微信".
							String subString = WXNum.substring(WXNum.indexOf("["), 2);
							tv_wxContent.setText(subString+"条]"+"未读微信");
							tv_wxTime.setText(MyDateUtil.getChangeTimeFormat(date)+"");
							if (notificationLargeIcon != null) {
								iv_wxSmallIcon.setImageBitmap(notificationLargeIcon);
							}
						}
					
			    		
					}else if (packageName.equals("com.android.dialer")) {
			    		rl_sms.setVisibility(View.VISIBLE);
			    		
						// The panel becomes visible before this check, so with null text it shows
						// without its content being refreshed.
						if (text != null) {
				    		boolean is_open_msgPreview = SettingUtils.get(WMLockActivity.this, "is_open_msgPreview",true);
							
							//判断锁屏未接来电消息是否开启了预览功能
							if (is_open_msgPreview) {
								tv_mmsTitle.setText(title+"");
								tv_mmsContent.setText(text+"");
								tv_mmsTime.setText(MyDateUtil.getChangeTimeFormat(date)+"");
								if (notificationLargeIcon != null) {
									iv_mmsSmallIcon.setImageBitmap(notificationLargeIcon);
								}
							}else {
								tv_mmsTitle.setText("未接来电");
								
								String MesString = text.toString();
								String subString = MesString.substring(MesString.indexOf("["), 2);
								tv_mmsContent.setText(subString+"条]"+"未接来电");
								
								tv_mmsTime.setText(MyDateUtil.getChangeTimeFormat(date)+"");
								if (notificationLargeIcon != null) {
									iv_mmsSmallIcon.setImageBitmap(notificationLargeIcon);
								}
							}
						}
			    	}else if (packageName.equals("com.android.mms")) {
			    		rl_missCall.setVisibility(View.VISIBLE);
			    		if (text != null) {
				    		boolean is_open_msgPreview = SettingUtils.get(WMLockActivity.this, "is_open_msgPreview",true);
							//判断锁屏短信消息是否开启了预览功能
							if (is_open_msgPreview) {
								tv_callTitle.setText(title+"");
								tv_callContent.setText(text+"");
								tv_callTime.setText(MyDateUtil.getChangeTimeFormat(date)+"");
								if (notificationLargeIcon != null) {
									iv_callSmallIcon.setImageBitmap(notificationLargeIcon);
								}
							}else {
								tv_callTitle.setText("未读短信");
								
								String MesString = text.toString();
								String subString = MesString.substring(MesString.indexOf("["), 2);
								tv_callContent.setText(subString+"条]"+"未读短信");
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
