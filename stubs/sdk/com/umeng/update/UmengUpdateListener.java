// Stand-in for Umeng's update SDK: the listener that gets the result of an update check.
package com.umeng.update;

public interface UmengUpdateListener {
	/** updateStatus: 0 an update exists, 1 no update, 2 no Wi-Fi while checks are Wi-Fi only. */
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
