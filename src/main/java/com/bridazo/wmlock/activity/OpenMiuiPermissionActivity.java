package com.bridazo.wmlock.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.wmlock.view.LockLayer;

/**
 * Guide screen asking the user to turn on the floating-window permission. The layout is shown
 * only inside a LockLayer overlay.
 */
public class OpenMiuiPermissionActivity extends Activity implements OnClickListener{
    private RelativeLayout rl_DissMiuiSet;
    private LinearLayout ll_openMiuiBG;
    private View view;
    private LockLayer lockLayer;
    private TextView tv_showMiuititle , tv_showMiuitisi;
    private ImageView iv_showMiuiTisi;
    private Button btn_sureMiuiDiss;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShoujihApp app = (ShoujihApp) this.getApplication();
        app.unLockList.add(this);


        view = View.inflate(this, R.layout.activity_openmiuiset, null);
        lockLayer = new LockLayer(this);
        lockLayer.setLockView(view);
        lockLayer.lock();

        // Tapping anywhere on the overlay copy removes the overlay and closes the activity.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                lockLayer.unlock();
                finish();

            }
        });

        initView();

    }
    /**
     * Looks up views in the overlay copy. It replaces the layout's texts,
     * background colour and image in code.
     */
    private void initView()
    {
        rl_DissMiuiSet = (RelativeLayout) view.findViewById(R.id.rl_DissMiuiSet);
        rl_DissMiuiSet.setOnClickListener(this);
        ll_openMiuiBG = (LinearLayout) view.findViewById(R.id.ll_openMiuiBG);
        int color_white = getResources().getColor(R.color.white);
        ll_openMiuiBG.setBackgroundColor(color_white);
        tv_showMiuititle = (TextView) view.findViewById(R.id.tv_showMiuititle);
        tv_showMiuititle.setText("找到【显示悬浮窗】，修改为√");
        tv_showMiuitisi = (TextView) view.findViewById(R.id.tv_showMiuitisi);
        tv_showMiuitisi.setText("亲，很重要奥，不开启就不能用呀");
        iv_showMiuiTisi = (ImageView) view.findViewById(R.id.iv_showMiuiTisi);
        iv_showMiuiTisi.setBackgroundResource(R.drawable.mishowlayer_tisi);
        btn_sureMiuiDiss = (Button) view.findViewById(R.id.btn_sureMiuiDiss);
        btn_sureMiuiDiss.setText("确认");
        btn_sureMiuiDiss.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // The dismiss area and the confirm button behave the same way: unlock first, then finish.
        switch (v.getId()) {
            case R.id.rl_DissMiuiSet:
                lockLayer.unlock();
                finish();
                break;
            case R.id.btn_sureMiuiDiss:
                lockLayer.unlock();
                finish();
                break;
            default:
                break;
        }
    }
    @Override
    protected void onDestroy() {
        // Removes the overlay however the screen ends (Back, the logout loops, recreation).
        lockLayer.unlock();
        // Matches the add in onCreate.
        super.onDestroy();
        ShoujihApp app = (ShoujihApp) this.getApplication();
        app.unLockList.remove(this);
    }

}
