package com.bridazo.wmlock.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.wmlock.utils.SettingUtils;

/**
 * Four notification switches, each stored as a boolean through SettingUtils under
 * is_open_pushNotificationBar, is_open_newsMsg, is_open_msgPreview and is_open_showwords. The hint
 * under each switch changes only in onCheckedChanged.
 */
public class MsgNotityActivity extends Activity implements OnCheckedChangeListener , OnClickListener{
    private ToggleButton tb_pushNotificationBar , tb__newsMsg , tb_msgPreview ,tb_showWords;
    private TextView  tv_pushNotificationBarSM , tv__newsMsgSM ,tv__newsPreviewSM , tv__showWordsSM;
    private LinearLayout ll_news;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msgnotify);

        ShoujihApp app = (ShoujihApp) this.getApplication();
        app.unLockList.add(this);
        initView();
    }

    private void initView()
    {
        tb_pushNotificationBar = (ToggleButton) findViewById(R.id.tb_pushNotificationBar);
        tb__newsMsg = (ToggleButton) findViewById(R.id.tb__newsMsg);
        tb_msgPreview = (ToggleButton) findViewById(R.id.tb_msgPreview);
        tb_showWords = (ToggleButton) findViewById(R.id.tb_showWords);
        tv_pushNotificationBarSM = (TextView) findViewById(R.id.tv_pushNotificationBarSM);
        tv__newsMsgSM = (TextView) findViewById(R.id.tv__newsMsgSM);
        tv__newsPreviewSM = (TextView) findViewById(R.id.tv__newsPreviewSM);
        tv__showWordsSM = (TextView) findViewById(R.id.tv__showWordsSM);
        ll_news = (LinearLayout) findViewById(R.id.ll_news);

        // Listeners are attached before setChecked. Restoring a value that differs from the
        // layout's initial state therefore rewrites the same value and updates its hint.
        tb_pushNotificationBar.setOnCheckedChangeListener(this);
        tb__newsMsg.setOnCheckedChangeListener(this);
        tb_msgPreview.setOnCheckedChangeListener(this);
        tb_showWords.setOnCheckedChangeListener(this);
        ll_news.setOnClickListener(this);


        // All four switches default to true when no value is stored.
        boolean isOpenPushNotify = SettingUtils.get(this, "is_open_pushNotificationBar", true);
        tb_pushNotificationBar.setChecked(isOpenPushNotify);
        
        boolean isOpenNewsmsg = SettingUtils.get(this, "is_open_newsMsg", true);
        
        tb__newsMsg.setChecked(isOpenNewsmsg);
        
        boolean isOpenMsgPreview = SettingUtils.get(this, "is_open_msgPreview", true);
        
        tb_msgPreview.setChecked(isOpenMsgPreview);
        
        boolean isShowWords = SettingUtils.get(this, "is_open_showwords", true);
        
        tb_showWords.setChecked(isShowWords);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            // Each case stores the value under the key initView reads, then swaps the hint.
            // Renaming a key means changing both places.
            case R.id.tb_pushNotificationBar://推送通知栏
                SettingUtils.set(this, "is_open_pushNotificationBar", isChecked);
                if(isChecked)
                {
                    tv_pushNotificationBarSM.setText("正在接收坚果锁屏推送消息");
                }else{
                    tv_pushNotificationBarSM.setText("不再接收坚果锁屏推送消息");
                }
                break;
            case R.id.tb__newsMsg://新闻消息
                SettingUtils.set(this, "is_open_newsMsg", isChecked);
                if(isChecked)
                {
                    tv__newsMsgSM.setText("锁屏可以显示新闻消息");
                }else{
                    tv__newsMsgSM.setText("锁屏不再显示新闻消息");
                }
                break;

            case R.id.tb_msgPreview://短信预览
                SettingUtils.set(this, "is_open_msgPreview", isChecked);
                if(isChecked)
                {
                    tv__newsPreviewSM.setText("锁屏收到短信、微信时显示预览");
                }else{
                    tv__newsPreviewSM.setText("锁屏收到短信、微信时不显示预览");
                }
                break;

            case R.id.tb_showWords://显示一句话
                SettingUtils.set(this, "is_open_showwords", isChecked);
                if(isChecked)
                {
                    tv__showWordsSM.setText("自动接收坚果锁屏心情");
                }else{
                    tv__showWordsSM.setText("可自定义锁屏心情");
                }
                break;

            default:
                break;
        }

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // ll_news acts as the back control.
            case R.id.ll_news://返回
                this.finish();
                break;

            default:
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the add in onCreate.
        ShoujihApp app = (ShoujihApp) this.getApplication();
        app.unLockList.remove(this);
    }

}
