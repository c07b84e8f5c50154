/*
 * Builds a scrolling row of tab labels and a ViewPager of child pages from a comma-separated
 * "tabs" argument, and keeps the two in step. A tab click selects its label, scrolls the strip so
 * the label is visible and moves the pager; a swipe does the same selection and scrolling through
 * MyOnPageChangeListener. The page list is created once and reused when the view is rebuilt.
 * onMoreClick lets another page jump to a tab by its name.
 */
package com.bridazo.nutslock.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.external.activeandroid.util.Log;
import com.talvelor.util.Common;
import com.umeng.analytics.MobclickAgent;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.adapter.GalleryParentAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class BaseParentFragment extends Fragment implements GalleryHomeFragment.GalleryHomeListener{
	private View mainView;
	private Context mContext;
	private String[] strTabs;
	private ViewPager viewPager;
	private ArrayList<Fragment> fragmentList;
	private TextView currentTab = null;
	private GalleryParentAdapter adapter;
	private LinearLayout layout_Tabs;	
	private HorizontalScrollView horizontalScrollView1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.fragment_base_parent, null);
		mContext = getActivity();
		init();
		return mainView;
	}

	/**
	 * 初始化数据
	 */
	void init() {
		// Expects arguments with a "tabs" string; without it, no tabs or pages are built. For
		// example, "下载,兑换" yields two tabs and two pages.
		String str = getArguments().getString("tabs");		
		if (str != null) {
			strTabs = str.split(",");
			initTabs();
			initFragment();
		}
	}

	@Override
	public void onResume() {
		Log.e("GalleryParentFragment onResume");
		super.onResume();
		MobclickAgent.onPageStart("GalleryParentFragment");
	}

	@Override
	public void onPause() {
		Log.e("GalleryParentFragment onResume");
		super.onPause();
		MobclickAgent.onPageEnd("GalleryParentFragment");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// 本页会被再次添加（TabsFragment 复用它），support-v4 却留着已销毁的子 FragmentManager，
		// 再次添加时抛出 "No activity"，所以在这里丢掉它
		try {
			// The private field is looked up by name; if it is absent, the fragment fails with a
			// RuntimeException instead of continuing.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 初始化顶部按钮
	 */
	private void initTabs() {
		horizontalScrollView1 = (HorizontalScrollView)mainView.findViewById(R.id.horizontalScrollView1);
		layout_Tabs = (LinearLayout) mainView.findViewById(R.id.layout_tabs);
		layout_Tabs.removeAllViews();
		int tabWidth ;
		// Each tab gets an equal share of the screen width, but never less than a sixth. With 4
		// tabs on a 1080px screen each tab is 270px; with 8 tabs each is 180px and the strip
		// scrolls.
		if(strTabs.length > 6){
			tabWidth = Common.getScreenWidth(mContext)/6;
		}else{
			tabWidth = Common.getScreenWidth(mContext)/ strTabs.length;
		}
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(tabWidth,
				LinearLayout.LayoutParams.MATCH_PARENT);		
		for (int i = 0; i < strTabs.length; i++) {
			TextView text = new TextView(mContext);
			text.setGravity(Gravity.CENTER);
			text.setText(strTabs[i]);
			text.setTag(i);
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getResources().getDimensionPixelSize(R.dimen.tab_textsize));

			text.setTextColor(getResources().getColor(R.color.color_white));
			text.setBackgroundResource(R.drawable.select_fenlei_tab);
			text.setClickable(true);
			text.setOnClickListener(onTabClick);
			if (i == 0) {
				text.setSelected(true);
				currentTab = text;
			}
			// Labels longer than two characters get 30px more per extra character, so a
			// 4-character label at a base width of 270 gets 330px.
			if(strTabs[i].length()>2){
				LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(tabWidth + (strTabs[i].length()-2)*30,
						LinearLayout.LayoutParams.MATCH_PARENT);
				layout_Tabs.addView(text, param2);
			}else{
				layout_Tabs.addView(text, param);
			}
		}
	}
	/**
	 * Finds the position by exact text match and reuses onTabClick, so it behaves as if the tab
	 * were tapped.
	 */
	public void switchToTab(String tabName){
		int index = -1;
		for(int i=0; i<strTabs.length; i++){
			if(strTabs[i].equals(tabName)){
				index = i;
				break;
			}
		}
		TextView txtTab = (TextView) layout_Tabs.getChildAt(index);
		onTabClick.onClick(txtTab);
	}

	/**
	 * 初始化ViewPager
	 */
	private void initFragment() {
		viewPager = (ViewPager) mainView.findViewById(R.id.viewPager1);

		// Pages are created only on the first view creation, one per tab in tab order. "下载" maps
		// to DownFragmentA, "兑换" maps to DownFragmentB, and any other label gets a plain Fragment.
		if (fragmentList == null) {
			fragmentList = new ArrayList<Fragment>();
			for (int i = 0; i < strTabs.length; i++) {
				Fragment fragment;
				if(strTabs[i].equals("下载")){
					DownFragmentA fragmentA = new DownFragmentA();
					fragmentList.add(fragmentA);
				}else if(strTabs[i].equals("兑换")){
					DownFragmentB fragmentB = new DownFragmentB();
					fragmentList.add(fragmentB);
				}else{
					fragment = new Fragment();
					fragmentList.add(fragment);
				}
			}
		}
		// 再次显示时视图是新建的，页面列表沿用，适配器要重新设置
		adapter = new GalleryParentAdapter(getChildFragmentManager(),
				fragmentList);
		viewPager.setAdapter(adapter);
		viewPager.setOffscreenPageLimit(0);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	/**
	 * 点击顶部按钮设置相应的item
	 */
	View.OnClickListener onTabClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Clicking the tab that is already selected does nothing, so the pager is not reset.
			if (currentTab != v) {
				if(currentTab != null) {
					currentTab.setSelected(false);
				}				
				currentTab = (TextView) v;
				currentTab.setSelected(true);				
				float x = currentTab.getX();
				int w = currentTab.getWidth();
				int sw = Common.getScreenWidth(mContext);
				// If the tab's right edge (x + w) passes the screen width, the strip scrolls so
				// that edge meets the right side of the screen; if its left edge is left of the
				// current scroll, the strip scrolls back to it. Example: x=900, w=270 and sw=1080
				// scrolls to 90.
				if(w + x> sw){
					if(horizontalScrollView1.getScrollX() < w + x - sw){						
						horizontalScrollView1.scrollTo((int)x+w-sw, 0);
					}
				}else if(x<horizontalScrollView1.getScrollX()){
					horizontalScrollView1.scrollBy((int)x - horizontalScrollView1.getScrollX(), 0);
				}	
				// The tag set in initTabs is the tab index, which is also the page index in
				// fragmentList.
				viewPager.setCurrentItem(Integer.parseInt(v.getTag().toString()));
			}
		}
	};

	/**
	 * 滑动监听函数
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// The child index equals the page index because tabs and pages are built in the same
			// order. The selection and scrolling repeat onTabClick, but the pager item is not set
			// here, since the pager has already moved.
			TextView txtTab = (TextView) layout_Tabs.getChildAt(arg0);
			if (currentTab != txtTab) {
				if(currentTab != null) {
					currentTab.setSelected(false);
				}				
				currentTab = txtTab;
				currentTab.setSelected(true);				
				float x = currentTab.getX();
				int w = currentTab.getWidth();
				int sw = Common.getScreenWidth(mContext);
				if(w + x> sw){
					if(horizontalScrollView1.getScrollX() < w + x - sw){						
						horizontalScrollView1.scrollTo((int)x+w-sw, 0);
					}
				}else if(x<horizontalScrollView1.getScrollX()){
					horizontalScrollView1.scrollBy((int)x - horizontalScrollView1.getScrollX(), 0);
				}
			}
		}
	}

	@Override
	public void onMoreClick(String tabName) {
		switchToTab(tabName);
	}
}
