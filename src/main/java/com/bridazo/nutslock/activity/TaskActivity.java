/*
 * Shows the logged-in user's task list and a button for claiming the continuous-login reward.
 * Users who are not logged in are sent to LoginActivity. Every resume reloads the list through
 * TaskDataManager behind a progress dialog, and a result code of 1 fills a new TaskAdapter. The
 * claim button reads a flag in the "qiandao" preferences. When nothing has been claimed, it
 * fetches the type-2 task list with the session id and opens ContinueLoginTaskActivity with the
 * raw response when a qualifying task is found. The DataCallback result codes are 1 for success
 * and 2 for failure.
 */
package com.bridazo.nutslock.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.miberia.framework.activity.BaseActivity;
import com.miberia.framework.view.ToastView;
import com.talvelor.util.Common;
import com.talvelor.util.DataCallback;
import com.talvelor.util.LockHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.adapter.TaskAdapter;
import com.bridazo.nutslock.constants.Enviroment;
import com.bridazo.nutslock.manager.TaskDataManager;
import com.bridazo.nutslock.protocol.TASK;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskActivity extends BaseActivity {
    
    private ListView appListView;

    private TaskAdapter taskAdapter;

    private ProgressDialog dialog;

    private TextView tv_qinadao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_layout);
        ShoujihApp app = (ShoujihApp) getApplication();
        // Registers in the application's unLockList; onDestroy removes it.
        app.unLockList.add(this);
        ((Button)findViewById(R.id.title_back)).setText("任务列表");
        // A logged-out user is sent to login and this screen finishes, so initView never runs in
        // that case.
        if(!ShoujihApp.isLogined()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
            this.finish();
        } else {
            initView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The list is fetched on every resume, not only once in onCreate, so returning to the
        // screen refreshes it.
        loadData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initView(){
        appListView=(ListView)findViewById(R.id.task_listView);
        dialog=new ProgressDialog(this);
        dialog.setMessage("请稍后...");
        tv_qinadao = (TextView)findViewById(R.id.tv_qinadao);
        // The button's look is set once from the stored flag: grey with the claimed text when the
        // flag equals that text, green with the unclaimed text otherwise, including when nothing
        // is stored.
        SharedPreferences preferences = getSharedPreferences("qiandao",MODE_PRIVATE);
        String qiandaoBiaozi = preferences.getString("qiandaoBiaozi","");
        if(qiandaoBiaozi.equals("已领取")){
            int color_grey = getResources().getColor(R.color.color_grey);
            tv_qinadao.setBackgroundColor(color_grey);
            tv_qinadao.setText("已领取");
        }else {
            int color_qiandao_not = getResources().getColor(R.color.m_green_color);
            tv_qinadao.setBackgroundColor(color_qiandao_not);
            tv_qinadao.setText("未领取");
        }

        tv_qinadao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read again on each click because it may have changed since the view
                // was built.
                SharedPreferences preferences = getSharedPreferences("qiandao", MODE_PRIVATE);
                String qiandaoBiaozi = preferences.getString("qiandaoBiaozi", "");
                if(!qiandaoBiaozi.equals("已领取")){
                    setupQiandaoLogin(TaskActivity.this);
                }else{
                    Toast.makeText(TaskActivity.this,"已领取",Toast.LENGTH_SHORT).show();
                }

            }
        });



    }

    private void setupQiandaoLogin(final Context context) {
        // Only runs while logged in. The session id both selects the user in the request URL and
        // is passed through to the loader.
        if(ShoujihApp.isLogined()){
            String sid = ShoujihApp.getSid();
            loadQiandaoLoginTasks(sid,new DataCallback() {
                @Override
                public <T> void dataCallbackListener(List<T> array, String content, int result) {
                    // Only result 1 with non-empty content opens ContinueLoginTaskActivity, which
                    // receives the whole response body as the "content" extra. Failures (result 2)
                    // do nothing here.
                    if(result == 1){//成功
                        if(!TextUtils.isEmpty(content)){
                            Intent intent1 = new Intent(context, ContinueLoginTaskActivity.class);
                            intent1.putExtra("content",content);
                            context.startActivity(intent1);
                        }

                    }
                }
            },context);

        }
    }

    /**
     * Fetches the task list and looks for the first task whose isTakeaway is false. If that task
     * is finished, the callback gets result 1 with the raw body. If no task qualifies, the
     * callback is never called.
     */
    private void loadQiandaoLoginTasks(final String sid, final DataCallback dataCallback, final Context context) {
        LockHttpClient.get(getContinueLoginTaskUrl(sid), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    JSONArray dataJson = jsonObject.getJSONArray("data");
                    List<TASK> data = parseResult(dataJson);
                    if(data!=null && data.size()>0){
                        for(TASK model : data){
                            // Tasks with isTakeaway set are skipped. The loop stops at the first
                            // remaining finished task, so later tasks are not examined.
                            if(model.isTakeaway()){
                                continue;
                            }else {
                                if(model.isFinished()){//领取过
                                    if(dataCallback!=null ){
                                        dataCallback.dataCallbackListener(null,content, 1);
                                    }
                                    return;
                                }
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    dataCallback.dataCallbackListener(null, null, 2);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                dataCallback.dataCallbackListener(null, null, 2);
            }
        });
    }

    /**
     * Builds, for example, base + "?actionName=GetTaskList&postCommand=type:2;sessionid:" + sid.
     * The sid is appended as is, without URL encoding.
     */
    private String getContinueLoginTaskUrl( String sid) {
        StringBuilder strUrlBuilder = new StringBuilder(String.valueOf(Enviroment.getRequestUrl()));
        strUrlBuilder.append("?actionName=");
        strUrlBuilder.append("GetTaskList");
        strUrlBuilder.append("&postCommand=");
        strUrlBuilder.append("type:");
        strUrlBuilder.append(2);
        strUrlBuilder.append(";sessionid:");
        strUrlBuilder.append(sid);
        String strUrl = strUrlBuilder.toString();
        Common.log("getContinueLoginTaskUrl = "+strUrl);
        return strUrl;
    }

    /**
     * Returns null rather than an empty list when the array is null or empty, so callers must
     * check for null. Each element is wrapped in a TASK built from its JSONObject.
     */
    private ArrayList<TASK> parseResult(JSONArray dataJson) throws JSONException{
        ArrayList<TASK> parseData = null;
        if(dataJson!=null && dataJson.length()>0){
            parseData = new ArrayList<>();
            for(int i=0 ; i<dataJson.length() ; i++){
                TASK taskModel1 = new TASK(dataJson.getJSONObject(i));
                parseData.add(taskModel1);
            }
        }
        return parseData;
    }

    private void loadData(){
        if(!ShoujihApp.isLogined()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
        }
        // The dialog is dismissed in the callback on both the success and failure paths.
        dialog.show();
        TaskDataManager.getInstance().loadTasks(this,new DataCallback() {
            @Override
            public <T> void dataCallbackListener(List<T> array, String content, int result) {
            	dialog.dismiss();
                if(result == 1){//成功
                	// On success, array is treated as a list of TASK, and each load replaces the
                	// adapter with a new one.
                	taskAdapter = new TaskAdapter(TaskActivity.this,(ArrayList<TASK>)array);
                    appListView.setAdapter(taskAdapter);
                
                }else{
                	//加载失败
                	ToastView tst=new ToastView(TaskActivity.this,R.string.load_fail);
                	// Failure shows a centred load-failure toast and leaves the previous adapter,
                	// if any, in place.
                	tst.setGravity(Gravity.CENTER, 0, 0);
                	tst.show();
                }
            }
        });
    }

    public void back$Click(View view) {
        finish();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ShoujihApp app=(ShoujihApp)getApplication();
        app.unLockList.remove(this); 
    }
}
