package com.bridazo.nutslock.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.miberia.framework.activity.BaseFragmentActivity;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.fragment.CashExchangeFragment;

/**
 * 兑换现金：承载 CashExchangeFragment。
 */
public class CashExchangeActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_base);
		ShoujihApp app = (ShoujihApp) getApplication();
		app.unLockList.add(this);
		Button title_back = (Button) findViewById(R.id.title_back);
		title_back.setText("兑换现金");
		title_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 重建时 FragmentManager 已恢复原来的 fragment
		if (savedInstanceState == null) {
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.replace(R.id.fragment_container, new CashExchangeFragment());
			fragmentTransaction.commit();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShoujihApp app = (ShoujihApp) getApplication();
		app.unLockList.remove(this);
	}
}
