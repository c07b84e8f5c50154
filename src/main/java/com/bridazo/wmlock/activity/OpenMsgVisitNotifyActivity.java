/*
 * Shows a prompt asking the user to tick this app so new messages display, drawn through a
 * LockLayer that covers the screen instead of through setContentView. onCreate registers the
 * activity in the app's unLockList, inflates the layout, hands it to the lock layer and locks it,
 * then fills in texts, images and listeners in initView. Tapping the view, its root layout or the
 * confirm button, or pressing Back or Home, unlocks the layer and finishes. The Menu key is
 * swallowed. onDestroy unlocks again and takes the activity out of unLockList.
 */
package com.bridazo.wmlock.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.wmlock.view.LockLayer;

/**
 * 
 * <p>Title:OpenMsgVisitNotifyActivity </p>
 * <p>Description:提示用户勾选本应用，以保证新消息正常显示的界面</p>
 */
public class OpenMsgVisitNotifyActivity extends Activity implements View.OnClickListener {
    
    private RelativeLayout rl_openmsgvisitnotify;
    private LinearLayout ll_openMsgBG;
    private TextView tv_showtitle;
    private ImageView iv_showTisi;
    private Button btn_sureDiss;
    
    private View openMsgVisitNotifyView;
    private LockLayer lockLayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去除标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Paired with the remove in onDestroy, so the shared unLockList holds this screen exactly
        // while it is alive.
        ShoujihApp app = (ShoujihApp) getApplication();
        app.unLockList.add(this);
        
        // The layout is shown only through the lock layer; initView looks its views up in this copy.
        openMsgVisitNotifyView = View.inflate(this, R.layout.activity_openmsgvisitnotify, null);
        lockLayer = new LockLayer(this);
        lockLayer.setLockView(openMsgVisitNotifyView);
        lockLayer.lock();
        // 点击锁屏层上的视图时解锁并关闭
        openMsgVisitNotifyView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                lockLayer.unlock();
                finish();
            }
        });
        // Runs after lock(), so the views it looks up belong to the copy already handed to the
        // layer.
        initView();
    }
    
    private void initView() {
        // Clicks on this child and on the button reach onClick below, while clicks elsewhere on
        // the inflated root reach the anonymous listener above; both paths end the same way.
        rl_openmsgvisitnotify = (RelativeLayout) openMsgVisitNotifyView.findViewById(R.id.rl_openmsgvisitnotify);
        rl_openmsgvisitnotify.setOnClickListener(this);
        
        ll_openMsgBG = (LinearLayout) openMsgVisitNotifyView.findViewById(R.id.ll_openMsgBG);
        int color_white = OpenMsgVisitNotifyActivity.this.getResources().getColor(R.color.white);
        // Forces a white background regardless of what the layout file declares.
        ll_openMsgBG.setBackgroundColor(color_white);
        
        tv_showtitle = (TextView) openMsgVisitNotifyView.findViewById(R.id.tv_showtitle);
        tv_showtitle.setText("请勾选【坚果锁屏】,保证新消息正常显示。");
        
        iv_showTisi = (ImageView) openMsgVisitNotifyView.findViewById(R.id.iv_showTisi);
        iv_showTisi.setBackgroundResource(R.drawable.jianguo_tisi);
        
        btn_sureDiss = (Button) openMsgVisitNotifyView.findViewById(R.id.btn_sureDiss);
        btn_sureDiss.setText("确认");
        btn_sureDiss.setOnClickListener(this);
    }
    
    /**
     * Returns true for Back, Home and Menu, so those keys are consumed here; Menu is consumed with
     * no action, and any other key gets the default Activity handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // 返回键和主页键: 解锁并关闭当前界面；菜单键被拦截
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            lockLayer.unlock();
            finish();
        } else if (KeyEvent.KEYCODE_HOME == keyCode) {
            lockLayer.unlock();
            finish();
        } else if (KeyEvent.KEYCODE_MENU == keyCode) {

        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
    
    public void onClick(View v) {
        // Both handled ids unlock and finish; clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.rl_openmsgvisitnotify:
                lockLayer.unlock();
                finish();
                break;
            case R.id.btn_sureDiss:
                lockLayer.unlock();
                finish();
                break;
            default:
                break;
        }
    }
    
    @Override
    protected void onDestroy() {
        // Removes the overlay however the screen ends, also when the app finishes it from
        // unLockList.
        lockLayer.unlock();
        super.onDestroy();
        ShoujihApp app = (ShoujihApp) getApplication();
        app.unLockList.remove(this);
    }
}
