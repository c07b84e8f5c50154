/*
 * Lets the user change their nickname on the server. The "uid" and "sid" intent extras are read in
 * onCreate and sent as "cid" and "guid" in a JSON POST, with key "NickName" and the typed text as
 * value. The finish button shows a progress dialog and queues the request with Volley. The
 * response listener closes the dialog. A "code" of 0 toasts success and closes the screen; any
 * other code toasts failure. A network error only closes the dialog.
 */
package com.bridazo.nutslock.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bridazo.nutslock.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NicknameActivity extends Activity implements View.OnClickListener {

	private Button btn_backNickname;// 返回上级按钮
	private Button btn_finish;// 完成按钮
	private EditText et_nickname;// 输入昵称的EditText

	private ProgressDialog progressDialog;
	/**
	 * Created on the first submit and reused for later submits from this activity.
	 */
	private RequestQueue requestQueue;

	/**
	 * Both can be null if the starting intent did not include them; they are sent as they are.
	 */
	private String uid;
	private String sid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_nickname);
		Intent intent = getIntent();
		uid = intent.getStringExtra("uid");
		sid = intent.getStringExtra("sid");
		initView();
	}

	private void initView() {
		btn_backNickname = (Button) findViewById(R.id.btn_backNickname);
		btn_finish = (Button) findViewById(R.id.btn_finishNickname);

		btn_backNickname.setOnClickListener(this);
		btn_finish.setOnClickListener(this);

		et_nickname = (EditText) findViewById(R.id.et_nickname);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_backNickname:
			this.finish();
			break;

		case R.id.btn_finishNickname:
			// A new dialog is made on every tap, so progressDialog points to the newest one and
			// the callbacks close that one.
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("正在更改昵称...");
			progressDialog.show();
			postNickname();
			break;
		}

	}

	// 向服务器发送数据，更改昵称
	private void postNickname() {
		String nicknameUrl = "http://203.0.113.10:81/api/customerextinfo?postinfo=true";
		// Sent exactly as typed, with no trim or empty check, so an empty nickname is still
		// posted.
		String nickname = et_nickname.getText().toString();

		Map<String, String> map = new HashMap<String, String>();
		map.put("cid", uid);
		map.put("guid", sid);
		map.put("key", "NickName");
		map.put("value", nickname);
		JSONObject params = new JSONObject(map);

		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(this);
		}

		JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST,
				nicknameUrl, params, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						progressDialog.dismiss();
						try {
							// getInt throws JSONException if "code" is missing or not a number.
							// That falls to the catch below, which shows no toast and leaves the
							// screen open.
							int code = response.getInt("code");
							if (code == 0) {
								Toast.makeText(NicknameActivity.this, "修改成功",
										Toast.LENGTH_SHORT).show();
								NicknameActivity.this.finish();
							} else {
								Toast.makeText(NicknameActivity.this, "修改失败",
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						progressDialog.dismiss();
					}
				});
		requestQueue.add(jsObjRequest);
		requestQueue.start();
	}
}
