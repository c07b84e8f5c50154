/*
 * Hosts NewsHistoryFragment to show either browsing history or saved news. Which one depends on
 * the "type" int extra, checked against NewsHelper's values for History and Collect. init runs
 * from onCreate and again from onNewIntent. Each run resets the title and swaps in a new fragment
 * that carries the same type in its arguments. The clear button is passed to the fragment through
 * OnClearHistoryListener. Like the other activities, this one adds itself to the application's
 * unLockList and removes itself in onDestroy.
 */
package com.bridazo.nutslock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.fragment.NewsHistoryFragment;
import com.bridazo.nutslock.sqlite.NewsHelper;

public class NewsHistoryActivity extends FragmentActivity
{
    NewsHistoryFragment fragment;
    FragmentManager fragmentManager;
    Button title_back;

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Reuses this activity for a new request, which rebuilds the fragment for the new type.
        init(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_history);
        ShoujihApp app = (ShoujihApp)getApplication();
        app.unLockList.add(this);
        init(getIntent());
    }

    private void init(Intent intent)
    {
        title_back = (Button)findViewById(R.id.title_back);
        // A missing extra gives 0. If 0 matches neither type, the title keeps its layout text, but
        // the fragment still gets 0.
        int type = intent.getIntExtra("type", 0);
        if (type == NewsHelper.getNewsTypeValue(NewsHelper.NewsType.History))
            title_back.setText("浏览历史");
        else if (type == NewsHelper.getNewsTypeValue(NewsHelper.NewsType.Collect))
            title_back.setText("收藏夹");
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragment = new NewsHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        // replace drops whatever fragment was in the container, so repeated init calls never stack
        // fragments.
        fragmentTransaction.replace(R.id.fragment_container, fragment);
        fragmentTransaction.commit();
    }

    public void back$Click(View v)
    {
        finish();
    }

    public void btnClear(View v)
    {
        // Does nothing if the current fragment does not implement the listener.
        if (fragment instanceof OnClearHistoryListener)
        {
            OnClearHistoryListener listener = (OnClearHistoryListener)fragment;
            listener.onClearClick();
        }
    }

    /**
     * 清空历史监听器
     */
    public interface OnClearHistoryListener
    {
        /**
         * Called when the clear button is pressed; the fragment does the clearing.
         */
        void onClearClick();
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        ShoujihApp app = (ShoujihApp)getApplication();
        app.unLockList.remove(this);
    }
}
