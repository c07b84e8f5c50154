package com.bridazo.wmlock.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.wmlock.adapter.LockPagerAdapter;
import com.bridazo.wmlock.jsonclass.LockPic;
import com.bridazo.wmlock.jsons.Lockjson;
import com.bridazo.wmlock.utils.LockUrl;
import com.bridazo.wmlock.utils.MyDateUtil;
import com.bridazo.wmlock.utils.NetworkUtils;
import com.bridazo.wmlock.view.CameraView;
import com.bridazo.wmlock.view.MyLockViewPager;
import com.bridazo.wmlock.view.PullDoorView;
import com.bridazo.wmlock.view.PullUpView;
import com.bridazo.wmlock.view.ShimmerTextView;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressLint("InflateParams")
public class WMLockActivity extends Activity implements View.OnClickListener,
		ViewPager.OnPageChangeListener, PullDoorView.onPullListener, View.OnTouchListener, PullUpView.onPullUpListener {

	private MyLockViewPager lock_vp;
	private LockPagerAdapter lockPagerAdapter;
	private EditText ed_word;
	private TextView tv_date, tv_week;
	private Animation pullupanimation;
	private CameraView tv_camera;
	private ImageView btn_handle;
	private List<View> viewList;
	private ScrollView  sv_lock_vp1;
	private List<ImageView> tips;
	private LinearLayout ll_timeWeather;
	private String cityName;
	protected MyReceiver mReceiver = new MyReceiver();
	private String saveSetCityCode;
	private Animation translate_timeWeather, translate_unlock;
	private ShimmerTextView stv_unlock;
	private TextView tv_leftArrows, tv_rightArrows;
	private int layout,ADId,ADActionTypeId,UnlockPoints,ActionPoints;
	private String ImgUpYunURL,ADName,ActionURL;
	private PopupWindow pop;
	private JSONArray jsonArray = null;
	private List<LockPic> list = null;
	private static RequestQueue requestQueue;
	public static String INTENT_ACTION_NOTIFICATION = "com.bridazo.nutslock";
	private int selectitem = 0;
	private HomeKeyEventBroadCastReceiver receiver_home;

/**
 * Inner, not static, so the startActivity calls below go through the enclosing activity.
 */
class HomeKeyEventBroadCastReceiver extends BroadcastReceiver {
        static final String SYSTEM_REASON = "reason";
        static final String SYSTEM_HOME_KEY = "homekey";
        static final String SYSTEM_RECENT_APPS = "recentapps";
        
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Home and recent apps both close system dialogs; the "reason" extra tells them apart.
            // A missing reason or any other reason is ignored.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (reason != null) {
                    if (reason.equals(SYSTEM_HOME_KEY)) {
                        // home key处理点
                    	 Intent LockIntent = new Intent(context, WMLockActivity.class);
 						// NEW_TASK is set because the intent is built from the receiver's context;
 						// both keys bring this activity back to the front.
 						LockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
 						startActivity(LockIntent);
                    } else if (reason.equals(SYSTEM_RECENT_APPS)) {
                        // recent apps处理点
                    	 Intent LockIntent = new Intent(context, WMLockActivity.class);
 						LockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
 						startActivity(LockIntent);
                    }
                }
            }
        }
    }

	/**
	 * Replays the entry animations. pullupanimation is started on both the handle and the camera
	 * view, so they move together.
	 */
	private void initAnimatin() {
		ll_timeWeather.startAnimation(translate_timeWeather);
		stv_unlock.setVisibility(View.VISIBLE);
		stv_unlock.startAnimation(translate_unlock);
		tv_camera.setVisibility(View.VISIBLE);
		btn_handle.setVisibility(View.VISIBLE);
		btn_handle.startAnimation(pullupanimation);
		tv_camera.startAnimation(pullupanimation);	
	}

	/**
	 * Returning false lets the view keep its own handling, such as paging in lock_vp and clicks on
	 * the other views.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.lock_vp:
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				tv_leftArrows.setVisibility(View.VISIBLE);
				tv_rightArrows.setVisibility(View.VISIBLE);
				// Text editing is turned off while a page is being dragged.
				setEditTextEditable(ed_word, false);
				break;
			case MotionEvent.ACTION_UP:
				tv_leftArrows.setVisibility(View.INVISIBLE);
				tv_rightArrows.setVisibility(View.INVISIBLE);
				// Each layout 1 to 16 keeps its text in its own preference file "saveWordN" under
				// key "wordsN". Any other layout value saves nothing.
				if (layout == 1) {
					SharedPreferences sp = getSharedPreferences("saveWord1", 0);
					Editor editor = sp.edit();
					String words = ed_word.getText().toString();
					editor.putString("words1", words);
					editor.commit();
				}else  if (layout == 2) {
					SharedPreferences sp = getSharedPreferences("saveWord2", 0);
					Editor editor = sp.edit();
					String words = ed_word.getText().toString();
					editor.putString("words2", words);
					editor.commit();
				}else  if (layout == 3) {
					SharedPreferences sp = getSharedPreferences("saveWord3", 0);
					Editor editor = sp.edit();
					String words = ed_word.getText().toString();
					editor.putString("words3", words);
					editor.commit();
				}else  if (layout == 4) {
					SharedPreferences sp = getSharedPreferences("saveWord4", 0);
					Editor editor = sp.edit();
					String words = ed_word.getText().toString();
					editor.putString("words4", words);
					editor.commit();
				}else  if (layout == 5) {
					SharedPreferences sp = getSharedPreferences("saveWord5", 0);
					Editor editor = sp.edit();
					String words = ed_word.getText().toString();
					editor.putString("words5", words);
					editor.commit();
				}else  if (layout == 6) {
					SharedPreferences sp = getSharedPreferences("saveWord6", 0);
					Editor editor = sp.edit();
					String words = ed_word.getText().toString();
					editor.putString("words6", words);
					editor.commit();
				}else  if (layout == 7) {
					SharedPreferences sp = getSharedPreferences("saveWord7", 0);
					Editor editor = sp.edit();
					String words = ed_word.getText().toString();
					editor.putString("words7", words);
					editor.commit();
				}else  if (layout == 8) {
					SharedPreferences sp = getSharedPreferences("saveWord8", 0);
					Editor editor = sp.edit();
					String words = ed_word.getText().toString();
					editor.putString("words8", words);
					editor.commit();
				}else  if (layout == 9) {
					SharedPreferences sp = getSharedPreferences("saveWord9", 0);
					Editor editor = sp.edit();
					String words = ed_word.getText().toString();
					editor.putString("words9", words);
					editor.commit();
				}else  if (layout == 10) {
					SharedPreferences sp = getSharedPreferences("saveWord10", 0);
					Editor editor = sp.edit();
					String words = ed_word.getText().toString();
					editor.putString("words10", words);
					editor.commit();
				}else  if (layout == 11) {
					SharedPreferences sp = getSharedPreferences("saveWord11", 0);
					Editor editor = sp.edit();
					String words = ed_word.getText().toString();
					editor.putString("words11", words);
					editor.commit();
				}else  if (layout == 12) {
					SharedPreferences sp = getSharedPreferences("saveWord12", 0);
					Editor editor = sp.edit();
					String words = ed_word.getText().toString();
					editor.putString("words12", words);
					editor.commit();
				}else  if (layout == 13) {
					SharedPreferences sp = getSharedPreferences("saveWord13", 0);
					Editor editor = sp.edit();
					String words = ed_word.getText().toString();
					editor.putString("words13", words);
					editor.commit();
				}else  if (layout == 14) {
					SharedPreferences sp = getSharedPreferences("saveWord14", 0);
					Editor editor = sp.edit();
					String words = ed_word.getText().toString();
					editor.putString("words14", words);
					editor.commit();
				}else  if (layout == 15) {
					SharedPreferences sp = getSharedPreferences("saveWord15", 0);
					Editor editor = sp.edit();
					String words = ed_word.getText().toString();
					editor.putString("words15", words);
					editor.commit();
				}else  if (layout == 16) {
					SharedPreferences sp = getSharedPreferences("saveWord16", 0);
					Editor editor = sp.edit();
					String words = ed_word.getText().toString();
					editor.putString("words16", words);
					editor.commit();
				}
				break;
			default:
				break;
			}

			break;

		case R.id.stv_unlock:
			switch (event.getAction()) {
			// Returning true on DOWN makes sure this listener also gets the matching UP, which
			// restores the normal background.
			case MotionEvent.ACTION_DOWN:
				int downColor = getResources()
						.getColor(R.color.unlockbg_down);
				stv_unlock.setBackgroundColor(downColor);
				return true;
			case MotionEvent.ACTION_UP:
				int upColor = getResources()
						.getColor(R.color.unlockbg_normal);
				stv_unlock.setBackgroundColor(upColor);
				break;
			default:
				break;
			}

			break;
		case R.id.tv_camera:
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				Animation translate_weather = AnimationUtils.loadAnimation(
						WMLockActivity.this, R.anim.cameraanimation);
				if (tv_camera != null)
					tv_camera.startAnimation(translate_weather);
				break;

			}
			break;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_timeWeather:
			// The weather is reloaded only when the network is available and a weather code has
			// been stored; the popup below is shown in every case.
			if (NetworkUtils.isNetworkAvailable(WMLockActivity.this)) {
				SharedPreferences sp_weather = getSharedPreferences("weather", 0);
				String weatherCode = sp_weather.getString("weatherCode", "");
				if (weatherCode != "") {
					cityName = sp_weather.getString("CountyName", "");
					if (saveSetCityCode != weatherCode){
						ReadCurrentWeather(weatherCode);
					}
				}
			}
			
			Animation animation = AnimationUtils.loadAnimation(this,R.anim.mshhide);
			sv_lock_vp1.startAnimation(animation);
			// The scroll view is hidden so the popup anchored to ll_timeWeather is shown without
			// it.
			sv_lock_vp1.setVisibility(View.GONE);
			showPopupwindow(ll_timeWeather);
			break;
		case R.id.ed_word:
			Animation a = AnimationUtils.loadAnimation(this, R.anim.words_animation);
			ed_word.startAnimation(a);
			break;
		}

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	/**
	 * Page 0 is not backed by list; page i shows list.get(i-1), so there are list.size()+1 pages.
	 * The modulo keeps the dot index in range, e.g. 3 items give 4 dots, and i=5 maps to dot 1.
	 */
	@Override
	public void onPageSelected(int i) {
		setTipBackground(i%(list.size()+1));
		if(i == 0){
			stv_unlock.setText("〉左滑浏览壁纸");
			// Type 2 matches none of the label branches below, so moving back to page 0 never has
			// its label overwritten by them.
			ADActionTypeId = 2;
		} else {
			ADId = list.get(i-1).getADId();
		    ADName = list.get(i-1).getADName();
		    ADActionTypeId = list.get(i-1).getADActionTypeId();
		    ActionURL = list.get(i-1).getActionURL();
		    UnlockPoints = list.get(i-1).getUnlockPoints();
		    ActionPoints = list.get(i-1).getActionPoints();
		    ImgUpYunURL = list.get(i-1).getImgUpYunURL();
		    if (ShoujihApp.isLogined()) {
					SharedPreferences sharedPreferences = getSharedPreferences("saveID", 0);
					// The key is the ad id as text. A stored value of 0, or no entry, means this
					// ad has no record yet, so the label shows the points it awards.
					int adid = sharedPreferences.getInt(ADId+"", 0);
					if (adid == 0) {
						// Only types 1, 10, 20, 30 and 40 set a label; any other type leaves the
						// text of the previous page in place.
						if (ADActionTypeId == 1) {
							stv_unlock.setText("〉左滑浏览内容 +"+ActionPoints);
				        }
						if (ADActionTypeId == 10) {
							stv_unlock.setText("〉左滑得积分 +"+ActionPoints);
				        }
						if (ADActionTypeId == 20) {
							stv_unlock.setText("〉左滑分享得积分 +"+ActionPoints);
				        }
						if (ADActionTypeId == 40) {
							stv_unlock.setText("〉左滑进入积分拍 +"+ActionPoints);
				        }
						if (ADActionTypeId == 30) {
							stv_unlock.setText("〉左滑得积分 +"+ActionPoints);
				        }
					}else {
						if (ADActionTypeId == 1) {
					           stv_unlock.setText("〉左滑浏览内容 ");
						}
						if (ADActionTypeId == 10) {
					           stv_unlock.setText("〉左滑得积分 ");
						}
						if (ADActionTypeId == 20) {
				           stv_unlock.setText("〉左滑分享得积分 ");
						}
						if (ADActionTypeId == 40) {
					           stv_unlock.setText("〉左滑进入积分拍 ");
						}
						if (ADActionTypeId == 30) {
			           stv_unlock.setText("〉左滑得积分 ");
				}
			}
	    }else {
    	    if (ADActionTypeId == 1) {
		           stv_unlock.setText("〉左滑浏览内容 ");
		        }
    	    if (ADActionTypeId == 10) {
		           stv_unlock.setText("〉左滑得积分 ");
		        }
	    if (ADActionTypeId == 20) {
		           stv_unlock.setText("〉左滑分享得积分 ");
		        }
	    if (ADActionTypeId == 40) {
		           stv_unlock.setText("〉左滑进入积分拍 ");
		        }
	    if (ADActionTypeId == 30) {
		           stv_unlock.setText("〉左滑得积分 ");
		        }
			}
	  }
	}

	/**
	 * Builds one dot per page (list.size()+1). Any earlier dots are removed first, so calling this
	 * again does not add a second set.
	 */
	private void setuPageTips() {
		ViewGroup group = (ViewGroup) findViewById(R.id.ll_dots);
		if (group.getChildCount() > 0) {
			group.removeAllViews();
		}
		tips = new ArrayList<ImageView>();
		if(list!=null){
			for (int i = 0; i < list.size()+1; i++) {
				ImageView imageView = new ImageView(WMLockActivity.this);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(30, 30);
				lp.setMargins(20, 0, 20, 0);
				imageView.setLayoutParams(lp);
				// The dot at index 1 starts as pressed, not index 0; callers that select a page
				// afterwards repaint all dots through setTipBackground.
				if(i == 1){
					imageView.setBackgroundResource(R.drawable.lock_dotpress);
				}else {
					imageView.setBackgroundResource(R.drawable.lock_dotnormal);
				}
				tips.add(imageView);
				group.addView(imageView);
			}
		}
			
	}

	/**
	 * Marks only the dot whose index equals selectItem. An index outside 0..tips.size()-1 leaves
	 * every dot normal. tips must already be built by setuPageTips.
	 */
	private void setTipBackground(int selectItem) {
		for (int i = 0; i < tips.size(); i++) {
			if (i == selectItem) {
				tips.get(i).setBackgroundResource(R.drawable.lock_dotpress);
			} else {
				tips.get(i).setBackgroundResource(R.drawable.lock_dotnormal);
			}
		}
	}

	/**
	 * Prefetches the lock data into the "lockData" preference for the next getLockDataByVolley
	 * call. A null response or an error stores "", which makes the next call go to the network.
	 */
	private void initLockData(){

		requestQueue = Volley.newRequestQueue(this);
		String lockUrl = LockUrl.getIntence().getLockUrl();
		JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(lockUrl,new Response.Listener<JSONArray>() {
			@Override
			public void onResponse(JSONArray value) {
					if (value != null) {
						SharedPreferences mySharedPreferences  = getSharedPreferences("lockData", 0);
						Editor editor = mySharedPreferences.edit();
						editor.putString("lockDatas", value.toString());
						editor.commit();
					}else {
						SharedPreferences sp = getSharedPreferences("lockData", 0);
						Editor ed = sp.edit();
						ed.putString("lockDatas", "");
						ed.commit();
					}
				}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				SharedPreferences sp = getSharedPreferences("lockData", 0);
				Editor ed = sp.edit();
				ed.putString("lockDatas", "");
				ed.commit();
			}
		});
		requestQueue.add(jsonArrayRequest);
	}
	@SuppressLint("InflateParams")
	private void getLockDataByVolley() {
		requestQueue = Volley.newRequestQueue(this);
		//先判断是否存有缓存数据
		SharedPreferences sp = getSharedPreferences("lockData", 0);
		String lockData = sp.getString("lockDatas", "");
		if (!lockData.equals("")) {
			AddLockData task = new AddLockData(lockData);
			task.execute();
			SharedPreferences mysharedpreferences = getSharedPreferences("lockData", 0);
			Editor ed = mysharedpreferences.edit();
			ed.putString("lockDatas", "");
			ed.commit();
		}else {
		String lockUrl = LockUrl.getIntence().getLockUrl();
		JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(lockUrl,new Response.Listener<JSONArray>() {
			@Override
			public void onResponse(JSONArray value) {
					// On a JSONException, list stays the fresh empty list, so the adapter is not
					// replaced but the dots are still rebuilt (one dot for the extra page).
					list = new ArrayList<LockPic>();
					try {
						jsonArray = new JSONArray(value.toString());
						list = new Lockjson().getLockJsonData(list,jsonArray);
									
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

					// The adapter is only swapped when at least one item arrived; with an empty
					// result the pager keeps its previous adapter.
					if (list != null && list.size() > 0) {
						lockPagerAdapter = new LockPagerAdapter(WMLockActivity.this,viewList,list);
						lock_vp.setAdapter(lockPagerAdapter);
						lockPagerAdapter.notifyDataSetChanged();
					}
					// For a non-null list, size()+1 is at least 1, so this runs for any parsed
					// result, including an empty one.
					if (list != null && list.size()+1 > 0) {
						setuPageTips();
						setTipBackground(selectitem);
						lock_vp.setCurrentItem(selectitem);
					}
					stv_unlock.setText("〉左滑浏览壁纸");
				}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				

			}
		});
		requestQueue.add(jsonArrayRequest);
		}
	}
	@Override
	protected void onRestart() {
            super.onRestart();
            // Coming back from the stopped state replays the entry animations.
            initAnimatin();
	}
	@Override
	protected void onResume() {
		super.onResume();
		Date date = new Date();
		String riqi = MyDateUtil.getChangeDateFormat(date);
		if (riqi != null && riqi.length()> 0) {
			tv_date.setText(riqi+"");
		}
		// Layouts 8 to 14 and 16 use the getWeekWord8 format; every other layout, 15 included,
		// uses getChangeWeekFormat.
		if (layout == 8) {
			String week = MyDateUtil.getWeekWord8(date);
			if (!week.equals(null)) {
				tv_week.setText(week+"");	
			}
		}else if (layout == 9) {
			String week = MyDateUtil.getWeekWord8(date);
			if (!week.equals(null)) {
				tv_week.setText(week+"");	
			}
		}else if (layout == 10) {
			String week = MyDateUtil.getWeekWord8(date);
			if (!week.equals(null)) {
				tv_week.setText(week+"");	
			}
		}else if (layout == 11) {
			String week = MyDateUtil.getWeekWord8(date);
			if (!week.equals(null)) {
				tv_week.setText(week+"");	
			}
		}else if (layout == 12) {
			String week = MyDateUtil.getWeekWord8(date);
			if (!week.equals(null)) {
				tv_week.setText(week+"");	
			}
		}else if (layout == 13) {
			String week = MyDateUtil.getWeekWord8(date);
			if (!week.equals(null)) {
				tv_week.setText(week+"");	
			}
		}else if (layout == 14) {
			String week = MyDateUtil.getWeekWord8(date);
			if (!week.equals(null)) {
				tv_week.setText(week+"");	
			}
		}else if (layout == 16) {
			String week = MyDateUtil.getWeekWord8(date);
			if (!week.equals(null)) {
				tv_week.setText(week+"");
			}
		} else {
		String xingqi = MyDateUtil.getChangeWeekFormat(date);
		if (!xingqi.equals(null)) {
			tv_week.setText(xingqi+"");	
		}
		}
		 // An open popup is closed whenever the activity comes back to the foreground.
		 if(pop != null){
			 pop.dismiss();
	        }
		if (mReceiver == null) {
			mReceiver = new MyReceiver();
			}
			IntentFilter filter_msg = new IntentFilter(INTENT_ACTION_NOTIFICATION);
			// Priority 1000 puts this receiver early among receivers for ordered broadcasts of
			// this action.
			filter_msg.setPriority(1000);
			registerReceiver(mReceiver, filter_msg);
		// A new home-key receiver is created and registered on every resume.
		receiver_home = new HomeKeyEventBroadCastReceiver();
		registerReceiver(receiver_home, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
	}
}
