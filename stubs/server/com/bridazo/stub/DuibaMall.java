// Stand-in for the points mall on 203.0.113.10:8080 (Duiba auto-login, test code only): the mall
// page for the signed-in customer (or a guest) and the exchange of goods for points.
package com.bridazo.stub;

import java.util.Map;

final class DuibaMall implements StubServer.Service {
	private static final String LOGIN = "/thinkphp/api/index/duiba_autologin";
	private static final String EXCHANGE = "/thinkphp/api/index/duiba_exchange";
	private final Store s;

	DuibaMall(Store s) {
		this.s = s;
	}

	@Override
	public Http.Response handle(Http.Request r) {
		Store.Account a = s.bySession(r.param("cid"), r.param("guid"));
		if (r.lpath().equals(LOGIN)) {
			return mall(r, a, null);
		}
		if (r.lpath().equals(EXCHANGE)) {
			Map<String, Object> item = Store.byId(s.mall, "id", r.intParam("item", 0));
			if (item == null) {
				return Http.notFound(r);
			}
			String msg;
			if (a == null) {
				msg = "请先登录再兑换";
			} else if (a.points < Json.num(item, "credits")) {
				msg = "积分不足，兑换失败";
			} else {
				s.addPoints(a, -Json.num(item, "credits"), "积分商城兑换：" + item.get("title"));
				msg = "兑换成功：" + item.get("title");
			}
			return mall(r, a, msg);
		}
		return Http.notFound(r);
	}

	private Http.Response mall(Http.Request r, Store.Account a, String msg) {
		StringBuilder b = new StringBuilder();
		if (msg != null) {
			b.append("<p class=\"msg\">").append(Http.esc(msg)).append("</p>");
		}
		b.append(a == null ? "<p>游客，<a href=\"javascript:login()\">登录</a>后可兑换</p>" : "<p>我的积分：" + a.points + "</p>");
		b.append("<ul>");
		for (Map<String, Object> item : s.mall) {
			String link = EXCHANGE + "?cid=" + (a == null ? 0 : a.id) + "&guid=" + (a == null ? 0 : Http.esc(r.param("guid"))) + "&item="
					+ item.get("id");
			b.append("<li><img src=\"/upload/mall/").append(item.get("id")).append(".png\"> ").append(Http.esc(Json.str(item, "title")))
					.append(" ").append(item.get("credits")).append("积分 <a href=\"").append(link).append("\">兑换</a></li>");
		}
		return Http.html("积分商城", b.append("</ul>").toString());
	}
}
