// Stand-in for ShareSDK's entry class: hands out the platforms by name, keeps each platform's
// signed-in account in memory, and records every share. Tests set the account a third-party
// sign-in yields with setAccount; with none set, a sign-in is cancelled.
package cn.sharesdk.framework;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import android.content.Context;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
	private static Context context;
	private static final HashMap<String, PlatformDb> dbs = new HashMap<String, PlatformDb>();
	private static final HashMap<String, String[]> accounts = new HashMap<String, String[]>();
	private static final List<HashMap<String, Object>> shares = new ArrayList<HashMap<String, Object>>();

	public static void initSDK(Context c) {
		context = c.getApplicationContext();
	}

	/** The platform of that name (Wechat.NAME, QZone.NAME, ...), or null for an unknown name. */
	public static Platform getPlatform(String name) {
		if (Wechat.NAME.equals(name)) return new Wechat(context);
		if (WechatMoments.NAME.equals(name)) return new WechatMoments(context);
		if (WechatFavorite.NAME.equals(name)) return new WechatFavorite(context);
		if (QQ.NAME.equals(name)) return new QQ(context);
		if (QZone.NAME.equals(name)) return new QZone(context);
		if (SinaWeibo.NAME.equals(name)) return new SinaWeibo(context);
		return null;
	}

	/** For tests: the account (id, user name) a sign-in to that platform yields; a null id removes it and signs out. */
	public static synchronized void setAccount(String platformName, String userId, String userName) {
		if (userId == null) {
			accounts.remove(platformName);
			dbs.remove(platformName);
		} else {
			accounts.put(platformName, new String[] { userId, userName });
		}
	}

	/** Every share so far, oldest first: the values shared plus "platform", the platform's name. */
	public static synchronized List<HashMap<String, Object>> getShares() {
		return new ArrayList<HashMap<String, Object>>(shares);
	}

	static synchronized PlatformDb getDb(String platformName) {
		PlatformDb db = dbs.get(platformName);
		if (db == null) {
			db = new PlatformDb();
			dbs.put(platformName, db);
		}
		return db;
	}

	static synchronized String[] getAccount(String platformName) {
		return accounts.get(platformName);
	}

	static synchronized void recordShare(HashMap<String, Object> share) {
		shares.add(share);
	}
}
