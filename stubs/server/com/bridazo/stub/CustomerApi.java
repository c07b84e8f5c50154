// Stand-in for the customer API of the app server 203.0.113.10:81 (test code only): /api/Customer
// (SMS codes, registration checks, password reset, phone binding), /api/CustomerExtInfo (profile
// fields, binding) and the avatar upload /Plugins/MiscNopRAppServices/UploadPictureHandler.
package com.bridazo.stub;

import java.util.Map;
import java.util.Random;

final class CustomerApi implements StubServer.Service {
	private final Store s;
	private final Random random = new Random();

	CustomerApi(Store s) {
		this.s = s;
	}

	private static Http.Response ok(String msg) {
		return Http.json(Json.obj("code", 0, "msg", msg));
	}

	private static Http.Response fail(int code, String msg) {
		return Http.json(Json.obj("code", code, "msg", msg));
	}

	/** The first of the named parameters that was sent and is not blank. */
	static String p(Http.Request r, String... names) {
		for (String n : names) {
			String v = r.param(n);
			if (v != null && !v.trim().isEmpty() && !v.equals("null")) {
				return v.trim();
			}
		}
		return null;
	}

	private boolean flag(Http.Request r, String name) {
		return r.query.containsKey(name) || r.query.keySet().stream().anyMatch(k -> k.equalsIgnoreCase(name));
	}

	@Override
	public Http.Response handle(Http.Request r) {
		String p = r.lpath();
		if (p.startsWith("/plugins/")) {
			return upload(r);
		}
		if (p.equals("/api/customer")) {
			if (flag(r, "sendSmsCode")) {
				return sendCode(r);
			}
			if (flag(r, "registValidate")) {
				return checkCode(p(r, "account", "phone", "mobile"), p(r, "code")) ? ok("验证成功") : fail(1, "验证码错误");
			}
			if (flag(r, "checkRegist") || flag(r, "checkEmailExist")) {
				String who = p(r, "phone", "email", "account");
				return who == null ? fail(3, "参数不完整") : s.account(who) != null ? fail(1, "该账号已注册") : ok("可以注册");
			}
			if (flag(r, "retrievePwd")) {
				return sendCode(r);
			}
			if (flag(r, "resetPwd")) {
				return resetPassword(r);
			}
			if (flag(r, "bindphone")) {
				return bindPhone(r, true);
			}
		}
		if (p.equals("/api/customerextinfo")) {
			if (flag(r, "getinfo")) {
				return info(r);
			}
			if (flag(r, "postinfo")) {
				return postInfo(r);
			}
			if (flag(r, "registe")) {
				Store.Account a = s.bySession(p(r, "cid"), p(r, "guid"));
				if (a == null) {
					return fail(2, "请先登录");
				}
				a.imei = p(r, "imei");
				return ok("ok");
			}
			if (flag(r, "checkbound")) {
				Store.Account a = s.bySession(p(r, "cid"), p(r, "guid"));
				return a == null ? fail(2, "请先登录") : a.phone == null || a.phone.isEmpty() ? fail(1, "未绑定手机号") : ok(a.phone);
			}
			if (flag(r, "bindphone")) {
				return bindPhone(r, "true".equalsIgnoreCase(r.query.get("bindphone")));
			}
			if (flag(r, "phone") || flag(r, "checkPhoneExist")) {
				String phone = p(r, "phone", "account");
				return phone == null ? fail(3, "参数不完整") : phoneOwner(phone) != null ? fail(1, "该手机号已绑定") : ok("未绑定");
			}
		}
		return Http.notFound(r);
	}

	private Store.Account phoneOwner(String phone) {
		for (Store.Account a : s.accounts.values()) {
			if (phone.equals(a.phone)) {
				return a;
			}
		}
		return null;
	}

	private boolean checkCode(String who, String code) {
		return who != null && code != null && code.equals(s.smsCodes.get(who));
	}

