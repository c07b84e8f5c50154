/*
 * Builds one balance-log entry directly from a JSON object in its constructor; the class has no
 * toJson and does not extend JSON_PROTOCOL.
 */
package com.bridazo.nutslock.protocol;

import com.external.activeandroid.annotation.Table;

import org.json.JSONObject;

//余额日志
@Table(name = "PHOTO")
public class CASH {
    public String logTime;                      //加记录时间
    public String msg;                          //加记录信息
    public String channel;                      //加减记录渠道
    public double cash;                         //加减记录金额

    /**
     * json must be non-null. Missing text keys become "", and a missing or non-numeric "Cash"
     * becomes NaN, the optDouble default.
     */
    public CASH(JSONObject json){
        logTime = json.optString("CreatedOnUtcStr");                        //记录时间
        msg = json.optString("Message");                                    //记录信息
        channel = json.optString("Channel");        //记录渠道
        cash = json.optDouble("Cash");             //记录金额
    }
}
