/*
 * Shows four offer-wall buttons and ties one offer SDK's launch and exit calls to the fragment's
 * lifecycle. Each click goes through onClick. Without a login it opens a register-or-login dialog;
 * with a login it opens the wall for that button. When the app's channel is listed in
 * ShoujihApp.UmenChannel, both the launch call and each wall opening first wait for an
 * asynchronous online-config fetch of "jg_youmi_key". They go ahead only if the fetched value
 * differs from the installed version code; other channels go ahead at once.
 */
package com.bridazo.nutslock.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dm.android.DMOfferWall;

import com.adver.wall.scorewall.ScoreWallSDK;
import com.dlnetwork.Dianle;
import com.miberia.framework.fragment.BaseFragment;
import com.talvelor.util.Common;
import com.talvelor.util.Constant;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.activity.LoginActivity;
import com.bridazo.nutslock.activity.RegisterActivity;
import com.bridazo.nutslock.activity.WangmaiHelpActivity;
import com.bridazo.nutslock.utils.MetaUtils;
import com.bridazo.wmlock.utils.VersionMsg;

import java.util.Arrays;

import uu.qq.aa.AdManager;
import uu.qq.aa.onlineconfig.OnlineConfigCallBack;
import uu.qq.aa.os.OffersManager;

@SuppressLint("ValidFragment")
public class DownFragmentA extends BaseFragment implements View.OnClickListener {

	private View mainView;
	private Context mContext;
	private View ad1Iv;
	private View ad2Iv;
	private View ad3Iv;
	private View ad4Iv;
	/**
	 * Installed version code, read in onCreateView before any config fetch starts. The callbacks
	 * read this field when they run and compare its string form with the fetched value.
	 */
	private int versionCode;
	private TextView descTv;
	/**
	 * Holds the most recently created login prompt. The register and login listeners dismiss
	 * whichever dialog this field refers to at the moment of the click.
	 */
	private AlertDialog myDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout root's layout parameters are not resolved
		// against the container.
		mainView = inflater.inflate(R.layout.download_layout_a, null);
		mContext = getActivity();
		ad1Iv = mainView.findViewById(R.id.ad1);
		ad2Iv = mainView.findViewById(R.id.ad2);
		ad3Iv = mainView.findViewById(R.id.ad3);
		ad4Iv = mainView.findViewById(R.id.ad4);
		ad1Iv.setOnClickListener(this);
		ad2Iv.setOnClickListener(this);
		ad3Iv.setOnClickListener(this);
		ad4Iv.setOnClickListener(this);
		descTv = (TextView) mainView.findViewById(R.id.down_desc_textview);
		// The description text comes from the asset named downdesc.
		descTv.setText(Common.getFromAssets("downdesc"));
		versionCode = VersionMsg.getInstance().getVersionCode(mContext);
		// Channel gate: the channel string from MetaUtils is compared with equals against each
		// entry of ShoujihApp.UmenChannel.
		if (Arrays.asList(ShoujihApp.UmenChannel).contains(MetaUtils.getUmenChannel(getActivity()))) {
			AdManager.getInstance(getActivity()).asyncGetOnlineConfig(
					"jg_youmi_key", new OnlineConfigCallBack() {
						@Override
						public void onGetOnlineConfigSuccessful(String key,
								String value) {
							// Example: with versionCode 12, a fetched value of "12" skips
							// onAppLaunch and "13" runs it. A failed fetch reaches the empty
							// failure callback and also skips it.
							if (!value.equals(String.valueOf(versionCode))) {
								OffersManager.getInstance(getActivity())
										.onAppLaunch();
							}
						}

						@Override
						public void onGetOnlineConfigFailed(String key) {
						}

					});
		} else {
			OffersManager.getInstance(getActivity()).onAppLaunch();
		}

