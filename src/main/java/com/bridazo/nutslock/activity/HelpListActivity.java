package com.bridazo.nutslock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.miberia.framework.activity.BaseActivity;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;

/**
 * 帮助列表：每一项用WangmaiHelpActivity打开对应的帮助页。
 */
public class HelpListActivity extends BaseActivity {

	/**
	 * 与titles一一对应，传给WangmaiHelpActivity的from
	 */
	private static final int[] FROMS = { WangmaiHelpActivity.FROM_QA, WangmaiHelpActivity.FROM_BID,
			WangmaiHelpActivity.FROM_MIANZE, WangmaiHelpActivity.FROM_ABOUT };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_helplist);
		ShoujihApp app = (ShoujihApp) getApplication();
		app.unLockList.add(this);
		((Button) findViewById(R.id.title_back)).setText(R.string.help_title);

		String[] titles = { getString(R.string.qa_wangmai), getString(R.string.bid_help),
				getString(R.string.mianze_wangmai), getString(R.string.about_wangmai) };
		ListView listView = (ListView) findViewById(R.id.help_list);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(HelpListActivity.this, WangmaiHelpActivity.class);
				intent.putExtra("from", FROMS[position]);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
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
