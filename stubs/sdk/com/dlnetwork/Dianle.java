// Stand-in for the Dianle offer wall SDK (com.dlnetwork.Dianle). No wall is shown: showing it only
// counts the request (getShowCount, for tests).
package com.dlnetwork;

import android.content.Context;

public class Dianle {
	private static int showCount;

	public static synchronized void showOffers(Context context) {
		showCount++;
	}

	public static synchronized int getShowCount() {
		return showCount;
	}
}
