/*
 * Shows a screen whose only button, like the title-bar back handler, just closes it. The activity
 * adds itself to the application's unLockList in onCreate and removes itself in onDestroy, so the
 * list holds it only while it is alive.
 */
package com.bridazo.nutslock.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;

public class GoLoginActivity extends Activity {
    private Button btn_goLogin;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gologin);
        ShoujihApp app = (ShoujihApp) getApplication();
        app.unLockList.add(this);
        ((Button)findViewById(R.id.title_back)).setText("忘记密码");				
		try {
			initView();
		} catch (Exception e) {
			e.printStackTrace();
		}
   }
        private void initView() {
    	   btn_goLogin =(Button) findViewById(R.id.btn_goLogin);
    	   btn_goLogin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
       }
    public void back$Click(View v) {
		finish();
	}    
    @Override
	public void finish() {
		super.finish();
		// Both the button and back$Click end here, so every exit from this screen gets the same
		// left-slide animation.
		overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	ShoujihApp app = (ShoujihApp) getApplication();
		app.unLockList.remove(this);
    }
}
