/*
 * Builds a tabbed gallery screen: a horizontally scrolling strip of tabs above a ViewPager whose
 * pages are the fragments built in initFragment, plus a search button that opens SearchActivity.
 * Tabs and pages are kept in sync both ways: tapping a tab sets the pager page from the tab's
 * Integer tag, and swiping a page selects the child tab at that page index. Both paths track the
 * highlighted tab in currentTab and scroll the strip so the chosen tab stays inside the visible
 * width left of the search area. An optional advertisement tab with a red dot is appended after
 * the fixed tabs, and a blank spacer tab ends the strip.
 */
package com.bridazo.nutslock.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.external.activeandroid.util.Log;
import com.talvelor.util.Common;
import com.umeng.analytics.MobclickAgent;
import com.bridazo.nutslock.DataContext;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.activity.SearchActivity;
import com.bridazo.nutslock.adapter.GalleryParentAdapter;
import com.bridazo.nutslock.model.AD;
import com.bridazo.wmlock.activity.LockStyleFragment;

import java.util.ArrayList;

public class GalleryParentFragment extends Fragment implements GalleryHomeFragment.GalleryHomeListener{
	
	private View mainView;
	private Context mContext;
	private HorizontalScrollView horizontalScrollView1;
	private ViewGroup layout_Tabs;
	private ViewPager viewPager;
	
	/**
	 * Each position here must match the fragment at the same position in fragmentList, since a
	 * tab's index is used directly as the pager page index.
	 */
	private String[]strTabs ={"首页","分类","推荐","热门","最新","专辑", "专题","锁屏样式"};
	
	/**
	 * The single tab currently drawn as selected; both click and page-change handling clear it
	 * before marking the new one.
	 */
	private TextView currentTab = null;
	/**
	 * Set once in initTabs and reused by the advertisement tab so it matches the fixed tabs.
	 */
	private int tabWidth=0;
	
	private GalleryParentAdapter adapter;
	private ArrayList<Fragment> fragmentList;
	
