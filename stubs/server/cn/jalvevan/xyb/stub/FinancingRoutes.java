package cn.jalvevan.xyb.stub;

import static cn.jalvevan.xyb.stub.AccountRoutes.list;
import static cn.jalvevan.xyb.stub.AccountRoutes.num;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's paths for financing products and buying. The products are kept
 * here: the current box (活期宝), the BBG product, the regular products (定期宝/周周盈), the loans and
 * the credit transfers. A purchase checks the trade password and the user's "balance", lowers the
 * balance and the product's open amount, uses up the rate-raise card chosen from the user's "cards"
 * and adds an order to the user's "invests" (read by the account pages); the current box keeps the
 * user's "depositAmount". Names follow the app's classes.
 */
class FinancingRoutes {

	/** 活期宝: open quota, yesterday's rate and income per 10000, sold share. */
	static double hqbQuota = 1000000, hqbRate = 0.0425;
	static final Map<String, Map<String, Object>> ccProducts = new LinkedHashMap<String, Map<String, Object>>();
	static final Map<String, Map<String, Object>> bids = new LinkedHashMap<String, Map<String, Object>>();
	static final Map<String, Map<String, Object>> assigns = new LinkedHashMap<String, Map<String, Object>>();
	static final Map<String, Object> bbg = new LinkedHashMap<String, Object>();
	/** The box the home tab recommends: 0 周周盈, 1 活期宝, 2 定期宝, 3 BBG. */
	static int recommendType = 2;
	private static int orderNo;

	static {
		cc("cc1", "DQB", "定期宝-3个月", 0.08, 3, "M", 500000, 100000, false);
		cc("cc2", "ZZY", "周周盈", 0.1, 7, "D", 100000, 40000, true);
		cc("cc3", "DQB", "定期宝-12个月", 0.1125, 12, "M", 1000000, 1000000, false);
		bid("b1", "个人消费借款", 0.12, 50000, 20000, 3, "FRESH").put("productType", 6); // a salary loan
		bid("b2", "经营周转借款", 0.135, 200000, 150000, 1, "NORMAL");
		for (int i = 3; i <= 24; i++) {
			bid("b" + i, "经营周转借款" + i + "号", (100 + i) / 1000.0, 10000 * i, 5000 * i, 1 + i % 4, "NORMAL");
		}
		Map<String, Object> a = bid("a1", "债权转让-经营周转", 0.11, 30000, 30000, 2, "NORMAL");
		bids.remove("a1");
		assigns.put("a1", a);
		bbg.put("projectId", 9001L);
		bbg.put("title", "步步高1号");
		bbg.put("baseRate", 0.06);
		bbg.put("maxRate", 0.12);
		bbg.put("minBidAmount", 100.0);
		bbg.put("restAmount", 800000.0);
		bbg.put("soldAmount", 200000.0);
		bbg.put("investProgress", 0.2);
		bbg.put("productUrl", "");
	}

