// Stand-in for the Yijifen score wall SDK (com.adver.wall.scorewall.ScoreWallSDK). No wall is shown:
// showing it only counts the request (getShowCount, for tests).
package com.adver.wall.scorewall;

import android.content.Context;

public class ScoreWallSDK {
	private static ScoreWallSDK instance;
	private static int showCount;

	public static synchronized ScoreWallSDK getInstance(Context context) {
		if (instance == null) {
			instance = new ScoreWallSDK();
		}
		return instance;
	}

	public void showScoreWall() {
		synchronized (ScoreWallSDK.class) {
			showCount++;
		}
	}

	public static synchronized int getShowCount() {
		return showCount;
	}
}
