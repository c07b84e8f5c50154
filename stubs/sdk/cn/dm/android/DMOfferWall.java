// Stand-in for the Domob offer wall SDK (cn.dm.android.DMOfferWall). No wall is shown: showing it
// only counts the request (getShowCount, for tests).
package cn.dm.android;

import android.content.Context;

public class DMOfferWall {
	private static DMOfferWall instance;
	private static int showCount;

	public static synchronized DMOfferWall getInstance(Context context) {
		if (instance == null) {
			instance = new DMOfferWall();
		}
		return instance;
	}

	public void showOfferWall(Context context) {
		synchronized (DMOfferWall.class) {
			showCount++;
		}
	}

	public static synchronized int getShowCount() {
		return showCount;
	}
}