	private static void cc(String id, String type, String typeStr, double rate, int periods, String unit,
			double amount, double rest, boolean isNew) {
		Map<String, Object> p = new LinkedHashMap<String, Object>();
		p.put("id", id);
		p.put("type", type);
		p.put("typeStr", typeStr);
		p.put("rate", rate);
		p.put("addRate", 0.0);
		p.put("amount", amount);
		p.put("soldAmount", amount - rest);
		p.put("restAmount", rest);
		p.put("restInvestCount", 3);
		p.put("minBidAmount", 100.0);
		p.put("state", 1);
		p.put("isNew", isNew);
		p.put("periodsStr", periods + ("D".equals(unit) ? "天" : "个月"));
		p.put("refundTypeString", "到期还本付息");
		p.put("investProgress", (amount - rest) / amount);
		p.put("interestDate", "满标次日");
		p.put("interestDay", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		p.put("lastRefundDate", periods + ("D".equals(unit) ? "天" : "个月") + "后");
		p.put("zzyDefaultCount", 3);
		p.put("perunit", unit);
		ccProducts.put(id, p);
	}

	private static Map<String, Object> bid(String id, String title, double rate, double amount, double bal, int level,
			String sort) {
		Map<String, Object> p = new LinkedHashMap<String, Object>();
		p.put("id", id);
		p.put("title", title);
		p.put("description", title + "，用于日常资金周转");
		p.put("baseRate", rate);
		p.put("addRate", 0.0);
		p.put("bidRequestAmount", amount);
		p.put("bidRequestBal", bal);
		p.put("bidProgressRate", (amount - bal) / amount);
		p.put("bidRequestSort", sort);
		p.put("bidRequestState", 2);
		p.put("creditLevel", level);
		p.put("currentSum", amount - bal);
		p.put("minBidAmount", 50.0);
		p.put("monthes2ReturnStr", "12个月");
		p.put("returnTypeString", "等额本息");
		p.put("guaranteeMode", "本金保障");
		p.put("ptype", 0);
		bids.put(id, p);
		return p;
	}

	static void register() {
		StubServer.on("index", req -> {
			Map<String, Object> u = req.user();
			Object product = recommendType == 1 ? hqb() : recommendType == 3 ? bbg
					: ccProducts.get(recommendType == 0 ? "cc2" : "cc1");
			Map<String, Object> reply = StubServer.ok("recommendType", recommendType, "recommendProduct", product,
					"indexIcons", new ArrayList<String>(), "totalInvestAmount", String.valueOf(totalInvested()),
					"evaluation", u != null && u.get("evaluatingResult") != null, "forceEvaluation", false);
			if (u != null) {
				reply.put("user", StubServer.ok("tradePassword", u.get("tradePassword") != null, "identityAuth",
						Boolean.TRUE.equals(u.get("identityAuth")), "bankSaved", u.get("bank") != null, "newUser",
						list(u, "invests").isEmpty()));
			}
			return reply;
		});
		StubServer.on("user/signin", req -> {
			Map<String, Object> u = req.loggedIn();
			String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			if (today.equals(u.get("signinDate"))) {
				throw new StubServer.Fail("今天已经签到过了");
			}
			int days = num(u.get("signinDays")) > 0 ? (int) num(u.get("signinDays")) + 1 : 1;
			int score = Math.min(days, 5);
			u.put("signinDate", today);
			u.put("signinDays", days);
			list(u, "scores").add(StubServer.ok("score", score, "remark", "签到", "createDate", today));
			return StubServer.ok("score", score, "addScore", Math.min(days + 1, 5) - score + 1, "maxScore", 5,
					"continueDay", days);
		});

		// 活期宝
		StubServer.on("invest/hqb", req -> StubServer.ok("product", hqb()));
		StubServer.on("invest/hqb/my", req -> {
			Map<String, Object> u = req.loggedIn();
			List<Map<String, Object>> trends = new ArrayList<Map<String, Object>>();
			List<Double> refer = new ArrayList<Double>();
			for (int i = 6; i >= 0; i--) {
				double rate = hqbRate + (i % 3) * 0.001;
				trends.add(StubServer.ok("rate", String.valueOf(rate), "time", day(-i).substring(5)));
				refer.add(Math.round(rate * 10000) / 100.0);
			}
			double deposit = num(u.get("depositAmount"));
			return StubServer.ok("product", StubServer.ok("name", "活期宝", "depositAmount", money(deposit),
					"totalInterest", money(num(u.get("hqbInterest"))), "yesterInterest", money(deposit * hqbRate / 365),
					"rateOfWeek", String.valueOf(hqbRate), "yesterIncome", money(10000 * hqbRate / 365)), "rateTrends",
					trends, "referSeries", refer);
		});
		StubServer.on("invest/hqb/totalProfit", req -> StubServer.ok("profitList", page(req, hqbList(req.loggedIn(), "profits"))));
		StubServer.on("invest/hqb/userProfit", req -> StubServer.ok("records", page(req, hqbList(req.loggedIn(), "profits"))));
		StubServer.on("invest/hqb/tradeRecords", req -> StubServer.ok("tradeRecords", page(req, hqbList(req.loggedIn(), "hqbTrades"))));
		StubServer.on("invest/hqb/deposit", req -> StubServer.ok("records", page(req, hqbList(req.loggedIn(), "hqbIn"))));
		StubServer.on("invest/hqb/rebackApply", req -> StubServer.ok("records", page(req, hqbList(req.loggedIn(), "hqbOut"))));
		StubServer.on("invest/hqb/matchDetail", req -> {
			double deposit = num(req.loggedIn().get("depositAmount"));
			List<Map<String, Object>> assets = new ArrayList<Map<String, Object>>();
			if (deposit > 0) {
				Map<String, Object> b = bids.get("b2");
				assets.add(StubServer.ok("projectId", b.get("id"), "projectName", b.get("title"), "productType", 4,
						"holdAmount", money(deposit), "holdTime", day(0)));
			}
			return StubServer.ok("matchAssetList", page(req, assets), "matchedNumber", assets.size(), "tranAmount",
					money(deposit), "unTranAmount", "0");
		});
		StubServer.on("invest/hqb/realData", req -> {
			Map<String, Object> u = req.loggedIn();
			return StubServer.ok("quota", money(hqbQuota), "usableAmount", money(num(u.get("balance"))), "depositAmount",
					money(num(u.get("depositAmount"))), "yesterRate", hqbRate);
		});
		StubServer.on("invest/hqb/transferIn", req -> {
			Map<String, Object> u = req.loggedIn();
			double amount = amount(req);
			pay(u, req, amount);
			if (amount > hqbQuota) {
				throw new StubServer.Fail("转入金额不能大于剩余额度");
			}
			synchronized (FinancingRoutes.class) {
				u.put("balance", num(u.get("balance")) - amount);
				u.put("depositAmount", num(u.get("depositAmount")) + amount);
				hqbQuota -= amount;
			}
			hqbTrade(u, "hqbIn", "转入活期宝", amount, "d");
			return StubServer.ok("amount", amount);
		});
		StubServer.on("invest/hqb/transferOut", req -> {
			Map<String, Object> u = req.loggedIn();
			double amount = amount(req);
			checkPassword(u, req);
			if (amount > num(u.get("depositAmount"))) {
				throw new StubServer.Fail("转出金额不能大于可转出金额");
			}
			synchronized (FinancingRoutes.class) {
				u.put("depositAmount", num(u.get("depositAmount")) - amount);
				u.put("balance", num(u.get("balance")) + amount);
				hqbQuota += amount;
			}
			hqbTrade(u, "hqbOut", "活期宝转出", amount, "r");
			return StubServer.ok("amount", amount);
		});

		// BBG
		StubServer.on("bbg/product", req -> StubServer.ok("product", bbg));
		StubServer.on("bbg/tradeRecords", req -> {
			List<Map<String, Object>> records = records(String.valueOf(bbg.get("projectId")), "amount", "tradeTime");
			for (Map<String, Object> r : records) {
				r.put("tradeType", "d");
			}
			return StubServer.ok("tradeRecords", page(req, records));
		});
		StubServer.on("bbg/calculator", req -> {
			double amount = num(req.get("amount"));
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (int month = 1; month <= 12; month++) {
				double rate = bbgRate(month);
				list.add(StubServer.ok("month", month, "rate", rate, "income", round(amount * rate * month / 12)));
			}
			return StubServer.ok("baseRate", bbg.get("baseRate"), "maxRate", bbg.get("maxRate"), "padRate", 0.005,
					"incomeList", list);
		});
		StubServer.on("bbg/preIncome", req -> {
			Map<String, Object> u = req.loggedIn();
			double amount = num(req.get("amount"));
			return StubServer.ok("usableAmount", num(u.get("balance")), "canInvestAmount", num(bbg.get("restAmount")),
					"rewardAmount", 0.0, "income", round(amount * bbgRate((int) Math.max(1, num(req.get("month")))) / 12));
		});
		StubServer.on("bbg/doInvest", req -> {
			Map<String, Object> u = req.loggedIn();
			double amount = amount(req);
			pay(u, req, amount);
			if (amount > num(bbg.get("restAmount"))) {
				throw new StubServer.Fail("投资金额不能大于剩余可投金额");
			}
			synchronized (FinancingRoutes.class) {
				bbg.put("restAmount", num(bbg.get("restAmount")) - amount);
				bbg.put("soldAmount", num(bbg.get("soldAmount")) + amount);
			}
			Map<String, Object> o = order(u, "BBG", String.valueOf(bbg.get("projectId")), (String) bbg.get("title"), amount,
					num(bbg.get("baseRate")), null);
			return StubServer.ok("orderId", o.get("orderId"), "orderDate", o.get("createDate"), "productType", "BBG");
		});

		// 定期宝 / 周周盈
		StubServer.on("invest/cc/products", req -> StubServer.ok("products", page(req, new ArrayList<Map<String, Object>>(
				ccProducts.values())), "newUser", isNewUser(req)));
		StubServer.on("invest/cc/product/info", req -> StubServer.ok("product", find(ccProducts, req.get("bidRequestId"))));
		StubServer.on("invest/cc/records", req -> StubServer.ok("projects", page(req, records(req.get("bidRequestId"),
				"amount", "createdDate"))));
		StubServer.on("invest/cc/doInvest", req -> {
			Map<String, Object> u = req.loggedIn();
			Map<String, Object> p = find(ccProducts, req.get("bidRequestId"));
			double amount = amount(req);
			pay(u, req, amount);
			takeOpen(p, "restAmount", amount);
			p.put("soldAmount", num(p.get("soldAmount")) + amount);
			p.put("investProgress", num(p.get("soldAmount")) / num(p.get("amount")));
			Map<String, Object> o = order(u, "CC", (String) p.get("id"), (String) p.get("typeStr"), amount,
					num(p.get("rate")), req.get("increaseCardId"));
			return StubServer.ok("orderId", o.get("orderId"), "orderDate", o.get("createDate"), "productType", "CC",
					"startDate", day(1), "toAccountDate", p.get("lastRefundDate"));
		});

		// 散标 and 债权转让
		StubServer.on("invest/products", req -> StubServer.ok("products", page(req, new ArrayList<Map<String, Object>>(
				bids.values())), "newUser", isNewUser(req)));
		StubServer.on("invest/ca/list", req -> StubServer.ok("products", page(req, new ArrayList<Map<String, Object>>(
				assigns.values())), "newUser", isNewUser(req)));
		StubServer.on("invest/product/info", req -> productInfo(find(bids, req.get("bidRequestId"))));
		StubServer.on("invest/xsd/info", req -> {
			Map<String, Object> reply = productInfo(find(bids, req.get("projectId")));
			reply.remove("creditScore");
			reply.put("borrowUser", StubServer.ok("realName", "王*", "sexString", "男", "age", 32, "idNumber",
					"1101**********1234", "address", "北京市", "companyName", "某科技公司", "position", "工程师",
					"profession", "IT", "workingYears", "5年", "annualSalary", "200000"));
			reply.put("thirdpartyCredit", StubServer.ok("easeCredit", true, "hbcCredit", true, "jxlCredit", false,
					"qhCredit", true));
			reply.put("riskLevel", "A");
			return reply;
		});
		StubServer.on("invest/ca/info", req -> productInfo(find(assigns, req.get("assignId"))));
		StubServer.on("invest/bid", req -> StubServer.ok("bids", page(req, records(req.get("bidRequestId"),
				"availableAmount", "bidDate"))));
		StubServer.on("invest/ca/invest-record", req -> StubServer.ok("bids", page(req, records(req.get("assignId"),
				"availableAmount", "bidDate"))));
		StubServer.on("invest/preInvest", req -> {
			Map<String, Object> u = req.loggedIn();
			boolean bid = "BID".equals(req.get("projectType"));
			Map<String, Object> p = find(bid ? bids : ccProducts, req.get("bidRequestId"));
			double rate = num(bid ? p.get("baseRate") : p.get("rate"));
			double amount = num(req.get("amount"));
			double add = cardRate(u, req.get("increaseCardId"));
			return StubServer.ok("rate", rate, "periodStr", bid ? p.get("monthes2ReturnStr") : p.get("periodsStr"),
					"usableAmount", num(u.get("balance")), "canInvestAmount", num(bid ? p.get("bidRequestBal")
							: p.get("restAmount")), "rewardAmount", 0.0, "income", round(amount * rate), "addIncome",
					round(amount * add));
		});
		StubServer.on("invest/doInvest", req -> {
			Map<String, Object> u = req.loggedIn();
			Map<String, Object> p = find(bids, req.get("bidRequestId"));
			double amount = amount(req);
			pay(u, req, amount);
			takeOpen(p, "bidRequestBal", amount);
			bidTaken(p);
			Map<String, Object> o = order(u, "BID", (String) p.get("id"), (String) p.get("title"), amount,
					num(p.get("baseRate")), req.get("increaseCardId"));
			return StubServer.ok("orderId", o.get("orderId"), "orderDate", o.get("createDate"), "productType", "BID");
		});
		StubServer.on("invest/ca/income", req -> {
			Map<String, Object> u = req.loggedIn();
			Map<String, Object> p = find(assigns, req.get("assignId"));
			double amount = num(req.get("amount"));
			double rate = num(p.get("baseRate"));
			return StubServer.ok("income", round(amount * rate), "addIncome", round(amount * cardRate(u,
					req.get("increaseCardId"))), "realMoney", amount, "prepayInterest", 0.0, "canInvestAmount",
					num(p.get("bidRequestBal")), "rewardAmount", 0.0, "usableAmount", num(u.get("balance")));
		});
		StubServer.on("invest/ca/doInvest", req -> {
			Map<String, Object> u = req.loggedIn();
			Map<String, Object> p = find(assigns, req.get("assignId"));
			double amount = amount(req);
			pay(u, req, amount);
			takeOpen(p, "bidRequestBal", amount);
			bidTaken(p);
			Map<String, Object> o = order(u, "CA", (String) p.get("id"), (String) p.get("title"), amount,
					num(p.get("baseRate")), req.get("increaseCardId"));
			return StubServer.ok("orderId", o.get("orderId"), "productType", "CA");
		});
		StubServer.on("user/increaseCard/use", req -> {
			List<Map<String, Object>> cards = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> c : list(req.loggedIn(), "cards")) {
				cards.add(StubServer.ok("id", (int) num(c.get("id")), "cardType", (int) num(c.get("cardType")), "rate",
						num(c.get("rate")), "etime", c.get("etime"), "usable", !"1".equals(String.valueOf(c.get("state")))));
			}
			return StubServer.ok("cards", cards);
		});
		StubServer.on("invest/getOrderReword", req -> {
			Map<String, Object> u = req.loggedIn();
			for (Map<String, Object> o : list(u, "invests")) {
				if (o.get("orderId").equals(req.get("orderId"))) {
					boolean first = list(u, "invests").get(0) == o;
					return StubServer.ok("firstReward", first ? 10.0 : 0.0, "activeReward", 0.0, "unfreezeReward", 0.0,
							"score", (int) (num(o.get("amount")) / 100));
				}
			}
			throw new StubServer.Fail("订单不存在");
		});
	}

