package com.bridazo.wmlock.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.sqlite.ConfigsHelper;
import com.bridazo.wmlock.utils.FirstScreen;
import com.bridazo.wmlock.utils.ReadSdCardPicSetLock;
import com.bridazo.wmlock.utils.SettingUtils;
import com.bridazo.wmlock.utils.WallpaperUtils;
import com.bridazo.wmlock.view.MyDigitalClock;
import com.bridazo.wmlock.view.PullDoorView;
import com.bridazo.wmlock.view.PullUpView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class WMLockActivity extends Activity implements View.OnClickListener,
		ViewPager.OnPageChangeListener, PullDoorView.onPullListener, View.OnTouchListener,
		PullUpView.onPullUpListener {

	private List<View> viewList;// viewpager的view
	private View view1;// 页面1 锁屏view
	private ImageView  iv_lockVp0;// 屏幕背景
	private int layout = 0;// 锁屏样式编号

	private LinearLayout ll_timeWeather;// 时间和天气layout
	private ScrollView sv_lock_vp1;// 未接、微信、小助手 heightScrollView

	private ImageView iv_weatherIcon;
	private MyDigitalClock dc_time;
	private TextView tv_date, tv_week, tv_weather, tv_wendu, tv_city;

	private EditText ed_word;// 心情寄语

	private RelativeLayout rl_wx, rl_sms, rl_missCall, rl_zixun;
	private LinearLayout ll_weather;
	protected TextView tv_wxTitle, tv_wxContent, tv_wxTime, tv_mmsTitle,
			tv_mmsContent, tv_mmsTime, tv_callTitle, tv_callContent,
			tv_callTime, tv_zixunTitle, tv_zixunContent, tv_zixunTime;
	protected ImageView iv_wxSmallIcon, iv_mmsSmallIcon, iv_callSmallIcon,
			iv_zixunSmallIcon;

	private Bitmap tukuBm;
	private String picName;
	private Typeface jg_clock, jg_letter;
	private Bitmap wallpaperBm;

	private void initFirstScreenPic() {

		// 获取默认view
		SharedPreferences sp_layout = getSharedPreferences("saveLayout",
				Activity.MODE_PRIVATE);
		// The saved layout number picks the first-screen view, the typefaces applied below and
		// which saveWordN file the mood text is written to. The default of 0 has no typeface
		// branch of its own, so it takes the jg_clock/jg_letter fallback.
		layout = sp_layout.getInt("layout", 0);

		FirstScreen firstScreen = new FirstScreen();
		view1 = firstScreen.getFirstScreenView(this, layout);
		
		iv_lockVp0 = (ImageView) view1.findViewById(R.id.iv_lockVp1);
		iv_lockVp0.setScaleType(ImageView.ScaleType.CENTER_CROP);
		
		// The mode defaults to 1 (gallery mode). Any other value shows the bundled firstbg picture
		// only.
		int lockerMode = ConfigsHelper.getIntValueByKey("LockerMode", 1);
		if (lockerMode == 1) {
			// 图库模式
			picName = ConfigsHelper.getValueByKey("LockerImage");
			// Image source order in gallery mode: the configured LockerImage path, then the Base64
			// picture saved under saveLocalPic, then the system wallpaper, then the bundled
			// firstbg resource.
			if (picName == null || picName.equals("")) {
				SharedPreferences sp_localPic = getSharedPreferences(
						"saveLocalPic", MODE_PRIVATE);
				String localPic = sp_localPic.getString("localPic", "");
				if (localPic != "") {
					// localPic holds Base64 text of an encoded image. If the bytes do not decode,
					// BitmapFactory returns null and the view shows no image. This branch does not
					// go on to the wallpaper.
					byte[] encodeByte = Base64.decode(localPic.getBytes(),
							Base64.DEFAULT);
					
					Bitmap bitmapPic = BitmapFactory.decodeByteArray(encodeByte,
							0, encodeByte.length);
					iv_lockVp0.setImageBitmap(bitmapPic);
				} else {
					wallpaperBm = new WallpaperUtils(this).getWallpager();
					if (wallpaperBm != null) {
						iv_lockVp0.setImageBitmap(wallpaperBm);
					} else {
						// The last fallback is set as the background, not the image, so the
						// CENTER_CROP scale type set above does not apply to it.
						iv_lockVp0.setBackgroundResource(R.drawable.firstbg);
					}
				}
			} else {
				// A null result, for a missing or unreadable file, drops through to the wallpaper
				// and then firstbg, the same as the saved-picture branch.
				tukuBm = new ReadSdCardPicSetLock().getDiskBitmap(picName);
				if (tukuBm == null) {
					wallpaperBm = new WallpaperUtils(this).getWallpager();
					if (wallpaperBm != null) {
						iv_lockVp0.setImageBitmap(wallpaperBm);
					} else {
						iv_lockVp0.setBackgroundResource(R.drawable.firstbg);
					}
				} else {
					iv_lockVp0.setImageBitmap(tukuBm);
				}
			}
		} else {
			// 默认图片
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888. A 1080x1920 image takes
			// about 4.1 MB instead of about 8.3 MB. There is no alpha channel.
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			// These two flags let the system reclaim and re-decode pixel memory on older platform
			// releases. Newer releases ignore them.
			opt.inPurgeable = true;
			opt.inInputShareable = true;
			// 获取资源图片
			InputStream is = getResources().openRawResource(R.drawable.firstbg);
			Bitmap bm = BitmapFactory.decodeStream(is, null, opt);
			BitmapDrawable bd = new BitmapDrawable(getResources(), bm);
			// Set as a background drawable, so it is stretched to the view bounds rather than
			// cropped.
			iv_lockVp0.setBackgroundDrawable(bd);
		}

		viewList = new ArrayList<View>();// 将要分页显示的View装入数组中
		viewList.add(view1);

		// Every layout FirstScreen can return must contain these ids. The views found here are
		// used at once, and a missing id gives null and then a crash.
		ll_timeWeather = (LinearLayout) view1.findViewById(R.id.ll_timeWeather);
		ll_timeWeather.setOnClickListener(this);
		dc_time = (MyDigitalClock) view1.findViewById(R.id.dc_time);// 时间
		ll_weather = (LinearLayout) view1.findViewById(R.id.ll_weather);// 天气
		tv_date = (TextView) view1.findViewById(R.id.tv_date);// 日期
		tv_week = (TextView) view1.findViewById(R.id.tv_week);// 星期
		iv_weatherIcon = (ImageView) view1.findViewById(R.id.iv_weatherIcon);// 天气
		tv_weather = (TextView) view1.findViewById(R.id.tv_weather);// 天气
		tv_wendu = (TextView) view1.findViewById(R.id.tv_wendu);
		tv_city = (TextView) view1.findViewById(R.id.tv_city);
		ed_word = (EditText) view1.findViewById(R.id.ed_word);
		ed_word.setOnClickListener(this);
		ed_word.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				ShowWordDialog();
				// Returning false leaves the long click unconsumed, so the EditText's default
				// long-press handling still runs after the dialog opens.
				return false;
			}
		});

		ed_word.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
						.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				// Any editor action toggles the soft keyboard and is consumed, so the default IME
				// action does not run.
				return true;
			}
		});

		jg_clock = Typeface.createFromAsset(getAssets(),
				"fonts/jg_clock.ttf");
		jg_letter = Typeface.createFromAsset(getAssets(),
				"fonts/jg_letter.ttf");

		Typeface words2 = Typeface.createFromAsset(getAssets(),
				"fonts/dxd_2.ttf");
		Typeface words3 = Typeface.createFromAsset(getAssets(),
				"fonts/dxd_3.ttf");
		Typeface words4 = Typeface.createFromAsset(getAssets(),
				"fonts/dxd_4.ttf");
		Typeface words5 = Typeface.createFromAsset(getAssets(),
				"fonts/dxd_5.otf");
		Typeface words6 = Typeface.createFromAsset(getAssets(),
				"fonts/dxd_6.otf");
		Typeface words9 = Typeface.createFromAsset(getAssets(),
				"fonts/dxd_9.otf");
		Typeface words10 = Typeface.createFromAsset(getAssets(),
				"fonts/dxd_10.otf");
		Typeface words11 = Typeface.createFromAsset(getAssets(),
				"fonts/dxd_11.otf");
		Typeface words12 = Typeface.createFromAsset(getAssets(),
				"fonts/dxd_12.ttf");
		Typeface words12other = Typeface.createFromAsset(getAssets(),
				"fonts/dxd_12other.ttf");
		Typeface words13 = Typeface.createFromAsset(getAssets(),
				"fonts/dxd_13.ttf");
		Typeface words14 = Typeface.createFromAsset(getAssets(),
				"fonts/dxd_14.ttf");
		Typeface words15 = Typeface.createFromAsset(getAssets(),
				"fonts/dxd_15.ttf");
		Typeface words16 = Typeface.createFromAsset(getAssets(),
				"fonts/dxd_16.ttf");

		// Layouts 2–7 change only the clock face. Layouts 8–16 also change the date, week,
		// temperature, city and mood text, and 14 uses a second face for the text. Layout 15 and
		// any unlisted value go to the final branch, which leaves the mood text font unchanged.
		if (layout == 2) {
			dc_time.setTypeface(words3);

		} else if (layout == 3) {
			dc_time.setTypeface(words5);

		} else if (layout == 4) {
			dc_time.setTypeface(words4);
		} else if (layout == 5) {

			dc_time.setTypeface(words15);
		} else if (layout == 6) {
			dc_time.setTypeface(words2);
		} else if (layout == 7) {

			dc_time.setTypeface(words6);
		} else if (layout == 8) {
			dc_time.setTypeface(words16);
			tv_date.setTypeface(words16);
			tv_week.setTypeface(words16);
			tv_wendu.setTypeface(words16);
			tv_city.setTypeface(words16);
			ed_word.setTypeface(words16);
		} else if (layout == 9) {
			dc_time.setTypeface(words14);
			tv_date.setTypeface(words14);
			tv_week.setTypeface(words14);
			tv_wendu.setTypeface(words14);
			tv_city.setTypeface(words14);
			ed_word.setTypeface(words14);
		} else if (layout == 10) {
			dc_time.setTypeface(words9);
			tv_date.setTypeface(words9);
			tv_week.setTypeface(words9);
			tv_wendu.setTypeface(words9);
			tv_city.setTypeface(words9);
			ed_word.setTypeface(words9);
		} else if (layout == 11) {
			dc_time.setTypeface(words9);
			tv_date.setTypeface(words9);
			tv_week.setTypeface(words9);
			tv_wendu.setTypeface(words9);
			tv_city.setTypeface(words9);
			ed_word.setTypeface(words9);
		} else if (layout == 12) {
			dc_time.setTypeface(words10);
			tv_date.setTypeface(words10);
			tv_week.setTypeface(words10);
			tv_wendu.setTypeface(words10);
			tv_city.setTypeface(words10);
			ed_word.setTypeface(words10);
		} else if (layout == 13) {
			dc_time.setTypeface(words11);
			tv_date.setTypeface(words11);
			tv_week.setTypeface(words11);
			tv_wendu.setTypeface(words11);
			tv_city.setTypeface(words11);
			ed_word.setTypeface(words11);
		} else if (layout == 14) {
			dc_time.setTypeface(words12);
			tv_date.setTypeface(words12other);
			tv_week.setTypeface(words12other);
			tv_wendu.setTypeface(words12other);
			tv_city.setTypeface(words12other);
			ed_word.setTypeface(words12other);
		} else if (layout == 16) {
			dc_time.setTypeface(words13);
			tv_date.setTypeface(words13);
			tv_week.setTypeface(words13);
			tv_wendu.setTypeface(words13);
			tv_city.setTypeface(words13);
			ed_word.setTypeface(words13);
		} else {
			dc_time.setTypeface(jg_clock);
			tv_date.setTypeface(jg_letter);
			tv_week.setTypeface(jg_letter);
			tv_city.setTypeface(jg_letter);
			tv_wendu.setTypeface(jg_letter);
		}
		sv_lock_vp1 = (ScrollView) view1.findViewById(R.id.sv_lock_vp1);// 未接、微信、小助手
		// heightScrollView
		rl_wx = (RelativeLayout) view1.findViewById(R.id.rl_wx);
		rl_sms = (RelativeLayout) view1.findViewById(R.id.rl_sms);
		rl_missCall = (RelativeLayout) view1.findViewById(R.id.rl_missCall);
		rl_zixun = (RelativeLayout) view1.findViewById(R.id.rl_zixun);

		tv_wxTitle = (TextView) view1.findViewById(R.id.tv_wxTitle);// 微信
		tv_wxContent = (TextView) view1.findViewById(R.id.tv_wxContent);
		tv_wxTime = (TextView) view1.findViewById(R.id.tv_wxTime);
		iv_wxSmallIcon = (ImageView) view1.findViewById(R.id.iv_wxSmallIcon);

		tv_mmsTitle = (TextView) view1.findViewById(R.id.tv_smsTitle);// 短信
		tv_mmsContent = (TextView) view1.findViewById(R.id.tv_smsContent);
		tv_mmsTime = (TextView) view1.findViewById(R.id.tv_smsTime);
		iv_mmsSmallIcon = (ImageView) view1.findViewById(R.id.iv_smsSmallIcon);

		tv_callTitle = (TextView) view1.findViewById(R.id.tv_missCallTitle);// 未接电话
		tv_callContent = (TextView) view1.findViewById(R.id.tv_missCallContent);
		tv_callTime = (TextView) view1.findViewById(R.id.tv_missCallTime);
		iv_callSmallIcon = (ImageView) view1.findViewById(R.id.iv_missCallIcon);

		tv_zixunTitle = (TextView) view1.findViewById(R.id.tv_zixunTitle);// 订阅内容
		tv_zixunContent = (TextView) view1.findViewById(R.id.tv_zixunContent);
		tv_zixunTime = (TextView) view1.findViewById(R.id.tv_zixunTime);
		iv_zixunSmallIcon = (ImageView) view1
				.findViewById(R.id.iv_zixunSmallIcon);

	}

	/**
	 * 心情寄语编辑框
	 */
	private void ShowWordDialog() {
		// Dialog for the mood text shown in ed_word. While automatic changing is on the box is
		// read-only; when it is off, confirming saves the typed text for the current layout.
		final Dialog dialog = new Dialog(this, R.style.dialog_Transparent);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_words, null);

		final TextView tv_showSM = (TextView) view
				.findViewById(R.id.tv__showWordsSM);
		final ToggleButton tb_showWords = (ToggleButton) view
				.findViewById(R.id.tb_showWords);
		final EditText ed_showWords = (EditText) view
				.findViewById(R.id.ed_words);
		final TextView btn_wordsSure = (TextView) view
				.findViewById(R.id.btn_wordsSure);

		// This defaults to true, so on first use the box cannot be typed into and confirm only
		// closes the dialog.
		boolean isShowWords = SettingUtils
				.get(WMLockActivity.this, "is_open_showwords", true);

		if (isShowWords) {
			tv_showSM.setText("关闭不能自动更换心情。");
			tb_showWords.setChecked(isShowWords);
			// The hint shows the text currently on the lock screen, trimmed.
			ed_showWords.setHint(ed_word.getText().toString().trim());
			// Not touch-focusable while automatic changing is on, so the user cannot type in it.
			ed_showWords.setFocusableInTouchMode(false);
			ed_showWords.clearFocus();
			ed_showWords.setTextColor(getResources().getColor(R.color.white));
			ed_showWords.setHintTextColor(getResources()
					.getColor(R.color.white));
			ed_showWords.setBackgroundColor(getResources().getColor(
					R.color.grayc));
			btn_wordsSure.setTextColor(getResources().getColor(R.color.white));
			btn_wordsSure.setBackgroundColor(getResources().getColor(
					R.color.grayc));
		} else {
			tv_showSM.setText("打开可以自动更换心情。");
			tb_showWords.setChecked(isShowWords);
			ed_showWords.setHint(ed_word.getText().toString().trim());
			ed_showWords.setFocusableInTouchMode(true);
			ed_showWords.requestFocus();
			ed_showWords.setTextColor(getResources().getColor(R.color.gray));
			ed_showWords
					.setBackgroundColor(getResources().getColor(R.color.white));
			btn_wordsSure.setTextColor(getResources().getColor(R.color.gray));
			btn_wordsSure.setBackgroundColor(getResources().getColor(
					R.color.white));
		}

		tb_showWords
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// The toggle is saved the moment it changes, not on confirm. Closing the
						// dialog another way keeps the new setting.
						SettingUtils.set(WMLockActivity.this,
								"is_open_showwords", isChecked);

						if (isChecked) {
							tv_showSM.setText("关闭不能自动更换心情。");
							ed_showWords.setFocusableInTouchMode(false);
							ed_showWords.clearFocus();
							ed_showWords.setHint(ed_word.getText().toString()
									.trim());
							ed_showWords.setTextColor(getResources().getColor(
									R.color.white));
							ed_showWords.setHintTextColor(getResources()
									.getColor(R.color.white));
							ed_showWords.setBackgroundColor(getResources()
									.getColor(R.color.grayc));
							btn_wordsSure.setTextColor(getResources().getColor(
									R.color.gray));
							btn_wordsSure.setBackgroundColor(getResources()
									.getColor(R.color.grayc));
						} else {
							tv_showSM.setText("打开可以自动更换心情。");
							ed_showWords.setFocusableInTouchMode(true);
							ed_showWords.requestFocus();
							ed_showWords.setHint(ed_word.getText().toString()
									.trim());
							ed_showWords.setTextColor(getResources().getColor(
									R.color.gray));
							ed_showWords.setBackgroundColor(getResources()
									.getColor(R.color.white));
							btn_wordsSure.setTextColor(getResources().getColor(
									R.color.gray));
							btn_wordsSure.setBackgroundColor(getResources()
									.getColor(R.color.white));
						}
					}
				});

		btn_wordsSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This re-reads the saved setting rather than using the value captured when the
				// dialog opened, so a toggle made in this dialog counts.
				boolean isShowWords = SettingUtils
						.get(WMLockActivity.this, "is_open_showwords", true);

				if (isShowWords) {
					dialog.cancel();
				} else {
					// The text is trimmed. An empty box stores an empty string and blanks the
					// lock-screen text.
					String words = ed_showWords.getText().toString().trim();
					ed_word.setText(words + "");

					// Each layout keeps its own file saveWordN with key wordsN. For a layout
					// outside 1–16, such as the default 0, the screen text changes but nothing is
					// saved.
					if (layout == 1) {
						SharedPreferences sp = getSharedPreferences(
								"saveWord1", MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("words1", words);
						// commit() writes synchronously on the UI thread and returns whether it
						// succeeded. The result is not checked.
						editor.commit();
					} else if (layout == 2) {
						SharedPreferences sp = getSharedPreferences(
								"saveWord2", MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("words2", words);
						editor.commit();
					} else if (layout == 3) {
						SharedPreferences sp = getSharedPreferences(
								"saveWord3", MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("words3", words);
						editor.commit();
					} else if (layout == 4) {
						SharedPreferences sp = getSharedPreferences(
								"saveWord4", MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("words4", words);
						editor.commit();
					} else if (layout == 5) {
						SharedPreferences sp = getSharedPreferences(
								"saveWord5", MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("words5", words);
						editor.commit();
					} else if (layout == 6) {
						SharedPreferences sp = getSharedPreferences(
								"saveWord6", MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("words6", words);
						editor.commit();
					} else if (layout == 7) {
						SharedPreferences sp = getSharedPreferences(
								"saveWord7", MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("words7", words);
						editor.commit();
					} else if (layout == 8) {
						SharedPreferences sp = getSharedPreferences(
								"saveWord8", MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("words8", words);
						editor.commit();
					} else if (layout == 9) {
						SharedPreferences sp = getSharedPreferences(
								"saveWord9", MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("words9", words);
						editor.commit();
					} else if (layout == 10) {
						SharedPreferences sp = getSharedPreferences(
								"saveWord10", MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("words10", words);
						editor.commit();
					} else if (layout == 11) {
						SharedPreferences sp = getSharedPreferences(
								"saveWord11", MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("words11", words);
						editor.commit();
					} else if (layout == 12) {
						SharedPreferences sp = getSharedPreferences(
								"saveWord12", MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("words12", words);
						editor.commit();
					} else if (layout == 13) {
						SharedPreferences sp = getSharedPreferences(
								"saveWord13", MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("words13", words);
						editor.commit();
					} else if (layout == 14) {
						SharedPreferences sp = getSharedPreferences(
								"saveWord14", MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("words14", words);
						editor.commit();
					} else if (layout == 15) {
						SharedPreferences sp = getSharedPreferences(
								"saveWord15", MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("words15", words);
						editor.commit();
					} else if (layout == 16) {
						SharedPreferences sp = getSharedPreferences(
								"saveWord16", MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("words16", words);
						editor.commit();
					}
					dialog.cancel();
				}
			}
		});

		dialog.setCanceledOnTouchOutside(true);// dialog弹出后会点击屏幕，dialog消失；点击物理返回键dialog消失
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// 0.9 makes the whole dialog window, content included, 90% opaque.
		lp.alpha = 0.9f;
		window.setAttributes(lp);
		dialog.show();
	}
}
