/*
 * Shows and edits the signed-in user's profile: avatar, nickname, gender, birthday, Alipay
 * account, bound phone and invite code. Every resume re-fetches the profile with a Volley POST
 * carrying the uid and sid from the launching intent, and fills the text rows from the reply.
 * Gender and birthday edits are posted straight back through the same lazily created request
 * queue, while nickname, Alipay, phone binding, address and password are edited in other
 * activities. The avatar passes through a chain of activity results: gallery or camera, then a
 * crop request (code 3) that returns a 150x150 bitmap, then JPEG compression, a local file write
 * and a PhotoUploadTask. The activity registers itself in the app's unLockList so that logout can
 * finish every listed activity.
 */
package com.bridazo.nutslock.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.miberia.framework.model.BusinessResponse;
import com.miberia.framework.view.MyDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.talvelor.util.Common;
import com.talvelor.util.DataCallback;
import com.talvelor.util.FileHelper;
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
import com.bridazo.wmlock.utils.NetworkUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息
 */
public class MyMsgActivity extends Activity implements View.OnClickListener,BusinessResponse {

	/**
	 * Header button; only its label is set here, to the screen title.
	 */
	private Button title_back;
	
	/**
	 * Shared by the avatar picker and the gender dialog. Each show method replaces the reference,
	 * so its button listeners always dismiss the dialog most recently created.
	 */
	private AlertDialog dialog_camera;
	
	// 头像名称 
    public static final String HEAD_PHOTO_NAME = "head_photo.png";
    
    // 请求码
    public static final int CAMERA_REQUEST_CODE = 10;
    /**
     * Camera and gallery results come back under 10 and 11, and the crop result under the literal
     * 3 used in startPhotoZoom and onActivityResult. All three must stay distinct.
     */
    public static final int GALLERY_REQUEST_CODE = 11;
    /**
     * Logout confirmation dialog, kept in a field so its button listeners can dismiss it.
     */
    private  AlertDialog alertDialog;
    
    /**
     * Read from the intent extras in onCreate and sent as "cid" and "guid" in every profile
     * request and update.
     */
    private String uid;
	private String sid;
    
	/**
	 * At most one upload is tracked. uploadWork cancels a still-running earlier task before it
	 * starts a new one.
	 */
	private PhotoUploadTask uploadTask;
	
	private RelativeLayout rl_touxiang, rl_nackName,rl_sex, rl_brithday, rl_Alipay, rl_boundPhone,
			rl_takeAddress,rl_invitationCode, rl_changePassword, rl_exit;

	private ImageView im_touxiang;
	private TextView tv_nackName, tv_sex,tv_birthday, tv_Alipay,tv_boundPhone,tv_invitationCode;

	/**
	 * Recreated for each gender or birthday change and dismissed only by the post callbacks.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Upload progress dialog, created once and reused across uploads.
	 */
	private ProgressDialog dialog;
	/**
	 * Null until the first profile reply arrives, and the text "null" when the server has no
	 * phone. onClick uses it to decide whether phone binding is offered.
	 */
	private String MobilePhone;

	/**
	 * Created by whichever request runs first (fetch, gender or birthday) and stopped in
	 * onDestroy.
	 */
	private RequestQueue requestQueue;
	
