/*
 * Signs a user in either with a name and password through LoginModel, or through the QZone or
 * SinaWeibo platforms via ShareSDK, whose user name and id are then passed to
 * LoginModel.thirdLogin. Server replies come to OnMessageResponse; a successful sign-in, or a
 * successful registration result, leads to loginSuccess. The LoginSuccessAction extra decides
 * where the user goes next. ShareSDK callbacks are turned into UIHandler messages, and
 * handleMessage shows the toasts and makes the platform login call.
 */
package com.bridazo.nutslock.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.miberia.framework.activity.BaseActivity;
import com.miberia.framework.model.BusinessResponse;
import com.miberia.framework.view.ToastView;
import com.external.androidquery.callback.AjaxStatus;
import com.talvelor.util.Common;
import com.mob.tools.utils.UIHandler;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.constants.ProtocolConst;
import com.bridazo.nutslock.manager.TaskDataManager;
import com.bridazo.nutslock.model.LoginModel;
import com.bridazo.nutslock.model.UserInfoModel;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener, BusinessResponse, PlatformActionListener, Handler.Callback
{
	/**
	 * Values of msg.what for handleMessage; each one selects one toast, and MSG_AUTH_COMPLETE also
	 * starts the platform login.
	 */
	private static final int MSG_LOGIN = 2;
	private static final int MSG_AUTH_CANCEL = 3;
	private static final int MSG_AUTH_ERROR= 4;
	private static final int MSG_AUTH_COMPLETE = 5;
	private static final int MSG_USERID_FOUND = 1;
	
	/**
	 * The intent extra key read in onCreate; its int value, 0 by default, picks the route after
	 * login and on back.
	 */
	public static final String LoginSuccessAction = "LoginSuccessAction";
	
	public static final int REQUEST_CODE_REGIST = 5 ;
	
	private Button login;	
	private EditText userName;
	private EditText password;
	private String name;
	private String psd;
	/**
	 * True while the password is shown in plain text; the showPwd view flips it on each click.
	 */
	private boolean isChecked = false;
	
	private LoginModel loginModel;
	private LinearLayout sinaView;
	private LinearLayout qqView;
	
	/**
	 * 1 means return to the caller; 0 means go to the main screen. For example, a value of 2 makes
	 * back$Click do nothing, while loginSuccess and the back key treat it like 0.
	 */
	private int loginSuccessAction;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
        ShoujihApp app = (ShoujihApp) getApplication();
		 app.unLockList.add(this);
		((Button)findViewById(R.id.title_back)).setText("用户登陆");
		Common.log("login onCreate");		
		loginSuccessAction = getIntent().getIntExtra(LoginSuccessAction, 0);		
		
		login=(Button) findViewById(R.id.login_login);
		login.setOnClickListener(this);		
		
		TextView tv_fp = (TextView) findViewById(R.id.tv_forgetPassword);
		tv_fp.setOnClickListener(this);
		tv_fp.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
		
		TextView reg=(TextView) findViewById(R.id.login_register);
		reg.setOnClickListener(this);
		reg.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
		
		findViewById(R.id.showPwd).setOnClickListener(this);
		userName=(EditText) findViewById(R.id.login_name);
		password =(EditText) findViewById(R.id.login_password);		
		sinaView = (LinearLayout) findViewById(R.id.login_sina_layout);
		sinaView.setOnClickListener(this);
		qqView = (LinearLayout) findViewById(R.id.login_qq_layout);
		qqView.setOnClickListener(this);
		
		loginModel = new LoginModel(this);
		loginModel.addResponseListener(this);
		// Initialised here so it is ready before the QZone or SinaWeibo rows call authorize.
		ShareSDK.initSDK(this);
	}
	@Override
	public void onClick(View v) 
	{			
		Resources resource = this.getBaseContext().getResources();
			String usern = resource.getString(R.string.user_name_cannot_be_empty);
		    String pass= resource.getString(R.string.password_cannot_be_empty);
	        resource.getString(R.string.hold_on);
	        switch (v.getId()) 
	        {
		       case R.id.showPwd:
		    	   if(isChecked==false){
		    		   //显示密码
		    		   password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		    		   isChecked=true;
		    	   }else{
		    		   //隐藏密码
		    		   password.setTransformationMethod(PasswordTransformationMethod.getInstance());
		    		   isChecked=false;
		    		   }
		           break;
		       case R.id.login_login:
				 name =userName.getText().toString();
				 psd =password.getText().toString();
				// Only a truly empty field is rejected; a name of " " passes and is sent to the
				// server.
				if("".equals(name)) 
				{
					ToastView toast = new ToastView(this, usern);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					break;
			    }
				if("".equals(psd))
				{
					 ToastView toast = new ToastView(this, pass);
					 toast.setGravity(Gravity.CENTER, 0, 0);
					 toast.show();
					 break;
				 }				 
			    // The result arrives later in OnMessageResponse; nothing here waits for it.
			    loginModel.login(LoginActivity.this, name, psd); 	
			    CloseKeyBoard();
			    break;
			case R.id.login_register:
			{
				Intent intent = new Intent(this, RegisterActivity.class);
				// A RESULT_OK from registration is treated as a completed login in
				// onActivityResult.
				startActivityForResult(intent, REQUEST_CODE_REGIST);
			}
				break;
			case R.id.tv_forgetPassword:
				Intent fp = new Intent(LoginActivity.this, RetrievePwdActivity.class);
				startActivity(fp);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				break;
			case R.id.login_qq_layout:
				authorize(new QZone(LoginActivity.this));
				break;
			case R.id.login_sina_layout:
				authorize(new SinaWeibo(LoginActivity.this));
				break;
			}
	}
	
	public void back$Click(View v) {
		if(loginSuccessAction == 0)
		{
			Intent it = new Intent(this, ShoujihMainActivity.class);
			startActivity(it);
			finish();
		}		
		else if(loginSuccessAction == 1)
		{
			finish();
		}
	}
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);	
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException 
	{		
		if(url.endsWith(ProtocolConst.SIGNIN))
		{
			// Only replies for the SIGNIN path with succeed == 1 lead to loginSuccess; failed
			// replies get no handling in this method.
			if(loginModel.responseStatus.succeed == 1)
			{		
				if(url.endsWith(ProtocolConst.SIGNIN))
				{
					loginSuccess();
				}		
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        
	    if(requestCode == REQUEST_CODE_REGIST && resultCode == Activity.RESULT_OK)
	    {
	    	// Runs checkTask before the same success path that a password login takes.
	    	TaskDataManager.getInstance().checkTask(LoginActivity.this);
	    	loginSuccess();
	    }
	}
	
	public void CloseKeyBoard() 
	{	 
		 userName.clearFocus();  
		 InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		 imm.hideSoftInputFromWindow(userName.getWindowToken(), 0);  
	}	
	@Override
    protected void onDestroy() {
    	super.onDestroy();
        Common.log("login onDestory");
        ShoujihApp app = (ShoujihApp) getApplication();
		 app.unLockList.remove(this);
    }
	
	private void loginCancel()
	{
		setResult(Activity.RESULT_CANCELED);
		overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		finish();
	}
	
	private void loginSuccess()
	{	
		// With action 1, control simply returns to the caller: no ads setup, service start or main
		// screen.
		if(loginSuccessAction == 1)
		{
			finish();
		}
		else
		{
			Common.setupAd(LoginActivity.this);
			
			// Starts NotifyService and asks for the user's info with the current sid before the
			// screen closes.
			Intent sintent = new Intent(LoginActivity.this, NotifyService.class);
			startService(sintent);
			
			UserInfoModel userInfoModel = new UserInfoModel(this);
			userInfoModel.getUserInfo(ShoujihApp.getSid(), LoginActivity.this, false);

			// Set before finish, so a caller that used startActivityForResult, such as
			// LockActivity, receives RESULT_OK.
			setResult(Activity.RESULT_OK);
			finish();
			
			// The main screen starts after this one finishes, and its slide-up animation is the
			// transition applied last.
			Intent intent = new Intent(LoginActivity.this, ShoujihMainActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		}
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {    	
    	switch (keyCode) 
    	{
    	case KeyEvent.KEYCODE_BACK:
    		// Same split as back$Click, except that any value other than 1 goes to the main screen
    		// here.
    		if(loginSuccessAction == 1)
    		{
    			finish();
    		}
    		else
    		{
				Intent it = new Intent(this, ShoujihMainActivity.class);
				startActivity(it);
				finish();
    		}
    	}
 	    return false;
    }

	private void authorize(Platform plat)
	{
		if (plat != null) 
		{
			// If the platform already holds a valid authorization with a user id, that id goes
			// straight to thirdLogin and no user-info request is made.
			if(plat.isValid())
			{
				plat.getDb().toString();
				String userId = plat.getDb().getUserId();
				if (!TextUtils.isEmpty(userId)) 
				{
					UIHandler.sendEmptyMessage(MSG_USERID_FOUND, LoginActivity.this);
					loginModel.thirdLogin(LoginActivity.this, plat.getName(), plat.getDb().getUserName(), plat.getDb().getUserId());
					return;
				}
			}			
			// Otherwise showUser(null) asks the platform for the current user's info, and the
			// outcome comes back through onComplete, onError or onCancel.
			plat.setPlatformActionListener(this);
			plat.showUser(null);
		}
	}
	
	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) 
	{
		if (action == Platform.ACTION_USER_INFOR) 
		{			
			// The message carries only a code, so the platform is kept in mplatform for
			// handleMessage to read when MSG_AUTH_COMPLETE arrives.
			mplatform = platform;
			UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) 
	{
		if (action == Platform.ACTION_USER_INFOR) 
		{
			UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
		}
		t.printStackTrace();
	}

	@Override
	public void onCancel(Platform platform, int action) 
	{
		if (action == Platform.ACTION_USER_INFOR) 
		{
			UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
		}	
	}

	@Override
	public boolean handleMessage(Message msg) {

		switch(msg.what)
		{
			case MSG_USERID_FOUND: {
				Toast.makeText(this, R.string.userid_found, Toast.LENGTH_SHORT).show();
			}
			break;
			case MSG_LOGIN: {
				// msg.obj fills the placeholder in the logining format string.
				String text = getString(R.string.logining, msg.obj);
				Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
			}
			break;
			case MSG_AUTH_CANCEL: {
				Toast.makeText(this, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
			}
			break;
			case MSG_AUTH_ERROR: {
				Toast.makeText(this, R.string.auth_error, Toast.LENGTH_SHORT).show();
			}
			break;
			case MSG_AUTH_COMPLETE: {
				Toast.makeText(this, R.string.auth_complete, Toast.LENGTH_SHORT).show();
				mplatform.getDb().toString();
				// Makes the same thirdLogin call as the already-authorized path in authorize.
				loginModel.thirdLogin(LoginActivity.this, mplatform.getName(), mplatform.getDb().getUserName(), mplatform.getDb().getUserId());
			}
			break;
		}
		return false;
	}

	/**
	 * Written in onComplete and read in handleMessage; it links the ShareSDK callback to the
	 * UIHandler message.
	 */
	Platform mplatform;
}
