// Stand-in for the Youmi ad SDK (uu.qq.aa.AdManager). There is no ad server here: init keeps the
// app's id, and an online config lookup answers on the main thread that the key has no value.
package uu.qq.aa;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import uu.qq.aa.onlineconfig.OnlineConfigCallBack;

public class AdManager {
	private static AdManager instance;
	private String appId;

	public static synchronized AdManager getInstance(Context context) {
		if (instance == null) {
			instance = new AdManager();
		}
		return instance;
	}

	public void init(String appId, String appSecret) {
		this.appId = appId;
	}

	public void asyncGetOnlineConfig(final String key, final OnlineConfigCallBack callBack) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callBack.onGetOnlineConfigFailed(key);
			}
		});
	}
}
