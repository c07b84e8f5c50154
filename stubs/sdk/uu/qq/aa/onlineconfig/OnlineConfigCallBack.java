// Stand-in for the Youmi ad SDK (uu.qq.aa): the answer to an online config lookup.
package uu.qq.aa.onlineconfig;

public interface OnlineConfigCallBack {
	void onGetOnlineConfigSuccessful(String key, String value);

	void onGetOnlineConfigFailed(String key);
}
