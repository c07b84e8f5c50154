package com.bridazo.wmlock.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.wmlock.utils.NumberLockShare;

/**
 * Lets the user pick slide, number or gesture unlock. Slide applies at once; the other two open a
 * creation screen and close this one when it returns.
 */
public class LockSetModeActivity extends Activity implements OnClickListener {
    private RelativeLayout rl_slide , rl_setPassword , rl_setGesture;
    private LinearLayout ll_unlockMode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_locksetmode);

        ShoujihApp app = (ShoujihApp) this.getApplication();
        app.unLockList.add(this);
        initView();
    }
    private void initView()
    {
        rl_slide = (RelativeLayout) findViewById(R.id.rl_slide);
        rl_setPassword = (RelativeLayout) findViewById(R.id.rl_setPassword);
        rl_setGesture = (RelativeLayout) findViewById(R.id.rl_setGesture);
        ll_unlockMode = (LinearLayout) findViewById(R.id.ll_unlockMode);

        rl_slide.setOnClickListener(this);
        rl_setPassword.setOnClickListener(this);
        rl_setGesture.setOnClickListener(this);
        ll_unlockMode.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_unlockMode://返回
                this.finish();
                break;
            case R.id.rl_slide://滑动解锁
            {
                NumberLockShare numberLockShare = NumberLockShare.getInstance().initSharedPreferences(this);
                // Slide unlock means no password. Both keys are emptied, and LockSetActivity reads
                // that as "滑动解锁".
                numberLockShare.clearString("numberlock_key", "");
                numberLockShare.clearString("gesturelock_key", "");
                Toast.makeText(this, "设置成功", Toast.LENGTH_SHORT).show();

                finish();
            }
                break;
            case R.id.rl_setPassword://设置密码
            {
                Intent intent_password = new Intent(this , CreatePasswordLockActivity.class);
                startActivityForResult(intent_password, 0);
            }
                break;
            case R.id.rl_setGesture://设置图案密码
            {
                // The old pattern stays until CreateGestureActivity saves a new one, so backing out
                // keeps the current lock.
                Intent intent_gesture = new Intent(this, CreateGestureActivity.class);
                startActivityForResult(intent_gesture, 1);
            }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This screen finishes only when resultCode equals requestCode: 0 for the password screen,
        // 1 for the gesture screen. 0 is also RESULT_CANCELED, so backing out of the password
        // screen closes this one too.
        switch (resultCode) 
        {
            case 0:
                if (requestCode == 0)
                {
                    finish();
                }
                
                break;
            case 1:
                if (requestCode == 1)
                {
                    
                    finish();
                }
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
