/*
 * Converts an auction-goods record between JSON and fields, and derives display times and an edit
 * window while parsing. fromJson reads end_time raw, turns it into epoch milliseconds, then
 * reformats both time strings for display. It then compares those milliseconds with the current
 * time to set canModify. toJson writes a subset of the fields back under snake_case keys.
 */
package com.bridazo.nutslock.protocol;

import com.external.activeandroid.annotation.Table;
import com.talvelor.util.Common;
import com.bridazo.nutslock.nopquery.JSON_PROTOCOL;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "PAIMAIGOODS")
public class BIDGOODS extends JSON_PROTOCOL implements Serializable {

	// 拍卖id
	public int auctionId;

	// 拍卖名称
	public String name;

	public int goodSid;

	public String goodName;

	// 拍卖规格
	public String goodSpecifications;

	public String goodImageUrl;

    public ArrayList<String> detailImgs;
    public String desc;

	public String satrtTime;
	public String endTime;

    // 最小出价
    public int minIntegral;

    public int takePartCount;
    public boolean isTakePart;
    public boolean isFinish;

    public boolean isAccepted;

    public int myIntegral;

    public int serviceIntegral;
    public int maxAcceptedCount;
    public ArrayList<Integer> acceptedIntegral;

	// 对应商品的价格
	public String goodPrice;

    /**
     * End time in milliseconds, taken from the unformatted end_time; if parsing fails it keeps its
     * previous value, which is 0 on a new object.
     */
    public long endMillSecond;
    /**
     * True only when the auction ends more than ten minutes after the moment fromJson ran; nothing
     * recomputes it later.
     */
    public boolean canModify;
	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();

		// Only these fields are written: desc, goodPrice, the counts, both lists, endMillSecond
		// and canModify are left out. isFinish goes out under "goods_sold", while fromJson reads
		// it from "finished". The time strings written are the reformatted ones.
		localItemObject.put("auctionid", auctionId);
		localItemObject.put("name", name);
		localItemObject.put("goodsid", goodSid);
		localItemObject.put("goods_name", goodName);
		localItemObject.put("goods_specifications", goodSpecifications);
		localItemObject.put("goods_picture_url", goodImageUrl);
		localItemObject.put("start_time", satrtTime);
		localItemObject.put("end_time", endTime);
		localItemObject.put("min_integral", minIntegral);
		localItemObject.put("takepart", isTakePart);
		localItemObject.put("goods_sold", isFinish);
		localItemObject.put("accepted", isAccepted);
		localItemObject.put("my_integral", myIntegral);
		localItemObject.put("service_integral", serviceIntegral);
		return localItemObject;
	}

	@Override
	public boolean fromJson(JSONObject json) throws JSONException {

        if(json == null){
            return false;
        }else{
            auctionId = json.optInt("auctionid");

            goodSid = json.optInt("goodsid");
            name = json.optString("name");

            goodName = json.optString("goods_name");
            desc = json.optString("desc");
            goodSpecifications = json.optString("goods_specifications");
            goodImageUrl = json.optString("goods_picture_url");

            satrtTime = json.optString("start_time");
            // start_time is kept only in the form that Common.formatTime returns.
            satrtTime = Common.formatTime(satrtTime);
            endTime = json.optString("end_time");
            // The raw end_time has to be parsed here, before endTime is reformatted further down.
            // A ParseException is only printed, and parsing of the other fields continues.
            try {
                endMillSecond = Common.getMillSecond2(endTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            takePartCount = json.optInt("takepart_count");
            goodPrice = json.optString("goods_price");

            endTime = Common.formatTime(endTime);

            minIntegral = json.optInt("min_integral");
            isTakePart = json.optBoolean("takepart");
            isFinish = json.optBoolean("finished");
            isAccepted = json.optBoolean("accepted");

            myIntegral = json.optInt("my_integral");
            serviceIntegral = json.optInt("service_integral");
            maxAcceptedCount = json.optInt("max_accept_count");

            detailImgs = new ArrayList<String>();

            // Images arrive as an array of objects under "img". getJSONObject and getString throw
            // JSONException on an element that is not an object or has no goods_picture_url. That
            // aborts fromJson and leaves the accepted integrals and canModify unset.
            JSONArray jsonArray = json.optJSONArray("img");
            if(jsonArray != null){
                if(jsonArray.length() > 0){
                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject imgObject = jsonArray.getJSONObject(i);
                        detailImgs.add(imgObject.getString("goods_picture_url"));
                    }
                }
            }
            acceptedIntegral = new ArrayList<Integer>();
            JSONArray jsonArray2 = json.optJSONArray("accepted_integral");
            if(jsonArray2 != null){
                if(jsonArray2.length() > 0){
                    for(int i=0;i<jsonArray2.length();i++){
                        // getInt throws on a non-numeric element, unlike the opt* getters used for
                        // the scalar fields.
                        acceptedIntegral.add(jsonArray2.getInt(i));
                    }
                }
            }
            long currentTime = Common.getCurrentMillSecond();

            // 10 * 60 * 1000 = 600000 ms. If the end is 15 minutes away, now + 600000 is below
            // endMillSecond and canModify is true; if the end is 5 minutes away, canModify is
            // false.
            if(currentTime + 1000 * 60 * 10 < endMillSecond){
                canModify = true;
            }else{
                canModify = false;
            }
            return true;
        }
	}
}
