/*
 * Shows a grid behind four tabs: the tab tagged "0" lists image categories in two columns, and the
 * other three list images in three columns, fetched page by page as JSON over HTTP. onCreateView
 * builds the grid, an empty view, the tabs and both adapters, then calls getData for the first
 * tab. Tab clicks, pull gestures and the image adapter's preloadData callback all change the
 * shared page index, lists and url, then call getData. getData queues a Volley request whose
 * callbacks append to the lists and refresh the adapter. tabVersion lets those callbacks drop
 * responses from a tab the user has since left.
 */
package com.bridazo.nutslock.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.talvelor.util.Common;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.VolleyManager;
import com.bridazo.nutslock.activity.GalleryDetailActivity2;
import com.bridazo.nutslock.activity.GalleryListActivity;
import com.bridazo.nutslock.adapter.GalleryImageAdapter;
import com.bridazo.nutslock.adapter.GalleryImageCategoryAdapter;
import com.bridazo.nutslock.model.Image;
import com.bridazo.nutslock.model.ImageCategory;
import com.bridazo.nutslock.model.TabModel;
import com.bridazo.nutslock.pulltorefresh.PullToRefreshBase;
import com.bridazo.nutslock.pulltorefresh.PullToRefreshGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GalleryFragment extends Fragment implements
        GalleryImageAdapter.PreloadDataListener {

    private Context mContext;
    private View view;

    /**
     * Page size sent with every image request; it also sets the preload threshold in preloadData
     * and the end-of-data test in the response handler.
     */
    private final int pSize = 36;
    private final int spacing = 5;

    /**
     * One-based page index; callers raise it before getData, and failure paths lower it again,
     * never below 1.
     */
    private int pIndex;
    private PullToRefreshGridView mPullGridView;
    private GridView mGridView;
    /**
     * Pixel sizes derived from the screen width; cHeight goes to the category adapter and iHeight
     * to the image adapter.
     */
    private int cWidth, cHeight, iWidth, iHeight;

    GalleryImageCategoryAdapter categoryAdapter;
    GalleryImageAdapter imageAdapter;

    List<ImageCategory> categoryList;
    ArrayList<Image> imageList;

    /**
     * hasMoreData starts false and is set from the size of each image page; isLoading keeps
     * preloadData from queuing a second request while one is pending.
     */
    private boolean hasMoreData;
    private boolean isLoading;
    /**
     * Raised on every tab switch so callbacks can tell whether their request still belongs to the
     * visible tab.
     */
    private int tabVersion;

    /**
     * Request address; it stays the category endpoint for tab "0", while getData overwrites it for
     * the image tabs.
     */
    String url;

    /**
     * Selected tab view; its tag's string form ("0" to "3") decides the adapter, the query and the
     * click behaviour.
     */
    TextView currentTab = null;

    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.gallery_fragment, null);

        mContext = getActivity();
        pIndex = 1;
        url = "http://203.0.113.1:81/api/ImageCategory";
        // Two columns need three gaps (two side paddings and one column gap); for a 720 px screen,
        // cWidth is (720 - 15) / 2 = 352 and cHeight is 352 * 3 / 5 = 211.
        cWidth = (ShoujihApp.dWidth - spacing * 3) / 2;
        cHeight = cWidth * 3 / 5;

        // Three columns need four gaps, so a 720 px screen gives (720 - 20) / 3 = 233.
        iWidth = (ShoujihApp.dWidth - spacing * 4) / 3;
        iHeight = Common.dip2px(mContext, 100);

        mPullGridView = (PullToRefreshGridView) view
                .findViewById(R.id.pullToRefreshGridView1);
        // Only scroll-to-load is on at first, because the first tab shows categories, which load
        // in one request.
        mPullGridView.setScrollLoadEnabled(true);
        mPullGridView.setPullLoadEnabled(false);
        mPullGridView.setPullRefreshEnabled(false);
        mGridView = mPullGridView.getRefreshableView();
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mGridView.setPadding(spacing, 0, spacing, 0);
        mGridView.setHorizontalSpacing(spacing);
        mGridView.setVerticalSpacing(spacing);
        mGridView.setNumColumns(2);
        mGridView.setVerticalScrollBarEnabled(false);

        // Item size is 150 dp converted to pixels; the empty-view children are that wide and three
        // quarters as tall, with the division done first (300 px gives 75 * 3 = 225).
        int itemSize = Common.dip2px(mContext, 150);

        /*
         * EmptyView start
         */
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
                itemSize, itemSize / 4 * 3);
        layout.addRule(RelativeLayout.CENTER_IN_PARENT);

        // The spinner must be child 0 and the error image child 1, because getData finds them by
        // index.
        ProgressBar emptyViewLoad = new ProgressBar(mContext);
        emptyViewLoad.setLayoutParams(layout);
        emptyViewLoad.setIndeterminateDrawable(getResources().getDrawable(
                R.drawable.anilst_load));

        ImageView emptyViewNetworkError = new ImageView(mContext);
        emptyViewNetworkError.setLayoutParams(layout);
        emptyViewNetworkError.setImageDrawable(getResources().getDrawable(
                R.drawable.tip_network_error));
        emptyViewNetworkError.setVisibility(View.GONE);

        RelativeLayout emptyView = new RelativeLayout(mContext);

        LinearLayout.LayoutParams maxLayout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        maxLayout.bottomMargin = itemSize / 2;
        emptyView.setLayoutParams(maxLayout);

        emptyView.addView(emptyViewLoad);
        emptyView.addView(emptyViewNetworkError);
        emptyView.setVisibility(View.GONE);

        ((ViewGroup) mGridView.getParent()).addView(emptyView);

        mGridView.setEmptyView(emptyView);
        /*
         * EmptyView end
         */

        Animation animation = AnimationUtils.loadAnimation(mContext,
                R.anim.gridview_item_in2);
        LayoutAnimationController lac = new LayoutAnimationController(animation);
        lac.setOrder(LayoutAnimationController.ORDER_NORMAL);
        // Each item starts its entry animation 0.3 of the animation's duration after the item
        // before it, in adapter order.
        lac.setDelay(0.3f);
        mGridView.setLayoutAnimation(lac);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long idd) {
                // Category tab: opens the list screen with the adapter's item id as the category
                // and the name taken from categoryList at the same position.
                if (currentTab.getTag().toString().equals("0")) {
                    parent.getItemAtPosition(position);
                    Intent intent = new Intent(mContext,
                            GalleryListActivity.class);
                    intent.putExtra("category", (int) idd);
                    intent.putExtra("title", categoryList.get(position).Name);
                    startActivity(intent);
                } else {
                    // Image tabs: the detail screen gets the whole loaded image list plus the
                    // tapped position.
                    Intent intent = new Intent(mContext,
                            GalleryDetailActivity2.class);
                    intent.putExtra("id", idd);
                    intent.putExtra("position", position);
                    intent.putParcelableArrayListExtra("list", imageList);
                    startActivity(intent);
                }
            }

        });

        mPullGridView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<GridView> refreshView) {
                        // A pull-down resets paging and clears both lists, then reloads only for
                        // image tabs; pull-refresh is switched off on the category tab anyway.
                        hasMoreData = true;
                        pIndex = 1;
                        imageList.clear();
                        categoryList.clear();
                        if (!currentTab.getTag().toString().equals("0"))
                            getData();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<GridView> refreshView) {
                        // On the category tab a pull-up does nothing; on image tabs with no more
                        // pages, the indicator is released at once after the toast.
                        if (currentTab.getTag().toString().equals("0")) {

                        } else if (!hasMoreData) {
                            Common.showToast(mContext, "没有更多数据了！");
                            mPullGridView.onPullUpRefreshComplete();
                        } else {
                            // The page index is raised before the request; getData lowers it again
                            // if the request cannot be made or fails.
                            pIndex++;
                            getData();
                        }
                    }

                });

        setLastUpdateTime();

        // initTabs has to run before getData, because it sets currentTab, which getData reads.
        initTabs();

        // The lists are created after the tabs; tab click listeners only touch them when a click
        // happens.
        categoryList = new ArrayList<ImageCategory>();
        imageList = new ArrayList<Image>();

        categoryAdapter = new GalleryImageCategoryAdapter(mContext, categoryList, cHeight);
        imageAdapter = new GalleryImageAdapter(mContext, imageList, iHeight,
                this);

        // These settings match the category tab, which initTabs selects first.
        mGridView.setAdapter(categoryAdapter);
        mGridView.setNumColumns(2);
        mPullGridView.setPullLoadEnabled(false);
        mPullGridView.setPullRefreshEnabled(false);

        getData();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initTabs() {
        LinearLayout LL_Tabs = (LinearLayout) view.findViewById(R.id.layout_tabs);
        // Clearing the tab bar first keeps repeated calls from adding a second set of tabs.
        LL_Tabs.removeAllViews();

        boolean first = true;
        int padding = Common.dip2px(mContext, 11);

        List<TabModel> tabList = new ArrayList<TabModel>();
        // Tab ids: 0 selects the category list; 1, 2 and 3 pick the recommend filter, date
        // ordering and click ordering in getData.
        tabList.add(new TabModel("分类", 0));
        tabList.add(new TabModel("推荐", 1));
        tabList.add(new TabModel("最新", 2));
        tabList.add(new TabModel("热门", 3));

        // Weight 1 on every tab splits the bar's width equally among the four.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1);

        for (TabModel item : tabList) {
            TextView tab = new TextView(mContext);
            tab.setGravity(Gravity.CENTER);
            tab.setText(item.name);
            tab.setTag(item.id);
            tab.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    getResources()
                            .getDimensionPixelSize(R.dimen.tab_textsize));
            tab.setTextColor(getResources().getColor(R.color.color_grey_dark));
            tab.setBackgroundResource(R.drawable.selector_tab);
            tab.setPadding(padding, 0, padding, 0);

            if (first) {
                first = false;
                currentTab = tab;
                tab.setSelected(true);
            }
            tab.setClickable(true);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the tab that is already selected does nothing.
                    if (currentTab != v) {
                        if (currentTab != null)
                            currentTab.setSelected(false);

                        currentTab = (TextView) v;
                        currentTab.setSelected(true);
                        // Resetting the page, bumping tabVersion and clearing both lists makes
                        // in-flight responses for the old tab get dropped instead of mixing into
                        // the new one; hasMoreData is left as it was.
                        pIndex = 1;
                        tabVersion++;
                        isLoading = false;
                        categoryList.clear();
                        imageList.clear();

                        // Switching adapter and column count keeps the grid in step with the list
                        // type, and the url is reset because an image tab may have overwritten it.
                        if (currentTab.getTag().toString().equals("0")) {
                            mGridView.setAdapter(categoryAdapter);
                            mGridView.setNumColumns(2);
                            mPullGridView.setPullLoadEnabled(false);
                            mPullGridView.setPullRefreshEnabled(false);
                            url = "http://203.0.113.1:81/api/ImageCategory";
                        } else {
                            mGridView.setAdapter(imageAdapter);
                            mGridView.setNumColumns(3);
                            mPullGridView.setPullLoadEnabled(true);
                            mPullGridView.setPullRefreshEnabled(true);
                        }
                        getData();
                    }
                }
            });
            LL_Tabs.addView(tab, param);
        }
    }

    /**
     * Only the adapter for the current tab is notified, since only that one is attached to the
     * grid.
     */
    void refreshAdapters() {
        if (currentTab.getTag().toString().equals("0")) {
            categoryAdapter.notifyDataSetChanged();
        } else {
            imageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void preloadData(int position) {
        // Fires once, when the item 15 places from the end is requested, and only after at least
        // one full page: with 36 images loaded that is position 21, with 72 it is position 57.
        if (imageList.size() >= pSize
                && position == imageList.size() - 15 && hasMoreData
                && !isLoading) {
            pIndex++;
            getData();
        }
    }

    @SuppressWarnings({ "unchecked" })
    void getData() {
        // The empty view and the order of its children come from onCreateView.
        RelativeLayout emptyView = (RelativeLayout) mGridView.getEmptyView();
        final ProgressBar emptyViewLoad = (ProgressBar) emptyView
                .getChildAt(0);
        final ImageView emptyViewNetworkError = (ImageView) emptyView
                .getChildAt(1);

        // With no network no request is made, the error image shows, and any pull-to-refresh in
        // progress is marked complete with the page index restored.
        if (!Common.checkNetworkState()) {
            emptyViewLoad.setVisibility(View.GONE);
            emptyViewNetworkError.setVisibility(View.VISIBLE);
            if (pIndex > 1)
                pIndex--;
            mPullGridView.onPullDownRefreshComplete();
            mPullGridView.onPullUpRefreshComplete();
            return;
        } else {
            emptyViewLoad.setVisibility(View.VISIBLE);
            emptyViewNetworkError.setVisibility(View.GONE);
        }

        // The tab id and tab version are captured now; a response that arrives after the user
        // has switched tabs is dropped.
        final String tabId = currentTab.getTag().toString();
        final int version = tabVersion;
        // Tab "0" reuses the url field as it is; for example, tab "2" on page 3 requests page size
        // 36, page index 3, ordered by datetime.
        if (tabId.equals("0")) {
        } else if (tabId.equals("1")) {
            url = String
                    .format("http://203.0.113.1:81/api/Image?pSize=%d&pIndex=%d&where=recommend",
                            pSize, pIndex);
        } else if (tabId.equals("2")) {
            url = String
                    .format("http://203.0.113.1:81/api/Image?pSize=%d&pIndex=%d&orderby=datetime",
                            pSize, pIndex);
        } else if (tabId.equals("3")) {
            url = String
                    .format("http://203.0.113.1:81/api/Image?pSize=%d&pIndex=%d&orderby=click",
                            pSize, pIndex);
        }

        // A GET with no body; both callbacks run on the main thread, so they can touch the views
        // and lists directly.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        if (version != tabVersion)
                            return;
                        // Any response for the current tab ends the pending load, even a failed or
                        // unparsable one.
                        isLoading = false;
                        try {
                            // Only code 0 appends data; any other code leaves the lists as they
                            // are.
                            if (response.getInt("code") == 0) {
                                Gson gson = new Gson();
                                if (tabId.equals("0")) {
                                    List<ImageCategory> list = gson
                                            .fromJson(
                                                    response.getJSONArray(
                                                            "data")
                                                            .toString(),
                                                    new TypeToken<List<ImageCategory>>() {
                                                    }.getType());
                                    // Categories are appended without touching hasMoreData,
                                    // because that list is never paged.
                                    categoryList.addAll(list);
                                } else {
                                    List<Image> list = gson.fromJson(response
                                            .getJSONArray("data").toString(),
                                            new TypeToken<List<Image>>() {
                                            }.getType());
                                    imageList.addAll(list);

                                    // A short page ends paging: 36 items keep it true and 20 set
                                    // it false; a last page of exactly 36 leaves it true until the
                                    // next page comes back shorter.
                                    hasMoreData = list.size() == pSize;
                                    mPullGridView.setHasMoreData(hasMoreData);
                                }
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after success, a non-zero code or a parse error alike, so the pull
                        // indicators are always released once a response for the current tab arrives.
                        refreshAdapters();
                        mPullGridView.onPullDownRefreshComplete();
                        mPullGridView.onPullUpRefreshComplete();
                        // The "last updated" label changes only when a response for the current
                        // tab is handled, not on errors.
                        setLastUpdateTime();
                    }
                }, new Response.ErrorListener() {

                    // Network errors hide the spinner, release the pull indicators and restore
                    // the page index.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (version != tabVersion)
                            return;
                        isLoading = false;
                        if (pIndex > 1)
                            pIndex--;
                        emptyViewLoad.setVisibility(View.GONE);
                        emptyViewNetworkError.setVisibility(View.VISIBLE);
                        mPullGridView.onPullDownRefreshComplete();
                        mPullGridView.onPullUpRefreshComplete();
                    }
                });

        // The flag is set before queuing; because delivery happens later on the main thread, no
        // callback can clear it first.
        isLoading = true;
        VolleyManager.getInstance().addToRequestQueue(jsObjRequest);
    }

    private void setLastUpdateTime() {
        // The label shows month, day, hour and minute, as in "03-14 09:05".
        String text = formatDateTime(System.currentTimeMillis());
        mPullGridView.setLastUpdatedLabel(text);
    }

    private String formatDateTime(long time) {
        // A time of 0 yields an empty label instead of a formatted epoch date.
        if (0 == time) {
            return "";
        }

        return mDateFormat.format(new Date(time));
    }
}