	/**
	 * Pixel width reserved for the search button, subtracted from the screen width wherever the
	 * visible tab area is measured.
	 */
	private int searchWidth;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)  
	{
		mainView = inflater.inflate(R.layout.fragment_gallery_parent, null);
		mContext = getActivity();
		btn_search = (ImageButton) mainView.findViewById(R.id.btn_search);
		btn_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SearchActivity.class);  
				startActivity(intent);
			}
		});
		initTabs();
		initFragment();
		return mainView;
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
	
	
	
	/**
	 * Adds the fixed tabs first so that child index i of layout_Tabs is tab i, which
	 * onPageSelected and switchToTab rely on.
	 */
	private void initTabs(){
		horizontalScrollView1 = (HorizontalScrollView) mainView.findViewById(R.id.horizontalScrollView1);		
		layout_Tabs = (LinearLayout) mainView.findViewById(R.id.layout_tabs);
				
		layout_Tabs.removeAllViews();
		
		searchWidth = (int) mContext.getResources().getDimension(R.dimen.tab_height);
		// With more than six tabs each gets two elevenths of the free width, so about five and a
		// half show at once; e.g. a 1080 px screen and 120 px search width give 960/11 = 87, times
		// 2 = 174 px.
		if(strTabs.length>6){
			tabWidth=(Common.getScreenWidth(mContext)-searchWidth)/11*2;
		}else{
			tabWidth=(Common.getScreenWidth(mContext)-searchWidth)/strTabs.length;
		}
		for(int i=0;i<strTabs.length;i++){
			String title=strTabs[i];
			// The index doubles as the tag, which onTabClick parses back into the page number.
			createTabView(title,i,i, tabWidth, layout_Tabs, onTabClick);
		}
		
		//广告
		String adString = AD.getADStringFromSharedPreference(mContext, 11);
		// A cached advertisement string is used at once; otherwise it is fetched, and the tab is
		// only added if the callback reports success.
		if(adString==null){
			DataContext.getInstance().getADData(mContext, 11, new DataContext.ResultListener() {
				@Override
				public void onResult(boolean result) {
					if(result){
						CreateADTab(AD.getADStringFromSharedPreference(mContext, 11));
					}
				}
			});
		}else{
			CreateADTab(adString);
		}
		
		// blank trailing tab used as spacer
		createTabView("", strTabs.length+1,null, Common.dp2px(mContext, 26), layout_Tabs,null);
	}
	
	/**
	 * Ignores a null string or one that does not parse to an AD, so no tab appears in either case.
	 */
	private void CreateADTab(String adString){
		if(adString!=null){
			AD ad = AD.getADFromJsonArrayString(adString);
			if(ad!=null){
				// The tag is the AD object and the click goes to the advertisement listener, not
				// onTabClick, so this tab never changes the pager page.
				TextView text = createTabView(ad.Title, strTabs.length,ad, tabWidth, layout_Tabs, AD.getADClickListener(mContext));
				
				Drawable drawable = mContext.getResources().getDrawable(R.drawable.hongdian);
				
				int point_w_h = Common.dip2px(mContext, 10);
				drawable.setBounds(0,0,point_w_h,point_w_h);
				
				text.setCompoundDrawables(null, null, drawable, null);
				// The negative padding equal to the dot size pulls the red dot back over the
				// text's right edge instead of beside it.
				text.setCompoundDrawablePadding(-point_w_h);
			}
		}
	}
	
	/**
	 * Only index 0 starts selected; the width grows for long titles, and the view is appended to
	 * parentView and returned for further styling.
	 */
	private TextView createTabView(String title,int index,Object tag,int width,ViewGroup parentView,View.OnClickListener listener)
	{
		TextView text = new TextView(mContext);
		text.setGravity(Gravity.CENTER);
		text.setText(title);
		text.setTag(tag);
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX,mContext.getResources().getDimensionPixelSize(R.dimen.tab_textsize));
		text.setTextColor(mContext.getResources().getColor(R.color.color_white));
		text.setBackgroundResource(R.drawable.select_bizi_tab);
		text.setClickable(true);
		text.setOnClickListener(listener);
		if(index==0){
			text.setSelected(true);
			currentTab = text;
		}
		LinearLayout.LayoutParams param;
		// Titles over two characters get 30 px per extra character; e.g. "锁屏样式" at a base of 174
		// px becomes 174 + 30 × 2 = 234 px.
		if(title.length()>2){
			param = new LinearLayout.LayoutParams(30 * (title.length()-2)+width, LinearLayout.LayoutParams.MATCH_PARENT);	
		}else{
			param = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
		}
		parentView.addView(text,param);
		return text;
	}
	
	/**
	 * Re-tapping the selected tab does nothing; otherwise selection moves, the strip scrolls, and
	 * the pager follows.
	 */
	View.OnClickListener onTabClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(currentTab != v){
				if(currentTab != null)
					currentTab.setSelected(false);
				currentTab = (TextView) v;
				currentTab.setSelected(true);
				
				float x = currentTab.getX();
				int tab_width = currentTab.getWidth();
				int screen_width = Common.getScreenWidth(mContext);
				
				// If the tab's right edge passes the visible width, the strip scrolls so that edge
				// lines up with it; e.g. x 900, width 174, visible 960 gives scrollTo(114) unless
				// already scrolled further. A tab left of the scroll position is instead scrolled
				// to the left edge.
				if(tab_width+x > screen_width-searchWidth){
					if(horizontalScrollView1.getScrollX() < (tab_width+x) - (screen_width-searchWidth)){
						horizontalScrollView1.scrollTo((int) x + tab_width-(screen_width-searchWidth),0);
					}
				}else if(x < horizontalScrollView1.getScrollX()){
					horizontalScrollView1.scrollBy((int) x-horizontalScrollView1.getScrollX() , 0);
				}
				
				// Works only for fixed tabs, whose tag is their Integer index.
				viewPager.setCurrentItem(Integer.parseInt(v.getTag().toString()));
			}
			
			
		}
	};
	
	/**
	 * Finds the tab by its title and runs the same handler a tap would, so highlight, scroll and
	 * page change all happen.
	 */
	public void switchToTab(String tabName){
		int index = -1;
		for(int i=0;i<strTabs.length;i++){
			if(strTabs[i].equals(tabName)){
				index = i;
				break;
			}
		}
		
		TextView txtTab = (TextView) layout_Tabs.getChildAt(index);
		onTabClick.onClick(txtTab);
		
	}
	
	/**
	 * Builds the page fragments once per fragment instance, in the same order as strTabs, and
	 * hands them to a GalleryParentAdapter backed by the child fragment manager.
	 */
	private void initFragment() {
		
		viewPager = (ViewPager) mainView.findViewById(R.id.viewPager1);
		if (fragmentList == null) {
			fragmentList = new ArrayList<Fragment>();
			GalleryHomeFragment frag1;// 首页
			frag1 = new GalleryHomeFragment(this);
			fragmentList.add(frag1);

			GalleryImageCategoryFragment gallery_imageCategoryFragment = new GalleryImageCategoryFragment();//分类
			fragmentList.add(gallery_imageCategoryFragment);
			
			GalleryImageUpdatingFragment gallery_imageFragment = new GalleryImageUpdatingFragment();// 推荐
			fragmentList.add(gallery_imageFragment);

			// The "click" sort argument distinguishes the hot list from the latest list below,
			// which uses the same class with no arguments.
			GalleryImageFragment gallery_imageFragment2 = new GalleryImageFragment();// 热门
			Bundle bundle= new Bundle();
			bundle.putString("sort", "click");
			gallery_imageFragment2.setArguments(bundle);
			fragmentList.add(gallery_imageFragment2);
			
			GalleryImageFragment gallery_imageFragment1 = new GalleryImageFragment();// 最新
			
			
			fragmentList.add(gallery_imageFragment1);
			
			GalleryImageAlbumFragment gallery_albumFragment = new GalleryImageAlbumFragment();//专辑
			Bundle bundle3=new Bundle();
			bundle3.putInt("adPositionId", 7);
			gallery_albumFragment.setArguments(bundle3);
			fragmentList.add(gallery_albumFragment);
			
			// Same album class as above but flagged special and given a different advertisement
			// position.
			GalleryImageAlbumFragment gallery_special_albumFragment = new GalleryImageAlbumFragment();//专题
			Bundle bundle2=new Bundle();
			bundle2.putBoolean("isSpecial", true);
			bundle2.putInt("adPositionId", 13);
			gallery_special_albumFragment.setArguments(bundle2);
			fragmentList.add(gallery_special_albumFragment);
			
			
			LockStyleFragment gallery_styleFragment = new LockStyleFragment();//锁屏样式
			fragmentList.add(gallery_styleFragment);
			
			adapter = new GalleryParentAdapter(getChildFragmentManager(),
					fragmentList);
		}
		// A view built again for the same instance gets the kept adapter.
		viewPager.setAdapter(adapter);
		viewPager.setOffscreenPageLimit(0);     
		viewPager.setCurrentItem(0);
        // Registered after setCurrentItem(0), so that initial selection is not reported to the
        // listener; tab 0 is already selected by createTabView.
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	
	private ImageButton btn_search;
	
	/**
	 * Mirrors onTabClick's highlight and scroll logic for pages changed by swiping, without
	 * setting the page again.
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
        	
        	// Relies on page index equalling child index in the tab strip.
        	TextView txtTab = (TextView) layout_Tabs.getChildAt(arg0);

        	if(currentTab != txtTab){
				if(currentTab != null)
					currentTab.setSelected(false);
				currentTab = txtTab;
				currentTab.setSelected(true);
				
				float x = currentTab.getX();
				int tab_width = currentTab.getWidth();
				int screen_width = Common.getScreenWidth(mContext);
				
				if(tab_width+x > screen_width-searchWidth){
					if(horizontalScrollView1.getScrollX() < (tab_width+x) - (screen_width-searchWidth)){
						horizontalScrollView1.scrollTo((int) x + tab_width-(screen_width-searchWidth),0);
					}
				}else if(x < horizontalScrollView1.getScrollX()){
					horizontalScrollView1.scrollBy((int) x-horizontalScrollView1.getScrollX() , 0);
				}
			}
        	
        }

	}
	
	/**
	 * Called back by the home page with a tab title to jump to that tab.
	 */
	@Override
	public void onMoreClick(String name) {
		switchToTab(name);
	}
	
}
