package cn.jalvevan.xyb.stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in server's paths for the discover tab, shaking, VIP, recommending and the alliance.
 * Shakes draw from a weighted prize pool and are kept per user and day; won prizes are
 * kept per user. VIP is bought with the user's "balance" or "score" against their "tradePassword"
 * (set by the first purchase when none is set); it raises "vipLevel" until "vipDuetime".
 * Recommendation figures are worked out from the users whose "referrer" is another user's
 * "recommendCode", their "investAmount" and their "registerDate" (yyyy-MM-dd; none means long ago).
 * The risk test's page keeps the result it is sent as the user's "evaluatingResult".
 */
public class DiscoverRoutes {

	/** Shakes each user has a day, besides the user's "shakeAddNum". */
	public static int shakesPerDay = 3;
	/** The prize pool: code, name, value, weight. EMPTY draws nothing. */
	public static final List<Object[]> prizes = new ArrayList<Object[]>();
	/** Banners of the discover page (isuseType 3) and of the alliance tools (isuseType 4). */
	public static final List<Map<String, Object>> banners = new ArrayList<Map<String, Object>>();
	public static final List<Map<String, Object>> toolBanners = new ArrayList<Map<String, Object>>();
	public static Map<String, Object> latestNews = StubServer.ok("title", "平台上线新活动", "imgUrl", "",
			"createdDate", "2026-12-01", "articleUrl", "https://app.lendapp.example/web/news/1");
	/** VIP combos: year, price, price in points, discount. */
	public static final Object[][] combos = { { "1", 100.0, 10000, 1.0 }, { "2", 180.0, 18000, 0.9 },
			{ "3", 255.0, 25500, 0.85 } };
	static final double MPOS_PRICE = 298.0;
	/** The results the risk test offers. */
	static final String[] RISK_TYPES = { "保守型", "稳健型", "平衡型", "进取型" };
	/** An upper bound for registration days that no day reaches. */
	static final String LATEST = "9999-99-99";

	/** Shakes used by user and day ("userId/yyyy-MM-dd"). */
	static final Map<String, Integer> shakesUsed = new ConcurrentHashMap<String, Integer>();
	/** Prizes won, by userId, newest first. */
	public static final Map<String, List<Map<String, Object>>> won = new ConcurrentHashMap<String, List<Map<String, Object>>>();
	private static final Random random = new Random();
	private static int prizeSeq = 0;

	static {
		prizes.add(new Object[] { "EMPTY", "", 0.0, 40 });
		prizes.add(new Object[] { "REWARD", "5元礼金", 5.0, 20 });
		prizes.add(new Object[] { "SLEEPREWARD", "10元红包", 10.0, 15 });
		prizes.add(new Object[] { "INCREASECARD", "1.2%收益提升卡", 1.2, 10 });
		prizes.add(new Object[] { "SCORE", "100积分", 100.0, 10 });
		prizes.add(new Object[] { "ZZY", "周周盈投资机会", 1.0, 4 });
		prizes.add(new Object[] { "MPOS", "刷卡器", MPOS_PRICE, 1 });
		banners.add(StubServer.ok("imgPath", "", "linkUrl", "https://app.lendapp.example/web/activity/1", "content", "新手活动"));
		toolBanners.add(StubServer.ok("title", "邀请好友", "content", "邀请好友注册投资，赚取佣金", "imgPath", "",
				"linkUrl", "https://app.lendapp.example/web/share;https://app.lendapp.example/web/activity/2"));
	}

