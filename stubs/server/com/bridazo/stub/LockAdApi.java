// Stand-in for the lock-screen ad server /Plugins/MiscLockScreenADServer/* (test code only), on the app
// server and on the lock-ad hosts: the ads for a phone, the points for unlocks and ad actions, cash logs.
package com.bridazo.stub;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class LockAdApi implements StubServer.Service {
	private final Store s;

	LockAdApi(Store s) {
		this.s = s;
	}

	@Override
	public Http.Response handle(Http.Request r) {
		String p = r.lpath();
		if (p.endsWith("/getadinfosjsonbyphone")) {
			return Http.json(lockAds(s, r));
		}
		if (p.endsWith("/setcustomerpoints")) {
			return points(r);
		}
		if (p.endsWith("/cashinfo")) {
			return cash(r);
		}
		return Http.notFound(r);
	}

	/** The lock ads still running, in display order, with pictures sized for the phone's screen. */
	static List<Object> lockAds(Store s, Http.Request r) {
		int w = Math.max(r.intParam("width", 480), 1);
		int h = Math.max(r.intParam("height", 800), 1);
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> a : s.lockAds) {
			if (!s.past(Json.num(a, "Days") * 24)) {
				l.add(a);
			}
		}
		l.sort(Comparator.comparingInt(m -> Json.num(m, "DisplayOrder")));
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> a : l) {
			String img = r.base() + "/upload/lock/" + a.get("ADId") + ".png";
			String action = Json.str(a, "ActionURL");
			out.add(Json.obj("ADId", a.get("ADId"), "ADName", a.get("ADName"), "LifeCycle", a.get("Days"), "ADActionTypeId",
					a.get("ADActionTypeId"), "ActionURL", action.startsWith("/") ? r.base() + action : action, "ClosedOnUtc",
					s.time(Json.num(a, "Days") * 24), "UnlockPoints", a.get("UnlockPoints"), "ActionPoints", a.get("ActionPoints"),
					"ImgURL", img, "ImgUpYunURL", img + "?w=" + w + "&h=" + h, "ImgUpYunMyURL", img + "?w=" + w / 4 + "&h=" + h / 4,
					"DisplayArea", "全国", "PointsLimit", a.get("PointsLimit"), "TimesLimit", a.get("TimesLimit"), "ClockColor",
					a.get("ClockColor"), "DisplayOrder", a.get("DisplayOrder")));
		}
		return out;
	}

	private static Map<String, Object> status(int succeed, String error) {
		return succeed == 1 ? Json.obj("succeed", 1) : Json.obj("succeed", 0, "error_code", 100, "error_desc", error);
	}

	/**
	 * Credits each action record: unlocks (ActionTypeId 0) earn the ad's UnlockPoints, ad actions
	 * (1) its ActionPoints, within the ad's daily TimesLimit and PointsLimit per account.
	 */
	private Http.Response points(Http.Request r) {
		Map<String, Object> data = Json.map(Json.tryParse(r.param("jsondata") == null ? "" : r.param("jsondata")));
		Store.Account a = s.accounts.get(Json.num(data, "CustomerId"));
		if (a == null) {
			return Http.json(Json.obj("status", status(0, "用户不存在"), "task", Json.obj("effectedTaskCount", 0)));
		}
		int credited = 0;
		for (Object o : Json.list(data.get("ADActionDatas"))) {
			Map<String, Object> act = Json.map(o);
			Map<String, Object> ad = Store.byId(s.lockAds, "ADId", Json.num(act, "ActionId"));
			if (ad == null) {
				continue;
			}
			boolean unlock = Json.num(act, "ActionTypeId") == 0;
			int pts = Json.num(ad, unlock ? "UnlockPoints" : "ActionPoints");
			String key = a.id + ":" + ad.get("ADId") + ":" + Store.today();
			int times = s.adCredits.getOrDefault(key + ":times", 0);
			int given = s.adCredits.getOrDefault(key + ":points", 0);
			if (pts <= 0 || times >= Json.num(ad, "TimesLimit") || given + pts > Json.num(ad, "PointsLimit")) {
				continue;
			}
			s.adCredits.put(key + ":times", times + 1);
			s.adCredits.put(key + ":points", given + pts);
			s.addPoints(a, pts, (unlock ? "解锁奖励：" : "广告奖励：") + ad.get("ADName"));
			s.taskEvent(a, unlock ? "unlock" : "adaction", 1);
			credited++;
		}
		return Http.json(Json.obj("status", status(1, null), "data", String.valueOf(a.points), "task",
				Json.obj("effectedTaskCount", credited)));
	}

	private Http.Response cash(Http.Request r) {
		Map<String, Object> data = Json.map(Json.tryParse(r.param("jsondata") == null ? "" : r.param("jsondata")));
		Store.Account a = s.accounts.get(Json.num(data, "CustomerId"));
		if (a == null) {
			return Http.json(Json.obj("code", 1, "msg", "用户不存在"));
		}
		return Http.json(Json.obj("Cash", a.cash, "RewardCashLogs", new ArrayList<Object>(a.cashLogs)));
	}
}
