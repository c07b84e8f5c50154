/*
 * Shows one advertisement, either from a model passed in the launching intent or fetched from the
 * server by id, and rewards the user with points once an advertised app is installed. An app ad
 * (category 1) shows icon, details, size and screenshots and drives a download button, while a web
 * ad (category 2) is loaded into the WebView. Reward state lives in the ADPoints preferences under
 * a key built from package, action id and point count: -1 means absent, 0 means a reward is
 * pending, and 1 means it was granted. loadModel writes the pending marker while the app is still
 * missing, and loadModel or later onResume calls send the point request once the app is installed.
 */
package com.bridazo.nutslock.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talvelor.util.Common;
import com.loopj.android.http.RequestParams;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.VolleyManager;
import com.bridazo.nutslock.component.CustomProgressDialog;
import com.bridazo.nutslock.constants.Enviroment;
import com.bridazo.nutslock.model.AD;
import com.bridazo.nutslock.model.ADFeedback.EnumFeedBackType;
import com.bridazo.nutslock.model.Img;
import com.bridazo.wmlock.utils.NetworkUtils;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Depends on the launching intent for "model" or "adid", "from", "savePathString", "actionId" and
 * ActionPoints; with neither a model nor a positive adid it closes itself.
 */
public class ADActivity extends Activity
{
	private WebView webView;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so the two must stay paired.
	 */
	private ADDownloadReceiver msgReceiver;
	private LinearLayout layout_download, layout_imgs;
	private boolean isFromLocker;
	private ImageLoader imageLoader;
	/**
	 * Stays null until the intent or the detail request supplies it; loadModel does nothing while
	 * it is null.
	 */
	private AD model;
	private Button title_back, btn_download;// button

