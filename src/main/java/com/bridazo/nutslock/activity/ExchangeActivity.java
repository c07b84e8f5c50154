/*
 * Lets the user redeem one rebate item by entering a payout account. The item arrives as a
 * serialized REBATE extra; without it the screen closes at once, otherwise initView shows its
 * title and price. The commit button hands the item's id, title and the entered account to
 * DownModel.rebateCommit.
 */
package com.bridazo.nutslock.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.miberia.framework.activity.BaseActivity;
import com.miberia.framework.view.ToastView;
import com.talvelor.util.Common;
import com.umeng.analytics.MobclickAgent;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.model.DownModel;
import com.bridazo.nutslock.protocol.REBATE;

public class ExchangeActivity extends BaseActivity implements View.OnClickListener {
	private EditText accountEt;
	private Button commitButton;
	private Button cancelButton;
	private REBATE rebate;
	private TextView priceTv;
	private TextView goodNameTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exchange_layout);
		ShoujihApp shoujihApp = (ShoujihApp) getApplication();
		// Registered before the rebate check, so even an activity that finishes immediately is
		// added here and later removed in onDestroy.
		shoujihApp.unLockList.add(this);
		rebate = (REBATE) getIntent().getSerializableExtra("rebate");
		if (rebate == null) {
			finish();
		} else {
			initView();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session tracking is paired: onResume here, onPause below.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initView() {
		accountEt = (EditText) findViewById(R.id.edittext_account);
		commitButton = (Button) findViewById(R.id.button_commit);
		cancelButton = (Button) findViewById(R.id.button_cancel);
		priceTv = (TextView) findViewById(R.id.textview_price);
		goodNameTv = (TextView) findViewById(R.id.textview_goodname);
		commitButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		goodNameTv.setText(rebate.title);
		priceTv.setText(rebate.price);
	}

	private void commit() {
		String alipayAcount = accountEt.getText().toString();
		// An empty account only shows a centered toast and submits nothing.
		if (TextUtils.isEmpty(alipayAcount)) {
			ToastView toastView = new ToastView(this, "请输入支付宝账号");
			toastView.setGravity(Gravity.CENTER, 0, 0);
			toastView.show();
		} else {
			DownModel downModel = new DownModel(this);
			// The activity stays open after submitting; only the soft keyboard is hidden.
			downModel.rebateCommit(this, rebate.id, rebate.title, alipayAcount);
			Common.hideInput(this);
		}

	}

	@Override
	public void onClick(View v) {
		// Commit submits the entry, while cancel closes without submitting.
		if (v.getId() == R.id.button_commit) {
			commit();
		} else if (v.getId() == R.id.button_cancel) {
			finish();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShoujihApp shoujihApp = (ShoujihApp) getApplication();
		shoujihApp.unLockList.remove(this);
	}

}
