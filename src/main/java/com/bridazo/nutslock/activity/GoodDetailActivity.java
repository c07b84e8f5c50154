package com.bridazo.nutslock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.miberia.framework.activity.BaseActivity;
import com.miberia.framework.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talvelor.util.Common;
import com.umeng.analytics.MobclickAgent;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.constants.ProtocolConst;
import com.bridazo.nutslock.model.GoodDetailModel;
import com.bridazo.nutslock.nopquery.NopCallbackObject;
import com.bridazo.nutslock.nopquery.NopQuery;
import com.bridazo.nutslock.protocol.SIMPLEGOODS;
import com.bridazo.nutslock.protocol.STATUS;

import org.json.JSONObject;

/**
 * One goods item: picture, name, price, the points it takes and its brief; it can be collected.
 * Extras: "good_id", and "type" (2 for the goods of an auction), both sent with the request.
 */
public class GoodDetailActivity extends BaseActivity implements BusinessResponse {

	private ImageView photoIv;
	private TextView nameTv, priceTv, pointTv, briefTv;
	private Button collectButton;
	private GoodDetailModel dataModel;
	private SIMPLEGOODS goods;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_good_detail);
		ShoujihApp app = (ShoujihApp) getApplication();
		// Added here and removed in onDestroy; the two must stay paired.
		app.unLockList.add(this);

		photoIv = (ImageView) findViewById(R.id.good_detail_photo);
		nameTv = (TextView) findViewById(R.id.good_detail_name);
		priceTv = (TextView) findViewById(R.id.good_detail_price);
		pointTv = (TextView) findViewById(R.id.good_detail_point);
		briefTv = (TextView) findViewById(R.id.good_detail_brief);
		collectButton = (Button) findViewById(R.id.good_detail_collect);
		collectButton.setEnabled(false);
		collectButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				collect();
			}
		});

		dataModel = new GoodDetailModel(this);
		dataModel.addResponseListener(this);
		fetchDetail(getIntent().getIntExtra("good_id", 0), getIntent().getIntExtra("type", 0));
	}

	private void fetchDetail(int goodId, int type) {
		NopCallbackObject<SIMPLEGOODS> callback = new NopCallbackObject<SIMPLEGOODS>(SIMPLEGOODS.class) {

			@Override
			protected void onException(String url, Exception e, JSONObject jo, AjaxStatus status) {
			}

			@Override
			protected void onCompleted(String url, STATUS status, SIMPLEGOODS jsonModel, JSONObject jo,
					AjaxStatus ajaxStatus) {
				if (status.succeed == 1 && jsonModel != null) {
					goods = jsonModel;
					showGoods();
				}
			}
		};
		callback.action(ProtocolConst.GOODS_DETAIL);
		callback.param("sessionid", ShoujihApp.getSid());
		callback.param("goods_id", goodId);
		callback.param("type", type);
		new NopQuery(this).ajax(callback);
	}

	private void showGoods() {
		if (goods.img != null) {
			ImageLoader.getInstance().displayImage(goods.img.url, photoIv, ShoujihApp.options);
		}
		nameTv.setText(goods.name);
		priceTv.setText(goods.shop_price);
		// 100 points make one yuan, as in the goods cells.
		pointTv.setText(Html.fromHtml("可用<font color='#ff5102'>" + goods.integral_Int
				+ " 积分</font>，可抵<font color='#08c9b4'> ¥ " + goods.integral_Int / 100 + "</font>"));
		briefTv.setText(goods.brief);
		// The collection is keyed by goods_id.
		dataModel.goodId = goods.goods_id;
		setCollected(goods.isCollect);
	}

	private void setCollected(boolean collected) {
		collectButton.setEnabled(!collected);
		collectButton.setText(collected ? "已收藏" : "收藏");
	}

	private void collect() {
		if (!ShoujihApp.isLogined()) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
			return;
		}
		dataModel.collectCreate(ShoujihApp.getSid(), dataModel);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) {
		if (url.endsWith(ProtocolConst.COLLECT_CREATE)) {
			goods.isCollect = true;
			setCollected(true);
			Common.showToast(this, "收藏成功");
		}
	}

	public void back$Click(View view) {
		finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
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
		dataModel.removeResponseListener(this);
		ShoujihApp app = (ShoujihApp) getApplication();
		app.unLockList.remove(this);
	}
}
