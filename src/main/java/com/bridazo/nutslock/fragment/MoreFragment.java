/*
 * Shows the account and lock-screen settings panel. onCreateView inflates the layout, wires the
 * click targets and syncs the lock toggle with the stored lock setting, starting LockService when
 * the lock is on. Every onResume refreshes the login-dependent views and asks the user info model
 * to reload; its reply arrives in OnMessageResponse, which fills points, balance and avatar, keeps
 * uid and sid, and then fetches the nickname through a Volley queue created on first use. Clicks
 * open other activities, most of them sending logged-out users to login first, and onDestroy stops
 * the queue.
 */
package com.bridazo.nutslock.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.miberia.framework.fragment.BaseFragment;
import com.external.androidquery.callback.AjaxStatus;
import com.talvelor.util.Common;
import com.talvelor.util.Constant;
import com.talvelor.util.DataCallback;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.VolleyManager;
import com.bridazo.nutslock.activity.CashExchangeActivity;
import com.bridazo.nutslock.activity.GuestBookActivity;
import com.bridazo.nutslock.activity.LoginActivity;
import com.bridazo.nutslock.activity.MoneyHistoryActivity;
import com.bridazo.nutslock.activity.MyMsgActivity;
import com.bridazo.nutslock.activity.PointHistoryActivity;
import com.bridazo.nutslock.activity.RegisterActivity;
import com.bridazo.nutslock.activity.TaskActivity;
import com.bridazo.nutslock.activity.TradeActivity;
import com.bridazo.nutslock.activity.WangmaiHelpActivity;
import com.bridazo.nutslock.constants.Enviroment;
import com.bridazo.nutslock.constants.ProtocolConst;
import com.bridazo.nutslock.manager.TaskDataManager;
import com.bridazo.nutslock.model.UserInfoModel;
import com.bridazo.wmlock.activity.LockSetActivity;
import com.bridazo.wmlock.activity.PicManageActivity;
import com.bridazo.wmlock.service.LockService;
import com.bridazo.wmlock.utils.NativeRuntime;
import com.bridazo.wmlock.utils.NetworkUtils;
import com.bridazo.wmlock.utils.WMLockSetting;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更多fragment
 */
public class MoreFragment extends BaseFragment implements View.OnClickListener {
	public static final int LOGIN_REQUEST_CODE = 3;
	private Context mContext;
	private ImageView roundImageView;
	/**用户昵称**/
	private TextView usernameTv;
	/**登录按钮**/
	private TextView btn_mylogin;
	/**收益余额**/
	private TextView tv_shouYiYuE;
	/**当前积分**/
	private TextView tv_dangQianJiFen;
	/**用户信息**/
	private UserInfoModel userInfoModel;
	/**当点击任务栏的时候提示登陆或者注册的提示框**/
	private AlertDialog myDialog = null;
	/**用户信息排版**/
	private LinearLayout layout_user;
	/**任务栏**/
	private View taskLayout;
	/**任务栏上的小红点**/
	private TextView tv_more_fragment_dot;
	/**上锁开关**/
	private ToggleButton lockToggleButton;
	/**关闭锁屏确认框**/
	private AlertDialog dialog_lockoffon;
	/**接口调用方法**/
	private RequestQueue requestQueue;
	/**登陆的uid**/
	private String uid;
	/**登陆的sid**/
	private String sid;
	/**邀请好友按钮**/
	private Button btn_addGoodFriend;
	/**设置壁纸的小红点**/
	private TextView tv_more_fragment_setDot;
	/**提交意见反馈**/
	private LinearLayout layout_guestbook;
	/**历史交易记录布局**/
	private LinearLayout ll_historyOrder;

