/*
 * Holds one lock-screen entry as parsed by Lockjson, with int and String fields set one at a time
 * through setters and read back through getters. The pager adapter reads ImgUpYunURL to load each
 * page's image. toString prints every field for logging.
 */
package com.bridazo.wmlock.jsonclass;

public class LockPic {
	
	 /**
	  * Each field name matches the JSON key Lockjson reads for it, for example "ADId" is filled
	  * from getInt("ADId").
	  */
	 private int ADId;
	 private String ADName;
	 private int LifeCycle;
	 private int ADActionTypeId;
	 private String ActionURL;
	 /**
	  * Kept as the raw JSON string; no date parsing happens in this class.
	  */
	 private String ClosedOnUtc;
	 private int UnlockPoints;
	 private int ActionPoints;
	 /**
	  * When Lockjson parses this, a missing key gives an empty string instead of null, because the
	  * value comes from optString.
	  */
	 private String ImgURL;
	 /**
	  * The pager adapter loads this address; an empty value or the text "null" leaves that page
	  * without an image.
	  */
	 private String ImgUpYunURL;
	 /**
	  * Filled through optString as well, so it is empty rather than absent when the key is
	  * missing.
	  */
	 private String ImgUpYunMyURL;
	 private String DisplayArea;
	 private int PointsLimit;
	 private int TimesLimit;
	 /**
	  * Stored exactly as the JSON text; no colour conversion happens here.
	  */
	 private String ClockColor;
	 /**
	  * Stored as parsed; nothing in this class orders entries by it.
	  */
	 private int DisplayOrder;
	public int getADId() {
		return ADId;
	}
	public void setADId(int aDId) {
		ADId = aDId;
	}
	public String getADName() {
		return ADName;
	}
	public void setADName(String aDName) {
		ADName = aDName;
	}
	public int getLifeCycle() {
		return LifeCycle;
	}
	public void setLifeCycle(int lifeCycle) {
		LifeCycle = lifeCycle;
	}
	public int getADActionTypeId() {
		return ADActionTypeId;
	}
	public void setADActionTypeId(int aDActionTypeId) {
		ADActionTypeId = aDActionTypeId;
	}
	public String getActionURL() {
		return ActionURL;
	}
	public void setActionURL(String actionURL) {
		ActionURL = actionURL;
	}
	public String getClosedOnUtc() {
		return ClosedOnUtc;
	}
	public void setClosedOnUtc(String closedOnUtc) {
		ClosedOnUtc = closedOnUtc;
	}
	public int getUnlockPoints() {
		return UnlockPoints;
	}
	public void setUnlockPoints(int unlockPoints) {
		UnlockPoints = unlockPoints;
	}
	public int getActionPoints() {
		return ActionPoints;
	}
	public void setActionPoints(int actionPoints) {
		ActionPoints = actionPoints;
	}
	public String getImgURL() {
		return ImgURL;
	}
	public void setImgURL(String imgURL) {
		ImgURL = imgURL;
	}
	public String getImgUpYunURL() {
		return ImgUpYunURL;
	}
	public void setImgUpYunURL(String imgUpYunURL) {
		ImgUpYunURL = imgUpYunURL;
	}
	public String getImgUpYunMyURL() {
		return ImgUpYunMyURL;
	}
	public void setImgUpYunMyURL(String imgUpYunMyURL) {
		ImgUpYunMyURL = imgUpYunMyURL;
	}
	public String getDisplayArea() {
		return DisplayArea;
	}
	public void setDisplayArea(String displayArea) {
		DisplayArea = displayArea;
	}
	public int getPointsLimit() {
		return PointsLimit;
	}
	public void setPointsLimit(int pointsLimit) {
		PointsLimit = pointsLimit;
	}
	public int getTimesLimit() {
		return TimesLimit;
	}
	public void setTimesLimit(int timesLimit) {
		TimesLimit = timesLimit;
	}
	public String getClockColor() {
		return ClockColor;
	}
	public void setClockColor(String clockColor) {
		ClockColor = clockColor;
	}
	public int getDisplayOrder() {
		return DisplayOrder;
	}
	public void setDisplayOrder(int displayOrder) {
		DisplayOrder = displayOrder;
	}
	
	@Override
	public String toString() {
		// String fields that were never set print as "null", while int fields that were never set
		// print as 0.
		return "LockPic [ADId=" + ADId + ", ADName=" + ADName + ", LifeCycle="
				+ LifeCycle + ", ADActionTypeId=" + ADActionTypeId
				+ ", ActionURL=" + ActionURL + ", ClosedOnUtc=" + ClosedOnUtc
				+ ", UnlockPoints=" + UnlockPoints + ", ActionPoints="
				+ ActionPoints + ", ImgURL=" + ImgURL + ", ImgUpYunURL="
				+ ImgUpYunURL + ", ImgUpYunMyURL=" + ImgUpYunMyURL
				+ ", DisplayArea=" + DisplayArea + ", PointsLimit="
				+ PointsLimit + ", TimesLimit=" + TimesLimit + ", ClockColor="
				+ ClockColor + ", DisplayOrder=" + DisplayOrder + "]";
	}
	 

}