	/**
	 * usageType 0 (register) needs an unused number, 1 (retrieve password, also retrievePwd) a known
	 * account, 2 (bind phone) a signed-in account and a number nobody has bound.
	 */
	private Http.Response sendCode(Http.Request r) {
		String who = p(r, "account", "phone", "email");
		if (who == null) {
			return fail(3, "请输入手机号");
		}
		int usage = flag(r, "retrievePwd") ? 1 : r.intParam("usageType", 0);
		if (usage == 0 && s.account(who) != null) {
			return fail(1, "该手机号已注册");
		}
		if (usage == 1 && s.account(who) == null) {
			return fail(1, "该账号不存在");
		}
		if (usage == 2) {
			if (s.bySession(p(r, "cid"), p(r, "guid")) == null) {
				return fail(2, "请先登录");
			}
			if (phoneOwner(who) != null) {
				return fail(1, "该手机号已绑定");
			}
		}
		s.smsCodes.put(who, String.format("%06d", random.nextInt(1000000)));
		return ok("验证码已发送");
	}

	private Http.Response resetPassword(Http.Request r) {
		String who = p(r, "account", "phone", "email");
		String pwd = p(r, "password", "newpassword", "new_password");
		Store.Account a = s.account(who);
		if (a == null || pwd == null) {
			return fail(3, "参数不完整");
		}
		if (!checkCode(who, p(r, "code"))) {
			return fail(1, "验证码错误");
		}
		a.password = pwd;
		s.smsCodes.remove(who);
		return ok("密码已重置");
	}

	/** Checks the code sent to the number; with bind set, binds it to the signed-in account. */
	private Http.Response bindPhone(Http.Request r, boolean bind) {
		String phone = p(r, "phone", "account");
		if (!checkCode(phone, p(r, "code"))) {
			return fail(1, "验证码错误");
		}
		if (!bind) {
			return ok("验证成功");
		}
		Store.Account a = s.bySession(p(r, "cid"), p(r, "guid"));
		if (a == null) {
			return fail(2, "请先登录");
		}
		Store.Account owner = phoneOwner(phone);
		if (owner != null && owner != a) {
			return fail(1, "该手机号已绑定");
		}
		a.phone = phone;
		a.imei = p(r, "imei") != null ? p(r, "imei") : a.imei;
		s.smsCodes.remove(phone);
		return ok("绑定成功");
	}

	private Http.Response info(Http.Request r) {
		Store.Account a = s.bySession(p(r, "cid"), p(r, "guid"));
		if (a == null) {
			return fail(2, "请先登录");
		}
		return Http.json(Json.obj("Id", a.id, "CustomerId", a.id, "NickName", nv(a.nickname), "Gender", nv(a.gender), "BirthDay",
				nv(a.birthday), "Alipay", nv(a.alipay), "InviteCode", a.invite, "MobilePhone", nv(a.phone), "IMEI", nv(a.imei)));
	}

	/** The .NET server writes missing strings as null; the app tests for the text "null". */
	private static Object nv(String v) {
		return v == null || v.isEmpty() ? null : v;
	}

	private Http.Response postInfo(Http.Request r) {
		Store.Account a = s.bySession(p(r, "cid"), p(r, "guid"));
		if (a == null) {
			return fail(2, "请先登录");
		}
		String key = p(r, "key");
		String value = r.param("value") == null ? "" : r.param("value").trim();
		if ("NickName".equals(key)) {
			if (value.isEmpty()) {
				return fail(1, "昵称不能为空");
			}
			a.nickname = value;
		} else if ("Gender".equals(key)) {
			a.gender = value;
		} else if ("BirthDay".equals(key)) {
			a.birthday = value;
		} else if ("Alipay".equals(key)) {
			a.alipay = value;
		} else {
			return fail(3, "不能修改 " + key);
		}
		s.taskEvent(a, "profile", 1);
		return ok("修改成功");
	}

	private Http.Response upload(Http.Request r) {
		Store.Account a = s.bySession(r.param("sessionid"));
		Map<String, Object> status;
		if (a == null) {
			status = Json.obj("succeed", 0, "error_code", 100, "error_desc", "请先登录");
		} else if (r.files.isEmpty()) {
			status = Json.obj("succeed", 0, "error_code", 101, "error_desc", "没有收到图片");
		} else {
			a.photo = r.files.values().iterator().next();
			status = Json.obj("succeed", 1);
		}
		return Http.json(Json.obj("status", status, "data", a == null ? null : Json.obj("picture_url", NopApi.pictureUrl(a, r.base()))));
	}
}
