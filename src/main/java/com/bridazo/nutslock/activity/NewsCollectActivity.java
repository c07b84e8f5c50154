/*
 * Shows a list of saved news items that can be selected all at once or deleted. Right now the list
 * is filled with 20 placeholder entries built in memory, and NewsCollectAdapter holds that data.
 * The back bar closes the screen. The two buttons pass "select all" and "delete selected" straight
 * to the adapter, and the adapter keeps the selection state. Tapping a row shows its zero-based
 * position in a toast.
 */
package com.bridazo.nutslock.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bridazo.nutslock.R;
import com.bridazo.nutslock.adapter.NewsCollectAdapter;
import com.bridazo.nutslock.model.NewsCollectDatas;

import java.util.ArrayList;

public class NewsCollectActivity extends Activity implements View.OnClickListener{

	private RelativeLayout rl_newsCollect_back;// 返回标题栏
	private Button btn_selectAll;// 全选按钮
	private Button btn_delectSelected;// 删除选中按钮
	private ListView lv_newsCollect;// "新闻收藏"的Listview
	/**
	 * Filled only by initDate; the adapter gets it through updateData.
	 */
	private ArrayList<NewsCollectDatas> list;//数据集合
	
	private NewsCollectAdapter adapter;// " 新闻收藏" 的适配器
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newscollect);
		
		//初始化组件
		initView();
		
	}
	
	private void initView() {
		rl_newsCollect_back = (RelativeLayout) findViewById(R.id.rl_newscollect_back);
		btn_selectAll = (Button) findViewById(R.id.btn_selectAll);
		btn_delectSelected = (Button) findViewById(R.id.btn_delectSelected);
		//添加监听
		rl_newsCollect_back.setOnClickListener(this);
		btn_selectAll.setOnClickListener(this);
		btn_delectSelected.setOnClickListener(this);
		
		lv_newsCollect = (ListView) findViewById(R.id.lv_newscollect);
		list = new ArrayList<NewsCollectDatas>();
		// The adapter is created and filled by initDate before setAdapter, so the ListView first
		// draws with the data already in place.
		adapter = new NewsCollectAdapter(this);
		
		initDate();
		
		lv_newsCollect.setAdapter(adapter);
		lv_newsCollect.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Shows the zero-based index as text, for example "3" for the fourth row.
				Toast.makeText(NewsCollectActivity.this, position+"", 1000).show();
			}
			
		});
				
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_newscollect_back:
			this.finish();// 销毁自身
			break;
			
		case R.id.btn_selectAll:
			adapter.allSelecte();//全选
			break;
			
		case R.id.btn_delectSelected:
			adapter.delete();//删除选择项
			break;

		default:
			break;
		}
	}
	
	
	//初始化数据
	private void initDate(){
		// Makes names "data   0" through "data   19", each with three spaces before the index.
		for (int i = 0; i < 20; i++) {
			NewsCollectDatas data = new NewsCollectDatas();
			data.setName("data" + "   " + i);
			list.add(data);
		}
		adapter.updateData(list);
	}
}
