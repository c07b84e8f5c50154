/*
 * Runs a scratch-card lottery. Each draw result is fetched through LuckyDrawModel, shown on the
 * TextRubbler, and revealed in a dialog once rubbing finishes. The intent supplies the lottery id,
 * the number of draws allowed and the points each draw costs. currentTime counts draws against
 * allTimes to close drawing. All server answers reach OnMessageResponse and are routed by URL
 * suffix to the draw-result or prize-claim branch.
 */
package com.bridazo.nutslock.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.miberia.framework.activity.BaseActivity;
import com.miberia.framework.model.BusinessResponse;
import com.miberia.framework.view.ToastView;
import com.external.androidquery.callback.AjaxStatus;
import com.talvelor.util.Common;
import com.umeng.analytics.MobclickAgent;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.constants.ProtocolConst;
import com.bridazo.nutslock.model.LuckyDrawModel;
import com.bridazo.nutslock.protocol.LUCKYDRAW;
import com.bridazo.nutslock.protocol.STATUS;
import com.bridazo.nutslock.view.TextRubbler;

import org.json.JSONException;
import org.json.JSONObject;

public class LuckyDrawActivity extends BaseActivity implements
		BusinessResponse {

	private TextRubbler textRubbler;
	private View winLayout;
	private Button againButton;
	private LuckyDrawModel luckyModel;
	private int lotteryId;
	private int allTimes;
	private int payPoint;

	private int currentTime; // 当前次数

	private boolean isOver;

	private LUCKYDRAW currentLuckyDraw;
	private TextView messageTv;
	private TextView remaindMsgTv;
	private TextView totalPointTv;
	private TextView payPointTv;

	private Button successAgainButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lucky_draw_activity_layout);
		ShoujihApp app = (ShoujihApp) getApplication();
		app.unLockList.add(this);
		// Missing extras default to 0. With times 0, the first result already counts as past the
		// limit, so drawing is closed at once.
		lotteryId = getIntent().getIntExtra("id", 0);
		allTimes = getIntent().getIntExtra("times", 0);
		payPoint=getIntent().getIntExtra("paypoint", 0);
		currentTime = 1;
		initView();
		loadData();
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

	private void initView() {
		textRubbler = (TextRubbler) findViewById(R.id.rubbler);
		winLayout = findViewById(R.id.win_layout);
		againButton = (Button) findViewById(R.id.fail_again_button);
		successAgainButton = (Button) findViewById(R.id.success_again_button);
		messageTv = (TextView) findViewById(R.id.win_message_textview);
		remaindMsgTv = (TextView) findViewById(R.id.remaind_draw_count);
		totalPointTv = (TextView) findViewById(R.id.total_point);
		payPointTv=(TextView) findViewById(R.id.pay_point);
	}

	/**
	 * The model is created and registered as listener only once, so repeated draws reuse it and
	 * add no duplicate listeners.
	 */
	private void loadData() {
		if (luckyModel == null) {
			luckyModel = new LuckyDrawModel(this);
			luckyModel.addResponseListener(this);
		}
		luckyModel.fetchLuckyDrawResult(lotteryId, 1, this);
		MobclickAgent.onEvent(this, "choujiang");
	}

	public void againClick(View view) {
		// Example with times 3: after the third result, currentTime is 4, so a fourth tap only
		// shows the "over" toast.
		if (isOver||currentTime > allTimes) {
			ToastView toast = new ToastView(this, R.string.luckydraw_over);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else {
			loadData(); // 再执行一次
		}
	}

	/**
	 * Called before currentTime is advanced. Example: with 100 points, cost 10, currentTime 2 and
	 * times 3, the balance shows 100-2*10 = 80 and the count shows 1 draw left.
	 */
	public void reSetupDraw() {
		if (currentTime > allTimes) {
			isOver=true;
			againButton.setText(R.string.luckydraw_over);
			againButton.setClickable(false);
		} else {
			messageTv.setText(currentLuckyDraw.prizeName);
			payPointTv.setText("本次抽奖会消耗 "+payPoint+" 积分");
			totalPointTv.setText("当前剩余积分 ： "+(ShoujihApp.getPoint()-currentTime*payPoint));
			int remainCount = allTimes - currentTime;
			if (remainCount > 0) {
				remaindMsgTv.setText("还剩 " + remainCount + " 次抽奖机会");
			} else {
				remaindMsgTv.setText(R.string.luckydraw_over);
			}
		}
	}

	public void winClick(View view) {
		// Needs a result to have arrived, since only the draw-result branch sets currentLuckyDraw.
		// The claim answer comes back in OnMessageResponse.
		luckyModel.takeAwayDraw(currentLuckyDraw.prizeId, this);
	}

	public void backClick(View view) {
		setResult(1);
		finish();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith(ProtocolConst.LUCKYDRAW_GETPRIZE_ACTION)) { // 领取奖品
			STATUS statusResult = STATUS.fromJson(jo.getJSONObject("status"));
			if (statusResult.succeed == 1) {
				takeawaySuccess();
			} else {
				takeawayFail();
			}
		} else if (url.endsWith(ProtocolConst.LUCKYDRAW_RESULT_ACTION)) { // 抽奖结果
			// Only the first entry is used. An empty list shows a retry toast and leaves
			// currentTime unchanged, so a failed fetch does not use up a draw.
			if (luckyModel.luckyDrawList.size() > 0) {
				currentLuckyDraw = luckyModel.luckyDrawList.get(0);
				reSetupDraw();
				textRubbler
						.setOnRubberListener(new TextRubbler.onRubberListener() {
							public void rubberFinish() {
								winLayout.setVisibility(View.VISIBLE);
								final String resultMsg = currentLuckyDraw.prizeName;
								// currentTime is read when rubbing finishes, not when the listener
								// is set.
								if (currentTime > allTimes) {
									againButton
											.setText(R.string.luckydraw_over);
									isOver=true;
								}
								if (currentLuckyDraw.isWin) { // 中奖了,提示领取信息
									winLayout.setVisibility(View.VISIBLE);
									againButton.setVisibility(View.GONE);
								} else { // 未中奖
									winLayout.setVisibility(View.GONE);
									againButton.setVisibility(View.VISIBLE);
								}
								new AlertDialog.Builder(LuckyDrawActivity.this)
										.setMessage(resultMsg).setNegativeButton("确定",null).show();
							}
						});
				textRubbler.beginRubbler();
				// Advancing here makes the limit checks in againClick and in the listener treat
				// this draw as used.
				currentTime++;
			} else {
				ToastView toast = new ToastView(this, "获取失败，请重试");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}

	private void takeawaySuccess() {
		// Only positive prize values are added to the local point total. The layout changes return
		// the screen to its drawing state.
		if (currentLuckyDraw.prizeValue > 0) {
			ShoujihApp.addPoint(currentLuckyDraw.prizeValue);
		}
		winLayout.setVisibility(View.GONE);
		againButton.setVisibility(View.VISIBLE);
		Common.showToast(this, R.string.get_success);
	}

	private void takeawayFail() {
		// Relabels the claim button so the user can tap it again to retry.
		successAgainButton.setText("重新领取");
		ToastView toast = new ToastView(this, R.string.get_fail);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShoujihApp app = (ShoujihApp) getApplication();
		app.unLockList.remove(this);
	}
}