	static void register() {
		StubServer.on("banner/list", req -> {
			if ("4".equals(req.get("isuseType"))) {
				return StubServer.ok("banners", toolBanners);
			}
			Map<String, Object> u = req.user();
			return StubServer.ok("banners", banners, "latestNews", latestNews, "shakeNum", u == null ? 0 : restShakes(u),
					"evaluatingResult", u == null ? "" : get(u, "evaluatingResult", ""), "score", u == null ? 0 : num(u, "score"),
					"vipLevel", u == null ? 0 : num((Map<String, Object>) ((Map<String, Object>) StubServer.routes.get("vip/my")
							.answer(req)).get("vip"), "vipLevel"), "bonusState", u == null ? 0 : num(u, "bonusState"));
		});
		// The risk test the app opens in a web page: it offers the results, keeps the one sent back
		// and tells the app through its bridge that the test is done.
		StubServer.on("web/riskEvaluating/index", req -> {
			Map<String, Object> u = login(req);
			String result = req.get("result");
			if (result == null) {
				StringBuilder page = new StringBuilder("<html><head><title>风险测评</title></head><body><form>您的投资风格："
						+ "<input type=\"hidden\" name=\"userId\" value=\"" + u.get("userId") + "\">");
				for (String type : RISK_TYPES) {
					page.append("<button name=\"result\" value=\"").append(type).append("\">").append(type).append("</button>");
				}
				return page.append("</form></body></html>").toString();
			}
			u.put("evaluatingResult", result);
			return "<html><head><title>风险测评</title></head><body>测评结果：" + result
					+ "<script>jsObject.getMessage('evaluatingDone')</script></body></html>";
		});
		StubServer.on("user/shake/data", req -> {
			Map<String, Object> u = login(req);
			return StubServer.ok("todayRestNum", restShakes(u), "totalNum", shakesPerDay + num(u, "shakeAddNum"),
					"addNum", num(u, "shakeAddNum"));
		});
		StubServer.on("user/shake", req -> {
			Map<String, Object> u = login(req);
			if (restShakes(u) <= 0) {
				throw new StubServer.Fail("今日摇奖次数已用完");
			}
			shakesUsed.merge(u.get("userId") + "/" + today(), 1, Integer::sum);
			Object[] prize = draw();
			if (!"EMPTY".equals(prize[0])) {
				keepPrize(u, prize);
			}
			return StubServer.ok("todayRestNum", restShakes(u), "totalNum", shakesPerDay + num(u, "shakeAddNum"),
					"addNum", num(u, "shakeAddNum"), "prizeCode", prize[0], "prizeName", prize[1], "prizeValue", prize[2]);
		});
		StubServer.on("shaker/prizes", req -> StubServer.ok("prizeInfos", page(prizesOf(login(req), null), req)));
		StubServer.on("shaker/prizes/mpos", req -> StubServer.ok("prizeInfos", prizesOf(login(req), "MPOS")));
		StubServer.on("shaker/prizes/zzy", req -> {
			List<Map<String, Object>> zzy = prizesOf(login(req), "ZZY");
			int used = 0;
			for (Map<String, Object> p : zzy) {
				used += num(p, "state") == 1 ? 1 : 0;
			}
			return StubServer.ok("zzyInfos", zzy, "projectId", "1", "restCount", zzy.size() - used, "usedCount", used);
		});
		StubServer.on("shaker/mpos/preApply", req -> {
			Map<String, Object> u = login(req);
			prize(u, req.get("prizeLogId"));
			return StubServer.ok("price", MPOS_PRICE, "userAddress", u.get("address"));
		});
		StubServer.on("shaker/mpos/apply", req -> {
			Map<String, Object> p = prize(login(req), req.get("prizeLogId"));
			if (num(p, "state") != 0) {
				throw new StubServer.Fail("该奖品已领取或已过期");
			}
			p.put("state", 1);
			p.put("applyDate", today());
			p.put("deliverInfo", StubServer.ok("state", 0, "applyDate", today(), "receiverName", req.get("recipients"),
					"receiverPhone", req.get("mobilePhone"), "receiverAddress", req.get("provinceName") + req.get("cityName")
							+ req.get("countyName") + req.get("detail")));
			return null;
		});
		// The level from growth and the privileges come from the route registered before this one
		// (the VIP screen of the drawer); a bought VIP raises the level until its due date.
		StubServer.Route growth = StubServer.routes.get("vip/my");
		StubServer.on("vip/my", req -> {
			Map<String, Object> u = login(req);
			Map<String, Object> reply = growth == null ? StubServer.ok("vip", StubServer.ok("vipLevel", 0)) : (Map<String, Object>) growth.answer(req);
			Map<String, Object> vip = (Map<String, Object>) reply.get("vip");
			String due = get(u, "vipDuetime", "");
			if (!due.isEmpty()) {
				vip.put("vipLevel", Math.max(num(vip, "vipLevel"), num(u, "vipLevel")));
				vip.put("vipDuetime", due);
				vip.put("expired", due.compareTo(today()) < 0);
			}
			return reply;
		});
		StubServer.on("vip/combo", req -> {
			Map<String, Object> u = login(req);
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Object[] c : combos) {
				list.add(StubServer.ok("year", c[0], "yearStr", c[0] + "年", "amount", c[1], "score", c[2], "discount", c[3]));
			}
			return StubServer.ok("vipCombo", StubServer.ok("combos", list, "score", num(u, "score"), "usableAmount", dbl(u, "balance")));
		});
		StubServer.on("vip/buy", req -> {
			Map<String, Object> u = login(req);
			Object pwd = u.get("tradePassword");
			if (pwd != null && !pwd.equals(req.get("tradePassword"))) {
				throw new StubServer.Fail("交易密码错误");
			}
			Object[] combo = null;
			for (Object[] c : combos) {
				combo = c[0].equals(req.get("year")) ? c : combo;
			}
			if (combo == null) {
				throw new StubServer.Fail("没有该套餐");
			}
			if ("1".equals(req.get("buyType"))) {
				if (num(u, "score") < (Integer) combo[2]) {
					throw new StubServer.Fail("积分不足");
				}
				u.put("score", num(u, "score") - (Integer) combo[2]);
			} else {
				if (dbl(u, "balance") < (Double) combo[1]) {
					throw new StubServer.Fail("余额不足");
				}
				u.put("balance", dbl(u, "balance") - (Double) combo[1]);
			}
			u.put("tradePassword", req.get("tradePassword"));
			String due = get(u, "vipDuetime", "");
			Calendar end = Calendar.getInstance();
			if (due.compareTo(today()) > 0) {
				end.setTime(parse(due));
			}
			end.add(Calendar.YEAR, Integer.parseInt((String) combo[0]));
			u.put("vipDuetime", new SimpleDateFormat("yyyy-MM-dd").format(end.getTime()));
			u.put("vipLevel", Math.max(1, num(u, "vipLevel")));
			return null;
		});
		StubServer.on("bonus/earn", req -> {
			Map<String, Object> u = login(req);
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			double total = 0;
			for (Map<String, Object> f : referrals(u, "", LATEST)) {
				boolean invested = dbl(f, "investAmount") > 0;
				double bonus = invested ? 20 : 0;
				total += bonus;
				list.add(StubServer.ok("username", mask(f), "realName", get(f, "realName", ""), "amount", bonus, "invest", invested));
			}
			return StubServer.ok("totalBonus", total, "recommendCount", list.size(), "earnBonus", page(list, req));
		});
		StubServer.on("nonallied/share", req -> StubServer.ok("shareInfo", StubServer.ok("title", "邀请好友", "content",
				"注册即送礼金", "imageUrl", "", "linkUrl", "https://app.lendapp.example/web/share")));
		StubServer.on("user/recommend/report", req -> {
			Map<String, Object> u = login(req);
			double income = 0;
			for (Map<String, Object> d : levels(u, "", LATEST)) {
				income += (Double) d.get("incomeAmount");
			}
			return StubServer.ok("recommendIncome", income, "todayStat", stat(u, since(0)), "allStat", stat(u, ""),
					"yesterdayDetail", levels(u, since(-1), since(0)));
		});
		StubServer.on("user/recommend/stat", req -> {
			Map<String, Object> u = login(req);
			String type = req.get("type");
			List<Map<String, Object>> all = levels(u, "", LATEST);
			int investors = 0;
			for (Map<String, Object> f : referrals(u, "", LATEST)) {
				investors += dbl(f, "investAmount") > 0 ? 1 : 0;
			}
			double first = (Double) all.get(0).get("incomeAmount"), second = (Double) all.get(1).get("incomeAmount");
			return StubServer.ok("recommendData", levels(u, "2".equals(type) ? since(-7) : "4".equals(type) ? since(-30) : "",
					LATEST),
					"stat", StubServer.ok("totalCommisionAmount", String.valueOf(first + second), "firstAmount",
							String.valueOf(all.get(0).get("totalAmount")), "firstCommision", String.valueOf(first), "secondAmount",
							String.valueOf(all.get(1).get("totalAmount")), "secondCommision", String.valueOf(second),
							"registerNumber", all.get(0).get("registerNum"), "investNumber", investors));
		});
		StubServer.on("user/recommend/rank", req -> {
			Map<String, Object> me = login(req);
			final String type = req.get("type");
			List<Map<String, Object>> ranks = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> u : StubServer.users.values()) {
				Map<String, Object> lv = levels(u, "", LATEST).get(0);
				ranks.add(StubServer.ok("userId", u.get("userId"), "userName", mask(u), "registerNum", lv.get("registerNum"),
						"totalAmount", lv.get("totalAmount"), "incomeAmount", lv.get("incomeAmount")));
			}
			final String key = "2".equals(type) ? "totalAmount" : "3".equals(type) ? "incomeAmount" : "registerNum";
			Collections.sort(ranks, (a, b) -> Double.compare(((Number) b.get(key)).doubleValue(), ((Number) a.get(key)).doubleValue()));
			int myRank = 0;
			for (int i = 0; i < ranks.size(); i++) {
				myRank = ranks.get(i).get("userId").equals(me.get("userId")) ? i + 1 : myRank;
			}
			return StubServer.ok("myRank", myRank, "ranks", ranks);
		});
		StubServer.on("user/recommend/detail", req -> {
			Map<String, Object> u = login(req);
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> f : friends(u, "1".equals(req.get("relationlevel")) ? 1 : 0,
					"TODAY".equals(req.get("dateQuery")) ? since(0) : "", LATEST)) {
				list.add(StubServer.ok("mobilePhone", mask(f), "totalAmount", dbl(f, "investAmount"), "createdDate",
						get(f, "registerDate", "")));
			}
			return StubServer.ok("recommendDetail", page(list, req));
		});
	}

	static Map<String, Object> login(StubServer.Req req) throws StubServer.Fail {
		Map<String, Object> u = req.user();
		if (u == null) {
			throw new StubServer.Fail("请先登录");
		}
		return u;
	}

	static int restShakes(Map<String, Object> u) {
		Integer used = shakesUsed.get(u.get("userId") + "/" + today());
		return shakesPerDay + num(u, "shakeAddNum") - (used == null ? 0 : used);
	}

	static synchronized Object[] draw() {
		int total = 0;
		for (Object[] p : prizes) {
			total += (Integer) p[3];
		}
		int r = random.nextInt(total);
		for (Object[] p : prizes) {
			r -= (Integer) p[3];
			if (r < 0) {
				return p;
			}
		}
		return prizes.get(0);
	}

	static synchronized void keepPrize(Map<String, Object> u, Object[] prize) {
		Calendar end = Calendar.getInstance();
		end.add(Calendar.DATE, 30);
		Map<String, Object> p = StubServer.ok("prizeLogId", "P" + (++prizeSeq), "prizeCode", prize[0], "prizeName", prize[1],
				"prizePrice", String.valueOf(prize[2]), "state", 0, "createdDate", today(), "endDate",
				new SimpleDateFormat("yyyy-MM-dd").format(end.getTime()));
		won.computeIfAbsent((String) u.get("userId"), k -> Collections.synchronizedList(new ArrayList<Map<String, Object>>())).add(0, p);
		if ("SCORE".equals(prize[0])) {
			u.put("score", num(u, "score") + ((Double) prize[2]).intValue());
		}
	}

	static List<Map<String, Object>> prizesOf(Map<String, Object> u, String code) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> p : won.getOrDefault(u.get("userId"), new ArrayList<Map<String, Object>>())) {
			if (code == null || code.equals(p.get("prizeCode"))) {
				list.add(p);
			}
		}
		return list;
	}

	static Map<String, Object> prize(Map<String, Object> u, String prizeLogId) throws StubServer.Fail {
		for (Map<String, Object> p : prizesOf(u, "MPOS")) {
			if (p.get("prizeLogId").equals(prizeLogId)) {
				return p;
			}
		}
		throw new StubServer.Fail("没有该奖品");
	}

	/** Users who signed up with u's recommend code and registered on or after from and before to. */
	static List<Map<String, Object>> referrals(Map<String, Object> u, String from, String to) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Object code = u.get("recommendCode");
		for (Map<String, Object> f : StubServer.users.values()) {
			String day = get(f, "registerDate", "");
			if (code != null && code.equals(f.get("referrer")) && day.compareTo(from) >= 0 && day.compareTo(to) < 0) {
				list.add(f);
			}
		}
		return list;
	}

	/** u's friends of a level, registered on or after from and before to: 0 u's referrals, 1 theirs. */
	static List<Map<String, Object>> friends(Map<String, Object> u, int level, String from, String to) {
		if (level == 0) {
			return referrals(u, from, to);
		}
		List<Map<String, Object>> second = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> f : referrals(u, "", LATEST)) {
			second.addAll(referrals(f, from, to));
		}
		return second;
	}

	/** Two rows, the user's own referrals (level 0, 1% of their investment) and theirs (level 1, 0.5%). */
	static List<Map<String, Object>> levels(Map<String, Object> u, String from, String to) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		rows.add(level(0, friends(u, 0, from, to), 0.01));
		rows.add(level(1, friends(u, 1, from, to), 0.005));
		return rows;
	}

	static Map<String, Object> level(int level, List<Map<String, Object>> users, double rate) {
		double amount = 0;
		for (Map<String, Object> f : users) {
			amount += dbl(f, "investAmount");
		}
		return StubServer.ok("relationlevel", level, "registerNum", users.size(), "totalAmount", amount, "incomeAmount", amount * rate);
	}

	static Map<String, Object> stat(Map<String, Object> u, String from) {
		Map<String, Object> lv = level(0, referrals(u, from, LATEST), 0);
		return StubServer.ok("registerNum", lv.get("registerNum"), "totalAmount", lv.get("totalAmount"));
	}

	static <T> List<T> page(List<T> list, StubServer.Req req) {
		int page = req.get("page") == null ? 0 : Integer.parseInt(req.get("page"));
		int size = req.get("pageSize") == null ? list.size() : Integer.parseInt(req.get("pageSize"));
		int from = Math.min(page * size, list.size());
		return new ArrayList<T>(list.subList(from, Math.min(from + size, list.size())));
	}

	static String mask(Map<String, Object> u) {
		String phone = get(u, "mobilePhone", "");
		return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
	}

	static String today() {
		return since(0);
	}

	/** The date days from today, as yyyy-MM-dd. */
	static String since(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, days);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	static Date parse(String day) throws Exception {
		return new SimpleDateFormat("yyyy-MM-dd").parse(day);
	}

	static String get(Map<String, Object> m, String key, String def) {
		Object v = m.get(key);
		return v == null ? def : v.toString();
	}

	static int num(Map<String, Object> m, String key) {
		Object v = m.get(key);
		return v == null ? 0 : ((Number) v).intValue();
	}

	static double dbl(Map<String, Object> m, String key) {
		Object v = m.get(key);
		return v == null ? 0 : ((Number) v).doubleValue();
	}
}