	/**
	 * Root of the inflated layout; initView looks every widget up through it, so it must be
	 * assigned before initView runs.
	 */
	private View view; 
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With a null root the inflated layout is returned unattached, and the framework attaches
		// it to the container itself.
		view = inflater.inflate(R.layout.more_fragment, null);
		mContext=getActivity();
		// The model is created once per fragment instance and kept if the view is rebuilt, but
		// addResponseListener runs again on every onCreateView.
		if (userInfoModel == null) {
			userInfoModel = new UserInfoModel(mContext);
		}
		userInfoModel.addResponseListener(this);
		// initView must come first because setupView reads lockToggleButton, which initView looks
		// up.
		initView();
		setupView();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// When logged out, layout_user's listener (set to this fragment in initView) is replaced
		// by one that opens login and finishes the host activity; the logged-in branch leaves
		// whatever listener is currently set.
		if(!ShoujihApp.isLogined()){
			//跳去登录界面
			btn_mylogin.setVisibility(View.VISIBLE);
			usernameTv.setVisibility(View.GONE);
			layout_user.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent it = new Intent(getActivity(), LoginActivity.class);
					startActivity(it);
					getActivity().finish();
				}
			});
		}else{
			btn_mylogin.setVisibility(View.GONE);
			usernameTv.setVisibility(View.VISIBLE);
		}
		
		// Runs on every resume, logged in or not; the result comes back asynchronously through
		// OnMessageResponse.
		userInfoModel.getUserInfo(ShoujihApp.getSid(),mContext,false);
		// Mode 0 is MODE_PRIVATE. A missing key reads as false, so the wallpaper dot stays visible
		// until "wallpaperFirst" is stored as true.
		SharedPreferences sharedPerferences=mContext.getSharedPreferences("wallpaperIsFirst", 0);
		boolean isFirst=sharedPerferences.getBoolean("wallpaperFirst", false);
		if(isFirst){
			tv_more_fragment_setDot.setVisibility(View.INVISIBLE);
		}else{
			tv_more_fragment_setDot.setVisibility(View.VISIBLE);
		}
		showTaskHongdian();
	}

	@Override
	public void onDestroy() {
		// The queue is only created in getMyMsgByVolley, so it is still null if no nickname
		// request was ever sent.
		if (requestQueue != null) {
			requestQueue.stop();
		}
		super.onDestroy();
	}

	/**初始化view**/
	private void initView() {
		// This fragment handles the user row's clicks by default; onResume may swap in a login
		// listener.
		layout_user = (LinearLayout) view.findViewById(R.id.layout_user);
		layout_user.setOnClickListener(this);
		roundImageView=(ImageView) view.findViewById(R.id.user_photo);
		usernameTv=(TextView) view.findViewById(R.id.username_textview);
		btn_mylogin=(TextView) view.findViewById(R.id.btn_mylogin);
		
		view.findViewById(R.id.layout_points).setOnClickListener(this);
		tv_shouYiYuE=(TextView)view.findViewById(R.id.tv_shouYiYuE);
		view.findViewById(R.id.layout_money).setOnClickListener(this);
		tv_dangQianJiFen=(TextView) view.findViewById(R.id.tv_dangQianJiFen);
		view.findViewById(R.id.layout_cash_exchange).setOnClickListener(this);
		
		taskLayout=view.findViewById(R.id.more_task_layout);
		taskLayout.setOnClickListener(this);
		tv_more_fragment_dot=(TextView) view.findViewById(R.id.tv_more_fragment_dot);
		
		lockToggleButton=(ToggleButton) view.findViewById(R.id.lock_togglebutton);
		btn_addGoodFriend=(Button)view.findViewById(R.id.btn_addGoodFriend);
		btn_addGoodFriend.setOnClickListener(this);
		view.findViewById(R.id.setting_layout).setOnClickListener(this);
		tv_more_fragment_setDot=(TextView) view.findViewById(R.id.tv_more_fragment_setDot);
		
		view.findViewById(R.id.ll_cashConversion).setOnClickListener(this);
		ll_historyOrder = (LinearLayout) view.findViewById(R.id.ll_historyOrder);
		ll_historyOrder.setOnClickListener(this);
		//提交意见反馈
		layout_guestbook=(LinearLayout) view.findViewById(R.id.layout_guestbook);
		layout_guestbook.setOnClickListener(this);
		view.findViewById(R.id.imgBtn_help).setOnClickListener(this);
	}
	
	/**开关上锁操作**/
	private void showAlert() {
		// A new dialog is built on each call. Its content view is set after show() so the custom
		// layout replaces the window's default contents.
		dialog_lockoffon = new AlertDialog.Builder(getActivity()).create();
		dialog_lockoffon.show();
		dialog_lockoffon.getWindow().setContentView(R.layout.lockoff);
		dialog_lockoffon.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling with back or outside touch re-checks the toggle. Because the state
				// changes, onCheckedChanged fires with true and turns the lock back on.
				lockToggleButton.setChecked(true);
			}
		});
		
		dialog_lockoffon.getWindow().findViewById(R.id.btn_lockOff).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Turning off disables the lock setting, stops LockService and records "close"
				// under forkCode. The toggle is already unchecked here, so setChecked(false)
				// changes nothing and fires no listener.
				dialog_lockoffon.dismiss();
				WMLockSetting.openLock(false, mContext);
				mContext.stopService(new Intent(mContext, LockService.class));
				try {
					SharedPreferences sp = mContext.getSharedPreferences("closeFork", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("forkCode", "close");
					editor.commit();
				} catch (Exception e) {
					e.printStackTrace();
				}
				lockToggleButton.setChecked(false);
			}
		});
		dialog_lockoffon.getWindow().findViewById(R.id.btn_lockOn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Keeping the lock re-checks the toggle; that change fires the listener, which
				// calls openLock(true) and writes "open".
				dialog_lockoffon.dismiss();
				lockToggleButton.setChecked(true);
			}
		});
	}
	
	private void setupView() {
		// The stored setting decides the initial state. LockService is started from a worker
		// thread when the lock is enabled.
		boolean isOpenlock = WMLockSetting.isLockAvalible(mContext);
		
		if (isOpenlock) {
     		new Thread(new Runnable() {
    			
    			@Override
    			public void run() {
    				mContext.startService(new Intent(mContext, LockService.class));
    			}
    		}).start();
    		
    	}
		// The toggle is set before the listener is attached, so this initial sync neither re-opens
		// the lock nor shows the confirm dialog.
		lockToggleButton.setChecked(isOpenlock);
		lockToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checking turns the lock on immediately. The worker thread then writes "open"
				// under forkCode with a blocking commit and asks NativeRuntime to start
				// HostMonitor by its "package/class" name; a failure there is only printed.
				if (isChecked) {
					WMLockSetting.openLock(true, mContext);
					new Thread(new Runnable() {
						@Override
						public void run() {
							SharedPreferences sp = mContext.getSharedPreferences("closeFork", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = sp.edit();
							editor.putString("forkCode", "open");
							editor.commit();
							
							try {
								NativeRuntime.getInstance().startService(mContext.getPackageName() + "/com.bridazo.wmlock.service.HostMonitor");
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}).start();
					
				} else {
					// Unchecking changes nothing yet: the dialog either disables the lock or
					// re-checks the toggle.
					showAlert();
				}
			}
		});

	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) {
		// Only user-info replies are handled, and only once the model holds a user; with no
		// network nothing is updated.
		if(url.endsWith(ProtocolConst.USERINFO) && userInfoModel.user!=null){
			if (NetworkUtils.isNetworkAvailable(getActivity())) {
				// When the photo URL differs from the default image, the placeholder is shown and
				// the shared image loader fills the avatar, using tab_user_1 for both loading and
				// error. Otherwise the current image stays.
				if(!(Enviroment.HOST_URL+"/content/images/default-image.gif").equals(userInfoModel.user.photo_url)){
					roundImageView.setImageResource(R.drawable.tab_user_1);
					VolleyManager.getInstance().getImageLoader().get(userInfoModel.user.photo_url,
							VolleyManager.getImageListener(this.roundImageView, R.drawable.tab_user_1,R.drawable.tab_user_1,false,VolleyManager.GridViewAnimation.AlphaIn));
				}
				tv_dangQianJiFen.setText(userInfoModel.user.currentPoint+"");
				tv_shouYiYuE.setText(Common.formatDouble(userInfoModel.user.cash)+"");
				try {
					// The session sits at data.session. A missing key throws JSONException, which
					// skips the nickname fetch, but points and balance are already shown by then.
					JSONObject ob = jo.getJSONObject("data").getJSONObject("session");
					uid = ob.getString("uid");
					sid = ob.getString("sid");
					if(ShoujihApp.isLogined()){
						getMyMsgByVolley();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**获取用户昵称**/
 	private void getMyMsgByVolley() {
		// Created on first use from the application context and reused by later requests until
		// onDestroy stops it.
		if (requestQueue == null) requestQueue = Volley.newRequestQueue(mContext.getApplicationContext());
		String myMsgUrl = "http://203.0.113.10:81/api/customerextinfo?getinfo=true";
		// The POST body is a JSON object holding the session ids: cid is uid and guid is sid.
		Map<String,String> map = new HashMap<String, String>();
		map.put("cid", uid);
		map.put("guid", sid);
		JSONObject params = new JSONObject(map);
		JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.POST, myMsgUrl, params, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				try {
					String NickName=jsonObject.getString("NickName");
					// An empty value or the text "null" (what getString gives for a JSON null)
					// falls back to the placeholder nickname.
					if(!NickName.equals("") && !"null".equals(NickName)){
						usernameTv.setText(NickName+"");
					}else{
						usernameTv.setText("昵称");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener(){
			@Override
			public void onErrorResponse(VolleyError arg0) {}});
		requestQueue.add(jsonObjectRequest);
		requestQueue.start();
	}

	/**相关操作的监听方法处理**/
	@Override
	public void onClick(View v){
		// Each case opens one screen. The blocks that check ShoujihApp.isLogined() send logged-out
		// users to LoginActivity instead.
		switch (v.getId()) {
		//下载帮助
		case R.id.imgBtn_help: {
			Intent it = new Intent(getActivity(),WangmaiHelpActivity.class);
			it.putExtra("title", "返利说明");
			it.putExtra("url", Constant.DOWNHELO_URL);
			startActivity(it);
			break;
		}
		//设置
		case R.id.setting_layout:
			Intent intent_setUnLock = new Intent(mContext, LockSetActivity.class);
			startActivity(intent_setUnLock);
			break;
		//跳转至我的余额界面
		case R.id.layout_money:
			if(!ShoujihApp.isLogined()){
				Intent intent=new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			}else{
				Intent intent = new Intent(mContext, MoneyHistoryActivity.class);
				startActivity(intent);
			}
			break;
		//跳转至我的积分界面
		case R.id.layout_points:
			if(!ShoujihApp.isLogined()){
				Intent intent=new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			}else{
				Intent intent = new Intent(mContext, PointHistoryActivity.class);
				startActivity(intent);
			}
			break;
		//跳转至用户信息界面
		case R.id.layout_user:
			// A logged-out tap does nothing on this path. The current uid and sid are passed
			// along, and they stay null until a user-info reply has set them.
			if(ShoujihApp.isLogined()){
				Intent intent = new Intent(mContext, MyMsgActivity.class);
				intent.putExtra("uid",uid);
				intent.putExtra("sid",sid);
				startActivity(intent);
			}
			break;
		//分享邀请好友注册
		case R.id.btn_addGoodFriend:
			if(!ShoujihApp.isLogined()){
				Intent intent=new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			}else{
				// The app icon is written to storage so the share call gets a local image path
				// together with the title, text and link.
				String imgUrl = com.bridazo.nutslock.sharesdk.Common.saveDrawableResourceToSDCard(getActivity(),R.drawable.icon);
				com.bridazo.nutslock.sharesdk.Common.share(getActivity(), "坚果锁屏","邀请好友一起玩", "http://share.example/wxshare.html", imgUrl, null,4,null);
			}
			break;
		//跳转至积分兑换界面
		case R.id.layout_cash_exchange:
			if(!ShoujihApp.isLogined()){
				Intent intent=new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			}else{
				Intent intent = new Intent(mContext, CashExchangeActivity.class);
				startActivity(intent);
			}
			break;
		//任务栏
		case R.id.more_task_layout:
			// Logged-out users get a new login-or-register dialog on each tap. Both buttons
			// dismiss it before starting the chosen activity.
			if (!ShoujihApp.isLogined()) {
				//登陆或者注册窗口提示
				myDialog = new AlertDialog.Builder(getActivity()).create();
				myDialog.show();
				myDialog.getWindow().setContentView(R.layout.tisi_dialog);
				myDialog.getWindow().findViewById(R.id.btn_regist).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
						Intent it = new Intent(getActivity(), RegisterActivity.class);
						startActivity(it);
					}
				});
				myDialog.getWindow().findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
						Intent it = new Intent(getActivity(), LoginActivity.class);
						startActivity(it);
					}
				});
			} else {
				//任务栏
				Intent intent = new Intent(mContext, TaskActivity.class);
				startActivity(intent);
			}
			break;
		//跳转到壁纸管理界面
		case R.id.ll_cashConversion:
			Intent intent_picManage = new Intent(mContext,PicManageActivity.class);
        	startActivity(intent_picManage);
        	((Activity)mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		//跳转到历史交易记录界面
		case R.id.ll_historyOrder:
			if(!ShoujihApp.isLogined()){
				startLoginActivity();
			}else{
				Intent intent_historyOrder = new Intent(mContext,TradeActivity.class);
				intent_historyOrder.putExtra("flag", "finished");
				// Opened for a result with request code 2, passing flag "finished".
				startActivityForResult(intent_historyOrder, 2);
			}
			break;
		//意见反馈：我要吐槽
		case R.id.layout_guestbook: {
			Intent it = new Intent(mContext, GuestBookActivity.class);
			((Activity)mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			startActivity(it);
			break;
		}
		default:
			break;
		}
	}
	
	/** 跳转到登录界面 */
	private void startLoginActivity() {
		// Used by the history-order entry; the other login gates build the same intent inline.
		Intent intent = new Intent(mContext, LoginActivity.class);
		startActivity(intent);
	}
	
	/**加载任务列表，前三个任务中有已完成的则在任务栏条目上显示红点**/
	private void showTaskHongdian(){
		// Only runs when logged in. It checks the first three tasks in order and shows the dot for
		// the first finished one. For example, with [false, true, false] the second task shows it,
		// and the dot is hidden only when all three are unfinished. If result is not 1, or there
		// are fewer than three entries before a finished one, or a "finished" or "takeaway" key is
		// missing, the dot is left as it was: the shorter arrays and missing keys throw a
		// JSONException that is caught.
		if(ShoujihApp.isLogined()){
			TaskDataManager.getInstance().loadTasks(getActivity(), new DataCallback() {
				@Override
				public <T> void dataCallbackListener(List<T> array, String content, int result) {
					try {
						if (result == 1) {
							JSONArray array_task = new JSONObject(content).getJSONArray("data");
							JSONObject oj = (JSONObject) array_task.get(0);
							boolean finished = oj.getBoolean("finished");
							oj.getBoolean("takeaway");
							if (finished) {
								tv_more_fragment_dot.setVisibility(View.VISIBLE);
								tv_more_fragment_dot.setBackgroundResource(R.drawable.hongdian);
							} else {
								JSONObject oj1 = (JSONObject) array_task.get(1);
								boolean finished1 = oj1.getBoolean("finished");
								oj1.getBoolean("takeaway");
								if (finished1) {
									tv_more_fragment_dot.setVisibility(View.VISIBLE);
									tv_more_fragment_dot.setBackgroundResource(R.drawable.hongdian);
								} else {
									JSONObject oj2 = (JSONObject) array_task.get(2);
									boolean finished2 = oj2.getBoolean("finished");
									oj2.getBoolean("takeaway");
									if (finished2) {
										tv_more_fragment_dot.setVisibility(View.VISIBLE);
										tv_more_fragment_dot.setBackgroundResource(R.drawable.hongdian);
									} else {
										tv_more_fragment_dot.setVisibility(View.INVISIBLE);
									}
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
}
