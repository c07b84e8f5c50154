package com.bridazo.nutslock.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.miberia.framework.activity.BaseActivity;
import com.miberia.framework.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.talvelor.util.Common;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.constants.ProtocolConst;
import com.bridazo.nutslock.model.AddressModel;
import com.bridazo.nutslock.protocol.ADDRESS;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货地址管理：列出地址，点击设为默认，长按删除，可新增地址。
 */
public class AddressManageActivity extends BaseActivity implements BusinessResponse, View.OnClickListener {

	private AddressModel addressModel;
	private ListView listView;
	private AddressAdapter adapter;
	/**
	 * 显示中的地址。模型发请求前就清空它的列表，所以这里另存一份，回复到了再换
	 */
	private List<ADDRESS> list = new ArrayList<ADDRESS>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addressmanage);
		ShoujihApp app = (ShoujihApp) getApplication();
		app.unLockList.add(this);
		((Button) findViewById(R.id.title_back)).setText(R.string.address_manage);
		findViewById(R.id.address_add).setOnClickListener(this);

		addressModel = new AddressModel(this);
		addressModel.addResponseListener(this);

		listView = (ListView) findViewById(R.id.address_list);
		adapter = new AddressAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ADDRESS address = (ADDRESS) parent.getItemAtPosition(position);
				if (!address.default_address) {
					addressModel.addressDefault(ShoujihApp.getSid(), address.id + "");
				}
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				final ADDRESS address = (ADDRESS) parent.getItemAtPosition(position);
				new AlertDialog.Builder(AddressManageActivity.this).setTitle("确定删除？").setMessage(address.consignee)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								addressModel.addressDelete(ShoujihApp.getSid(), address.id + "");
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).create().show();
				return true;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从新增地址回来时也重新读取
		addressModel.getAddressList(ShoujihApp.getSid());
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (url.endsWith(ProtocolConst.ADDRESS_LIST)) {
			list.clear();
			list.addAll(addressModel.addressList);
			adapter.notifyDataSetChanged();
		} else if (url.endsWith(ProtocolConst.ADDRESS_DEFAULT)) {
			Common.showToast(this, R.string.successful_operation);
			addressModel.getAddressList(ShoujihApp.getSid());
		} else if (url.endsWith(ProtocolConst.ADDRESS_DELETE)) {
			Common.showToast(this, R.string.successful_operation);
			addressModel.getAddressList(ShoujihApp.getSid());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.address_add:
			Intent intent = new Intent(this, AddressAddActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		}
	}

	private class AddressAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(AddressManageActivity.this).inflate(R.layout.addressmanage_item, null);
			}
			ADDRESS address = list.get(position);
			((TextView) convertView.findViewById(R.id.address_item_consignee)).setText(address.consignee);
			((TextView) convertView.findViewById(R.id.address_item_mobile)).setText(
					address.mobile != null && address.mobile.length() > 0 ? address.mobile : address.tel);
			((TextView) convertView.findViewById(R.id.address_item_address)).setText(address.address);
			convertView.findViewById(R.id.address_item_default).setVisibility(
					address.default_address ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}

	public void back$Click(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		addressModel.removeResponseListener(this);
		ShoujihApp app = (ShoujihApp) getApplication();
		app.unLockList.remove(this);
	}
}
