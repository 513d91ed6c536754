/*
 * Registers StubServer handlers for profile and account-safety screens; most of them take the
 * logged-in user's record from StubServer.users, write fields into it, and throw Fail for an error
 * reply. Portrait upload is different: it reads userId and the image from a multipart body that
 * multipart() splits by searching the raw bytes for the boundary, and stores the bytes in
 * portraits for the portrait path to serve. Bank binding accepts a card only when its prefix is in
 * RechargeRoutes.BINS, and code-guarded changes use UserRoutes.isCode. VIP level counts the GROWS
 * thresholds reached; for example, a growth of 6000 passes 1000 and 5000, which gives level 2.
 */
package cn.jalvevan.xyb.stub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in server's paths for profile and account safety. What the screens save goes
 * into the user's record (StubServer.users), under the names user/my returns: nickName, sex,
 * sexStr, birthDate, url, address and isHaveAddr, realName, idNumber and isIdentityAuth, bank and
 * isBankSaved, email, tradePassword and isTradePassword, password, mobilePhone.
 */
public class SafetyRoutes {

	/** Regions: code, name and the code of the region they lie in (0 for provinces). */
	static final Object[][] AREAS = {
		{11, "北京市", 0}, {1101, "北京市", 11}, {110101, "东城区", 1101}, {110105, "朝阳区", 1101},
		{31, "上海市", 0}, {3101, "上海市", 31}, {310101, "黄浦区", 3101}, {310115, "浦东新区", 3101},
		{44, "广东省", 0}, {4401, "广州市", 44}, {440106, "天河区", 4401}, {440111, "白云区", 4401},
		{4403, "深圳市", 44}, {440304, "福田区", 4403}, {440305, "南山区", 4403},
	};
	/** Growth a user needs for VIP1 to VIP8. */
	static final int[] GROWS = {1000, 5000, 20000, 50000, 100000, 200000, 500000, 1000000};
	static final String[] SEXES = {"男", "女", "保密"};
	/** Uploaded portraits by userId. */
	public static final Map<String, byte[]> portraits = new ConcurrentHashMap<String, byte[]>();
	private static int bankIds, uploads;

