package cn.jalvevan.xyb.stub;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/** The stand-in server's paths for sign-up, login and passwords. */
public class UserRoutes {

	/** The last code sent to each phone number (the "SMS" the server sent); it verifies until replaced. */
	public static final Map<String, String> codes = new ConcurrentHashMap<String, String>();
	private static final Random random = new Random();

	static void register() {
		StubServer.on("user/getVerifyCode", req -> {
			String phone = req.get("mobilePhone");
			String type = req.get("businessType");
			if (phone == null || phone.isEmpty()) {
				throw new StubServer.Fail("请输入手机号码");
			}
			if ("1".equals(type) && StubServer.userByPhone(phone) != null) {
				throw new StubServer.Fail("该手机号已注册");
			}
			if ("2".equals(type) && StubServer.userByPhone(phone) == null) {
				throw new StubServer.Fail("该手机号未注册");
			}
			codes.put(phone, String.format("%06d", random.nextInt(1000000)));
			return null;
		});
		StubServer.on("user/login", req -> {
			Map<String, Object> u = StubServer.userByPhone(req.get("mobilePhone"));
			if (u == null || !u.get("password").equals(req.get("password"))) {
				throw new StubServer.Fail("手机号或密码错误");
			}
			return login(u);
		});
		StubServer.on("user/smsLogin", req -> {
			checkCode(req);
			Map<String, Object> u = StubServer.userByPhone(req.get("mobilePhone"));
			// A number with no account gets no user: the app goes on to set a password (user/register).
			return u == null ? null : login(u);
		});
		StubServer.on("user/register", req -> {
			checkCode(req);
			String phone = req.get("mobilePhone");
			if (StubServer.userByPhone(phone) != null) {
				throw new StubServer.Fail("该手机号已注册");
			}
			Map<String, Object> u = StubServer.addUser(phone, req.get("password"));
			u.put("recommendCode", "R" + u.get("userId"));
			u.put("isNewUser", true);
			String referrer = req.get("referrer");
			if (referrer != null && !referrer.isEmpty()) {
				u.put("referrer", referrer);
			}
			return login(u);
		});
		StubServer.on("user/resetPassword", req -> {
			checkCode(req);
			Map<String, Object> u = StubServer.userByPhone(req.get("mobilePhone"));
			if (u == null) {
				throw new StubServer.Fail("该手机号未注册");
			}
			u.put("password", req.get("password"));
			return login(u);
		});
		StubServer.on("user/updatePassword", req -> {
			Map<String, Object> u = req.user();
			if (u == null) {
				throw new StubServer.Fail("请先登录");
			}
			u.put("password", req.get("password"));
			return null;
		});
	}

	/** True when code is the last one sent to phone. */
	static boolean isCode(String phone, String code) {
		return code != null && phone != null && code.equals(codes.get(phone));
	}

	private static void checkCode(StubServer.Req req) throws StubServer.Fail {
		if (!isCode(req.get("mobilePhone"), req.get("code"))) {
			throw new StubServer.Fail("验证码错误");
		}
	}

	/** The reply of a login: the user's profile and the login token. */
	private static Map<String, Object> login(Map<String, Object> u) {
		return StubServer.ok("user", profile(u), "loginToken", u.get("token"), "forceEvaluation", false);
	}

	/** The user fields the login screens store. */
	static Map<String, Object> profile(Map<String, Object> u) {
		return StubServer.ok("id", u.get("userId"), "mobilePhone", u.get("mobilePhone"),
				"url", u.getOrDefault("url", ""), "email", u.getOrDefault("email", ""),
				"realName", u.getOrDefault("realName", ""), "recommendCode", u.getOrDefault("recommendCode", ""),
				"nickName", u.getOrDefault("nickName", ""), "birthDate", u.getOrDefault("birthDate", ""),
				"sex", u.getOrDefault("sex", 0), "sexStr", u.getOrDefault("sexStr", ""),
				"vipLevel", u.getOrDefault("vipLevel", 0), "bonusState", u.getOrDefault("bonusState", 0),
				"isTradePassword", u.getOrDefault("isTradePassword", false),
				"isIdentityAuth", u.getOrDefault("isIdentityAuth", false),
				"isBankSaved", u.getOrDefault("isBankSaved", false),
				"isNewUser", u.getOrDefault("isNewUser", false));
	}
}
