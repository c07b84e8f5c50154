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
import com.bridazo.wmlock.activity.LockStyleFragment;

/**
 * Hosts a single LockStyleFragment in fragment_container under a titled bar, and stays in the
 * application's unLockList from onCreate to onDestroy.
 */
public class LockStyleActivity extends FragmentActivity
{
	FragmentManager fragmentManager;
	Button title_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery_list);
		ShoujihApp app = (ShoujihApp) getApplication();
		 app.unLockList.add(this);
		 title_back =(Button) findViewById(R.id.title_back);
		 title_back.setText("锁屏样式");		 
		fragmentManager = getSupportFragmentManager();
		// This runs on every onCreate, including after recreation, so whatever fragment the
		// container holds is replaced by a new one.
		load(getIntent());
	}

	/**
	 * Each call replaces the contents of fragment_container with a new LockStyleFragment and
	 * commits the transaction.
	 */
	private void load(Intent intent) 
	{
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		LockStyleFragment fragment = new LockStyleFragment();
		fragmentTransaction.replace(R.id.fragment_container, fragment);			
		fragmentTransaction.commit();
	}	
	public void back$Click(View v) {
		finish();
	}
	@Override
    protected void onDestroy() {
    	super.onDestroy();
    	ShoujihApp app = (ShoujihApp) getApplication();
		app.unLockList.remove(this);
    }
}
