/*
 * Hosts a single BaseParentFragment under a back button whose label is the title passed in the
 * intent. initView sets the title, wires the button to finish, and puts the fragment into
 * fragment_container with its tab labels.
 */
package com.bridazo.nutslock.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.bridazo.nutslock.R;
import com.bridazo.nutslock.fragment.BaseParentFragment;

public class DownloadActivity extends FragmentActivity{
	Button title_back;
	FragmentManager fragmentManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_base);
		initView();
	}
	void initView(){
		title_back = (Button) findViewById(R.id.title_back);
		String title = getIntent().getStringExtra("title");
		// A missing or empty title extra falls back to the default label.
		if(title==null||"".equals(title)){
			title = "赚现金";
		}
		title_back.setText(title);
		title_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
		fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		BaseParentFragment df=new BaseParentFragment() ;
		Bundle bdl= new Bundle();
		// Tab labels travel as one comma-separated string, here giving two tabs.
		bdl.putString("tabs", "下载,兑换");
		df.setArguments(bdl);
		// replace runs on every onCreate, so after recreation a new fragment takes the place of
		// any restored one.
		fragmentTransaction.replace(R.id.fragment_container, df);
		fragmentTransaction.commit();
		
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
