/*
 * Shows the signed-in user's profile as the header of a pull-to-refresh list: order counts,
 * points, cash, member level and avatar, and sends taps to other screens. onCreate adds the
 * activity to the application's unLockList, and initView binds the header views and registers with
 * userInfoModel. onResume and pull-to-refresh request user info. OnMessageResponse then copies
 * userInfoModel.user into user and calls setUserInfo. Changing the avatar runs ShowPickDialog,
 * then camera or gallery, then a crop with request 3, then setPicToView and uploadWork. Logout
 * clears the stored uid and sid, resets the session and cart count, opens login and finishes each
 * activity in unLockList.
 */
package com.bridazo.nutslock.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miberia.framework.activity.BaseActivity;
import com.miberia.framework.model.BusinessResponse;
import com.miberia.framework.view.MyDialog;
import com.external.activeandroid.query.Select;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.talvelor.util.Common;
import com.talvelor.util.DataCallback;
import com.talvelor.util.FileHelper;
import com.umeng.analytics.MobclickAgent;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.VolleyManager;
import com.bridazo.nutslock.constants.Enviroment;
import com.bridazo.nutslock.constants.ProtocolConst;
import com.bridazo.nutslock.fragment.HomeFragment;
import com.bridazo.nutslock.manager.PhotoUploadTask;
import com.bridazo.nutslock.model.PaimaiCartModel;
import com.bridazo.nutslock.model.UserInfoModel;
import com.bridazo.nutslock.protocol.SESSION;
import com.bridazo.nutslock.protocol.USER;
import com.bridazo.nutslock.view.RoundImageView;
import com.bridazo.wmlock.activity.MsgNotityActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as its own click listener, as the list's refresh listener, and as a response listener of
 * userInfoModel, so all user-info replies arrive in OnMessageResponse.
 */
