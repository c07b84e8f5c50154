/*
 * Runs the SMS verification-code screen for the BindPhone, Register and ForgotPwd flows. The flow
 * name arrives as the "FunctionType" intent extra, and the phone number and last send time are
 * read from the "sharesdk_sms" preferences. initBusiness works out how long ago the code was sent
 * and, within the first minute, runs a one-second countdown on the Handler that keeps the resend
 * button disabled. Submitting posts the phone, code, IMEI and session ids as JSON through the
 * shared Volley queue. The server's "code" field sets the activity result, and the screen then
 * finishes.
 */
package com.bridazo.nutslock.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.miberia.framework.utils.InstallationLogHelper;
import com.google.gson.JsonSyntaxException;
import com.talvelor.util.Common;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.VolleyManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsCodeValidateActivity extends Activity {


    /**
     * The constant's name travels as a string in the "FunctionType" extra and is also passed to
     * sendValidateCode on resend. Within this class only BindPhone changes behaviour: it sets the
     * bindphone query flag and shows a success toast.
     */
    public enum FunctionType {
        BindPhone,
        Register,
        ForgotPwd,
    }

    private FunctionType functionType;
    SharedPreferences sp;
    SimpleDateFormat sDateFormat;
    /**
     * Created during field initialisation on the UI thread, so task runs there and may update
     * views directly.
     */
    private Handler handler = new Handler();
    Button title_back;
    private HashMap<String, String> countryRules;
    private EditText edit_code;
    private Button btn_validate;
    private Button btn_resend;
    private LinearLayout layout_validate;
    private TextView txt_time;
    private String phone;

    /**
     * Seconds left on the resend countdown. initBusiness first stores the elapsed seconds here and
     * then replaces that with 60 minus elapsed.
     */
    long second;
    /**
     * Each tick shows second, decrements it and reposts itself after 1000 ms while it stays above
     * zero. With second at 3, the ticks show 3 and then 2. On the third tick second reaches 0, so
     * the label is cleared and resend is enabled again.
     */
    private Runnable task = new Runnable() {
        public void run() {
            try {
                txt_time.setText(second + "");
                second--;
                if (second > 0) {
                    handler.postDelayed(this, 1000);
                } else {
                    txt_time.setText("");
                    btn_resend.setEnabled(Boolean.TRUE);
                    handler.removeCallbacks(SmsCodeValidateActivity.this.task);
                }
            } catch (Exception e) {
                // Any failure while ticking clears the label and stops the countdown, but it
                // leaves the resend button in whatever state it was in.
                txt_time.setText("");
                handler.removeCallbacks(SmsCodeValidateActivity.this.task);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smscode_validate);
        ShoujihApp app=(ShoujihApp)getApplication();
        // Registers this screen in the application's unLockList; onDestroy removes it again.
        app.unLockList.add(this);
        String functionTypeName = getIntent().getStringExtra("FunctionType");
        // Without the extra there is no flow to run, so the screen shows a toast and closes before
        // any views are bound.
        if(functionTypeName == null) {
            Common.showToast(this, "FunctionType is null");
            this.finish();
        } else {
            // Enum.valueOf throws IllegalArgumentException for a name that matches no constant.
            functionType = FunctionType.valueOf(functionTypeName);
            BindMobilePhoneActivity.initSDK(this);
            // initView must run first, because initBusiness changes layout_validate and btn_resend
            // and starts the countdown on txt_time.
            initView();
            this.initBusiness();
        }
    }

    private void initView() {
        title_back= (Button) findViewById(R.id.title_back);
        edit_code = (EditText) findViewById(R.id.edit_code);
        btn_validate = (Button) findViewById(R.id.btn_validate);
        btn_resend = (Button) findViewById(R.id.btn_resend);
        layout_validate = (LinearLayout) findViewById(R.id.layout_validate);
        txt_time = (TextView) findViewById(R.id.txt_time);
        btn_validate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is re-read from preferences at click time. sp is already set because
                // initBusiness ran in onCreate.
                String phone = sp.getString("phone", "");
                String smsCode = edit_code.getText().toString().trim();
                String imei = InstallationLogHelper.getIMEI(SmsCodeValidateActivity.this);
                // The zone is fixed at "86".
                boolean isBind = functionType == FunctionType.BindPhone;
                postSms(phone, "86", smsCode, imei, isBind);
            }
        });
        this.btn_resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the user to confirm the number, shown in groups of four by splitPhoneNum,
                // before another code is requested.
                Dialog alertDialog = new AlertDialog.Builder(SmsCodeValidateActivity.this).setTitle("确认手机号码").setMessage("我们将发送验证码短信到这个号码：" + splitPhoneNum(phone)).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BindMobilePhoneActivity.sendValidateCode(SmsCodeValidateActivity.this, phone,functionType.toString());
                        // Re-runs initBusiness so that the visibility and countdown are recomputed
                        // from whatever send time is stored at that point.
                        initBusiness();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
                alertDialog.show();
            }
        });
    }
    private void initBusiness() {
        // Initialised lazily because initBusiness runs again after every resend. The existing
        // instances are reused.
        if(sp == null) {
            sp = getSharedPreferences("sharesdk_sms", 0);
        }
        if(sDateFormat == null) {
            sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
        // The phone is loaded only once. Later resends keep the number read on the first call.
        if (this.phone == null) {
            this.phone = sp.getString("phone", "");
        }
        // With no stored send time the default lies far in the past, so the elapsed time exceeds
        // 300 seconds and nothing is shown or started.
        String def = "2015-01-01 00:00:00";
        String sendtime = sp.getString("sendtime", def);
        try {
            Date date = sDateFormat.parse(sendtime);
            // Elapsed whole seconds since the last send. At 20 s, the value is below 300, so the
            // code entry area is shown; it is also below 60, so second becomes 40, resend is
            // disabled and the countdown starts. At 90 s, the entry area is shown but resend stays
            // enabled.
            long temp = new Date().getTime() - date.getTime();
            second = temp / 1000;
            if (second < 300) {
                layout_validate.setVisibility(View.VISIBLE);
                if(second < 60) {
                    second = 60 - second;
                    btn_resend.setEnabled(Boolean.FALSE);
                    handler.post(task);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
    private void postSms(String phone, String zone, String code, String imei, boolean bindphone) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("phone", phone);
        map.put("zone", "86");
        map.put("code", code);
        map.put("imei", imei);
        map.put("cid", ShoujihApp.getUid());
        map.put("guid", ShoujihApp.getSid());
        JSONObject params = new JSONObject(map);
        // The bind flag is sent in the query string as "true" or "false".
        String url = String.format("http://203.0.113.10:81/api/CustomerExtInfo?bindphone=%s",String.valueOf(bindphone));
        Log.e("url", url);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST,url,params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("PostSms",response.toString());
                try {
                    // Code 0 sets RESULT_OK. Any other code shows the server's "msg" and sets
                    // RESULT_CANCELED. The activity finishes in both cases.
                    int statusCode = response.getInt("code");
                    if(statusCode == 0) {
                        if(functionType == FunctionType.BindPhone) {
                            Common.showToast(SmsCodeValidateActivity.this, "绑定成功！");
                        }
                        SmsCodeValidateActivity.this.setResult(Activity.RESULT_OK);
                    } else {
                        Common.showToast(SmsCodeValidateActivity.this, response.getString("msg"));
                        SmsCodeValidateActivity.this.setResult(Activity.RESULT_CANCELED);
                    }
                    SmsCodeValidateActivity.this.finish();
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A transport or HTTP error shows a toast and leaves the screen open so the user
                // can retry.
                Common.showToast(SmsCodeValidateActivity.this, "服务端错误！");
            }
        });
        VolleyManager.getInstance().getRequestQueue().add(jsObjRequest);
    }

    /**
     * Inserts a space before every group of four digits, counted from the right. "13812345678" is
     * reversed to "87654321831" and gets spaces at indexes 4 and 9, giving "8765 4321 831", which
     * reverses to "138 1234 5678".
     */
    public static String splitPhoneNum(String number) {
        StringBuilder numBuilder = new StringBuilder(number);
        numBuilder.reverse();
        // len is the length before any insertion, so the loop bound stays fixed while each step of
        // 5 skips the four digits plus the space already inserted.
        int len = numBuilder.length();
        for (int i = 4; i < len; i += 5) {
            numBuilder.insert(i,' ');
        }
        numBuilder.reverse();
        return numBuilder.toString();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }
    public void back$Click(View view) {
        this.finish();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ShoujihApp app=(ShoujihApp)getApplication();
        // Pairs with the add in onCreate so the application list never keeps a reference to this
        // destroyed screen.
        app.unLockList.remove(this);
        
    }
}
