/*
 * Hosts two child activities, the download gallery and the local picture list, as the two pages of
 * a ViewPager, with two tab labels, a back button that also carries the title, and a delete
 * button. A LocalActivityManager starts each child, and the child's decor view becomes a page that
 * PicManageAdapter adds to and removes from the pager. Tapping a tab moves the pager.
 * MyOnPageChangeListener then sets the title, the delete button's visibility and the selected tab
 * for the new page. onDestroy tears the children down through the manager and drops this screen
 * from the app's unLockList.
 */
package com.bridazo.wmlock.activity;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.activity.GalleryDownloadActivity;
import com.bridazo.nutslock.activity.GalleryDownloadManageActivity;

import java.util.ArrayList;
import java.util.List;

public class PicManageActivity extends Activity implements View.OnClickListener{
    private LocalActivityManager manager = null;
    private Button btn_picmanage_back;
    private ImageButton btn_picmanage_delete;
    private TextView tv_loadPic;
    private TextView tv_localPic;
    /**
     * Index of the page last reported by onPageSelected; starts at 0 to match the first page.
     */
    private int currIndex = 0;
    
    private ViewPager vp_picManage = null;
    private PicManageAdapter adapter;
    private List<View> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picmanage);
        ShoujihApp app = (ShoujihApp) getApplication();
        app.unLockList.add(this);
        
        // Single mode, so the manager keeps only one child activity resumed at a time.
        manager = new LocalActivityManager(this, true);
        // Must run before initPager starts the children, because it restores the manager's saved
        // state.
        manager.dispatchCreate(savedInstanceState); // 不可忽略  
        initTextView();
        initPager();
    }
    
    private void initTextView() {
        btn_picmanage_back = (Button) findViewById(R.id.btn_picmanage_back);
        btn_picmanage_delete = (ImageButton) findViewById(R.id.btn_picmanage_delete);
        tv_loadPic = (TextView) findViewById(R.id.tv_loadPic);
        tv_localPic = (TextView) findViewById(R.id.tv_localPic);
        
        btn_picmanage_back.setOnClickListener(this);
        btn_picmanage_delete.setOnClickListener(this);
        // The constructors run now and change the header immediately: index 0 sets "下载管理", visible
        // delete and the load tab, and then index 1 overwrites that with "本地图库", hidden delete and
        // the local tab.
        tv_loadPic.setOnClickListener(new MyOnClickListener(0));
        tv_localPic.setOnClickListener(new MyOnClickListener(1));
        
        // Undoes the constructors' side effects, leaving the load tab selected, the title "我的图片"
        // and the delete button visible, which is the state for page 0.
        tv_loadPic.setSelected(true);
        tv_localPic.setSelected(false);
        
        btn_picmanage_back.setText("我的图片");
        btn_picmanage_delete.setVisibility(View.VISIBLE);
    }
    
    // 标签点击事件监听，切换viewpager页面
    private class MyOnClickListener implements View.OnClickListener {
        private int item = 0; // 当前页面

        /**
         * Besides storing the page index, the constructor repaints the header at construction
         * time, not on click; a click only moves the pager, and onPageSelected repaints for the
         * page reached.
         */
        public MyOnClickListener(int i) {
            item  = i;
            if (item == 0) {
                btn_picmanage_back.setText("下载管理");
                btn_picmanage_delete.setVisibility(View.VISIBLE);
                tv_loadPic.setSelected(true);
                tv_localPic.setSelected(false);
            } else {
                btn_picmanage_back.setText("本地图库");
                btn_picmanage_delete.setVisibility(View.GONE);
                tv_loadPic.setSelected(false);
                tv_localPic.setSelected(true);
            }
        }

        public void onClick(View v) {
            vp_picManage.setCurrentItem(item); // 设置当前页面为item的页面
        }
    }

    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrollStateChanged(int arg0) {
            
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
            
        }

        /**
         * Only indexes 0 and 1 exist, matching the two pages added in initPager; any other index
         * changes nothing on screen but is still stored in currIndex.
         */
        public void onPageSelected(int arg0) {
            switch (arg0) {
                case 0:
                    btn_picmanage_back.setText("下载管理");
                    btn_picmanage_delete.setVisibility(View.VISIBLE);
                    tv_loadPic.setSelected(true);
                    tv_localPic.setSelected(false);
                    break;
                case 1:
                    btn_picmanage_back.setText("本地图库");
                    btn_picmanage_delete.setVisibility(View.GONE);
                    tv_loadPic.setSelected(false);
                    tv_localPic.setSelected(true);
                    break;
                default:
                    break;
            }
            currIndex = arg0;
        }
    }

    private void initPager() {
        vp_picManage = (ViewPager) findViewById(R.id.vp_picManage);
        list = new ArrayList<View>();
        Intent firstIntent = new Intent(this, GalleryDownloadActivity.class);
        // The ids "Load" and "Local" name the children inside the manager, and the add order makes
        // them pages 0 and 1, matching the tab listeners built with 0 and 1.
        list.add(getView("Load", firstIntent));
        Intent secondIntent = new Intent(this, ShowLocalPicActivity.class);
        list.add(getView("Local", secondIntent));
        adapter = new PicManageAdapter(list);
        vp_picManage.setAdapter(adapter);
        // The listener is registered only afterwards, so this initial selection fires no
        // onPageSelected, and the header keeps the "我的图片" title set in initTextView.
        vp_picManage.setCurrentItem(0);
        vp_picManage.setOnPageChangeListener(new MyOnPageChangeListener());
        // Because getItemPosition returns POSITION_NONE, this makes the pager drop and re-create
        // its current pages from the list.
        adapter.notifyDataSetChanged();
    }
    
    private View getView(String id, Intent intent) {
        // The page is the child activity's whole window decor view, so the child draws and handles
        // input itself inside the pager.
        return manager.startActivity(id, intent).getDecorView();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_picmanage_back:
                finish();
                break;
            case R.id.btn_picmanage_delete:
                Intent intent = new Intent(this, GalleryDownloadManageActivity.class);
                startActivity(intent);
                // This screen finishes after launching the manage screen, so its child pages are
                // torn down in onDestroy.
                finish();
                break;
            default:
                break;
        }
    }
    
    /**
     * Pages are the prebuilt views in the shared list, never inflated here; each view also serves
     * as its own page key.
     */
    public class PicManageAdapter extends PagerAdapter  {
        private List<View> list;
        public PicManageAdapter(List<View> list){
            this.list=list;
        }
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Reports every page as gone on each data change, so the pager re-instantiates items
            // instead of trusting their old positions.
            return POSITION_NONE ;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity works because instantiateItem returns the page view itself as the key.
            return view == object ;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ViewPager pViewPager = ((ViewPager)container);
            // Adds the same stored view each time; destroyItem has removed it from the pager
            // before, so the view has no parent when it is re-added.
            pViewPager.addView(list.get(position));
            return list.get(position);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ViewPager pViewPager = ((ViewPager)container);
            // Only detaches the view; it stays in the list, so the child activity's view survives
            // for the next instantiateItem.
            pViewPager.removeView(list.get(position));
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
            
        }

        @Override
        public Parcelable saveState() {
            // Gives the pager no adapter state to save, so restoreState above has nothing to read
            // back.
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
            
        }
    }
    
    @Override
    protected void onDestroy() {
        // The two child pages end with this screen.
        manager.dispatchDestroy(isFinishing());
        super.onDestroy();
        ShoujihApp app = (ShoujihApp) getApplication();
        app.unLockList.remove(this);
    }
}
