/*
 * Settings screen for the lock feature: one checkbox turns the lock on or off, and a second
 * controls the lock sound, which can be changed only while the lock is on. A row opens
 * NativeAppActivity. Turning the lock on needs a logged-in user; otherwise LoginActivity is
 * started for a result and onActivityResult finishes the switch. Turning it off first asks for
 * confirmation. Both settings are stored through LockSetting.
 */
package com.bridazo.nutslock.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.miberia.framework.activity.BaseActivity;
import com.bridazo.wmlock.service.LockService;
import com.talvelor.util.LockSetting;
import com.umeng.analytics.MobclickAgent;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;

public class LockActivity extends BaseActivity implements View.OnClickListener
{	
	
	private CheckBox lockCheckBox = null;
	private LinearLayout  nativeAppLayout = null;

	private CheckBox lockSoundBox = null;
	/**
	 * Kept in a field so it can be detached and reattached around setChecked calls made by the
	 * code rather than the user.
	 */
	private CompoundButton.OnCheckedChangeListener lockListener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_fragment);
        ShoujihApp app = (ShoujihApp) getApplication();
		 app.unLockList.add(this);	        
		initView();		
	    initCheckbox();
	}
	
	
	private void initView()
	{
		lockCheckBox = (CheckBox)findViewById(R.id.profile_head_lock_check);
		nativeAppLayout = (LinearLayout)findViewById(R.id.lock_fragment_applaunch_layout);
		nativeAppLayout.setOnClickListener(this);
		lockSoundBox = (CheckBox)findViewById(R.id.profile_head_lock_sound);
	}
		
    private void initCheckbox() 
    {
		// The saved state is applied before the listener is attached below, so restoring it here
		// doesn't run the open or close logic.
		lockCheckBox.setChecked(LockSetting.isLockAvalible(this));
		
		if(LockSetting.isLockAvalible(this))
		{
			// If the lock is already on, LockService is started again each time this screen is
			// created, from a separate thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					LockActivity.this.startService(new Intent(LockActivity.this, LockService.class));		
				}
			}).start();
			
		}
				
		lockCheckBox.setOnCheckedChangeListener(lockListener = new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked == true)
				{
					// When the user is not logged in, nothing is saved yet; the box stays checked
					// until onActivityResult either saves the setting or unchecks the box
					// silently.
					if(ShoujihApp.isLogined())
					{
						LockSetting.openLock(true, LockActivity.this);
						new Thread(new Runnable() {
							@Override
							public void run() {
								LockActivity.this.startService(new Intent(LockActivity.this, LockService.class));		
							}
						}).start();
						
						lockSoundBox.setEnabled(true);
					}
					else
					{
						Intent intent = new Intent(LockActivity.this, LoginActivity.class);					
						startActivityForResult(intent, LOGIN_REQUEST_CODE);
						overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
					} 
					// Recorded for both branches, including when login is still pending.
					MobclickAgent.onEvent(LockActivity.this, "lock_open");
				}
				else
				{
					showAlert();

				}			
			}
		});
		
		lockSoundBox.setChecked(LockSetting.isLockSoundAvalible(this));
		lockSoundBox.setEnabled(LockSetting.isLockAvalible(this));
		lockSoundBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				LockSetting.openLockSound(isChecked,LockActivity.this);
			}
		});
	}
    private void showAlert()
	{
		AlertDialog alertDialog = new AlertDialog.Builder(this).
    	setTitle("温馨提示").
    	setMessage("").
    	setMessage("关闭锁屏会导致无法欣赏美图，无法获得奖励，确定要关闭么？").
    	setPositiveButton("确定", new DialogInterface.OnClickListener() {

    		public void onClick(DialogInterface dialog, int which) {
    			// Unchecking the sound box fires its own listener, so the sound setting is stored
    			// as off too.
    			lockSoundBox.setChecked(false);
    			lockSoundBox.setEnabled(false);
    			LockSetting.openLock(false, LockActivity.this);
    			MobclickAgent.onEvent(LockActivity.this, "lock_off");
    		}
    		}).
    		setNegativeButton("取消", new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface dialog, int which) {
    				// 锁屏没有关闭：只把勾选放回，不再走开启的流程
    				lockCheckBox.setOnCheckedChangeListener(null);
    				lockCheckBox.setChecked(true);
    				lockCheckBox.setOnCheckedChangeListener(lockListener);
    			}
    		}).create();
    		alertDialog.show();
	}
    /**
     * Matched in onActivityResult to pick out the login screen's result.
     */
    public static final int LOGIN_REQUEST_CODE =3;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("requestCode = " + requestCode + ", resultCode = " + resultCode);
		// The box is still checked from the user's tap, so setChecked(true) changes nothing and
		// the open logic doesn't run twice.
		if(requestCode == LOGIN_REQUEST_CODE && resultCode == Activity.RESULT_OK)
		{
			LockSetting.openLock(true, LockActivity.this);
			lockCheckBox.setChecked(true);
			lockSoundBox.setEnabled(true);
			System.out.println("lockCheckBox.setChecked(true);");
		}
		else if(requestCode == LOGIN_REQUEST_CODE)
		{
			// 没有登录：勾选放回关闭，不弹关闭提示
			lockCheckBox.setOnCheckedChangeListener(null);
			lockCheckBox.setChecked(false);
			lockCheckBox.setOnCheckedChangeListener(lockListener);
		}

	}


	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.lock_fragment_applaunch_layout:
		{
			Intent intent = new Intent(this, NativeAppActivity.class);
			startActivity(intent);
			break;
		}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();

		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);	
	}
	public void back$click(View v)
	{
		finish();
	}
	@Override
    protected void onDestroy() {
    	super.onDestroy();
    	ShoujihApp app = (ShoujihApp) getApplication();
		app.unLockList.remove(this);		
    }


}