	private static Map<String, Object> hqb() {
		return StubServer.ok("quota", money(hqbQuota), "yesterIncome", money(10000 * hqbRate / 365), "yesterRate",
				hqbRate, "investProgress", String.valueOf(round((5000000 - hqbQuota) / 5000000)));
	}

	private static Map<String, Object> productInfo(Map<String, Object> p) {
		return StubServer.ok("product", p, "borrowUser", StubServer.ok("age", "32", "sexString", "男",
				"marriageString", "已婚", "kidString", "有", "nativeCityString", "北京", "educationBackgroundString",
				"本科"), "userAsset", StubServer.ok("incomeGradeString", "10000元以上", "houseInfoString", "有房",
				"carInfoString", "有车", "creditCardString", "有", "creditCardUse", "50000", "otherLoan", "无"),
				"userBorrowStat", StubServer.ok("borrowCount", "2", "borrowSuccessCount", "2", "refundCount", "1",
						"expiryCount", "0", "seriousExpiryCount", "0", "expiryAmount", "0", "totalBorrowedAmount",
						"80000", "totalToPayReturn", "30000"), "platformAudit", StubServer.ok("identityAuth", true,
						"mobilePhoneAuth", true, "creditReport", true, "workCertify", true, "incomeCertify", false,
						"liveCertify", true, "antiFraud", true, "webConsume", false, "hasCreditCard", true,
						"creditCardsCount", "2", "idNumber", "1101**********1234", "mobilePhone", "138****0000"),
				"creditScore", StubServer.ok("personInfo", 20, "totalPersonInfo", 25, "enterpriseInfo", 15,
						"totalEnterpriseInfo", 25, "creditInfo", 18, "totalCreditInfo", 25, "securedInfo", 22,
						"totalSecuredInfo", 25, "creditLevel", "A", "xybScore", 75));
	}