	/**
	 * The "userInfo" preferences hold the login uid and sid; logout blanks both through editor.
	 */
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	
	/**
	 * A second fetch path that uses ShoujihApp.getSid() rather than the intent sid. Its reply
	 * arrives in OnMessageResponse and is used only for the avatar image.
	 */
	private UserInfoModel userInfoModel;
	private MyDialog mDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mymsg);
		Intent intent = getIntent();
		uid = intent.getStringExtra("uid");
		sid = intent.getStringExtra("sid");
		
		shared = getSharedPreferences("userInfo", 0);
		editor = shared.edit();
		ShoujihApp app = (ShoujihApp) getApplication();
		// Registers this screen so the logout loop finishes it too. onDestroy removes it again.
		app.unLockList.add(this);
		
		// Runs in onCreate, before the first onResume, so the text views are bound before
		// getMyMsgByVolley can deliver a reply into them.
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShoujihApp app = (ShoujihApp) getApplication();
		app.unLockList.remove(this);
		// The queue exists only if a request was ever made. stop() halts its dispatchers once the
		// screen is gone.
		if (requestQueue != null) {
			requestQueue.stop();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back from the nickname, Alipay or phone-binding screen
		// refreshes the rows.
		getMyMsgByVolley();
	}

	// 找到资源文件id
	private void initView() {
		title_back = (Button) findViewById(R.id.title_back);
		title_back.setText(R.string.mymsg);
		rl_touxiang = (RelativeLayout) findViewById(R.id.rl_touxiang);
		im_touxiang = (ImageView) findViewById(R.id.im_touxiang);
		rl_nackName = (RelativeLayout) findViewById(R.id.rl_nackName);
		tv_nackName = (TextView) findViewById(R.id.tv_nackName);
		rl_sex = (RelativeLayout) findViewById(R.id.rl_sex);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		rl_brithday = (RelativeLayout) findViewById(R.id.rl_brithday);
		tv_birthday = (TextView) findViewById(R.id.tv_birthday);
		rl_Alipay = (RelativeLayout) findViewById(R.id.rl_Alipay);
		tv_Alipay = (TextView) findViewById(R.id.tv_Alipay);
		rl_boundPhone = (RelativeLayout) findViewById(R.id.rl_boundPhone);
		tv_boundPhone = (TextView) findViewById(R.id.tv_boundPhone);
		rl_takeAddress = (RelativeLayout) findViewById(R.id.rl_takeAddress);
		rl_invitationCode = (RelativeLayout) findViewById(R.id.rl_invitationCode);
		tv_invitationCode = (TextView) findViewById(R.id.tv_invitationCode);
		rl_changePassword = (RelativeLayout) findViewById(R.id.rl_changePassword);
		rl_exit = (RelativeLayout) findViewById(R.id.rl_exit);
		rl_touxiang.setOnClickListener(this);
		rl_nackName.setOnClickListener(this);
		rl_sex.setOnClickListener(this);
		rl_brithday.setOnClickListener(this);
		rl_Alipay.setOnClickListener(this);
		rl_boundPhone.setOnClickListener(this);
		rl_takeAddress.setOnClickListener(this);
		rl_invitationCode.setOnClickListener(this);
		rl_changePassword.setOnClickListener(this);
		rl_exit.setOnClickListener(this);
		
		if(userInfoModel==null){
			userInfoModel=new UserInfoModel(this);
		}
		// The listener is attached before getUserInfo is called, so the reply reaches
		// OnMessageResponse.
		userInfoModel.addResponseListener(this);
		userInfoModel.getUserInfo(ShoujihApp.getSid(),MyMsgActivity.this, false);
		
		// Placeholder birthday of today, shown until the profile reply overwrites it.
		// Calendar.MONTH is zero-based, hence the +1, and no padding is added: month index 2, day
		// 7 gives "-3-7", unlike the "%02d" form the birthday picker posts.
		Calendar currentDate = Calendar.getInstance();
		int mYear = currentDate.get(Calendar.YEAR);
		int mMonth = currentDate.get(Calendar.MONTH);
		int mDay = currentDate.get(Calendar.DAY_OF_MONTH);
		tv_birthday.setText(new StringBuilder().append(mYear)
                .append("-").append(mMonth + 1).append("-").append(mDay));
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
	{
		// Only replies to the user-info call are handled; other URLs from the model are ignored.
		if(url.endsWith(ProtocolConst.USERINFO))
		{
			if(userInfoModel.user!=null)
			{
				// The remote avatar is skipped when there is no network or when the URL is the
				// server's default image. The placeholder is set first so it stays visible while
				// loading or after a failed load.
				if(NetworkUtils.isNetworkAvailable(this)&&!(Enviroment.HOST_URL+"/content/images/default-image.gif").equals(userInfoModel.user.photo_url))
				{
					im_touxiang.setImageResource(R.drawable.tab_user_03);
					VolleyManager.getInstance().getImageLoader().get(userInfoModel.user.photo_url, VolleyManager.getImageListener(im_touxiang, R.drawable.tab_user_03 , R.drawable.tab_user_03,false,VolleyManager.GridViewAnimation.AlphaIn));
				}
			}
		}
	}
	
	public void back$Click(View v) {
		finish();
	}
	
	private void getMyMsgByVolley() {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(this);
		}
		// Request body is {"cid": uid, "guid": sid}. The reply is read as one flat object.
		String myMsgUrl = "http://203.0.113.10:81/api/customerextinfo?getinfo=true";
		Map<String,String> map = new HashMap<String,String>();
		map.put("cid", uid);
		map.put("guid", sid);
		final JSONObject params = new JSONObject(map);
		
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, myMsgUrl, params, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
					try {
						// These reads discard their values but still throw JSONException if the
						// key is absent. Because they come before any view update, a missing Id,
						// CustomerId, string field or IMEI leaves every row unchanged.
						response.getInt("Id");		
						response.getInt("CustomerId");
	    				String NickName = response.getString("NickName");
	    				String Gender = response.getString("Gender");
	    				String BirthDay = response.getString("BirthDay");
	    				String Alipay = response.getString("Alipay");
	    				String InviteCode = response.getString("InviteCode");
	    				// Stored in the field rather than a local variable because the
	    				// phone-binding click handler reads it later.
	    				MobilePhone = response.getString("MobilePhone");
	    				response.getString("IMEI");
	    				
	    			// org.json getString returns the text "null" for a JSON null, so both "null"
	    			// and an empty string count as no value and clear the row. The same rule
	    			// applies to the checks below.
	    			if (!"null".equals(NickName) && !"".equals(NickName)) {
						// The nickname is cached in the "sp_nickName" preferences under "nickname"
						// only when non-empty, so an empty reply keeps the old cached value.
						SharedPreferences sp = getSharedPreferences("sp_nickName", 0);
						SharedPreferences.Editor ed = sp.edit();
						ed.putString("nickname", NickName);
						ed.commit();
						tv_nackName.setText(NickName+"");
	    			} else {
	    				tv_nackName.setText("");
	    			}	
					if (!"null".equals(Gender) && !"".equals(Gender)) {
						tv_sex.setText(Gender+"");
					} else {
						tv_sex.setText("");
					}
					if (!"null".equals(BirthDay) && !"".equals(BirthDay)) {
						tv_birthday.setText(BirthDay+"");
					} else {
						tv_birthday.setText("");
					}
					if (!"null".equals(Alipay) && !"".equals(Alipay)) {
						tv_Alipay.setText(Alipay+"");
					} else {
						tv_Alipay.setText("");
					}
					// The phone check is the same test onClick uses, so the row and the binding
					// behaviour stay consistent. An empty phone string simply shows as an empty
					// row.
					if (MobilePhone != null && !"null".equals(MobilePhone)) {
						tv_boundPhone.setText(MobilePhone);
					} else {
						tv_boundPhone.setText("");
					}
					if (!"null".equals(InviteCode) && !"".equals(InviteCode)) {
						 tv_invitationCode.setText(InviteCode+"");
					} else {
						tv_invitationCode.setText("");
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			// Failures are ignored. The rows keep their previous text, or the placeholder birthday
			// on first load.
			@Override
			public void onErrorResponse(VolleyError error) {
				
			}
		});
		requestQueue.add(jsObjRequest);
		// Volley.newRequestQueue already starts the queue. start() stops and recreates the
		// dispatchers, and requests already queued remain queued.
		requestQueue.start();
	}

			
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_touxiang:// 修改头像
			// Changing the avatar requires login. Otherwise the login screen opens with a bottom
			// slide animation.
			boolean logined = ShoujihApp.isLogined();
			if(!logined){
				Intent intent_login=new Intent(MyMsgActivity.this,LoginActivity.class);
				startActivity(intent_login);
				overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
			}else{
				ShowPickDialog();
			}
			break;
		case R.id.rl_nackName:// 修改昵称
			Intent intent_nickname = new Intent(MyMsgActivity.this, NicknameActivity.class);
			intent_nickname.putExtra("uid", uid);
			intent_nickname.putExtra("sid", sid);
			startActivity(intent_nickname);
			break;
		case R.id.rl_sex:// 修改性别
			// The progress dialog goes up before the gender choice. Only postSex's callbacks
			// dismiss it, and the gender dialog cannot be cancelled, so a choice must be made to
			// reach them.
			progressDialog = new ProgressDialog(MyMsgActivity.this);
			progressDialog.setMessage("正在更改性别...");
			progressDialog.show();
			ShowSexDialog();
			break;
		case R.id.rl_brithday:// 修改生日
			ShowBirthdayDialog();
			break;
		case R.id.rl_Alipay:// 支付宝账号
			Intent intent_alipay = new Intent(MyMsgActivity.this, AlipayActivity.class);
			intent_alipay.putExtra("uid", uid);
			intent_alipay.putExtra("sid", sid);
			startActivity(intent_alipay);
			break;
		case R.id.rl_boundPhone:// 绑定手机号
			// Binding is offered only when no phone is bound. Tapping the row with a bound number
			// does nothing.
			if(MobilePhone==null || "null".equals(MobilePhone))
			{
				Intent intent1 = new Intent(MyMsgActivity.this,
						BindMobilePhoneActivity.class);
			startActivity(intent1);
			}
			break;
		case R.id.rl_takeAddress://修改地址
			boolean logined1 = ShoujihApp.isLogined();
			if(!logined1){
				Intent intent_login=new Intent(MyMsgActivity.this,LoginActivity.class);
				startActivity(intent_login);
				overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
			}else{
				Intent intent = new Intent(MyMsgActivity.this,AddressManageActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
			break;
		case R.id.rl_invitationCode:// 邀请码
			Toast.makeText(this, "稍等，功能占未开发", 1000).show();
			break;
		case R.id.rl_changePassword:// 修改密码
			Intent intent2 = new Intent(MyMsgActivity.this, ModifyPasswordActivity.class);
			startActivity(intent2);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.rl_exit:// 退出当前账号
			// show() must come before getWindow().setContentView so the dialog window exists. The
			// buttons are then looked up in that replaced layout.
			alertDialog = new AlertDialog.Builder(MyMsgActivity.this).create();
			alertDialog.show();
		    Window window=alertDialog.getWindow();
		    window.setContentView(R.layout.exitdialog);
		    
		    Button btn_exitSure=(Button)window.findViewById(R.id.btn_exitSure);
            Button btn_exitCancle=(Button)window.findViewById(R.id.btn_exitCancle);
            
            btn_exitSure.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Logout blanks uid and sid in the preferences, then reloads SESSION from them
					// so it holds empty strings. It then resets the cart count, opens the login
					// screen and finishes every registered activity.
					editor.putString("uid", "");
					editor.putString("sid", "");
					editor.commit();

					SESSION.getInstance().uid = shared.getString("uid", "");
					SESSION.getInstance().sid = shared.getString("sid", "");
					PaimaiCartModel.getInstance().goods_num=0;
					HomeFragment.setShoppingcartNum();
					Intent intent=new Intent(MyMsgActivity.this,LoginActivity.class);
					startActivity(intent);
					ShoujihApp app=(ShoujihApp)getApplication();
					List<Activity> activities = app.unLockList;
					// finish() only schedules destruction, so each activity's removal from
					// unLockList in onDestroy happens after this loop ends.
					for(Activity act:activities){
						act.finish();
					}
					alertDialog.dismiss();
				}
			});
            btn_exitCancle.setOnClickListener(new View.OnClickListener()
            {
				@Override
				public void onClick(View v)
				{
					alertDialog.dismiss();
				}
            }); 
			break;
		default:
			break;
		}

	}
	
	
	/**
	 * Gallery returns a content Uri under GALLERY_REQUEST_CODE. The camera writes the full image
	 * to the head-photo file through EXTRA_OUTPUT, so its result carries no data and
	 * onActivityResult reads that file.
	 */
	private void ShowPickDialog() {  
        dialog_camera = new AlertDialog.Builder(MyMsgActivity.this).create();  
  
        dialog_camera.show();  
  
        dialog_camera.getWindow().setContentView(R.layout.dialog_camera);  
  
        dialog_camera.getWindow().findViewById(R.id.btn_xiangche).setOnClickListener(  
                new View.OnClickListener() {  
                    @Override  
                    public void onClick(View v) {  
                        dialog_camera.dismiss();  
                        Intent intent = new Intent(Intent.ACTION_PICK, null);  
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,  
                                "image/*");  
                        startActivityForResult(intent, GALLERY_REQUEST_CODE);  
                    }  
                });  
  
        dialog_camera.getWindow().findViewById(R.id.btn_paizhao).setOnClickListener(  
                new View.OnClickListener() {  
                    @Override  
                    public void onClick(View v) {  
                        dialog_camera.dismiss();  
                        Intent intent = new Intent(  
                                MediaStore.ACTION_IMAGE_CAPTURE);  
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getPhotoPath(HEAD_PHOTO_NAME))));  
                        startActivityForResult(intent, CAMERA_REQUEST_CODE);  
                    }  
                });  
    }
	
	 /**
	  * The external storage root joined with the name. The same file receives the camera output
	  * and later the compressed upload bytes.
	  */
	 private String getPhotoPath(String imgName)  
	 {  
	      return Environment.getExternalStorageDirectory().getPath() + File.separator + imgName;  
	 }  

	 @Override  
	 public void onActivityResult(int requestCode, int resultCode, Intent data) {  
	      super.onActivityResult(requestCode, resultCode, data);
	      // The camera branch checks resultCode because its result intent is empty when
	      // EXTRA_OUTPUT is used. The gallery and crop branches check data instead, so a cancel
	      // that returns no intent is ignored.
	      switch (requestCode) {  
	      case CAMERA_REQUEST_CODE:  
	           if (resultCode == RESULT_OK) {  
	                File temp = new File(getPhotoPath(HEAD_PHOTO_NAME)); 
	                startPhotoZoom(Uri.fromFile(temp));  
	           } 
	           break;  
	      case GALLERY_REQUEST_CODE:  
	           if (data != null) {
	                startPhotoZoom(data.getData());  
	           }  
	           break;  
	      case 3:
	           if (data != null) {  
	                setPicToView(data);  
	           }  
	           break; 
	      default:
	    	  break;
	      }  
	 }  
	 
	 /**
	  * Requests a square 1:1 crop scaled to 150x150. return-data makes the cropper put the bitmap
	  * in the result extras under "data", which arrives under request code 3.
	  */
	 public void startPhotoZoom(Uri uri) {  
         Intent intent = new Intent("com.android.camera.action.CROP");  
         intent.setDataAndType(uri, "image/*");  
         // 设置裁剪  
         intent.putExtra("crop", "true");  
         // aspectX aspectY 是宽高的比例  
         intent.putExtra("aspectX", 1);  
         intent.putExtra("aspectY", 1);  
         // outputX outputY 是裁剪图片宽高  
         intent.putExtra("outputX", 150);  
         intent.putExtra("outputY", 150);  
         intent.putExtra("return-data", true);  
         startActivityForResult(intent, 3);
     }  
     
   /**
    * If the extras or the bitmap are missing, nothing happens and no progress dialog is shown.
    */
   private void setPicToView(Intent picdata) {  
         Bundle extras = picdata.getExtras();  
         if (extras != null) {  
              Bitmap photo = (Bitmap) extras.getParcelable("data"); 
              if (photo != null)
                  uploadWork(photo); 
         }  
   }
   
   /**
    * The bitmap is compressed to JPEG at quality 60. The bytes are written over the head-photo
    * file and passed with that path to the upload task. A failed file write is only logged, and
    * the upload still starts with the in-memory bytes.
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
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.JPEG, 60, stream);
		byte[] data = stream.toByteArray();
		
		try {
			FileHelper.write(getPhotoPath(HEAD_PHOTO_NAME), data);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		uploadTask = new PhotoUploadTask(new DataCallback() {

			@Override
			public <T> void dataCallbackListener(List<T> array, String message,
					int status) {
				// The shared progress dialog is dismissed on every outcome. Only status 1 counts
				// as success, and then the cropped bitmap is shown locally rather than reloaded
				// from the server.
				Log.i("splock", "上传结果 = " + status);
				dialog.dismiss();
				if (status == 1) {
					im_touxiang.setImageBitmap(photo);
					Common.showToast(MyMsgActivity.this, "头像保存成功！");
				} else {
					Common.showToast(MyMsgActivity.this, "头像保存失败");
				}
			}
		}, 1, data);
		uploadTask.execute(new String[] { HEAD_PHOTO_NAME, getPhotoPath(HEAD_PHOTO_NAME) });
	}
   
   /**
    * Reuses the dialog_camera field. setCancelable(false) means only the two buttons close it, and
    * each one posts its value.
    */
   private void ShowSexDialog() {  
        dialog_camera = new AlertDialog.Builder(MyMsgActivity.this).create();  
  
        dialog_camera.show();  
  
        dialog_camera.getWindow().setContentView(R.layout.dialog_sex);  
        dialog_camera.setCancelable(false);
  
        dialog_camera.getWindow().findViewById(R.id.btn_man).setOnClickListener(  
                new View.OnClickListener() {  
                    @Override  
                    public void onClick(View v) {
                        dialog_camera.dismiss();  
                        postSex("男");
                    }  
                });  
  
        dialog_camera.getWindow().findViewById(R.id.btn_woman).setOnClickListener(  
                new View.OnClickListener() {  
                    @Override  
                    public void onClick(View v) {  
                        dialog_camera.dismiss();  
                        postSex("女");
                    }  
                });  
    }  
   
   
   /**
    * Builds the dialog each time from a custom layout holding the DatePicker.
    */
   private void ShowBirthdayDialog() {
	    AlertDialog.Builder builder = new AlertDialog.Builder(MyMsgActivity.this);    
	    //自定义布局
	    View view = View.inflate(this, R.layout.dialog_birthday, null);
	    final DatePicker datePicker = (DatePicker) view.findViewById(R.id.cv_birthday);
	   
	    builder.setCancelable(true); //点击dialog外部是否取消Dialog
	    builder.setView(view);  //设置自定义布局
	    
	    //获取系统当前时间
	    Calendar cal = Calendar.getInstance();
	    //将时间设置成当天零点
	    cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), 
	    		cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
	    //将当前毫秒值做为最大日期
	    long time = cal.getTimeInMillis();
	    // The maximum is today at midnight, so future dates cannot be picked.
	    datePicker.setMaxDate(time);//设置显示的最大日期
	    
	    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {                
	             @Override    
	             public void onClick(DialogInterface dialog, int which) {   
	            	// A new progress dialog is shown for the upload and dismissed by
	            	// postBirthday's callbacks.
	            	progressDialog = new ProgressDialog(MyMsgActivity.this);
					progressDialog.setMessage("正在更改性别...");
					progressDialog.show();
	                StringBuffer sb_birthday = new StringBuffer();
	                //2000-12-12
	                sb_birthday.append(String.format("%d-%02d-%02d",
	                        datePicker.getYear(),
	                        datePicker.getMonth() + 1,
	                        datePicker.getDayOfMonth()));
	                postBirthday(sb_birthday.toString());
	                
	                // Closes the picker dialog right away; the post's outcome is reported by
	                // toast.
	                dialog.cancel();       
	             }
	    });   
	    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {      
	             @Override   
	             public void onClick(DialogInterface dialog, int which) {      
	                  dialog.cancel();           
	             }      
	    });   
	  
	    Dialog dialog = builder.create();
	    dialog.show();
	 }  
  
   /**
    * Posts {cid, guid, key: "Gender", value: sex} to the update endpoint. On code 0 the row is set
    * from the value sent, not from the server. Any other code, or a missing code (caught
    * JSONException), leaves the row unchanged. The progress dialog is dismissed in both callbacks
    * before parsing.
    */
   private void postSex(final String sex) {
		String sexUrl = "http://203.0.113.10:81/api/customerextinfo?postinfo=true";
		Map<String,String> map = new HashMap<String,String>();
		map.put("cid", uid);
		map.put("guid", sid);
		map.put("key", "Gender");
		map.put("value", sex);
		final JSONObject params = new JSONObject(map);
		
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(this);
		}
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, sexUrl, params, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				progressDialog.dismiss();
				try {
					int code = response.getInt("code");
					if(code == 0)
					{
						Toast.makeText(MyMsgActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
						tv_sex.setText(sex);
					}else {
						Toast.makeText(MyMsgActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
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
   
   /**
    * Same update endpoint and flow as postSex, with key "BirthDay", which matches the profile
    * reply's field name. On success the row shows the zero-padded string that was posted.
    */
   private void postBirthday(final String birthday) {
		String birthdayUrl = "http://203.0.113.10:81/api/customerextinfo?postinfo=true";
		Map<String,String> map = new HashMap<String,String>();
		map.put("cid", uid);
		map.put("guid", sid);
		map.put("key", "BirthDay");
		map.put("value", birthday);
		final JSONObject params = new JSONObject(map);
		
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(this);
		}
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, birthdayUrl, params, new Response.Listener<JSONObject>() {
		
			@Override
			public void onResponse(JSONObject response) {
				progressDialog.dismiss();
				try {
					int code = response.getInt("code");
					if(code == 0)
					{
						Toast.makeText(MyMsgActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
						tv_birthday.setText(birthday);
					}else {
						Toast.makeText(MyMsgActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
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
