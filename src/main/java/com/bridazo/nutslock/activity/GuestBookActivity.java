/*
 * Collects feedback text, contact info and a user name, then sends them in one Volley GET request
 * as query parameters, along with the stored uid, the device model and the OS version. While the
 * request is in flight, the submit button is disabled and a progress dialog shows; both callbacks
 * dismiss the dialog and re-enable the button. A reply with code 0 closes the screen, and any
 * other code shows the server's msg. Like the other screens, it is in unLockList from onCreate to
 * onDestroy.
 */
package com.bridazo.nutslock.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.miberia.framework.activity.BaseActivity;
import com.talvelor.util.Common;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.VolleyManager;
import com.bridazo.nutslock.component.CustomProgressDialog;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * <p>Title: 反馈意见</p>
 */
public class GuestBookActivity extends BaseActivity{

	private EditText txt_content;
	private EditText txt_contectinfo ;
	private EditText txt_username;
	private Button btn_submit;
	CustomProgressDialog dialog ;
	private Button title_back;//标题

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guestbook);
        ShoujihApp app = (ShoujihApp) getApplication();
		app.unLockList.add(this);
		dialog = new CustomProgressDialog(this);
		title_back =(Button) findViewById(R.id.title_back);
		title_back.setText("意见反馈");
		btn_submit = (Button)findViewById(R.id.btn_submit);
		txt_content = (EditText) findViewById(R.id.txt_content);
		txt_contectinfo = (EditText) findViewById(R.id.txt_contectinfo);
		txt_username = (EditText) findViewById(R.id.txt_username);
	}

	public void btn_submit_click(View v){		
		// Whitespace counts as empty: "   " trims to length 0 and is rejected before any dialog or
		// network work starts.
		if(txt_content.getText().toString().trim().length() < 1)
		{
			Common.showToast(this, "请输入您的反馈意见");
			return;
		}
		
		// Disabling the button before queueing stops a second tap from sending a duplicate; it is
		// re-enabled in both listeners.
		btn_submit.setEnabled(false);
		dialog.setMessage("提交中……");
		dialog.show();		
		SharedPreferences sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// 退出登录后uid是空串，与未登录一样按0提交
		String uid = sp.getString("uid", "");
		// The uid is stored as a string, so a stored "42" is sent as customerid=42.
		int customerid = uid.length() > 0 ? Integer.parseInt(uid) : 0;
		String strurl ="http://203.0.113.10:81/mobile/GuestBook?content=%s&contectinfo=%s&username=%s&customerid=%d&phonemodel=%s&osversion=%s";
		// The user-typed fields and the model name are URL-encoded so that spaces or & in them
		// can't split the query string.
		String url=String.format(strurl, URLEncoder.encode(txt_content.getText().toString()),URLEncoder.encode(txt_contectinfo.getText().toString()),URLEncoder.encode(txt_username.getText().toString()),customerid,URLEncoder.encode(Build.MODEL),Build.VERSION.RELEASE);		
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				dialog.dismiss();
				try {
					if (response.getInt("code")== 0){
						Common.showToast(GuestBookActivity.this, "提交成功，感谢您的反馈！");
						finish();
						overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
						
					}else {
						Common.showToast(GuestBookActivity.this, "提交失败:"+response.getString("msg"));
					}
				} catch (JSONException e) {
					// A reply without code or msg lands here and shows the parse error; the button
					// is still re-enabled below.
					Common.showToast(GuestBookActivity.this, "提交失败:"+e.getMessage());
				}
				btn_submit.setEnabled(true);
			}
		}, new Response.ErrorListener(){

			@Override
			public void onErrorResponse(VolleyError error) {
				// On a network or server error, only the dialog and button are reset; no message
				// is shown.
				dialog.dismiss();
				btn_submit.setEnabled(true);
			}
			
		});
		VolleyManager.getInstance().addToRequestQueue(jsObjRequest);
	}
	@Override
	public void onBackPressed(){			
		finish();
		overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
	}

	public void back$Click(View v) {
		finish();
		overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
	}
	@Override
    protected void onDestroy() {
    	super.onDestroy();
    	ShoujihApp app = (ShoujihApp) getApplication();
		app.unLockList.remove(this);
    }
	
}
