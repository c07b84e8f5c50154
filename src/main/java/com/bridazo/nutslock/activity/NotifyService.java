/*
 * A background service that checks for new lucky draws and new tasks once an hour. On its first
 * start it sets a repeating RTC alarm that broadcasts NOTIFA_ACTION. It also registers an inner
 * receiver that calls showNotifacation on each broadcast. The lucky-draw check asks LuckyDrawModel
 * for data, with this service as the listener. OnMessageResponse then posts a status-bar
 * notification if a category is active and stores last_lucky_time in ShoujihApp.sharepre.
 * onDestroy restarts the service.
 */
package com.bridazo.nutslock.activity;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.miberia.framework.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.talvelor.util.Common;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.manager.TaskDataManager;
import com.bridazo.nutslock.model.LuckyDrawModel;
import com.bridazo.nutslock.protocol.LUCKYDRAWCategory;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifyService extends Service implements BusinessResponse{
    
    /**
     * Used by both the alarm's broadcast intent and the receiver's filter, so the two must stay
     * equal.
     */
    public static final String NOTIFA_ACTION = "com.wangmai.task.notify";
    public static final String NOTIFY_SPACE_TIME = "notify_space_time";
    /**
     * 1000 * 60 * 60 = 3,600,000 ms, which is one hour; the next two intervals are the same.
     */
    public static int SPACE_TASK_NOTIFACATION_TIEM = 1000 * 60 * 60;// 任务提醒间隔时间
    public static int SPACE_LUCKY_NOTIFACATION_TIEM = 1000 * 60 * 60;// 摇奖提醒间隔时间
    public static int ALARM_TIME = 1000 * 60 * 60;// 定时提醒间隔时间 
    
    private LuckyDrawModel drawModel; 
    private boolean isRunning;
    
    @Override
    public void onCreate() {
        super.onCreate();
        Common.log("nofify Service onCreate");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Makes sure one service instance sets the alarm and registers the receiver only once.
        // Without it, each start would register one more receiver and each broadcast would run the
        // checks again.
        if(!isRunning){
            isRunning = true;
            startNotifyService(ALARM_TIME);
        }
        return START_REDELIVER_INTENT;
        
    }
    
    
    /** 开启周期性提醒 */
    public void startNotifyService(int time) {
        
        Common.log("nofify Service startNotifyService");
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(NOTIFA_ACTION);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
        // RTC does not wake the device. The first alarm fires right away, then once every time ms.
        alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis(), time, pendingIntent);
        setReceiver();
    }
    
    private void setReceiver(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(NOTIFA_ACTION);
        mBroadCast broadCast = new mBroadCast();
        registerReceiver(broadCast, intentFilter);
    }
    
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        isRunning = false;
        // Starts the service again right after it is destroyed; the new instance sees isRunning as
        // false and sets the alarm again.
        startService(new Intent(this, NotifyService.class));
    }
    
    //显示通知
    private void showNotifacation(){
        alarmTaskNotify();
        alarmluckyNotify();
    }
    
    /** 检测是否有新的摇奖。在从上次摇奖时间起的制定时间后，系统会检查是否有新的摇奖活动。 如果有则提醒用户 */
    private void alarmluckyNotify() {
        // Defaults to 0 when nothing is saved, so the first check always passes the elapsed-time
        // test.
        long lastLuckyTime = ShoujihApp.sharepre.getLong("last_lucky_time", 0);
        String hour = Common.getCurrentHour();
        
        // Both tests must pass: at least SPACE_LUCKY_NOTIFACATION_TIEM ms since the last saved
        // time, and the hour string equal to "20" or "08". Since the alarm fires hourly, the fetch
        // usually runs at most once in each of those hours.
        if (System.currentTimeMillis() - lastLuckyTime >= SPACE_LUCKY_NOTIFACATION_TIEM && (hour.equals("20") || hour.equals("08"))) {
            drawModel = new LuckyDrawModel(this);
            drawModel.addResponseListener(this);
            drawModel.fetchLuckyDraws(this);
        }

    }
    
    /** 检测是否有新的任务。在从上次任务提醒时间起的指定时间后，系统会检查是否有新的任务。 如果有则提醒用户 */
    private void alarmTaskNotify() {
        long lastTaskTime = ShoujihApp.sharepre.getLong("last_task_time", 0);
        String hour = Common.getCurrentHour();
        
        // Same rule as the lucky-draw check, but it uses last_task_time and only hour "20".
        // Nothing in this method updates last_task_time.
        if (System.currentTimeMillis() - lastTaskTime >= SPACE_TASK_NOTIFACATION_TIEM && hour.equals("20") ) {
            TaskDataManager.getInstance().checkNewTask(this);
        }
    }
    
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Uses the drawModel set in alarmluckyNotify, since this service only registers itself as
        // a listener there.
        for (LUCKYDRAWCategory category : drawModel.luckyDrawCategoryList) {
            try {
                long currentTime = Common.getCurrentMillSecond();
                // A category is active when now lies between its start and end times, both ends
                // included, and remaindTimes is still below maxTimes.
                boolean active = currentTime >= Common.getMillSecond2(category.startTime) && currentTime <= Common.getMillSecond2(category.endTime) && category.remaindTimes < category.maxTimes;
                if (active) {
                    notifyNewLuckyDraw(this);
                }
                System.out.println("currentTime = " + currentTime + ", " + Common.getMillSecond2(category.startTime) + ", re= " + category.remaindTimes);
                // Saves the current time for every category checked, active or not, so the next
                // fetch waits a full interval. If a category's times fail to parse, no time is
                // saved for it.
                SharedPreferences.Editor editor = ShoujihApp.sharepre.edit();
                editor.putLong("last_lucky_time", currentTime);
                editor.commit();
                
                // Stops at the first active category, so one response posts at most one
                // notification.
                if (active) {
                    break;
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }
    
    /** android设置提醒状态栏 */
    private void notifyNewLuckyDraw(Context context) {
        Notification notification = new Notification(R.drawable.icon, context.getResources().getString(R.string.notify_lucky), System.currentTimeMillis());
        notification.flags = Notification.FLAG_AUTO_CANCEL;// 点击过后消失
        Intent i = new Intent(context, ShoujihMainActivity.class);
        i.putExtra("from", "notifyLuckyDraw");
        // CLEAR_TOP reuses an existing ShoujihMainActivity and closes any activities stacked above
        // it.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_UPDATE_CURRENT replaces the extras on a pending intent that already matches this
        // request code.
        PendingIntent pi = PendingIntent.getActivity(context, R.string.app_name, i, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = pi;
        notification.setLatestEventInfo(context, "提醒", context.getResources().getString(R.string.notify_lucky), pi);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 1 makes each new notification replace the last one.
        manager.notify(1, notification);
    }
    
    class mBroadCast extends  BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any exception from the checks is caught and ignored, so a failed check does not stop
            // later alarms.
            if(intent.getAction().equals(NOTIFA_ACTION)){
                try {
                    showNotifacation();
                } catch (Exception e) {
                }
            }
           
        }
        
    }




}