public class ProfileActivity extends BaseActivity implements XListView.IXListViewListener,
		View.OnClickListener, BusinessResponse {
	private LinearLayout gradeLayout, moneyLayout;
	private TextView totalPointTv, currentPointTv, totalMoneyTv,
			currentMoneyTv;
	/**
	 * Preferences file "userInfo" holds uid and sid; logout blanks both through editor and then
	 * reads them back into SESSION.
	 */
	private SharedPreferences shared;
	private MyDialog mDialog;
	private SharedPreferences.Editor editor;
	/**
	 * Snapshot of userInfoModel.user taken on each user-info response; it stays null until the
	 * first response, so setUserInfo must not run earlier.
	 */
	private USER user;
	private UserInfoModel userInfoModel;
	private LayoutInflater inflater;
	private XListView xlistView;
	private View headView;
	private LinearLayout modifyPassword;
	private LinearLayout memberLevelLayout;
	private FrameLayout payment, ship, receipt, history;
	private TextView payment_num, ship_num, receipt_num, history_num;
	private LinearLayout collect;
	private LinearLayout address_manage;
	private LinearLayout notify;
	private LinearLayout help;
	private RoundImageView roundImageView;

	/**
	 * One file name serves as the camera's output file and as the file that uploadWork writes and
	 * uploads, at the root of external storage.
	 */
	public static final String HEAD_PHOTO_NAME = "head_photo.png";
	public static final int CAMERA_REQUEST_CODE = 10;
	public static final int GALLERY_REQUEST_CODE = 11;
	public static final int CROP_REQUEST_CODE = 12;

	private ImageView camera;
	private TextView collect_num;
	private TextView name;
	private ImageView setting, memberLevelIcon;
	private android.app.AlertDialog dialog_camera;
	private PhotoUploadTask uploadTask;
	private ProgressDialog dialog;
	/**
	 * Reused as the request code for the collection and order screens; a RESULT_OK return with a
	 * non-empty sid reloads user info.
	 */
	private static final int REQUEST_CODE_LOGIN = 2;
	private TextView memberLevelName;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile);
		((ShoujihApp) getApplication()).unLockList.add(this);
		// Mode 0 is Context.MODE_PRIVATE.
		shared = getSharedPreferences("userInfo", 0);
		editor = shared.edit();

		inflater = getLayoutInflater();
		initView();
	}

	public void initView() {
		((Button) this.findViewById(R.id.title_back))
				.setText(R.string.more_people_center);

		// The header is inflated without a parent and added before setAdapter(null), so the list
		// shows only this header and the refresh control.
		headView = inflater.inflate(R.layout.profile_header_activity, null);
		headView.findViewById(R.id.btnExist)
				.setOnClickListener(this);
		xlistView = (XListView) this.findViewById(R.id.profile_list);
		xlistView.addHeaderView(headView);
		xlistView.setPullLoadEnable(false);
		xlistView.setRefreshTime();
		// The id 1 given here is the one passed back to onRefresh and onLoadMore.
		xlistView.setXListViewListener(this, 1);
		xlistView.setAdapter(null);
		
		memberLevelLayout = (LinearLayout) headView.findViewById(R.id.member_level_layout);
		memberLevelName = (TextView) headView.findViewById(R.id.member_level);
		memberLevelIcon = (ImageView) headView.findViewById(R.id.member_level_icon);
		setting = (ImageView) headView.findViewById(R.id.profile_head_setting);
		roundImageView = (RoundImageView) headView
				.findViewById(R.id.user_photo);
		camera = (ImageView) headView.findViewById(R.id.profile_head_camera);
		name = (TextView) headView.findViewById(R.id.profile_head_name);
		payment = (FrameLayout) headView.findViewById(R.id.profile_head_payment);
		payment_num = (TextView) headView
				.findViewById(R.id.profile_head_payment_num);
		ship = (FrameLayout) headView.findViewById(R.id.profile_head_ship);
		ship_num = (TextView) headView.findViewById(R.id.profile_head_ship_num);
		receipt = (FrameLayout) headView.findViewById(R.id.profile_head_receipt);
		receipt_num = (TextView) headView
				.findViewById(R.id.profile_head_receipt_num);
		history = (FrameLayout) headView.findViewById(R.id.profile_head_history);
		history_num = (TextView) headView
				.findViewById(R.id.profile_head_history_num);
		moneyLayout = (LinearLayout) headView.findViewById(R.id.profile_money);
		gradeLayout = (LinearLayout) headView.findViewById(R.id.profile_head_grade);

		totalPointTv = (TextView) headView.findViewById(R.id.total_point_textview);
		totalPointTv = (TextView) headView.findViewById(R.id.total_point_textview);
		currentPointTv = (TextView) headView.findViewById(R.id.current_point_textview);

		totalMoneyTv = (TextView) headView.findViewById(R.id.total_money_textview);
		currentMoneyTv = (TextView) headView.findViewById(R.id.current_money_textview);

		collect = (LinearLayout) headView.findViewById(R.id.profile_head_collect);
		notify = (LinearLayout) headView.findViewById(R.id.profile_head_notify);
		address_manage = (LinearLayout) headView
				.findViewById(R.id.profile_head_address_manage);
		collect_num = (TextView) headView
				.findViewById(R.id.profile_head_collect_num);
		help = (LinearLayout) headView.findViewById(R.id.profile_help);
		modifyPassword = (LinearLayout) headView.findViewById(R.id.profile_modify_password);
		// Password change is hidden when there is no sid or the login came from a third party,
		// because there is no local password to change.
		if (TextUtils.isEmpty(ShoujihApp.getSid()) || ShoujihApp.isThirdLogin()) {
			modifyPassword.setVisibility(View.GONE);
		} else {
			modifyPassword.setVisibility(View.VISIBLE);
		}
		modifyPassword.setOnClickListener(this);
		setting.setOnClickListener(this);
		camera.setOnClickListener(this);
		payment.setOnClickListener(this);
		ship.setOnClickListener(this);
		receipt.setOnClickListener(this);
		history.setOnClickListener(this);
		collect.setOnClickListener(this);
		moneyLayout.setOnClickListener(this);
		gradeLayout.setOnClickListener(this);
		notify.setOnClickListener(this);
		address_manage.setOnClickListener(this);
		name.setOnClickListener(this);
		help.setOnClickListener(this);
		// Default avatar stays until setUserInfo loads a non-default photo.
		roundImageView.setImageResource(R.drawable.user_default_img);
		// The model is created once; the listener added here is removed in onDestroy.
		if (userInfoModel == null) {
			userInfoModel = new UserInfoModel(this);
		}
		userInfoModel.addResponseListener(this);

		// Logged-out state: the name label becomes a login prompt (tapping it opens login), and
		// camera and member level are hidden until onResume sees a login.
		if (!ShoujihApp.isLogined()) {
			String click = getResources().getString(R.string.click_to_login);
			name.setText(click);
			camera.setVisibility(View.GONE);
			memberLevelLayout.setVisibility(View.GONE);
		}
	}

	private void startLoginActivity() {
		Intent intent = new Intent(ProfileActivity.this, LoginActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		// Refetching on every resume means a return from login, orders or settings redraws counts
		// and points.
		if (ShoujihApp.isLogined()) {
			userInfoModel.getUserInfo(ShoujihApp.getSid(), this, true);
			camera.setVisibility(View.VISIBLE);
			memberLevelLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Fills the header from the latest response; user and userInfoModel.user are the same object
	 * once OnMessageResponse has run.
	 */
	public void setUserInfo() {
		name.setText(user.name);
		memberLevelName.setText(user.rank_name);
		memberLevelLayout.setVisibility(View.VISIBLE);
		if (user.rank_level != 0) {
			memberLevelIcon.setVisibility(View.VISIBLE);
		} else {
			memberLevelIcon.setVisibility(View.GONE);
		}
		// Counts arrive as strings and only the exact text "0" hides a badge; for example
		// await_pay "3" shows a badge reading 3, while "0" hides it.
		if (!user.order_num.await_pay.equals("0")) {
			payment_num.setVisibility(View.VISIBLE);
			payment_num.setText(user.order_num.await_pay);
		} else {
			payment_num.setVisibility(View.GONE);
		}
		if (!user.order_num.await_ship.equals("0")) {
			ship_num.setVisibility(View.VISIBLE);
			ship_num.setText(user.order_num.await_ship);
		} else {
			ship_num.setVisibility(View.GONE);
		}
		if (!user.order_num.shipped.equals("0")) {
			receipt_num.setVisibility(View.VISIBLE);
			receipt_num.setText(user.order_num.shipped);
		} else {
			receipt_num.setVisibility(View.GONE);
		}
		if (!user.order_num.finished.equals("0")) {
			history_num.setVisibility(View.VISIBLE);
			history_num.setText(user.order_num.finished);
		} else {
			history_num.setVisibility(View.GONE);
		}
		collect_num.setText(user.collection_num + "");

		// Total points are consumed plus current, for example 120 + 30 shows 150; both cash labels
		// show the same formatted cash value.
		totalPointTv.setText((userInfoModel.user.consumePoint + userInfoModel.user.currentPoint) + "");
		currentPointTv.setText(userInfoModel.user.currentPoint + "");
		totalMoneyTv.setText(Common.formatDouble(userInfoModel.user.cash) + "");
		currentMoneyTv.setText(Common.formatDouble(userInfoModel.user.cash) + "");
		// The server's default image is not downloaded, so the local default drawable stays; that
		// drawable is also the placeholder and error image.
		if (!(Enviroment.HOST_URL + "/content/images/default-image.gif")
				.equals(userInfoModel.user.photo_url)) {
			VolleyManager.getInstance().getImageLoader()
					.get(userInfoModel.user.photo_url,
							VolleyManager.getImageListener(roundImageView, R.drawable.user_default_img, R.drawable.user_default_img, false, VolleyManager.GridViewAnimation.AlphaIn));
		}
		Common.log("photoUrl = " + user.photo_url);
	}
	

	@Override
	public void onClick(View v) {
		// Most entries first check login and, if there is none, open LoginActivity and stop; help,
		// password change and logout skip that check.
		switch (v.getId()) {
		case R.id.profile_modify_password:
			Intent modifyIntent = new Intent(this, ModifyPasswordActivity.class);
			startActivity(modifyIntent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.profile_head_collect:// 收藏
			if (!ShoujihApp.isLogined()) {
				startLoginActivity();
				break;
			}
			Intent intent = new Intent(this, CollectActivity.class);
			startActivityForResult(intent, REQUEST_CODE_LOGIN);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.profile_head_setting:// 设置
			if (!ShoujihApp.isLogined()) {
				startLoginActivity();
				break;
			}
			Intent setting = new Intent(this, AboutActivity.class);
			startActivity(setting);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.profile_head_camera:// 拍照
			if (!ShoujihApp.isLogined()) {
				startLoginActivity();
				break;
			}
			ShowPickDialog();
			break;
		case R.id.profile_head_name: // 名字
			if (!ShoujihApp.isLogined()) {
				startLoginActivity();
			}
			break;
		case R.id.profile_head_payment: // 待付款
			if (!ShoujihApp.isLogined()) {
				startLoginActivity();
				break;
			}
			Intent payIntent = new Intent(this, TradeActivity.class);
			// The flag extra tells TradeActivity which order state to list: await_pay, await_ship,
			// shipped or finished.
			payIntent.putExtra("flag", "await_pay");
			startActivityForResult(payIntent, REQUEST_CODE_LOGIN);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.profile_head_ship: // 发货
			if (!ShoujihApp.isLogined()) {
				startLoginActivity();
				break;
			}
			Intent shipIntent = new Intent(this, TradeActivity.class);
			shipIntent.putExtra("flag", "await_ship");
			startActivityForResult(shipIntent, REQUEST_CODE_LOGIN);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.profile_head_receipt: // 收货
			if (!ShoujihApp.isLogined()) {
				startLoginActivity();
				break;
			}
			Intent receiptIntent = new Intent(this, TradeActivity.class);
			receiptIntent.putExtra("flag", "shipped");
			startActivityForResult(receiptIntent, REQUEST_CODE_LOGIN);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.profile_head_history: // 历史订单
			if (!ShoujihApp.isLogined()) {
				startLoginActivity();
				break;
			}
			Intent historyIntent = new Intent(this, TradeActivity.class);
			historyIntent.putExtra("flag", "finished");
			startActivityForResult(historyIntent, REQUEST_CODE_LOGIN);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.profile_head_grade: // 积分
			if (!ShoujihApp.isLogined()) {
				startLoginActivity();
				break;
			}
			Intent pointIntent = new Intent(this, PointHistoryActivity.class);
			startActivity(pointIntent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.profile_head_notify: // 通知
			if (!ShoujihApp.isLogined()) {
				startLoginActivity();
				break;
			}
			Intent notifyIntent = new Intent(this, MsgNotityActivity.class);
			startActivity(notifyIntent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.profile_head_address_manage: // 地址
			if (!ShoujihApp.isLogined()) {
				startLoginActivity();
				break;
			}
			Intent address_manageIntent = new Intent(this,
					AddressManageActivity.class);
			startActivity(address_manageIntent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.profile_help: // 帮助
			Intent help = new Intent(this, HelpListActivity.class);
			startActivity(help);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.btnExist:
			Resources resource = (Resources) getBaseContext().getResources();
			String exit = resource.getString(R.string.exit);
			String exiten = resource.getString(R.string.ensure_exit);
			// Logout asks for confirmation first; only the positive button clears the session.
			mDialog = new MyDialog(this, exit, exiten);
			mDialog.negative.setText("取消");
			mDialog.show();
			mDialog.positive.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							mDialog.dismiss();
							// commit writes synchronously, so reading the values straight back
							// puts the blanked uid and sid into SESSION.
							editor.putString("uid", "");
							editor.putString("sid", "");
							editor.commit();
							SESSION.getInstance().uid = shared.getString("uid", "");
							SESSION.getInstance().sid = shared.getString("sid", "");
							// Resets the cached cart count and refreshes the home cart badge so it
							// no longer shows the logged-out user's items.
							PaimaiCartModel.getInstance().goods_num = 0;
							HomeFragment.setShoppingcartNum();
							Intent intent = new Intent(ProfileActivity.this, LoginActivity.class);
							startActivity(intent);
							ShoujihApp app = (ShoujihApp) getApplication();
							List<Activity> list = app.unLockList;
							// Finishes each registered activity, this one included, so the login
							// screen just started is left on top.
							for (Activity activity : list) {
								activity.finish();
							}
						}
					});
			mDialog.negative.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							mDialog.dismiss();
						}
					});
			break;
		case R.id.profile_money:
			if (!ShoujihApp.isLogined()) {
				startLoginActivity();
				break;
			}
			Intent moneyIntent = new Intent(this, MoneyHistoryActivity.class);
			startActivity(moneyIntent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		}
	}

	@Override
	public void onRefresh(int id) {
		// Only a logged-in user triggers a fetch; the refresh header is stopped in
		// OnMessageResponse when the reply arrives.
		if (ShoujihApp.isLogined()) {
			userInfoModel.getUserInfo(ShoujihApp.getSid(), this, true);
		}
	}

	@Override
	public void onLoadMore(int id) {

	}

	// 显示照片获取对话框
	private void ShowPickDialog() {
		// The dialog is shown before its window content is replaced, so the custom layout takes
		// effect and the buttons below can be found in it.
		dialog_camera = new android.app.AlertDialog.Builder(this).create();
		dialog_camera.show();

		Window window_camera = dialog_camera.getWindow();
		window_camera.setContentView(R.layout.dialog_camera);

		View btn_xiangche = window_camera.findViewById(R.id.btn_xiangche);
		btn_xiangche.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog_camera.dismiss();
				// Picks any image from external media; the chosen Uri comes back in the result
				// data under GALLERY_REQUEST_CODE.
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				startActivityForResult(intent, GALLERY_REQUEST_CODE);

			}
		});

		View btn_paizhao = window_camera.findViewById(R.id.btn_paizhao);
		btn_paizhao.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog_camera.dismiss();
				// The camera writes the full-size photo to the head-photo path, so
				// onActivityResult rebuilds that path instead of reading the result data.
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(getPhotoPath(HEAD_PHOTO_NAME))));
				startActivityForResult(intent, CAMERA_REQUEST_CODE);
			}
		});
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		File temp;
		switch (requestCode) {
		case REQUEST_CODE_LOGIN:
			if (resultCode == RESULT_OK && !ShoujihApp.getSid().equals("")) {
				userInfoModel.getUserInfo(ShoujihApp.getSid(), this, true);
			}
			break;
		// The literal 3 must match the request code that startPhotoZoom uses for the crop.
		case 3: // 裁剪结果
			if (data != null) {
				setPicToView(data);
			}
			break;
		case CAMERA_REQUEST_CODE: // 拍照 照片路径
			// The camera result needs RESULT_OK because the photo lives in the file, while the
			// gallery result only needs non-null data carrying the Uri.
			if (resultCode == RESULT_OK) {
				temp = new File(getPhotoPath(HEAD_PHOTO_NAME));
				startPhotoZoom(Uri.fromFile(temp));
			}
			break;
		case GALLERY_REQUEST_CODE: // 直接从相册获取
			if (data != null) {
				startPhotoZoom(data.getData());
			}
			break;
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) {
		// Only user-info replies are handled; any other URL reaching this listener is ignored.
		if (url.endsWith(ProtocolConst.USERINFO)) {
			xlistView.stopRefresh();
			xlistView.setRefreshTime();
			user = userInfoModel.user;
			setUserInfo();
		}
	}

	/**
	 * Looks up one stored USER row whose USER_id column equals uid, using an ActiveAndroid select.
	 */
	public static USER userInfo(String uid) {
		return (USER) new Select().from(USER.class)
				.where("USER_id = ?", uid).executeSingle();
	}

	@Override
	public void onDestroy() {
		// The listener is removed before super.onDestroy so the model stops calling back into this
		// screen.
		userInfoModel.removeResponseListener(this);
		super.onDestroy();
		((ShoujihApp) getApplication()).unLockList.remove(this);
	}

	/**
	 * Builds the path at the root of external storage, for example <storage>/head_photo.png.
	 */
	private String getPhotoPath(String fileName) {
		return Environment.getExternalStorageDirectory().getPath()
				+ File.separator + fileName;
	}

	// 裁剪
	public void startPhotoZoom(Uri uri) {
		// Requests a square 150 by 150 crop, with return-data true so the cropped bitmap comes
		// back in the "data" extra that setPicToView reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// 宽高比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 输出图片的分辨率
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	/**
	 * Uploads only when the crop result carries a non-null bitmap; otherwise nothing happens and
	 * no dialog appears.
	 */
	private void setPicToView(Intent picdata) {
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			if (photo != null)
				uploadWork(photo);
		}
	}

	/**
	 * One ProgressDialog is reused across uploads, and a running task is cancelled so that only
	 * the newest photo's callback applies.
	 */
	private void uploadWork(final Bitmap photo) {
		if (dialog == null) {
			dialog = new ProgressDialog(this);
			dialog.setMessage("请稍等...");
		}
		dialog.show();
		if (uploadTask != null && !uploadTask.isCancelled()) {
			uploadTask.cancel(true);
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// JPEG at quality 60 keeps the upload small; these bytes overwrite the camera file and go
		// to the task as well.
		photo.compress(Bitmap.CompressFormat.JPEG, 60, baos);
		final byte[] data = baos.toByteArray();
		// If the write fails the error is only printed, and the upload still goes ahead with the
		// in-memory bytes.
		try {
			FileHelper.write(getPhotoPath(HEAD_PHOTO_NAME), data);
		} catch (IOException e) {
			e.printStackTrace();
		}
		uploadTask = new PhotoUploadTask(new DataCallback() {
			public <T> void dataCallbackListener(List<T> array, String content,
					int result) {
				Log.i("splock", "上传结果 = " + result);
				dialog.dismiss();
				// Only result 1 shows the new photo locally; any other value keeps the old avatar
				// and shows a failure toast.
				if (result == 1) {
					roundImageView.setImageBitmap(photo);
					Common.showToast(ProfileActivity.this, "头像保存成功！");
				} else {
					Common.showToast(ProfileActivity.this, "头像保存失败");
				}
			}
		}, 1, data);
		// The task receives the file name and its full path; the callback runs when it finishes
		// and dismisses the dialog.
		uploadTask.execute(HEAD_PHOTO_NAME, getPhotoPath(HEAD_PHOTO_NAME));
	}
	
	/**
	 * Finishes the screen; the View parameter gives it the signature needed for a click handler
	 * declared in a layout.
	 */
	public void back$Click(View view) {
    	finish();
    }
	
	/**
	 * Back finishes only this screen; other activities in unLockList stay open.
	 */
	@Override
	public void onBackPressed() {
		this.finish();
	}
}
