package com.bridazo.nutslock.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.VolleyManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付宝账号：读出个人信息里的Alipay并修改，存法与昵称、性别相同（postinfo的key/value）。
 */
public class AlipayActivity extends Activity implements View.OnClickListener {

	private EditText edit_alipay;
	private String uid;
	private String sid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alipay);
		Intent intent = getIntent();
		uid = intent.getStringExtra("uid");
		sid = intent.getStringExtra("sid");
		((Button) findViewById(R.id.title_back)).setText(R.string.alipay_account);
		edit_alipay = (EditText) findViewById(R.id.edit_alipay);
		findViewById(R.id.btn_saveAlipay).setOnClickListener(this);
		getAlipay();
	}

	private Map<String, String> userParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("cid", uid);
		map.put("guid", sid);
		return map;
	}

	private void getAlipay() {
		String url = "http://203.0.113.10:81/api/customerextinfo?getinfo=true";
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url,
				new JSONObject(userParams()), new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						String alipay = response.optString("Alipay");
						if (!"null".equals(alipay)) {
							edit_alipay.setText(alipay);
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		VolleyManager.getInstance().getRequestQueue().add(jsObjRequest);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_saveAlipay:
			String alipay = edit_alipay.getText().toString().trim();
			if (TextUtils.isEmpty(alipay)) {
				Toast.makeText(this, R.string.alipay_cannot_be_empty, Toast.LENGTH_SHORT).show();
				return;
			}
			postAlipay(alipay);
			break;
		}
	}

	private void postAlipay(String alipay) {
		String url = "http://203.0.113.10:81/api/customerextinfo?postinfo=true";
		Map<String, String> map = userParams();
		map.put("key", "Alipay");
		map.put("value", alipay);
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url,
				new JSONObject(map), new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						try {
							if (response.getInt("code") == 0) {
								Toast.makeText(AlipayActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
								finish();
							} else {
								Toast.makeText(AlipayActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(AlipayActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
					}
				});
		VolleyManager.getInstance().getRequestQueue().add(jsObjRequest);
	}

	public void back$Click(View v) {
		finish();
	}
}
