/*
 * Shows a full-screen guide telling the user how to turn off the system lock screen. The layout is
 * shown through a LockLayer overlay, not setContentView. The "isMiui" intent extra chooses between
 * the MIUI title and image and the generic "choose None mode" ones. onCreate registers the
 * activity in ShoujihApp.unLockList, inflates the layout, hands it to the LockLayer and locks it,
 * then wires the views. Tapping the root view or the background layout, pressing the confirm
 * button, or pressing back or home all unlock the layer and finish. onDestroy unlocks again and
 * removes the activity from unLockList.
 */
package com.bridazo.wmlock.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.wmlock.view.LockLayer;

public class CloseSystemLockActivity extends Activity implements View.OnClickListener{
	private RelativeLayout rl_closeSystemLocklayer;
	
	private LinearLayout ll_closeSysLock;
	private TextView tv_closeSysLocktitle;
	private ImageView iv_closeSysLockTisi;
	private Button btn_closeSysLockDiss;
	/**显示锁视图*/
	private LockLayer lockLayer;
	private View closeSystemLockView;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ShoujihApp shoujihApp = (ShoujihApp) getApplication();
		// Adding to unLockList is paired with the removal in onDestroy, so the list holds this
		// activity only while it is alive.
		shoujihApp.unLockList.add(this);
		// The layout is shown only through the LockLayer; initView looks its views up in this copy.
		closeSystemLockView = View.inflate(this, R.layout.activity_closesystemlocklayer, null);
		lockLayer = new LockLayer(this);
		lockLayer.setLockView(closeSystemLockView);
		lockLayer.lock();
		initView();
	}
	/**
	 * 初始化视图
	 */
	private void initView() {
		rl_closeSystemLocklayer = (RelativeLayout) closeSystemLockView.findViewById(R.id.rl_closeSystemLocklayer);
		rl_closeSystemLocklayer.setOnClickListener(this);
		closeSystemLockView.setFocusableInTouchMode(true);
		closeSystemLockView.setFocusable(true);
		closeSystemLockView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lockLayer.unlock();
				finish();

			}
		});
		Intent reqIntent = getIntent();
		// The caller must supply this extra. Only the exact value "miui" selects the MIUI text and
		// image; any other value selects the generic mode.
		String isMiui = reqIntent.getStringExtra("isMiui");

		ll_closeSysLock = (LinearLayout) closeSystemLockView.findViewById(R.id.ll_closeSysLock);
		int color_white = getResources().getColor(R.color.white);
		// The panel background is forced to white here regardless of what the layout file sets.
		ll_closeSysLock.setBackgroundColor(color_white);

		tv_closeSysLocktitle = (TextView) closeSystemLockView.findViewById(R.id.tv_closeSysLocktitle);
		if (isMiui.equals("miui")) {
			tv_closeSysLocktitle.setText("开启直接进入系统");
		} else {
			tv_closeSysLocktitle.setText("请选择【无】模式");
		}

		iv_closeSysLockTisi = (ImageView) closeSystemLockView.findViewById(R.id.iv_closeSysLockTisi);
		// This repeats the same test as the title so that the image always matches the chosen
		// title.
		if (isMiui.equals("miui")) {
			iv_closeSysLockTisi.setBackgroundResource(R.drawable.closemiuilock_tisi);
		} else {
			iv_closeSysLockTisi.setBackgroundResource(R.drawable.closesyslock_wu);
		}
		
		btn_closeSysLockDiss = (Button) closeSystemLockView.findViewById(R.id.btn_closeSysLockDiss);		
		// The button label is set in code, overriding any text in the layout.
		btn_closeSysLockDiss.setText("确认");
		btn_closeSysLockDiss.setOnClickListener(this);
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Records whether the key was handled here, so that handled keys are not passed on to the
		// framework.
		boolean consued = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) { //back
			lockLayer.unlock();
			finish();
			consued = true;
		} else if(keyCode == KeyEvent.KEYCODE_HOME){ //home
			lockLayer.unlock();
			finish();
			consued = true;			
		} else if(keyCode == KeyEvent.KEYCODE_MENU){
			// Menu is swallowed without closing the screen.
			consued = true;
		}else {
			// Every other key gets the default Activity handling.
			consued = super.onKeyDown(keyCode, event);
		}
		return consued;
	}

	@Override
	public void onClick(View v) {
		// Both ids close the screen the same way. Taps elsewhere on the root view are handled by
		// the listener set in initView.
		switch (v.getId()) {
			case R.id.rl_closeSystemLocklayer:
				lockLayer.unlock();
				finish();
				break;
			case R.id.btn_closeSysLockDiss:
				lockLayer.unlock();
				finish();
				break;
			default:
				break;
		}

	}
	
	@Override
	protected void onDestroy() {
		// Removes the overlay however the screen ends, also when the app finishes it from
		// unLockList.
		lockLayer.unlock();
		super.onDestroy();
		ShoujihApp shoujihApp = (ShoujihApp) getApplication();
		shoujihApp.unLockList.remove(this);
	}
}
