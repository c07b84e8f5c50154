/*
 * Lets a logged-in user change their password. The form is checked locally, then the old and new
 * passwords are sent with the session id through RegisterModel. The answer arrives in
 * OnMessageResponse, which closes the screen on success and otherwise shows a failure toast.
 */
package com.bridazo.nutslock.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.miberia.framework.activity.BaseActivity;
import com.miberia.framework.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.talvelor.util.Common;
import com.umeng.analytics.MobclickAgent;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.constants.ProtocolConst;
import com.bridazo.nutslock.model.RegisterModel;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPasswordActivity extends BaseActivity implements
		OnClickListener, BusinessResponse {

	private RegisterModel registerModel;
	private Button commitBtn;
	private EditText oldPwEt;
	private EditText newPwEt1;
	private EditText newPwEt2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_password_layout);
		ShoujihApp app = (ShoujihApp) getApplication();
		app.unLockList.add(this);
		Button titleBtn = (Button) findViewById(R.id.title_back);
		titleBtn.setText(R.string.modify_password);
		// finish() does not end onCreate, so the views and model below are still set up without a
		// session id. The activity just closes.
		if(TextUtils.isEmpty(ShoujihApp.getSid())){
			finish(); 			//么有登录，就关闭本窗口
		}
		
		initView();

		registerModel = new RegisterModel(this);
		registerModel.addResponseListener(this);
	}

	private void initView() {
		commitBtn = (Button) findViewById(R.id.commit_button);
		commitBtn.setOnClickListener(this);
		oldPwEt = (EditText) findViewById(R.id.old_possword_edittext);
		newPwEt1 = (EditText) findViewById(R.id.new_password_edittext);
		newPwEt2 = (EditText) findViewById(R.id.new_password2_edittext);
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commit_button:
			// The null and empty checks give the same "enter all information" toast. Values are
			// trimmed first, so input of only spaces counts as empty.
			if (oldPwEt.getText() == null || newPwEt1.getText() == null
					|| newPwEt2.getText() == null) {
				Common.showToast(this, "请输入全部信息");
				return;
			}
			String oldPw = oldPwEt.getText().toString().trim();
			String newPw1 = newPwEt1.getText().toString().trim();
			String newPw2 = newPwEt2.getText().toString().trim();
			if (TextUtils.isEmpty(oldPw) || TextUtils.isEmpty(newPw1)
					|| TextUtils.isEmpty(newPw2)) {
				Common.showToast(this, "请输入全部信息");
				return;
			}
			// Compared after trimming, so "abc " and "abc" count as a match, and "abc" is what
			// gets sent.
			if (!newPw1.equals(newPw2)) {
				Common.showToast(this, R.string.password_not_match);
				return;
			}
			this.CloseKeyBoard();
			registerModel.modifyPassword(this, ShoujihApp.getSid(), oldPw,
					newPw1);
			break;
		default:
			break;
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Success needs a succeed value of 1 and a URL ending in the modify-password action. Any
		// other response reaching this listener shows the failure toast and keeps the screen open.
		if (registerModel.responseStatus.succeed == 1
				&& url.endsWith(ProtocolConst.MODIFY_PASSWORD)) {
			Common.showToast(this, R.string.modify_success);
			finish();
		} else {
			Common.showToast(this, R.string.modify_fail);
		}
	}

	public void CloseKeyBoard() {
		// Hides the keyboard using the window token of the view that currently has focus.
		// HIDE_NOT_ALWAYS leaves it open if it was forced open.
		InputMethodManager im = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		im.hideSoftInputFromWindow(this.getCurrentFocus()
				.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public void back$Click(View view) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShoujihApp app = (ShoujihApp) getApplication();
		app.unLockList.remove(this);
	}
}
