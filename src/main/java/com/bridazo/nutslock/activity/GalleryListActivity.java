/*
 * Hosts a GalleryListParentFragment whose arguments come from the intent's category, tag and
 * keyword extras, and shows the title extra on the back button. Both onCreate and onNewIntent call
 * load, which replaces whatever sits in fragment_container. A new intent therefore swaps in a
 * fresh fragment with the new filters.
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
import com.bridazo.nutslock.fragment.GalleryListParentFragment;

public class GalleryListActivity extends FragmentActivity {
	FragmentManager fragmentManager ;
	Button title_back;

	int i=0;
	
	@Override
	protected void onNewIntent(Intent intent) {
		  
		super.onNewIntent(intent);
		
		load(intent);

	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery_list);
		ShoujihApp app = (ShoujihApp) getApplication();
		app.unLockList.add(this);
		
		// title_back and fragmentManager must be assigned before load runs, because load uses
		// both.
		title_back=(Button)findViewById(R.id.title_back);
		
		
		fragmentManager = getSupportFragmentManager();
		
		load(getIntent());
		
		
	}
	
	private void load(Intent intent){
		i++;
		String title=intent.getStringExtra("title");
		title_back.setText(title);
		
		Bundle bundle;
		bundle=new Bundle();
		int category=intent.getIntExtra("category",0);
		int tag=intent.getIntExtra("tag", 0);
		String keyword=intent.getStringExtra("keyword");

		// Only filters that are set reach the fragment: a zero category or tag and a null keyword
		// add no key. For example, category 3 with tag 0 gives arguments holding only category.
		if (category>0)
			bundle.putInt("category", category);
		if (tag>0)
			bundle.putInt("tag", tag);
		if (keyword!=null)
			bundle.putString("keyword", keyword);
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		GalleryListParentFragment fragment =new GalleryListParentFragment();
		fragment.setArguments(bundle);
		fragmentTransaction.replace(R.id.fragment_container,fragment );
		
		fragmentTransaction.commit();
	}
		
	
	
	public void back$Click(View view) {
		finish();
	}


	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShoujihApp app = (ShoujihApp) getApplication();
		app.unLockList.remove(this);
	}
}
