package com.bridazo.nutslock.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.miberia.framework.activity.BaseActivity;
import com.miberia.framework.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.talvelor.util.Common;
import com.umeng.analytics.MobclickAgent;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.constants.ProtocolConst;
import com.bridazo.nutslock.model.AddressModel;
import com.bridazo.nutslock.protocol.REGION;

import java.util.List;

import org.json.JSONObject;

/**
 * New delivery address. The region is picked level by level (country, province, city,
 * district) from the server's region lists, until a level has no children. A saved address ends
 * the screen with RESULT_OK.
 */
public class AddressAddActivity extends BaseActivity implements BusinessResponse {

	/** Region levels: country, province, city, district. */
	private static final int LEVEL_COUNT = 4;

	private EditText consigneeEt, mobileEt, telEt, emailEt, zipcodeEt, addressEt;
	private TextView regionTv;
	private AddressModel addressModel;

	// 选中的各级地区id与名称，下标为级别
	private String[] regionIds = new String[LEVEL_COUNT];
	private String[] regionNames = new String[LEVEL_COUNT];
	// 正在选择的级别
	private int level;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_add);
		ShoujihApp app = (ShoujihApp) getApplication();
		// Added here and removed in onDestroy; the two must stay paired.
		app.unLockList.add(this);

		consigneeEt = (EditText) findViewById(R.id.address_add_consignee);
		mobileEt = (EditText) findViewById(R.id.address_add_mobile);
		telEt = (EditText) findViewById(R.id.address_add_tel);
		emailEt = (EditText) findViewById(R.id.address_add_email);
		zipcodeEt = (EditText) findViewById(R.id.address_add_zipcode);
		addressEt = (EditText) findViewById(R.id.address_add_address);
		regionTv = (TextView) findViewById(R.id.address_add_region);
		regionTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Picking starts again from the top level.
				regionIds = new String[LEVEL_COUNT];
				regionNames = new String[LEVEL_COUNT];
				loadRegions(0, "0");
			}
		});
		findViewById(R.id.address_add_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});

		addressModel = new AddressModel(this);
		addressModel.addResponseListener(this);
	}

	private void loadRegions(int level, String parentId) {
		this.level = level;
		addressModel.region(parentId, level);
	}

	private void showRegions(final List<REGION> regions) {
		String[] names = new String[regions.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = regions.get(i).name;
		}
		new AlertDialog.Builder(this).setTitle("选择地区")
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						REGION region = regions.get(which);
						regionIds[level] = region.id;
						regionNames[level] = region.name;
						showRegionText();
						if (level + 1 < LEVEL_COUNT) {
							loadRegions(level + 1, region.id);
						}
					}
				}).show();
	}

	private void showRegionText() {
		StringBuilder text = new StringBuilder();
		for (String name : regionNames) {
			if (name != null) {
				text.append(name).append(' ');
			}
		}
		regionTv.setText(text.toString().trim());
	}

	private void submit() {
		String consignee = consigneeEt.getText().toString().trim();
		String mobile = mobileEt.getText().toString().trim();
		String address = addressEt.getText().toString().trim();
		if (TextUtils.isEmpty(consignee)) {
			Common.showToast(this, "请填写收货人");
			return;
		}
		if (TextUtils.isEmpty(mobile)) {
			Common.showToast(this, "请填写手机号码");
			return;
		}
		if (regionIds[0] == null) {
			Common.showToast(this, "请选择所在地区");
			return;
		}
		if (TextUtils.isEmpty(address)) {
			Common.showToast(this, "请填写详细地址");
			return;
		}
		addressModel.addAddress(ShoujihApp.getSid(), consignee,
				telEt.getText().toString().trim(), emailEt.getText().toString().trim(), mobile,
				zipcodeEt.getText().toString().trim(), address,
				regionIds[0], regionIds[1], regionIds[2], regionIds[3]);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) {
		if (url.endsWith(ProtocolConst.REGION)) {
			// An empty level means the region picked last has no parts: the choice is complete.
			if (addressModel.regionsList0 != null && addressModel.regionsList0.size() > 0) {
				showRegions(addressModel.regionsList0);
			}
		} else if (url.endsWith(ProtocolConst.ADDRESS_ADD)) {
			if (addressModel.addressList.size() > 0) {
				Common.showToast(this, "地址已保存");
				setResult(Activity.RESULT_OK);
				finish();
			}
		}
	}

	public void back$Click(View view) {
		finish();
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
	protected void onDestroy() {
		super.onDestroy();
		addressModel.removeResponseListener(this);
		ShoujihApp app = (ShoujihApp) getApplication();
		app.unLockList.remove(this);
	}
}