	private ScrollView scrollView;
	/**
	 * Recomputed by loadModel for app ads, so the intent value is only used when no app ad has
	 * been loaded.
	 */
	private String savePathString;
	private HorizontalScrollView hsView;
	/**
	 * Point amount for this ad; it appears in the preference key and in the success toast.
	 */
	private int ActionPoints;
	private int ActionId;
	private int ADId;
	 CustomProgressDialog dialog;
	public static final String ADPoints = "ADPoints";
	public static final String ACTIONPOINTS = "ActionPoints";
	/**
	 * The %d is filled with ADId by getData.
	 */
	String url="http://203.0.113.10:81/mobile/addetail?id=%d";
	/**
	 * Counts onResume calls so the first resume, which follows onCreate, can be told apart from a
	 * return to this screen.
	 */
	int resumeCount=0;
	/**
	 * Kept so onDestroy can cancel the detail request if the activity closes before it answers.
	 */
	JsonObjectRequest pendingRequest;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_ad);
		ShoujihApp app = (ShoujihApp) getApplication();
		app.unLockList.add(this);
		title_back = (Button) findViewById(R.id.title_back);
		btn_download = (Button) findViewById(R.id.btn_download);
		webView = (WebView) findViewById(R.id.webView1);
		webView.setVisibility(View.GONE);
		scrollView = (ScrollView) findViewById(R.id.scrollView1);
		scrollView.setVisibility(View.GONE);
		layout_download = (LinearLayout) findViewById(R.id.layout_download);
		layout_download.setVisibility(View.GONE);
		hsView = (HorizontalScrollView) findViewById(R.id.hsView);
		hsView.setVisibility(View.GONE);
		layout_imgs = (LinearLayout) findViewById(R.id.layout_content);
		layout_imgs.removeAllViews();
		imageLoader=VolleyManager.getInstance().getImageLoader();
		// Defaults to true, so a launch without the extra behaves as if it came from the locker
		// and back navigation opens ShoujihMainActivity.
		isFromLocker = getIntent().getBooleanExtra("from", true);
		model = getIntent().getParcelableExtra("model");
		savePathString = getIntent().getStringExtra("savePathString");
		ActionPoints = getIntent().getIntExtra(ACTIONPOINTS, 0);
		ActionId = getIntent().getIntExtra("actionId", 0);
		ADId = getIntent().getIntExtra("adid", 0);
		// Without a ready model the ad is fetched by id and loadModel runs later from the
		// response; otherwise it is rendered at once.
		if(model==null){
			getData();
			postFeedback(EnumFeedBackType.Click);
		}else{
			loadModel();
		}

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.bridazo.nutslock.activity.RECEIVER");
		// The receiver is handed the download button so download broadcasts can act on it while
		// this screen is open.
		msgReceiver = new ADDownloadReceiver(btn_download);
		registerReceiver(msgReceiver, intentFilter);
	}
	private void getData(){
		// An id of zero also covers a missing "adid" extra, since getIntExtra falls back to 0.
		if(ADId<=0){
			Common.showToast(this, "广告不存在");
			Intent it = new Intent(ADActivity.this, ShoujihMainActivity.class);
			startActivity(it);
			finish();
			return;
		}
		// The dialog is kept in a field so both listeners and onDestroy can dismiss it.
		dialog=new CustomProgressDialog(this);
		dialog.setMessage(this.getResources().getString(R.string.wait));
		dialog.show();
		JsonObjectRequest jsObjRequest = pendingRequest = new JsonObjectRequest(Request.Method.GET,String.format(url, ADId), null,new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response)
			{
				try
				{
					// Any code other than 0 leaves model unchanged, usually still null.
					if(response.getInt("code")==0){
						 Gson  gson=new Gson();  
						 model=gson.fromJson( response.getJSONObject("data").toString(), AD.class);
					}
				}
				catch (JsonSyntaxException e)
				{
					e.printStackTrace();
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				// Runs even when parsing failed; with a null model loadModel shows nothing and
				// only the dialog is dismissed.
				loadModel();
				dialog.dismiss();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// On a network error the screen stays with every section hidden.
				dialog.dismiss();
			}
		});
		VolleyManager.getInstance().addToRequestQueue(jsObjRequest);
	}
	private void loadModel(){
		if (model != null)
		{
			title_back.setText(model.Title);
			if (model.ADCategoryID == 1)// 应用广告
			{
				layout_download.setVisibility(View.VISIBLE);
				scrollView.setVisibility(View.VISIBLE);
				ImageView img_appicon = (ImageView) findViewById(R.id.img_appicon);
				this.imageLoader.get(model.AppIcon, ImageLoader.getImageListener(img_appicon, R.drawable.shape_img_load, R.drawable.default_image));

				TextView txt_title = (TextView) findViewById(R.id.txt_title);
				txt_title.setText(model.Title);

				TextView txt_details = (TextView) findViewById(R.id.txt_details);
				txt_details.setText(model.Details);

				TextView txt_appversion = (TextView) findViewById(R.id.txt_appversion);
				txt_appversion.setText("版本：" + model.AppVersion);

				// AppSize is in bytes; for example 3,000,000 bytes gives 2.861 MB, and
				// Math.round(286.1) / 100 gives 2.86.
				float size = model.AppSize / 1024f / 1024f;
				size = Math.round(size * 100) / 100f;// 保留两位小数
				TextView txt_appsize = (TextView) findViewById(R.id.txt_appsize);
				txt_appsize.setText("大小：" + size + "Mb");

				if (isAppInstalled(model.AppPackage))
				{
					btn_download.setEnabled(false);
					btn_download.setText("已安装");
					SharedPreferences sp = this.getSharedPreferences(ADPoints, Context.MODE_PRIVATE);
					// Once installed, only a pending marker of 0 triggers the reward; -1 (never
					// marked) and 1 (already granted) do nothing.
					int point = sp.getInt(model.AppPackage + "|" + ActionId + "|" + ActionPoints, -1);
					if (point == 0)
					{
						
						if (NetworkUtils.isNetworkAvailable(this))
						{
							if (ShoujihApp.isLogined())
							{
								getRightJifenbyVolley(false);
							}
						}

					}

				}
				else
				{

					SharedPreferences sp = this.getSharedPreferences(ADPoints, Context.MODE_PRIVATE);
					// The plain package key is set to 1 only after a successful reward, so any
					// earlier grant for this package stops a new pending marker.
					int point = sp.getInt(model.AppPackage, -1);
					if (point == -1)// 去获取积分
					{
						// Marks the reward as pending, for example under "com.example.app|7|20"
						// for ActionId 7 and 20 points, so a later install can claim it.
						sp.edit().putInt(model.AppPackage + "|" + ActionId + "|" + ActionPoints, 0).commit();
					}

				}

				if (model.Images != null && model.Images.size() > 0)
				{
					hsView.setVisibility(View.VISIBLE);
					// 设置间距离
					int dp10 = Common.dip2px(ShoujihApp.mContext, 10);
					//获取屏幕宽度
					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(Common.getScreenWidth(this) / 2, Common.getScreenHeight(this)/2);
					// All screenshots share one LayoutParams of half the screen width and height,
					// spaced by 10 dp to the right.
					param.rightMargin = dp10;
					for (Img img : model.Images)
					{
						ImageView imageView = new ImageView(this);
						imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
						this.imageLoader.get(img.Url, ImageLoader.getImageListener(imageView, R.drawable.shape_img_load, R.drawable.default_image));
						layout_imgs.addView(imageView, param);
					}
				}
				
				
				//检查文件是否存在，存在的话则显示安装
				 String  savePAth = Environment
	            		.getExternalStorageDirectory() + String.format("/%s/%s", "nutslock", "apk");
			    // The directory is created so the download has a place to write the file into.
			    File file=new File(savePAth);
			
				if(!file.exists()){
					
					file.mkdirs();
				}
				
			    // The file name is the last segment of AppUrl, so ".../files/game.apk" becomes
			    // ".../nutslock/apk/game.apk"; with no slash, lastIndexOf gives -1 and the whole
			    // AppUrl is used.
			    savePathString = Environment
			    		.getExternalStorageDirectory() + String.format("/%s/%s/", "nutslock", "apk")
			    		+ model.AppUrl
			    		.substring(model.AppUrl.lastIndexOf("/") + 1);
				File file1=new File(savePathString);
				// A file already on disk switches the button to the install label, which
				// click_download checks to launch the installer instead of downloading again.
				if(file1.exists()){
					if(!isAppInstalled(model.AppPackage)){
						btn_download.setEnabled(true);
						btn_download.setText("安装");
					}
		            NotificationManager mm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);  
		            // Cancels whatever notification this app posted under id 1 once the file is
		            // present.
		            mm.cancel(1);  
					
				}
				

			}
			else if (model.ADCategoryID == 2)// 网址广告
			{
				webView.setVisibility(View.VISIBLE);
				if (model.WebUrl != null)
				{
					String lowerUrl = model.WebUrl.toLowerCase();
					if (!lowerUrl.startsWith("http://") && !lowerUrl.startsWith("https://"))
					{
						model.WebUrl = "http://" + model.WebUrl;
					}
					
					webView.loadUrl(model.WebUrl);
					
				}
			}
		}
	}
	/**
	 * 判断程序是否已经装了
	 * @param packageName
	 * @return
	 */
	private boolean isAppInstalled(String packageName)
	{
		PackageManager packageManager = this.getPackageManager();
		boolean installed = false;
		try
		{
			packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);

			installed = true;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			installed = false;
		}
		return installed;
	}

	public void click_download(View view)
	{
		// The branch is chosen by the button label, so the label set in loadModel decides between
		// installing and downloading.
		if (btn_download.getText().toString().equals("安装"))
		{
			// Hands the saved file to the system package installer through a file Uri.
			Uri uri = Uri.fromFile(new File(savePathString));
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			this.startActivity(intent);
		}
		else
		{
			// On wifi the download always starts; on other networks the size check below decides.
			if ("wifi".equals(Common.getCurrentNetType()))
			{
				Intent mIntent = new Intent("com.bridazo.nutslock.activity.ADDownload_ACTION");
				// Setting the package limits the intent to this app's own service, which also
				// makes it usable with startService on newer Android versions.
				mIntent.setPackage(getPackageName());
				mIntent.putExtra("model", model);
				mIntent.putExtra("savePathString", savePathString);
				mIntent.putExtra(ACTIONPOINTS, ActionPoints);
				mIntent.putExtra("actionId", ActionId);
				this.startService(mIntent);
				postFeedback(EnumFeedBackType.Download);
			}
			else
			{ // 只有大于5M的才进行提示
				// The limit is 5 * 1024 * 1024 = 5,242,880 bytes; larger files only show a toast
				// asking for wifi.
				if (model.AppSize > 5 * 1024 * 1024)
				{
					Common.showToast(ADActivity.this, "文件较大，请在wifi网络环境下下载");
				}
				else
				{
					Intent mIntent = new Intent("com.bridazo.nutslock.activity.ADDownload_ACTION");
					mIntent.setPackage(getPackageName());
					mIntent.putExtra("model", model);
					mIntent.putExtra("savePathString", savePathString);
					mIntent.putExtra(ACTIONPOINTS, ActionPoints);
					mIntent.putExtra("actionId", ActionId);
					this.startService(mIntent);
					postFeedback(EnumFeedBackType.Download);
				}
			}
		}
	}
	private void postFeedback(EnumFeedBackType feedbackType){
	}
	
	@Override
	protected void onResume()
	{
		// The first resume follows onCreate, whose loadModel has already asked for the points.
		if (resumeCount++ > 0 && model != null && isAppInstalled(model.AppPackage))
		{ 
			//用来判断安装软件后是否需要领积分
			btn_download.setEnabled(false);
			btn_download.setText("已安装");

			SharedPreferences sp = this.getSharedPreferences(ADPoints, Context.MODE_PRIVATE);
			int point = sp.getInt(model.AppPackage + "|" + ActionId + "|" + ActionPoints, -1);
			if (point == 0)
			{
				if (NetworkUtils.isNetworkAvailable(ADActivity.this))
				{
					if (ShoujihApp.isLogined())
					{
						getRightJifenbyVolley(false);
					}

				}

			}

		}
		super.onResume();
	}
	
	
	/**
	 * Sends one action record for this ad to the points endpoint; the outcome only changes
	 * preferences and shows a toast, with no return value.
	 */
	private void getRightJifenbyVolley(boolean isUnlock)
	{
		RequestParams params = new RequestParams();
		params.put("jsondata", CommitJifengJson(isUnlock));
		String jifenUrl = Enviroment.HOST_URL+"/Plugins/MiscLockScreenADServer/SetCustomerPoints?" + params;
		// Spaces from values such as the device model or time string cannot stay raw in a URL, so
		// they are replaced with %20.
		jifenUrl = jifenUrl.replaceAll(" ", "%20");
		RequestQueue requestQueue = VolleyManager.getInstance().getRequestQueue();
		JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, jifenUrl, null, 
					new Response.Listener<JSONObject>()
					{
						@Override
						public void onResponse(JSONObject object)
						{
							System.out.println("------");
							try
							{
								// A response missing "status" or "task" throws JSONException,
								// which is only printed, so the pending marker stays 0 and the
								// next resume asks again.
								JSONObject jsonObject = object.getJSONObject("status");
								JSONObject task = object.getJSONObject("task");
								int effectedTaskCount = task.getInt("effectedTaskCount");
								int succeed = jsonObject.getInt("succeed");
								// Both a success flag of 1 and a nonzero count of affected tasks
								// are needed before the reward counts as granted.
								if (succeed == 1&&effectedTaskCount!=0)
								{
									SharedPreferences sp = ADActivity.this.getSharedPreferences(ADPoints, Context.MODE_PRIVATE);
									   // Writing 1 to both keys stops loadModel and onResume from
									   // asking again and stops a new pending marker from being
									   // written.
									   sp.edit().putInt(model.AppPackage, 1).putInt(model.AppPackage + "|" + ActionId + "|" + ActionPoints, 1).commit();
									 Toast.makeText(ADActivity.this, "+"+ActionPoints, Toast.LENGTH_SHORT).show();
								}
							}
							catch (JSONException e)
							{
								e.printStackTrace();
							}
						}
					},
					new Response.ErrorListener()
					{

						@Override
						public void onErrorResponse(VolleyError arg0)
						{

							Log.e("WebViewActivity", arg0.toString());
						}
					});
		requestQueue.add(jsonRequest);
	}

	/**
	 * Builds the JSON body with device and customer fields plus a one-element ADActionDatas array;
	 * on a JSONException it returns null.
	 */
	public String CommitJifengJson(boolean isUnlock)
	{
		String jsStr = null;
		JSONObject jsonObject = new JSONObject();
		try
		{
			jsonObject.put("SIM", Common.getSim(ShoujihApp.mContext));
			jsonObject.put("IMEI", Common.getImei(ShoujihApp.mContext));
			jsonObject.put("CustomerId", ShoujihApp.getUid());
			jsonObject.put("DeviceModel", android.os.Build.MODEL);
			int size=1;
			JSONArray jsonArray = new JSONArray();
			// ActionTypeId is 1 for this screen's install reward and 0 when isUnlock is true.
			int type=1;
			if(isUnlock){
				type=0;
			}
			for (int i = 0; i < size; i++)
			{
				JSONObject _object = new JSONObject();
				_object.put("Latitude",0);
				_object.put("Longitude", 0);
				_object.put("ActionPropertyId", "0");
				_object.put("ActionProperty", "0");
				_object.put("ActionTypeId", type);
				_object.put("datetimeString", Common.getCurrentTime());
			    _object.put("ActionId", ActionId);	
				jsonArray.put(_object);
			}

			jsonObject.put("ADActionDatas", jsonArray);
			jsStr = jsonObject.toString();
			jsStr = jsonObject.toString();
		}
		catch (JSONException e)
		{
			try
			{
				throw e;
			}
			catch (JSONException e1)
			{

				e1.printStackTrace();
			}
		}
		return jsStr;

	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	public void back$Click(View view)
	{
		// Opens the main screen before finishing when launched from the locker, so the user does
		// not land back on the lock screen.
		if (isFromLocker)
		{
			Intent it = new Intent(this, ShoujihMainActivity.class);
			startActivity(it);
		}
		finish();
	}

	@Override
	public void onBackPressed()
	{
		if (isFromLocker)
		{
			Intent it = new Intent(this, ShoujihMainActivity.class);
			startActivity(it);
		}
		super.onBackPressed();
	}

	@Override
	protected void onDestroy()
	{
		// Unregisters the receiver from onCreate, removes this activity from the app's unLockList,
		// cancels any pending detail request and dismisses a still-visible dialog.
		this.unregisterReceiver(msgReceiver);

		super.onDestroy();
		ShoujihApp app = (ShoujihApp) getApplication();
		app.unLockList.remove(this);
		if (pendingRequest != null)
			pendingRequest.cancel();
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}

}
