/*
 * Drives a five-tab bottom bar. Each tap maps a view id to a tab label, and OnTabSelected swaps
 * the matching child fragment into R.id.fragment_container and highlights that tab's icon and
 * text. The chosen label is kept in selectedTab, copied to a static field on ShoujihMainActivity
 * when the fragment pauses, and read back on resume, so the same tab is shown again. onCreateView
 * must run before anything else, because init fills the label strings and the view lists that
 * every other method uses. Each resume also fetches the cart list and turns a badge on the bid tab
 * on or off.
 */
package com.bridazo.nutslock.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.external.androidquery.callback.AjaxStatus;
import com.umeng.analytics.MobclickAgent;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.activity.LoginActivity;
import com.bridazo.nutslock.activity.RegisterActivity;
import com.bridazo.nutslock.activity.ShoujihMainActivity;
import com.bridazo.nutslock.constants.ProtocolConst;
import com.bridazo.nutslock.nopquery.NopCallbackObject;
import com.bridazo.nutslock.nopquery.NopQuery;
import com.bridazo.nutslock.protocol.SHOPPINGCART;
import com.bridazo.nutslock.protocol.STATUS;
import com.bridazo.nutslock.utils.MetaUtils;
import com.bridazo.wmlock.utils.VersionMsg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uu.qq.aa.AdManager;
import uu.qq.aa.onlineconfig.OnlineConfigCallBack;

//功能：tab选项卡

public class TabsFragment extends Fragment implements OnClickListener {

	/**
	 * Request code checked in onActivityResult; a successful result for it sends the user to the
	 * bid tab.
	 */
	public static final int REQUEST_LOGIN = 1;

	View tab_Life;
	View tab_Gallery;
	View tab_Bid;
	View tab_Download;
	View tab_My;

	ImageView tab_lifebg;
	ImageView tab_gallerybg;
	ImageView tab_bidbg;
	ImageView tab_downloadbg;
	ImageView tab_mybg;

	TextView tab_lifeTv;
	TextView tab_galleryTv;
	TextView tab_bidTv;
	TextView tab_downloadTv;
	TextView tab_myTv;
	/**
	 * Label of the tab now shown. It is compared against the five label strings, and null matches
	 * none of them, so the next OnTabSelected call always switches.
	 */
	private String selectedTab;
	private String strLife;
	private String strGallery;
	private String strBid;
	private String strDownload;
	private String strMy;
	/**
	 * Set in onCreateView; every child transaction goes through it, so any method that commits
	 * needs onCreateView to have run first.
	 */
	private FragmentManager fragmentManager;

	private SharedPreferences shared;

	/** Life 部分 **/
	private NewsFragment newsFragment;

	/** home部分 **/
	HomeFragment homeFragment;

	/** bid 部分 **/
	// 竞拍列表
	PaimaiFragment paimaiFragment;
	// 兑吧
	private DuibaMaiFragment duibaFragment;

	/** more部分 **/
	private MoreFragment moreFragment;
	// 购物车
	BidCartFragment shoppingCartFragment;

	/**
	 * Filled in init in the same tab order as tabTextViews; setSelectImage walks all of it so that
	 * exactly the passed icon ends up selected.
	 */
	private ArrayList<ImageView> tabImageViews;

	private ArrayList<TextView> tabTextViews;
	private NopQuery query;
	private TextView tv_tabbar_bid_hongdian;
	LockFragment lockFragment;
	/**
	 * Kept as a field so the dialog's own button handlers can dismiss it.
	 */
	private AlertDialog myDialog = null;
	/**
	 * Read only on the channel branch in onCreateView, where it is compared against the remote
	 * config value.
	 */
	private int versionCode;

