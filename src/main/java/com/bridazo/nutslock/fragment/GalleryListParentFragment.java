/*
 * Shows a strip of three text tabs above a ViewPager of three child fragments, and keeps the
 * highlighted tab in step with the visible page. Tab clicks and page swipes both go through
 * currentTab, so exactly one tab is selected at a time. The first two pages are
 * GalleryImageFragment instances, the second one sorted by clicks, and the third is
 * GalleryImageAlbumFragment. Each child gets its own copy of this fragment's arguments. A tab's
 * index, stored as its view tag, is also its page index, so strTabs must stay in the same order as
 * fragmentList.
 */
package com.bridazo.nutslock.fragment;

import android.content.Context;
import android.graphics.Color;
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

import com.talvelor.util.Common;
import com.umeng.analytics.MobclickAgent;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.adapter.GalleryParentAdapter;

import java.util.ArrayList;

public class GalleryListParentFragment extends Fragment {
	private Context mContext;
	private View mainView;
	private ViewPager viewPager;
	private ArrayList<Fragment> fragmentList;
	/**
	 * Order must match the pages added in initFragment.
	 */
	private String[] strTabs = { "全部", "热门", "专辑" };
	private LinearLayout layout_Tabs;
	private TextView text;
	/**
	 * The one tab whose selected state is on.
	 */
	private TextView currentTab = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.fragment_gallery_list_parent, null);
		mContext = getActivity();
		HorizontalScrollView horizontalScrollView1 = (HorizontalScrollView) mainView.findViewById(R.id.horizontalScrollView1);
		horizontalScrollView1.setBackgroundColor(Color.parseColor("#525252"));
		ViewGroup.LayoutParams params = horizontalScrollView1.getLayoutParams();
		// Fixes the tab strip height at 40dp converted to pixels.
		params.height = Common.dip2px(mContext, 40);
		horizontalScrollView1.setLayoutParams(params);
		// The tabs must exist before paging starts, because onPageSelected looks up tab views by
		// page index.
		initTabs();
		initFragment();
		return mainView;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("GalleryParentFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("GalleryParentFragment");
	}

	private void initTabs() {
		layout_Tabs = (LinearLayout) mainView.findViewById(R.id.layout_tabs);
		layout_Tabs.removeAllViews();
		int width;
		// With more than five tabs each gets 2/11 of the screen width (integer division, e.g.
		// 1080/11*2 = 196); otherwise they share it equally, e.g. 1080/3 = 360.
		if (strTabs.length > 5) {
			width = (int) (Common.getScreenWidth(mContext) / 11 * 2);
		} else {
			width = Common.getScreenWidth(mContext) / strTabs.length;
		}
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width,
				LinearLayout.LayoutParams.MATCH_PARENT);
		for (int i = 0; i < strTabs.length; i++) {
			text = new TextView(mContext);
			text.setGravity(Gravity.CENTER);
			text.setText(strTabs[i]);
			// onTabClick parses this tag as the target page index.
			text.setTag(i);
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getResources().getDimensionPixelSize(R.dimen.tab_textsize));
			text.setTextColor(getResources().getColor(R.color.color_white));
			text.setBackgroundResource(R.drawable.select_fenlei_tab);
			text.setClickable(true);
			text.setOnClickListener(onTabClick);
			// Pre-selects the first tab to match setCurrentItem(0).
			if (i == 0) {
				text.setSelected(true);
				currentTab = text;
			}

			// Titles longer than two characters get 30 px per extra character, e.g. four
			// characters at 360 gives 420; each current title has two.
			if (strTabs[i].length() > 2) {
				LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(
						(width + (strTabs[i].length() - 2) * 30),
						LinearLayout.LayoutParams.MATCH_PARENT);
				layout_Tabs.addView(text, param2);
			} else {
				layout_Tabs.addView(text, param);
			}
		}
	}

	private void initFragment() {
		viewPager = (ViewPager) mainView.findViewById(R.id.viewPager1);
		Bundle oldBundle = this.getArguments();

		fragmentList = new ArrayList<Fragment>();
		GalleryImageFragment imageFragment = new GalleryImageFragment();
		Bundle bundle = new Bundle();
		// A separate copy per child keeps the sort value added for the second page out of the
		// other bundles.
		if (oldBundle != null)
			bundle.putAll(oldBundle);
		imageFragment.setArguments(bundle);
		fragmentList.add(imageFragment);

		imageFragment = new GalleryImageFragment();
		bundle = new Bundle();
		if (oldBundle != null)
			bundle.putAll(oldBundle);
		// GalleryImageFragment appends this as a sort parameter to its request URL.
		bundle.putString("sort", "click");
		imageFragment.setArguments(bundle);
		fragmentList.add(imageFragment);

		GalleryImageAlbumFragment galleryImageAlbumFragment = new GalleryImageAlbumFragment();
		bundle = new Bundle();
		if (oldBundle != null)
			bundle.putAll(oldBundle);
		galleryImageAlbumFragment.setArguments(bundle);
		fragmentList.add(galleryImageAlbumFragment);

		// Using the child fragment manager makes this fragment own the pages.
		viewPager.setAdapter(new GalleryParentAdapter(getChildFragmentManager(),
				fragmentList));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	View.OnClickListener onTabClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Tapping the already selected tab does nothing; otherwise the pager move triggers
			// onPageSelected, which then finds currentTab already set.
			if (currentTab != v) {
				if (currentTab != null)
					currentTab.setSelected(false);
				currentTab = (TextView) v;
				currentTab.setSelected(true);
				viewPager.setCurrentItem(Integer.parseInt(v.getTag()
						.toString()));
			}
		}

	};

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int index) {
			// The tab at the page's index is the matching tab; the same guard skips work when a
			// click has already selected it.
			TextView txtTab = (TextView) layout_Tabs.getChildAt(index);
			if (currentTab != txtTab) {
				if (currentTab != null)
					currentTab.setSelected(false);
				currentTab = txtTab;
				currentTab.setSelected(true);
			}
		}
	}

}