	/** Checks the trade password and the balance for a payment of amount. */
	private static void pay(Map<String, Object> u, StubServer.Req req, double amount) throws StubServer.Fail {
		checkPassword(u, req);
		if (amount > num(u.get("balance"))) {
			throw new StubServer.Fail("可用余额不足");
		}
	}

	private static void checkPassword(Map<String, Object> u, StubServer.Req req) throws StubServer.Fail {
		if (u.get("tradePassword") == null) {
			u.put("tradePassword", req.get("tradePassword"));
		} else if (!u.get("tradePassword").equals(req.get("tradePassword"))) {
			throw new StubServer.Fail("交易密码错误");
		}
	}

	private static synchronized void takeOpen(Map<String, Object> p, String field, double amount) throws StubServer.Fail {
		if (amount > num(p.get(field))) {
			throw new StubServer.Fail("投资金额不能大于剩余可投金额");
		}
		p.put(field, num(p.get(field)) - amount);
	}

	private static void bidTaken(Map<String, Object> p) {
		double total = num(p.get("bidRequestAmount")), bal = num(p.get("bidRequestBal"));
		p.put("currentSum", total - bal);
		p.put("bidProgressRate", (total - bal) / total);
		if (bal <= 0) {
			p.put("bidRequestState", 8);
		}
	}

