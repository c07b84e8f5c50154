/*
 * Shows a checkbox that turns the lock screen on or off and a row that opens NativeAppActivity.
 * Turning the lock on needs a logged-in user: if logged in, the setting is saved and LockService
 * is started on a new thread; otherwise LoginActivity is started for a result, and
 * onActivityResult either enables the lock and ticks the box or unticks it. When the view is
 * created with the lock already enabled, the service is started as well.
 */
package com.bridazo.nutslock.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.miberia.framework.fragment.BaseFragment;
import com.bridazo.wmlock.service.LockService;
import com.talvelor.util.LockSetting;
import com.umeng.analytics.MobclickAgent;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.activity.LoginActivity;
import com.bridazo.nutslock.activity.NativeAppActivity;

public class LockFragment extends BaseFragment implements View.OnClickListener {
	private View view;
	private CheckBox lockCheckBox;
	private LinearLayout nativeAppLayout;
	private Context mContext;
	/**
	 * Request code that onActivityResult matches to recognise the return from LoginActivity.
	 */
	public static final int LOGIN_REQUEST_CODE = 3;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.lock_fragment, null);
		mContext = getActivity();
		initView();
		// initView must run first, since initCheckbox uses the checkbox it looks up.
		initCheckbox();
		return view;
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("BidContentFragment");
	};

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("BidContentFragment");
	};

	private void initView() {
		lockCheckBox = (CheckBox) view.findViewById(R.id.profile_head_lock_check);
		nativeAppLayout = (LinearLayout) view.findViewById(R.id.lock_fragment_applaunch_layout);
		nativeAppLayout.setOnClickListener(this);
	}

	private void initCheckbox() {
		// The initial state is set before the listener is attached, so restoring it does not
		// trigger login or setting changes.
		lockCheckBox.setChecked(LockSetting.isLockAvalible(mContext));
		if (LockSetting.isLockAvalible(mContext)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					mContext.startService(new Intent(mContext, LockService.class));
				}
			}).start();
		}
		lockCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				if (isChecked) {
					if (ShoujihApp.isLogined()) {
						LockSetting.openLock(true, mContext);
						new Thread(new Runnable() {
							@Override
							public void run() {
								mContext.startService(new Intent(mContext, LockService.class));
							}
						}).start();
					} else {
						Intent intent = new Intent(getActivity(),
								LoginActivity.class);
						// The box stays ticked while the login screen is open; onActivityResult
						// settles its final state.
						startActivityForResult(intent, LOGIN_REQUEST_CODE);
						getActivity().overridePendingTransition(
								R.anim.push_buttom_in,
								R.anim.push_buttom_out);
					}
				} else {
					// Unticking only saves the setting.
					LockSetting.openLock(false, mContext);
				}
			}

		});
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("requestCode = " + requestCode + ", resultCode = "
				+ resultCode);

		switch (requestCode) {

		case LOGIN_REQUEST_CODE:
				// setChecked here fires the listener from initCheckbox if the state changes, so
				// that listener's logged-in branch may also run.
				if (resultCode == getActivity().RESULT_OK) {
					LockSetting.openLock(true, mContext);
					lockCheckBox.setChecked(true);
					System.out.println("lockCheckBox.setChecked(true);");

				} else {
					// Reverts the tick made before the login screen; the listener then saves the
					// lock as off.
					lockCheckBox.setChecked(false);
				}
			
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.lock_fragment_applaunch_layout:
			Intent intent = new Intent(mContext, NativeAppActivity.class);
			mContext.startActivity(intent);
			break;

		}
	}
}