	private AlertDialog alertDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.toolbar, container, false);

		Activity activity = getActivity();
		shared = activity.getSharedPreferences("userInfo", Context.MODE_PRIVATE);

		// 管理类
		fragmentManager = getFragmentManager();

		getSelectedTab();

		// 初始化控件
		init(mainView);

		// For channels listed in ShoujihApp.UmenChannel, the life tab is shown only if the online
		// value for "jg_youmi_key" differs from this app's version code. For example, a value of
		// "12" with version 13 shows the tab, while "13" leaves it as the layout set it. A failed
		// fetch also leaves it unchanged. Every other channel shows the tab at once.
		if (Arrays.asList(ShoujihApp.UmenChannel).contains(
				MetaUtils.getUmenChannel(getActivity()))) {
			versionCode=VersionMsg.getInstance().getVersionCode(activity);
			AdManager.getInstance(getActivity()).asyncGetOnlineConfig("jg_youmi_key", new OnlineConfigCallBack() {

			    // 获取参数成功
			    @Override
			    public void onGetOnlineConfigSuccessful(String key, String value) {
			    	if (!value.equals(String.valueOf(versionCode))) {
			    		tab_Life.setVisibility(View.VISIBLE);
					}
			    }

			    // 获取参数失败
			    @Override
			    public void onGetOnlineConfigFailed(String key) {
			    }
			});
		}else{
			tab_Life.setVisibility(View.VISIBLE);
		}
		
		return mainView;
	}
	
	// 获取当前选中页面
	public String getCurrentSelectedTab(){
		return selectedTab;
	}
	
	/**
	 * Uses the label saved on ShoujihMainActivity, but only when that activity is the host;
	 * otherwise, or when nothing was saved, it falls back to the gallery label, so a first start
	 * opens the gallery tab.
	 */
	private String getSelectedTab() {
		Activity activity = getActivity();
		String newSelectedTable = null;
		if (activity instanceof ShoujihMainActivity) {
			newSelectedTable = ShoujihMainActivity.selectedTab;
		}
		if (newSelectedTable == null) {
			newSelectedTable = this.getResources().getString(R.string.gallery);
		}

		return newSelectedTable;
	}

	/**
	 * The label goes into a static field so it outlives this fragment's view and is found again by
	 * getSelectedTab on the next resume.
	 */
	private void saveSelectTab() {
		ShoujihMainActivity.selectedTab = selectedTab;
	}

	@Override
	public void onPause() {
		super.onPause();
		saveSelectTab();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Retaining the instance keeps the cached child fragments and selectedTab across
		// configuration changes instead of rebuilding them.
		setRetainInstance(true);
	}

	void init(View mainView) {
		// These resource strings act both as the identity keys compared in OnTabSelected and as
		// most fragment tags, so callers must pass exactly these values.
		strLife = this.getResources().getString(R.string.life);
		strGallery = this.getResources().getString(R.string.gallery);
		strBid = this.getResources().getString(R.string.bid);
		strDownload = this.getResources().getString(R.string.download);
		strMy = this.getResources().getString(R.string.my);

		tab_Life = mainView.findViewById(R.id.tabbar_life);
		tab_Gallery = mainView.findViewById(R.id.tabbar_gallery);
		tab_Bid = mainView.findViewById(R.id.tabbar_bid);
		// 购物车有物品时显示的红点
		tv_tabbar_bid_hongdian = (TextView) mainView
				.findViewById(R.id.tv_tabbar_bid_hongdian);
		tab_Download = mainView.findViewById(R.id.tabbar_download);
		tab_My = mainView.findViewById(R.id.tabbar_my);

		tab_lifebg = (ImageView) mainView.findViewById(R.id.tabbar_life_image);
		tab_gallerybg = (ImageView) mainView
				.findViewById(R.id.tabbar_gallery_image);
		tab_bidbg = (ImageView) mainView.findViewById(R.id.tabbar_bid_image);
		tab_downloadbg = (ImageView) mainView
				.findViewById(R.id.tabbar_download_image);
		tab_mybg = (ImageView) mainView.findViewById(R.id.tabbar_my_image);

		tab_lifeTv = (TextView) mainView.findViewById(R.id.tabbar_life_text);
		tab_galleryTv = (TextView) mainView
				.findViewById(R.id.tabbar_gallery_text);
		tab_bidTv = (TextView) mainView.findViewById(R.id.tabbar_bid_text);
		tab_downloadTv = (TextView) mainView
				.findViewById(R.id.tabbar_download_text);
		tab_myTv = (TextView) mainView.findViewById(R.id.tabbar_my_text);

		// All five tabs share this fragment's onClick, which dispatches on the view id.
		tab_Life.setOnClickListener(this);
		tab_Gallery.setOnClickListener(this);
		tab_Bid.setOnClickListener(this);
		tab_Download.setOnClickListener(this);
		tab_My.setOnClickListener(this);

		tabImageViews = new ArrayList<ImageView>();
		tabTextViews = new ArrayList<TextView>();

		tabImageViews.add(tab_lifebg);
		tabImageViews.add(tab_gallerybg);
		tabImageViews.add(tab_bidbg);
		tabImageViews.add(tab_downloadbg);
		tabImageViews.add(tab_mybg);

		tabTextViews.add(tab_lifeTv);
		tabTextViews.add(tab_galleryTv);
		tabTextViews.add(tab_bidTv);
		tabTextViews.add(tab_downloadTv);
		tabTextViews.add(tab_myTv);

	}

	/**
	 * Logs a click event carrying the label, then switches content in three steps: prompt for
	 * login on an unknown label, ignore a repeat of the current tab, or replace the container and
	 * update the highlight.
	 */
	void OnTabSelected(String tabname) {
		/** 加入tab被点击的统计事件 **/
		Map<String, String> properties = new HashMap<String, String>();
		properties.put("版块名称", tabname);
		MobclickAgent.onEventValue(ShoujihApp.mContext, "tab_click", properties,
				1);

		// Reached only by a label that matches none of the five tab strings while the user is
		// logged out. It shows a dialog whose buttons open registration or login, then returns
		// without changing tabs or selectedTab.
		if (!this.strLife.equals(tabname) && !this.strGallery.equals(tabname)
				&& !strBid.equals(tabname) && !this.strDownload.equals(tabname)
				&& !strMy.equals(tabname) && !ShoujihApp.isLogined()) {
			myDialog = new AlertDialog.Builder(getActivity()).create();
			myDialog.show();
			myDialog.getWindow().setContentView(R.layout.tisi_dialog);

			myDialog.getWindow().findViewById(R.id.btn_regist)
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							myDialog.dismiss();
							Intent it = new Intent(getActivity(),
									RegisterActivity.class);
							startActivity(it);
						}
					});
			myDialog.getWindow().findViewById(R.id.btn_login)
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							myDialog.dismiss();
							Intent it = new Intent(getActivity(),
									LoginActivity.class);
							startActivity(it);
						}
					});
			return;
		}

		// Choosing the tab already shown does nothing, so the container is not replaced with the
		// same content; onClick clears selectedTab to get past this while the cart is up.
		if (tabname.equals(selectedTab)) {
			return;
		}
		
		if (this.strLife.equals(tabname)) {
			getActivity().findViewById(R.id.bid_help_button).setVisibility(
					View.GONE);

			FragmentTransaction localFragmentTransaction = fragmentManager
					.beginTransaction();
			// The news fragment is created once and reused, and it is attached again on later
			// visits before the replace.
			if (newsFragment == null) {
				newsFragment = new NewsFragment();
			} else {
				localFragmentTransaction.attach(newsFragment);
			}
			localFragmentTransaction.replace(R.id.fragment_container,
					newsFragment, strLife);
			localFragmentTransaction.commit();

			setSelectImage(tab_lifebg);
			setSelectText(tab_lifeTv);
			selectedTab = tabname;

		} else if (this.strGallery.equals(tabname)) {
			getActivity().findViewById(R.id.bid_help_button).setVisibility(
					View.GONE);

			FragmentTransaction localFragmentTransaction = fragmentManager
					.beginTransaction();
			// A fresh gallery fragment is built on every visit, so nothing of its state carries
			// over between visits.
			Fragment galleryFragment = new GalleryParentFragment();
			localFragmentTransaction.replace(R.id.fragment_container,
					galleryFragment, strGallery);
			localFragmentTransaction.commit();
			setSelectImage(tab_gallerybg);
			setSelectText(tab_galleryTv);
			selectedTab = tabname;

		} else if (this.strBid.equals(tabname)) {
			// The host's help button is shown for the bid, download and my tabs, and hidden for
			// life and gallery.
			getActivity().findViewById(R.id.bid_help_button).setVisibility(
					View.VISIBLE);

			showBidFragment();

			setSelectImage(tab_bidbg);
			setSelectText(tab_bidTv);
			selectedTab = tabname;
		} else if (this.strDownload.equals(tabname)) {
			getActivity().findViewById(R.id.bid_help_button).setVisibility(
					View.VISIBLE);

			FragmentTransaction localFragmentTransaction = fragmentManager
					.beginTransaction();
			// Created once and reused; unlike the news and my tabs, it is not attached before the
			// replace.
			if (homeFragment == null) {
				homeFragment = new HomeFragment();
			}
			localFragmentTransaction.replace(R.id.fragment_container,
					homeFragment, strDownload);
			localFragmentTransaction.commit();

			setSelectImage(tab_downloadbg);
			setSelectText(tab_downloadTv);
			selectedTab = tabname;
		} else if (this.strMy.equals(tabname)) { // 点击个人中心
			getActivity().findViewById(R.id.bid_help_button).setVisibility(
					View.VISIBLE);

			FragmentTransaction localFragmentTransaction = fragmentManager
					.beginTransaction();
			if (moreFragment == null) {
				moreFragment = new MoreFragment();
			} else {
				localFragmentTransaction.attach(moreFragment);
			}
			// Tagged with a fixed string rather than strMy, unlike the other tabs, which use their
			// labels.
			localFragmentTransaction.replace(R.id.fragment_container,
					moreFragment, "tab_four");
			localFragmentTransaction.commit();

			setSelectImage(tab_mybg);
			setSelectText(tab_myTv);
			selectedTab = tabname;
		}
	}

	/**
	 * Creates the bid fragment only once and, at the same moment, installs a static credits
	 * listener on DuibaMaiFragment. Its dialogs and toasts use this fragment's getActivity. Every
	 * call then replaces the container with that same instance, tagged strBid.
	 */
	private void showBidFragment() {
		if (duibaFragment == null) {
			duibaFragment = new DuibaMaiFragment();
			DuibaMaiFragment.creditsListener = new DuibaMaiFragment.CreditsListener() {

				@Override
				public void onLoginClick(WebView webView, String referer) {
					// A login request from the web page opens a prompt: confirm starts
					// LoginActivity and then dismisses, cancel only dismisses.
					alertDialog=new AlertDialog.Builder(getActivity())
			    			.create();

					alertDialog.show();
					Window window = alertDialog.getWindow();
					// 设置登录提示对话框的内容
					window.setContentView(R.layout.dialog_intentlogin);
					Button btn_intentSure = (Button) window.findViewById(R.id.btn_intentSure);
					Button btn_intentCancle = (Button) window.findViewById(R.id.btn_intentCancle);
					btn_intentSure.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent it = new Intent(getActivity(),
									LoginActivity.class);
							startActivity(it);
							alertDialog.dismiss();
						}
					});
					btn_intentCancle.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							alertDialog.dismiss();
						}
					});
				}
				
				@Override
				public void onCopyCode(WebView webView, String code) {
					
				}
				
				@Override
				public void onShareClick(WebView webView, String url, String thumbnail,
						String title, String desc) {
					// Shows the four share fields as plain list items; with a null item listener,
					// tapping an item does nothing beyond the dialog's default.
					new AlertDialog.Builder(webView.getContext()).setTitle("分享信息")
					.setItems(new String[] { "标题：" + title, "副标题：" + desc, "缩略图地址：" + thumbnail, "链接：" + url }, null)
					.setNegativeButton("确定", null).show();
					
				}

				@Override
				public void onLocalRefresh(WebView mWebView, String paramString) {
					// Reports the refresh value passed in by the web page as a short toast.
					Toast.makeText(getActivity(), "触发本地刷新积分：" + paramString,
							Toast.LENGTH_SHORT).show();
				}
			};
		}
		FragmentTransaction localFragmentTransaction = fragmentManager
				.beginTransaction();
		localFragmentTransaction.replace(R.id.fragment_container,
				duibaFragment, strBid);
		localFragmentTransaction.commit();
	}

	/**
	 * Compares by reference across all icons, which clears the previous selection in the same
	 * pass; setSelectText does the same for labels.
	 */
	private void setSelectImage(ImageView iv) {
		for (ImageView v : tabImageViews) {
			if (v == iv) {
				v.setSelected(true);
			} else {
				v.setSelected(false);
			}
		}
	}

	private void setSelectText(TextView tv) {
		for (TextView v : tabTextViews) {
			if (v == tv) {
				v.setSelected(true);
			} else {
				v.setSelected(false);
			}
		}
	}

	/**
	 * REQUEST_LOGIN with RESULT_OK reselects the bid tab. Request 2 with non-null data shows the
	 * cart fragment, tagged "tab_three", without changing selectedTab or the highlights. Request 3
	 * with RESULT_OK is ignored. Every other combination, including a cancelled login, finishes
	 * the host activity.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		FragmentTransaction localFragmentTransaction;

		System.out.println("resultCode = " + resultCode);
		if (requestCode == REQUEST_LOGIN && resultCode == Activity.RESULT_OK) {
			// If the bid tab is already the selected one, OnTabSelected returns early and the
			// container is left as it is.
			OnTabSelected(this.strBid);
		} else if (requestCode == 2) {
			if (data != null) {
				if (shoppingCartFragment == null) {
					shoppingCartFragment = new BidCartFragment();
				}
				localFragmentTransaction = fragmentManager.beginTransaction();

				localFragmentTransaction.replace(R.id.fragment_container,
						shoppingCartFragment, "tab_three");
				localFragmentTransaction.commit();
			}

		} else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
			// 无需处理
		} else {
			getActivity().finish();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restores the saved tab on every resume; on the first resume selectedTab is still null,
		// so the switch always happens.
		this.OnTabSelected(getSelectedTab());
		// A new query is built on each resume, before cartList, which sends its request through
		// it.
		query = new NopQuery(getActivity());
		cartList(ShoujihApp.getSid());// 获取购物车列表
	}

	
	@Override
	public void onClick(View v) {
		// While the cart is shown, any tab may be chosen again.
		if (shoppingCartFragment != null && shoppingCartFragment.isAdded()) {
			selectedTab = null;
		}
		// Each tab id maps to its label; ids other than the five fall through and do nothing.
		switch (v.getId()) {
		case R.id.tabbar_gallery:
			OnTabSelected(this.strGallery);
			break;
		case R.id.tabbar_life:
			OnTabSelected(this.strLife);
			break;
		case R.id.tabbar_bid:
			OnTabSelected(this.strBid);
			break;
		case R.id.tabbar_download:
			OnTabSelected(this.strDownload);
			break;
		case R.id.tabbar_my:
			OnTabSelected(this.strMy);
			break;
		default:
			break;
		}

	}

	// 购物车列表
	public void cartList(String sid) {

		NopCallbackObject<SHOPPINGCART> callback = new NopCallbackObject<SHOPPINGCART>(
				SHOPPINGCART.class) {
			@Override
			protected void onCompleted(String url, STATUS status,
					SHOPPINGCART json, JSONObject data, AjaxStatus ajaxStatus) {
				try {
					// Reads data.data.goods_list; if a key is missing, the JSONException is
					// printed and the badge keeps its last state. The badge is decided by the
					// serialized length: an empty list, "[]", is 2 characters and hides it, while
					// any array longer than 10 characters shows it.
					JSONArray array_goods_list = data.getJSONObject("data")
							.getJSONArray("goods_list");
					// 判断该list里面还有物品，有则显示红点
					if ((array_goods_list.toString()).length() > 10) {
						tv_tabbar_bid_hongdian.setVisibility(View.VISIBLE);
						tv_tabbar_bid_hongdian
								.setBackgroundResource(R.drawable.hongdian);
					} else {
						tv_tabbar_bid_hongdian.setVisibility(View.INVISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			protected void onException(String url, Exception e,
					JSONObject data, AjaxStatus ajaxStatus) {

			}

		};
		// Sends the session id to the cart-list action; the result arrives in onCompleted, and
		// request exceptions are dropped by the empty onException.
		callback.action(ProtocolConst.PAIMAI_CART_LIST).param("sessionid", sid);
		query.ajax(callback);
	}
}
