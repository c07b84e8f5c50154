/*
 * Shows image categories in a two-column animated grid and opens a gallery list for the tapped
 * category. onCreateView sizes the cells from the screen width, configures the grid and its empty
 * view, then calls getData. getData switches the empty view between its loading and network-error
 * states and asks DataContext for the categories. The result arrives in onDataCallback, which
 * builds a new adapter around it. The click handler reads the same categoryList, so taps rely on
 * the callback having run.
 */
package com.bridazo.nutslock.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.miberia.framework.fragment.BaseFragment;
import com.talvelor.util.Common;
import com.umeng.analytics.MobclickAgent;
import com.bridazo.nutslock.DataContext;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.activity.GalleryListActivity;
import com.bridazo.nutslock.adapter.GalleryImageCategoryAdapter;
import com.bridazo.nutslock.model.ImageCategory;

import java.util.ArrayList;
import java.util.List;

public class GalleryImageCategoryFragment extends BaseFragment implements DataContext.ImageCategoryListener {

    List<ImageCategory> categoryList;
    private GridView mGridView;
    GalleryImageCategoryAdapter categoryAdapter;
    private View view;

    private int cWidth, cHeight, spacing;
    private Context mContext;

    public GalleryImageCategoryFragment(){


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_gallery_category, null);
        mGridView = (GridView)view.findViewById(R.id.gridView1);
        mContext = getActivity();

        spacing = (int)getResources().getDimension(R.dimen.gallery_spacing);

        // Two columns with spacing on both outer edges and between them leave three gaps. With a
        // 720 px screen and 10 px spacing, the cell is (720 - 30) / 2 = 345 wide and 345 * 3 / 5 =
        // 207 high in integer math; only the height reaches the adapter.
        cWidth = (Common.getScreenWidth(mContext) - spacing * 3)/2;
        cHeight = cWidth * 3/5;

        mGridView.setSelector(new ColorDrawable(0));

        mGridView.setHorizontalSpacing(spacing);
        mGridView.setVerticalSpacing(spacing);
        mGridView.setNumColumns(2);
        mGridView.setVerticalScrollBarEnabled(false);

        Common.setEmptyView(mContext, mGridView);

        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.gridview_item_in2);
        LayoutAnimationController lac = new LayoutAnimationController(animation);
        lac.setOrder(LayoutAnimationController.ORDER_NORMAL);
        // Each item starts its animation 0.3 of the animation's duration after the previous one.
        lac.setDelay(0.3f);
        mGridView.setLayoutAnimation(lac);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view,
                                    int position, long id) {
                arg0.getItemAtPosition(position);

                Intent intent = new Intent(mContext, GalleryListActivity.class);
                // The row id becomes the category extra, and the name at the same position becomes
                // the title.
                intent.putExtra("category", (int) id);
                intent.putExtra("title", categoryList.get(position).Name);
                startActivity(intent);
            }
        });

        mGridView.setNumColumns(2);
        getData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so the analytics page time covers only the period the
        // fragment is visible.
        MobclickAgent.onPageStart("GalleryCategoryFragment");

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("GalleryCategoryFragment");
    }

    void getData(){
        // Expects the empty view installed by Common.setEmptyView to be a RelativeLayout with a
        // ProgressBar at child 0 and an ImageView at child 1. This call must therefore run after
        // that setup.
        RelativeLayout layout = (RelativeLayout) mGridView.getEmptyView();
        final ProgressBar emptyViewLoad = (ProgressBar) layout.getChildAt(0);
        final ImageView emptyViewNetworkError = (ImageView) layout.getChildAt(1);

        if(!Common.checkNetworkState()){
            // When offline, only the error image is shown and no request is sent.
            emptyViewLoad.setVisibility(View.GONE);
            emptyViewNetworkError.setVisibility(View.VISIBLE);
        }else{
            emptyViewLoad.setVisibility(View.VISIBLE);
            emptyViewNetworkError.setVisibility(View.GONE);
            // This fragment is passed as the listener, so the result comes back through
            // onDataCallback.
            DataContext.getInstance().getImageCategory(this, false, false);
        }
    }

    @Override
    public void onDataCallback(List<ImageCategory> list) {
        categoryList=list;
        // A null result becomes an empty list, so the adapter and the click handler always have a
        // list to read.
        if(categoryList==null)
            categoryList=new ArrayList<ImageCategory>();
        // A new adapter is built on every callback, and it is given only the computed cell height.
        categoryAdapter= new GalleryImageCategoryAdapter(mContext, categoryList, cHeight);
        mGridView.setAdapter(categoryAdapter);
    }

}
