// Stand-in for the Youmi offer wall (uu.qq.aa.os.OffersManager). No wall is shown: showing it only
// counts the request (getShowCount, for tests); launch and exit keep whether the wall is running.
package uu.qq.aa.os;

import android.content.Context;

public class OffersManager {
	private static OffersManager instance;
	private static int showCount;
	private boolean launched;

	public static synchronized OffersManager getInstance(Context context) {
		if (instance == null) {
			instance = new OffersManager();
		}
		return instance;
	}

	public void onAppLaunch() {
		launched = true;
	}

	public void onAppExit() {
		launched = false;
	}

	public void showOffersWall() {
		synchronized (OffersManager.class) {
			showCount++;
		}
	}

	public static synchronized int getShowCount() {
		return showCount;
	}
}
