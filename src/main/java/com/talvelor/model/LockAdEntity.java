package com.talvelor.model;

import android.database.Cursor;

import com.talvelor.util.Common;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.db.DbService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One lock-screen ad. It is built either from server JSON or from a local post-log cursor row.
 * Each constructor fills only its own group of fields and leaves the rest at null or 0.
 */
public class LockAdEntity{
	/**
	 * 浏览器
	 */
	public static final int BROWSER = 1;
	
	/**
	 * 下载
	 */
	public static final int DOWNLOAD = 10;
	
	/**
	 * 分享
	 */
	public static final int SHARE = 20;
	
	/**
	 * 竞价广告
	 */
	public static final int BID = 40;
	
	/**
	 * 其他
	 */
	public static final int Other = 99;

	/**
	 * 广告id
	 */
	private int id;

	/**
	 * 广告名字
	 */
	private String name;

	/**
	 * 图片url
	 */
	private String imageUrl;

	/**
	 * 时间颜色
	 */
	private String timeColor;

	/**
	 * 广告动作类型
	 */
	private int actionType;

	/**
	 * 解锁积分
	 */
	private int unLockPoint;

	/**
	 * 动作积分
	 */
	private int actionPoint;

	private String actionUrl;

	private int maxPostCount;// 最大发生次数

	private int currentPostCount;// 当前激活次数

	private int optionTypeId;// 动作类型

	private String optionPropertyId;//动作类型属性ID

	private String optionProperty;//动作类型属性 名称

	private String optionTime;//动作发生时间

	private double optionlongitude; //动作地点经度

	private double optionlatitude;//动作地点纬度
	
	/**
	 * Only ADId is required: getInt throws JSONException when it is missing. The other keys fall
	 * back to an empty string or 0.
	 */
	public LockAdEntity(JSONObject jsonObject) throws JSONException {
		id = jsonObject.getInt("ADId");
		name = jsonObject.optString("ADName");
		imageUrl = jsonObject.optString("ImgUpYunURL");
		actionType = jsonObject.optInt("ADActionTypeId");
		unLockPoint = jsonObject.optInt("UnlockPoints");
		actionPoint = jsonObject.optInt("ActionPoints");
		actionUrl = jsonObject.optString("ActionURL");
		maxPostCount = jsonObject.optInt("TimesLimit");
		timeColor = jsonObject.optString("ClockColor");
		// When no user is logged in, currentPostCount stays 0, so the cap below can only apply if
		// TimesLimit is negative.
		if(ShoujihApp.isLogined()){
			currentPostCount = DbService.getAdPostCount(id, Common.getCurrentTime2(),ShoujihApp.getUid());
		}
		Common.log("currentPostCoun = " + currentPostCount);
		// Once the stored post count reaches TimesLimit, the action earns nothing; a limit of 0
		// means no cap. With limit 3 and 3 logged posts, actionPoint becomes 0. With limit 0, the
		// points are kept.
		if(currentPostCount >= maxPostCount && maxPostCount != 0){
			actionPoint = 0;
		}
	}

	/**
	 * Reads the post-log columns only. Name, image, points and limits keep their defaults.
	 */
	public LockAdEntity(Cursor cursor) {
		id = cursor.getInt(cursor.getColumnIndex("option_id"));
		optionTypeId = cursor.getInt(cursor.getColumnIndex("option_typeid"));
		optionPropertyId = cursor.getString(cursor.getColumnIndex("option_propertyid"));
		optionProperty = cursor.getString(cursor.getColumnIndex("option_property"));
		optionTime = cursor.getString(cursor.getColumnIndex("option_time"));
		optionlongitude = cursor.getDouble(cursor.getColumnIndex("option_longitude"));
		optionlatitude = cursor.getDouble(cursor.getColumnIndex("option_latitude"));
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getActionType() {
		return actionType;
	}

	public void setActionType(int actionType) {
		this.actionType = actionType;
	}

	public int getUnLockPoint() {
		return unLockPoint;
	}

	public void setUnLockPoint(int unLockPoint) {
		this.unLockPoint = unLockPoint;
	}

	public int getActionPoint() {
		return actionPoint;
	}

	public void setActionPoint(int actionPoint) {
		this.actionPoint = actionPoint;
	}

	public String getActionUrl() {
		return actionUrl;
	}

	public void setActionUrl(String actionUrl) {
		this.actionUrl = actionUrl;
	}
	public int getOptionTypeId() {
		return optionTypeId;
	}

	public void setOptionTypeId(int optionTypeId) {
		this.optionTypeId = optionTypeId;
	}
	
	public String getOptionPropertyId() {
		return optionPropertyId;
	}

	public void setOptionPropertyId(String optionPropertyId) {
		this.optionPropertyId = optionPropertyId;
	}

	public String getOptionProperty() {
		return optionProperty;
	}

	public void setOptionProperty(String optionProperty) {
		this.optionProperty = optionProperty;
	}
	
	public String getOptionTime() {
		return optionTime;
	}

	public void setOptionTime(String optionTime) {
		this.optionTime = optionTime;
	}

	public double getOptionlongitude() {
		return optionlongitude;
	}

	public void setOptionlongitude(double optionlongitude) {
		this.optionlongitude = optionlongitude;
	}

	public double getOptionlatitude() {
		return optionlatitude;
	}

	public void setOptionlatitude(double optionlatitude) {
		this.optionlatitude = optionlatitude;
	}

	public int getMaxPostCount() {
		return maxPostCount;
	}

	public void setMaxPostCount(int maxPostCount) {
		this.maxPostCount = maxPostCount;
	}
	
	public int getCurrentPostCount() {
		return currentPostCount;
	}

	public void setCurrentPostCount(int currentPostCount) {
		this.currentPostCount = currentPostCount;
	}

	public String getTimeColor() {
		return timeColor;
	}

	public void setTimeColor(String timeColor) {
		this.timeColor = timeColor;
	}

	@Override
	public String toString() {
		return "lockAdEntity : id = " + id + ", actionType = " + actionType;
	}
	
}