		return mainView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Common.log("bidContentFragment ondestory");
		// Runs on every destroy, even when the gated path in onCreateView never reached
		// onAppLaunch.
		OffersManager.getInstance(getActivity()).onAppExit();
	}

	@Override
	public void onClick(View v) {
		// All four buttons share the same login check and the same channel gate; only the wall
		// opened at the end differs. ad1 opens the score wall.
		if (v.getId() == R.id.ad1) {
			if (!ShoujihApp.isLogined()) {
				myDialog = new AlertDialog.Builder(getActivity()).create();
				// The dialog is shown before its window content is set, so the custom layout
				// replaces the one AlertDialog installs when it is first shown.
				myDialog.show();
				myDialog.getWindow().setContentView(R.layout.tisi_dialog);
				myDialog.getWindow().findViewById(R.id.btn_regist)
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Dismisses before starting the activity, so the prompt is not
								// left open behind the registration screen.
								myDialog.dismiss();
								Intent it = new Intent(getActivity(),
										RegisterActivity.class);
								startActivity(it);
							}
						});
				myDialog.getWindow().findViewById(R.id.btn_login)
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								myDialog.dismiss();
								Intent it = new Intent(getActivity(),
										LoginActivity.class);
								startActivity(it);
							}
						});
			} else {
				// On gated channels the wall opens only after the fetch returns a value other than
				// the version code. A failed fetch leaves the click with no visible effect.
				if (Arrays.asList(ShoujihApp.UmenChannel).contains(MetaUtils.getUmenChannel(getActivity()))) {
					AdManager.getInstance(getActivity()).asyncGetOnlineConfig(
							"jg_youmi_key", new OnlineConfigCallBack() {
								@Override
								public void onGetOnlineConfigSuccessful(
										String key, String value) {
									if (!value.equals(String
											.valueOf(versionCode))) {
										ScoreWallSDK.getInstance(getActivity())
												.showScoreWall();
									}
								}

								@Override
								public void onGetOnlineConfigFailed(String key) {
								}

							});
				} else {
					// Other channels open the score wall with no config fetch.
					ScoreWallSDK.getInstance(getActivity()).showScoreWall();
				}
			}
		} else if (v.getId() == R.id.ad2) {
			if (!ShoujihApp.isLogined()) {
				myDialog = new AlertDialog.Builder(getActivity()).create();
				myDialog.show();
				myDialog.getWindow().setContentView(R.layout.tisi_dialog);
				myDialog.getWindow().findViewById(R.id.btn_regist)
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								myDialog.dismiss();
								Intent it = new Intent(getActivity(),
										RegisterActivity.class);
								startActivity(it);
							}
						});
				myDialog.getWindow().findViewById(R.id.btn_login)
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								myDialog.dismiss();
								Intent it = new Intent(getActivity(),
										LoginActivity.class);
								startActivity(it);
							}
						});
			} else {
				if (Arrays.asList(ShoujihApp.UmenChannel).contains(MetaUtils.getUmenChannel(getActivity()))) {
					AdManager.getInstance(getActivity()).asyncGetOnlineConfig(
							"jg_youmi_key", new OnlineConfigCallBack() {
								@Override
								public void onGetOnlineConfigSuccessful(
										String key, String value) {
									if (!value.equals(String
											.valueOf(versionCode))) {
										OffersManager.getInstance(getActivity())
												.showOffersWall();
									}
								}

								@Override
								public void onGetOnlineConfigFailed(String key) {
								}

							});
				} else {
					OffersManager.getInstance(getActivity()).showOffersWall(); // 打开广告列表页面
				}
			}
		} else if (v.getId() == R.id.ad3) {
			if (!ShoujihApp.isLogined()) {
				myDialog = new AlertDialog.Builder(getActivity()).create();
				myDialog.show();
				myDialog.getWindow().setContentView(R.layout.tisi_dialog);
				myDialog.getWindow().findViewById(R.id.btn_regist)
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								myDialog.dismiss();
								Intent it = new Intent(getActivity(),
										RegisterActivity.class);
								startActivity(it);
							}
						});
				myDialog.getWindow().findViewById(R.id.btn_login)
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								myDialog.dismiss();
								Intent it = new Intent(getActivity(),
										LoginActivity.class);
								startActivity(it);
							}
						});
			} else {
				if (Arrays.asList(ShoujihApp.UmenChannel).contains(MetaUtils.getUmenChannel(getActivity()))) {
					AdManager.getInstance(getActivity()).asyncGetOnlineConfig(
							"jg_youmi_key", new OnlineConfigCallBack() {
								@Override
								public void onGetOnlineConfigSuccessful(
										String key, String value) {
									if (!value.equals(String
											.valueOf(versionCode))) {
										// ad3 opens the Dianle offer list once the same version
										// check passes.
										Dianle.showOffers(getActivity());
									}
								}

								@Override
								public void onGetOnlineConfigFailed(String key) {
								}

							});
				} else {
					Dianle.showOffers(getActivity());
				}
			}
		} else if (v.getId() == R.id.ad4) {
			if (!ShoujihApp.isLogined()) {
				myDialog = new AlertDialog.Builder(getActivity()).create();
				myDialog.show();
				myDialog.getWindow().setContentView(R.layout.tisi_dialog);
				myDialog.getWindow().findViewById(R.id.btn_regist)
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								myDialog.dismiss();
								Intent it = new Intent(getActivity(),
										RegisterActivity.class);
								startActivity(it);
							}
						});
				myDialog.getWindow().findViewById(R.id.btn_login)
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								myDialog.dismiss();
								Intent it = new Intent(getActivity(),
										LoginActivity.class);
								startActivity(it);
							}
						});
			} else {
			if (v.getId() == R.id.bid_help_button) {// 帮助
				Intent it = new Intent(getActivity(), WangmaiHelpActivity.class);
				it.putExtra("title", "返利说明");
				it.putExtra("url", Constant.DOWNHELO_URL);

				startActivity(it);
			} else {
				if (Arrays.asList(ShoujihApp.UmenChannel).contains(MetaUtils.getUmenChannel(getActivity()))) {
					AdManager.getInstance(getActivity()).asyncGetOnlineConfig(
							"jg_youmi_key", new OnlineConfigCallBack() {
								@Override
								public void onGetOnlineConfigSuccessful(
										String key, String value) {
									if (!value.equals(String
											.valueOf(versionCode))) {
										DMOfferWall
												.getInstance(getActivity())
												.showOfferWall(getActivity());
									}
								}

								@Override
								public void onGetOnlineConfigFailed(String key) {
								}

							});
				} else {
					// ad4 passes the activity both to getInstance and to showOfferWall.
					DMOfferWall.getInstance(getActivity()).showOfferWall(
							getActivity());
				}
			}
		} }
	}

}
