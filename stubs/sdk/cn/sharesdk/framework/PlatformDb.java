// Stand-in for ShareSDK: what a Platform keeps of the account signed in to it (in memory here).
package cn.sharesdk.framework;

public class PlatformDb {
	private String userId;
	private String userName;

	void putAccount(String id, String name) {
		userId = id;
		userName = name;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	@Override
	public String toString() {
		return "PlatformDb[" + userId + ", " + userName + "]";
	}
}