	/**
	 * Lowers the balance, uses up the rate-raise card named (its rate is added to the product's) and
	 * keeps the order in the user's "invests".
	 */
	private static synchronized Map<String, Object> order(Map<String, Object> u, String type, String projectId,
			String title, double amount, double rate, String cardId) {
		Map<String, Object> card = card(u, cardId);
		double addRate = card == null ? 0 : num(card.get("rate"));
		if (card != null) {
			card.put("state", 1);
		}
		u.put("balance", num(u.get("balance")) - amount);
		Map<String, Object> o = StubServer.ok("orderId", "O" + (++orderNo), "projectId", projectId, "title", title,
				"productType", type, "amount", amount, "income", round(amount * (rate + addRate)), "actualRate", rate,
				"addRate", addRate, "orderState", 0, "createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		list(u, "invests").add(o);
		return o;
	}

	/** Every user's orders of a product, newest first, as the record lists show them. */
	private static List<Map<String, Object>> records(String projectId, String amountField, String dateField) {
		List<Map<String, Object>> orders = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> owners = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> u : StubServer.users.values()) {
			for (Map<String, Object> o : list(u, "invests")) {
				if (String.valueOf(o.get("projectId")).equals(projectId)) {
					orders.add(o);
					owners.add(u);
				}
			}
		}
		List<Integer> index = new ArrayList<Integer>();
		for (int i = 0; i < orders.size(); i++) {
			index.add(i);
		}
		Collections.sort(index, (a, b) -> Double.compare(num(orderNo(orders.get(b))), num(orderNo(orders.get(a)))));
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i : index) {
			list.add(StubServer.ok("username", mask(owners.get(i)), amountField, money(num(orders.get(i).get("amount"))),
					dateField, orders.get(i).get("createDate")));
		}
		return list;
	}

	private static String orderNo(Map<String, Object> order) {
		return String.valueOf(order.get("orderId")).substring(1);
	}

	private static void hqbTrade(Map<String, Object> u, String list, String title, double amount, String type) {
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		list(u, list).add(0, StubServer.ok("title", title, "amount", money(amount), "createTime", now));
		list(u, "hqbTrades").add(0, StubServer.ok("username", mask(u), "amount", money(amount),
				"tradeTime", now, "tradeType", type));
	}

	private static List<Map<String, Object>> hqbList(Map<String, Object> u, String name) {
		return list(u, name);
	}

	private static double cardRate(Map<String, Object> u, String cardId) {
		Map<String, Object> card = card(u, cardId);
		return card == null ? 0 : num(card.get("rate"));
	}

	/** The user's rate-raise card of this id while it is unused (state 1 is used), or null. */
	private static Map<String, Object> card(Map<String, Object> u, String cardId) {
		for (Map<String, Object> c : list(u, "cards")) {
			if (String.valueOf((int) num(c.get("id"))).equals(cardId) && !"1".equals(String.valueOf(c.get("state")))) {
				return c;
			}
		}
		return null;
	}

	private static double bbgRate(int month) {
		return Math.min(num(bbg.get("maxRate")), num(bbg.get("baseRate")) + 0.005 * (month - 1));
	}

	private static boolean isNewUser(StubServer.Req req) {
		Map<String, Object> u = req.user();
		return u == null || list(u, "invests").isEmpty();
	}

	static double totalInvested() {
		double sum = 0;
		for (Map<String, Object> u : StubServer.users.values()) {
			for (Map<String, Object> o : list(u, "invests")) {
				sum += num(o.get("amount"));
			}
		}
		return sum;
	}

	private static Map<String, Object> find(Map<String, Map<String, Object>> products, String id) throws StubServer.Fail {
		Map<String, Object> p = products.get(id);
		if (p == null) {
			throw new StubServer.Fail("产品不存在");
		}
		return p;
	}

	/** The signed-in user, or null (the app sends no userId, or "0", when logged out). */

	private static double amount(StubServer.Req req) throws StubServer.Fail {
		double amount = num(req.get("amount"));
		if (amount <= 0) {
			throw new StubServer.Fail("投资金额有误");
		}
		return amount;
	}

	/** One page of a list: "page" counts from 0, "pageSize" rows (all rows without it). */
	private static <T> List<T> page(StubServer.Req req, List<T> all) {
		int size = req.get("pageSize") == null ? all.size() : (int) num(req.get("pageSize"));
		int from = (int) num(req.get("page")) * size;
		return new ArrayList<T>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
	}

	private static String mask(Map<String, Object> u) {
		String phone = String.valueOf(u.get("mobilePhone"));
		return phone.length() < 7 ? phone : phone.substring(0, 3) + "****" + phone.substring(7);
	}

	private static String day(int offset) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + offset * 86400000L));
	}

	private static String money(double v) {
		return String.format("%.2f", v);
	}

	private static double round(double v) {
		return Math.round(v * 100) / 100.0;
	}
}
