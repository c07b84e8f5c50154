package com.bridazo.wmlock.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.wmlock.view.LockLayer;

/**
 * There is no content view; the layout is shown through LockLayer as an overlay. Every path that
 * finishes calls unlock() first, and onDestroy calls it again for the ends that don't.
 */
public class MiShowLayerActivity extends Activity implements OnClickListener{
    private RelativeLayout rl_miShowLayer;
    private LockLayer lockLayer;
    private View miShowLayerView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        miShowLayerView = View.inflate(this, R.layout.activity_mishowlayer, null);
        lockLayer = new LockLayer(this);
        lockLayer.setLockView(miShowLayerView);
        lockLayer.lock();

        ShoujihApp app = (ShoujihApp) this.getApplication();
        app.unLockList.add(this);

        rl_miShowLayer = (RelativeLayout) miShowLayerView.findViewById(R.id.rl_miShowLayer);
        rl_miShowLayer.setOnClickListener(this);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key. Back and home close the overlay, menu is swallowed
        // without closing, and any other key goes to the default handling.
        boolean flag = true;
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            lockLayer.unlock();
            finish();
            Toast.makeText(this, "ajjfo0w9e09", 1000).show();
        }else if (keyCode == KeyEvent.KEYCODE_HOME){
            lockLayer.unlock();
            finish();
            Toast.makeText(this, "--------dfsdjfjsj", 1000).show();
        }else if(keyCode == KeyEvent.KEYCODE_MENU){
            Toast.makeText(this, "--------menu ----", 1000).show();
        }else{
            Toast.makeText(this, "--------12244555", 1000).show();
            return super.onKeyDown(keyCode, event);
        }

        return flag;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A tap anywhere on the root layout dismisses the overlay.
            case R.id.rl_miShowLayer:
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
        
        ShoujihApp app = (ShoujihApp) this.getApplication();
        app.unLockList.remove(this);
    }
}