	static void register() {
		StubServer.on("user/portrait/upload", req -> {
			Map<String, byte[]> parts = multipart(req);
			Map<String, Object> u = parts.get("userId") == null ? null
					: StubServer.users.get(new String(parts.get("userId"), "UTF-8"));
			if (u == null) {
				throw new StubServer.Fail("请先登录");
			}
			if (parts.get("file") == null || parts.get("file").length == 0) {
				throw new StubServer.Fail("请选择图片");
			}
			portraits.put((String) u.get("userId"), parts.get("file"));
			// A new address per upload, so the app's image cache does not keep showing the last picture.
			String url = System.getProperty("xyb.api.url") + "portrait?userId=" + u.get("userId") + "&n=" + (++uploads);
			u.put("url", url);
			return StubServer.ok("url", url);
		});
		StubServer.on("portrait", req -> portraits.get(req.get("userId")));
		StubServer.on("user/updateUserInfo", req -> {
			Map<String, Object> u = req.loggedIn();
			if (!isEmpty(req.get("nickName"))) {
				u.put("nickName", req.get("nickName"));
			}
			if (!isEmpty(req.get("sex"))) {
				int sex = Integer.parseInt(req.get("sex"));
				u.put("sex", sex);
				u.put("sexStr", SEXES[sex]);
			}
			if (!isEmpty(req.get("birthDate"))) {
				u.put("birthDate", req.get("birthDate"));
			}
			return null;
		});
		StubServer.on("user/area", req -> {
			List<Map<String, Object>> areas = new ArrayList<Map<String, Object>>();
			for (Object[] a : AREAS) {
				if (String.valueOf(a[2]).equals(req.get("code"))) {
					areas.add(StubServer.ok("code", a[0], "name", a[1]));
				}
			}
			return StubServer.ok("areas", areas);
		});
		StubServer.on("user/updateAddress", req -> {
			Map<String, Object> u = req.loggedIn();
			Map<String, Object> address = StubServer.ok("userId", u.get("userId"));
			for (String key : Arrays.asList("recipients", "mobilePhone", "detail", "provinceCode", "provinceName",
					"cityCode", "cityName", "countyCode", "countyName")) {
				if (isEmpty(req.get(key))) {
					throw new StubServer.Fail("请填写完整的收货地址");
				}
				address.put(key, req.get(key));
			}
			u.put("address", address);
			u.put("isHaveAddr", true);
			return null;
		});
		StubServer.on("vip/my", req -> {
			Map<String, Object> u = req.loggedIn();
			int grow = ((Number) u.getOrDefault("grow", 0)).intValue();
			int level = 0;
			while (level < GROWS.length && grow >= GROWS[level]) {
				level++;
			}
			Map<String, Object> grows = StubServer.ok("vip2", GROWS[1], "vip3", GROWS[2], "vip4", GROWS[3],
					"vip5", GROWS[4], "vip6", GROWS[5], "vip7", GROWS[6]);
			return StubServer.ok("vip", StubServer.ok("vipLevel", level, "expired", false, "currGrow", grow,
					"nextGrow", GROWS[Math.min(level, GROWS.length - 1)], "scoreRate", String.valueOf(1 + level * 0.5),
					"birthReward", String.valueOf(level * 10), "increaseCard", level * 0.001, "zzy", level,
					"firstDaySleepReward", String.valueOf(level * 5), "maxLuckyDraw", level,
					"serviceFeeDiscount", String.valueOf(1 - level * 0.05), "vipGrows", grows));
		});
		StubServer.on("user/auth/realName", req -> {
			Map<String, Object> u = req.loggedIn();
			return StubServer.ok("realName", u.get("realName"), "idNumber", u.get("idNumber"));
		});
		StubServer.Route auth = req -> {
			Map<String, Object> u = req.loggedIn();
			if (isEmpty(req.get("realName")) || isEmpty(req.get("idNumber"))) {
				throw new StubServer.Fail("请输入真实姓名和身份证号码");
			}
			u.put("realName", req.get("realName"));
			u.put("idNumber", req.get("idNumber"));
			u.put("isIdentityAuth", true);
			u.put("identityAuth", true);
			return StubServer.ok("isIdentityAuth", true);
		};
		StubServer.on("user/saveAuthInfo", auth);
		StubServer.on("user/authRealName", auth);
		StubServer.on("user/bank/add", req -> {
			Map<String, Object> u = req.loggedIn();
			String number = req.get("accountNumber");
			Object[] bin = null;
			for (Object[] b : RechargeRoutes.BINS) {
				if (number != null && number.startsWith((String) b[0])) {
					bin = b;
				}
			}
			if (bin == null || number.length() < 15 || number.length() > 19) {
				throw new StubServer.Fail("请输入正确的银行卡号");
			}
			Map<String, Object> bank = new ConcurrentHashMap<String, Object>();
			bank.put("id", isEmpty(req.get("id")) ? "B" + (++bankIds) : req.get("id"));
			bank.put("accountNumber", number);
			bank.put("bankType", bin[1]);
			bank.put("mobilePhone", u.get("mobilePhone"));
			u.put("bank", bank);
			u.put("isBankSaved", true);
			return null;
		});
		StubServer.on("user/bank/unbind", req -> {
			Map<String, Object> u = req.loggedIn();
			Map<?, ?> bank = (Map<?, ?>) u.get("bank");
			if (bank == null || !String.valueOf(bank.get("id")).equals(req.get("id"))) {
				throw new StubServer.Fail("银行卡不存在");
			}
			u.remove("bank");
			u.put("isBankSaved", false);
			return null;
		});
		StubServer.on("user/code/verify", req -> {
			checkCode(req.get("mobilePhone"), req.get("code"));
			return null;
		});
		StubServer.on("user/updateMobilePhone", req -> {
			Map<String, Object> u = req.loggedIn();
			String phone = req.get("newMobilePhone");
			checkCode(phone, req.get("code"));
			if (StubServer.userByPhone(phone) != null) {
				throw new StubServer.Fail("该手机号已注册");
			}
			u.put("mobilePhone", phone);
			return null;
		});
		StubServer.on("user/setTradePassword", req -> {
			Map<String, Object> u = req.loggedIn();
			if (Boolean.TRUE.equals(u.get("isTradePassword"))) {
				throw new StubServer.Fail("交易密码已设置");
			}
			u.put("tradePassword", req.get("password"));
			u.put("isTradePassword", true);
			return null;
		});
		StubServer.on("user/updateTradePassword", req -> {
			Map<String, Object> u = req.loggedIn();
			checkCode((String) u.get("mobilePhone"), req.get("code"));
			u.put("tradePassword", req.get("newPassword"));
			u.put("isTradePassword", true);
			return null;
		});
		StubServer.on("user/updateLoginPassword", req -> {
			Map<String, Object> u = req.loggedIn();
			if (!u.get("password").equals(req.get("password"))) {
				throw new StubServer.Fail("原密码错误");
			}
			u.put("password", req.get("newPassword"));
			return null;
		});
		StubServer.on("user/bindEmail", req -> {
			Map<String, Object> u = req.loggedIn();
			// Changing a bound address takes the SMS code sent to the user's phone.
			if (!isEmpty((String) u.get("email"))) {
				checkCode((String) u.get("mobilePhone"), req.get("code"));
			}
			u.put("email", req.get("email"));
			return StubServer.ok("email", req.get("email"));
		});
	}

	private static void checkCode(String phone, String code) throws StubServer.Fail {
		if (!UserRoutes.isCode(phone, code)) {
			throw new StubServer.Fail("验证码错误");
		}
	}

	private static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}

	/** The parts of a multipart/form-data body by name. */
	static Map<String, byte[]> multipart(StubServer.Req req) throws Exception {
		Map<String, byte[]> parts = new ConcurrentHashMap<String, byte[]>();
		if (req.contentType == null || !req.contentType.contains("boundary=")) {
			return parts;
		}
		byte[] delimiter = ("--" + req.contentType.substring(req.contentType.indexOf("boundary=") + 9)).getBytes("ISO-8859-1");
		byte[] body = req.body;
		int start = indexOf(body, delimiter, 0);
		while (start >= 0) {
			int headerStart = start + delimiter.length + 2;
			int next = indexOf(body, delimiter, headerStart);
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), headerStart);
			if (next < 0 || headerEnd < 0 || headerEnd > next) {
				break;
			}
			String headers = new String(body, headerStart, headerEnd - headerStart, "UTF-8");
			int nameAt = headers.indexOf("name=\"");
			if (nameAt >= 0) {
				String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
				parts.put(name, Arrays.copyOfRange(body, headerEnd + 4, next - 2));
			}
			start = next;
		}
		return parts;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
