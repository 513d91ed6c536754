package cn.jalvevan.xyb.stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's paths for account pages: totals, ledger, withdrawal, my
 * investments, gifts. Everything is read from the user record: "balance" (raised by recharge),
 * "recharges", "bank", "tradePassword", "invests" (the orders the financing paths add, read as the
 * app's ProductsInfo), "withdrawals" and "redemptions" (kept here), "rewards", "sleepRewards", "cards"
 * and "scores"; the unread count comes from the messages the "notification" path lists. Rates come
 * from the orders' products; a transfer put up here is sold among the financing paths' transfers.
 */
class AccountRoutes {

	/** The financing paths' product types in the order of the app's project types 1 to 4. */
	static final List<String> PRODUCT_TYPES = Arrays.asList("CC", "BID", "CA", "BBG");
	/** Withdrawal fee per withdrawal. */
	static final double FEE = 2;
	/** Share of a transferred claim's amount kept as the transfer fee. */
	static final double ASSIGN_FEE = 0.005;
	/** Banks a card can be withdrawn to: type, name, single/day/month limit. */
	static final Object[][] BANKS = {{1, "中国工商银行", 50000, 50000, 1500000}, {2, "中国农业银行", 20000, 20000, 600000},
			{3, "中国建设银行", 500000, 500000, 5000000}, {4, "招商银行", 10000, 10000, 300000}};
	/** Provinces, and for each its cities: code, name. */
	static final Object[][] AREAS = {{11, "北京", 1101, "北京市"}, {31, "上海", 3101, "上海市"}, {44, "广东", 4401, "广州市"},
			{44, "广东", 4403, "深圳市"}};

	@SuppressWarnings("unchecked")
	static void register() {
		StubServer.on("user/account", req -> {
			Map<String, Object> u = req.loggedIn();
			double balance = num(u.get("balance")), frozen = 0, principal = 0, interest = 0, withdrawn = 0;
			for (Map<String, Object> w : list(u, "withdrawals")) {
				if (Boolean.TRUE.equals(w.get("cancel"))) {
					frozen += num(w.get("moneyAmount"));
				}
				if (!"已撤销".equals(w.get("moneyWithdrawStateString"))) {
					withdrawn += num(w.get("moneyAmount"));
				}
			}
			for (Map<String, Object> o : invests(u)) {
				if (num(o.get("orderState")) == 0) {
					principal += num(o.get("amount"));
					interest += num(o.get("income"));
				}
			}
			double recharged = 0;
			for (Map<String, Object> r : list(u, "recharges")) {
				recharged += num(r.get("amount"));
			}
			int unread = 0;
			String lastRead = req.params.getOrDefault("lastReadDate", "");
			StubServer.Route messages = StubServer.routes.get("notification");
			if (messages != null) {
				StubServer.Req all = new StubServer.Req();
				all.params.put("page", "0");
				all.params.put("pageSize", "1000");
				for (Map<String, Object> m : (List<Map<String, Object>>) ((Map<String, Object>) messages.answer(all)).get("notifications")) {
					unread += String.valueOf(m.get("createdDate")).compareTo(lastRead == null ? "" : lastRead) > 0 ? 1 : 0;
				}
			}
			double deposit = num(u.get("depositAmount"));
			Map<String, Object> info = StubServer.ok("usableAmount", balance, "freezedAmount", frozen,
					"totalAmount", balance + frozen + principal + interest + deposit, "investedPrincipal", principal,
					"totalLoanedAmount", principal, "toReceivePrincipal", principal, "totalInterest2callback", interest,
					"totalEarnedAmount", earned(u), "totalRecharge", recharged, "totalWithdraw", withdrawn,
					"rewardAmount", sum(list(u, "rewards")), "sleepRewordAmount", sum(list(u, "sleepRewards")),
					"increaseCardCount", list(u, "cards").size(), "score", (int) sum(list(u, "scores")));
			return StubServer.ok("unreadMsg", unread, "accountInfo", info,
					"activeAccount", StubServer.ok("depositAmount", deposit, "yesterInterest", num(u.get("yesterInterest"))),
					"user", StubServer.ok("tradePassword", u.get("tradePassword") != null,
							"identityAuth", Boolean.TRUE.equals(u.get("identityAuth")), "bankSaved", u.get("bank") != null,
							"emailAuth", Boolean.TRUE.equals(u.get("emailAuth")), "bonusState", (int) num(u.get("bonusState")),
							"roleName", u.getOrDefault("roleName", ""), "recommendCode", u.getOrDefault("recommendCode", ""),
							"email", u.getOrDefault("email", "")));
		});
		StubServer.on("user/transDetails", req -> {
			Map<String, Object> u = req.loggedIn();
			List<Map<String, Object>> ledger = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> r : list(u, "recharges")) {
				ledger.add(StubServer.ok("accountActionTypeString", "充值", "dateStr", r.get("dateStr"), "income", true,
						"amount", num(r.get("amount"))));
			}
			for (Map<String, Object> w : list(u, "withdrawals")) {
				ledger.add(StubServer.ok("accountActionTypeString", "提现", "dateStr", w.get("dateStr"), "income", false,
						"amount", num(w.get("moneyAmount"))));
				if ("已撤销".equals(w.get("moneyWithdrawStateString"))) {
					ledger.add(StubServer.ok("accountActionTypeString", "提现撤销", "dateStr", w.get("dateStr"),
							"income", true, "amount", num(w.get("moneyAmount"))));
				}
			}
			for (Map<String, Object> o : invests(u)) {
				ledger.add(StubServer.ok("accountActionTypeString", "投资", "dateStr", o.get("investDate"), "income", false,
						"amount", num(o.get("amount"))));
			}
			for (Map<String, Object> r : list(u, "redemptions")) {
				ledger.add(StubServer.ok("accountActionTypeString", "赎回", "dateStr", r.get("dateStr"), "income", true,
						"amount", num(r.get("amount"))));
			}
			Collections.sort(ledger, new Comparator<Map<String, Object>>() {
				@Override
				public int compare(Map<String, Object> a, Map<String, Object> b) {
					return String.valueOf(a.get("dateStr")).compareTo(String.valueOf(b.get("dateStr")));
				}
			});
			// Newest first, each with the balance after it, counted back from the user's balance.
			Collections.reverse(ledger);
			double balance = num(u.get("balance"));
			for (Map<String, Object> e : ledger) {
				e.put("balance", balance);
				balance -= (Boolean) e.get("income") ? num(e.get("amount")) : -num(e.get("amount"));
			}
			return StubServer.ok("transDetails", page(req, ledger));
		});
		StubServer.on("recharge/list", req -> StubServer.ok("rechargeList", page(req, list(req.loggedIn(), "recharges"))));
		StubServer.on("account/withdrawals", req -> StubServer.ok("withdrawals", page(req, list(req.loggedIn(), "withdrawals"))));
		StubServer.on("account/freezeDetail", req -> {
			List<Map<String, Object>> frozen = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> w : list(req.loggedIn(), "withdrawals")) {
				if (Boolean.TRUE.equals(w.get("cancel"))) {
					frozen.add(StubServer.ok("description", "提现冻结", "createdDate", w.get("dateStr"), "amount", w.get("moneyAmount")));
				}
			}
			return StubServer.ok("freezeList", page(req, frozen));
		});
		StubServer.on("account/luckdrawDetail", req -> StubServer.ok("luckdrawList", new ArrayList<Object>()));
		StubServer.on("account/exchangeDetail", req -> StubServer.ok("exchangeList", new ArrayList<Object>()));
		StubServer.on("account/drawMoney/cancel", req -> {
			Map<String, Object> u = req.loggedIn();
			synchronized (u) {
				for (Map<String, Object> w : list(u, "withdrawals")) {
					if (w.get("id").equals(req.get("id")) && Boolean.TRUE.equals(w.get("cancel"))) {
						w.put("cancel", false);
						w.put("moneyWithdrawStateString", "已撤销");
						u.put("balance", num(u.get("balance")) + num(w.get("moneyAmount")));
						return null;
					}
				}
			}
			throw new StubServer.Fail("该笔提现不能撤销");
		});
		StubServer.on("account/drawMoney/fee", req -> {
			double amount = num(req.get("amount"));
			double fee = amount > 0 ? FEE : 0;
			return StubServer.ok("drawMoneyFee", fee, "actualAmount", Math.max(amount - fee, 0), "freeAmount", fee);
		});
		StubServer.on("account/drawMoney", req -> {
			Map<String, Object> u = req.loggedIn();
			synchronized (u) {
				tradePassword(u, req.get("tradePassword"), true);
				double amount = num(req.get("amount"));
				if (amount < 100) {
					throw new StubServer.Fail("提现金额须大于等于100元");
				}
				if (amount > num(u.get("balance"))) {
					throw new StubServer.Fail("可用余额不足");
				}
				if (u.get("bank") == null) {
					String card = req.get("accountNumber");
					if (card == null || card.length() < 14 || num(req.get("bankType")) <= 0) {
						throw new StubServer.Fail("请输入正确的银行卡号");
					}
					u.put("bank", StubServer.ok("accountNumber", card, "bankType", (int) num(req.get("bankType")),
							"bankName", req.get("bankName"), "mobilePhone", req.get("mobilePhone")));
				}
				if (req.get("prcptcd") != null) {
					u.put("withdrawMoney", true);
				}
				u.put("balance", num(u.get("balance")) - amount);
				list(u, "withdrawals").add(0, StubServer.ok("id", "W" + System.nanoTime(), "moneyAmount", amount,
						"dateStr", now(), "moneyWithdrawStateString", "处理中", "cancel", true));
			}
			return null;
		});
		StubServer.on("recharge/limit", req -> {
			List<Map<String, Object>> limits = new ArrayList<Map<String, Object>>();
			for (Object[] b : BANKS) {
				limits.add(StubServer.ok("bankType", b[0], "bankName", b[1], "singleLimit", b[2], "dayLimit", b[3], "monthLimit", b[4]));
			}
			return StubServer.ok("payLimits", limits);
		});
		StubServer.on("areas", req -> {
			List<Map<String, Object>> areas = new ArrayList<Map<String, Object>>();
			boolean provinces = "0".equals(req.params.getOrDefault("code", "0"));
			for (Object[] a : AREAS) {
				if (provinces && (areas.isEmpty() || !areas.get(areas.size() - 1).get("code").equals(a[0]))) {
					areas.add(StubServer.ok("code", a[0], "name", a[1]));
				} else if (!provinces && a[0].toString().equals(req.get("code"))) {
					areas.add(StubServer.ok("code", a[2], "name", a[3]));
				}
			}
			return StubServer.ok("areas", areas);
		});
		StubServer.on("bank/branch", req -> {
			String bank = null;
			for (Object[] b : BANKS) {
				bank = b[0].toString().equals(req.get("code")) ? (String) b[1] : bank;
			}
			String city = null;
			for (Object[] a : AREAS) {
				city = a[2].toString().equals(req.get("cityCode")) ? (String) a[3] : city;
			}
			List<Map<String, Object>> branches = new ArrayList<Map<String, Object>>();
			for (String name : new String[]{"营业部", "中心支行", "开发区支行"}) {
				String branch = bank == null || city == null ? null : bank + city + name;
				String keyword = req.params.getOrDefault("keyword", "");
				if (branch != null && (keyword == null || branch.contains(keyword))) {
					branches.add(StubServer.ok("brabank_name", branch, "prcptcd", req.get("code") + req.get("cityCode") + branches.size()));
				}
			}
			return StubServer.ok("branchs", branches);
		});
		StubServer.on("user/collectDetails", req -> {
			List<Map<String, Object>> details = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> o : invests(req.loggedIn())) {
				if (num(o.get("orderState")) == 0) {
					details.add(StubServer.ok("br_title", o.get("title"), "deadline", o.get("refundDate"),
							"totalAmount", num(o.get("amount")) + num(o.get("income")), "periodsStr", "1/1"));
				}
			}
			return StubServer.ok("details", page(req, details));
		});
		StubServer.on("user/income", req -> {
			List<Map<String, Object>> incomes = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> o : invests(req.loggedIn())) {
				if (num(o.get("orderState")) != 0) {
					incomes.add(StubServer.ok("title", o.get("title"), "deadline", o.get("refundDate"), "amount", o.get("income"),
							"periodsStr", "1/1"));
				}
			}
			return StubServer.ok("incomes", page(req, incomes), "totalIncome", earned(req.loggedIn()));
		});
		StubServer.on("invest/myInvest", req -> {
			List<Map<String, Object>> products = new ArrayList<Map<String, Object>>();
			double loaned = 0;
			for (Map<String, Object> o : invests(req.loggedIn())) {
				int type = (int) num(req.get("projectType"));
				if (String.valueOf((int) num(o.get("orderState"))).equals(req.get("state"))
						&& (type == 0 || type == (int) num(o.get("projectType")))) {
					products.add(o);
					loaned += num(o.get("amount"));
				}
			}
			return StubServer.ok("products", page(req, products), "totalLoanedAmount", loaned);
		});
		StubServer.on("invest/detail", req -> {
			Map<String, Object> o = order(req);
			int type = (int) num(o.get("projectType"));
			Map<String, Object> view = StubServer.ok("canTransfer", type != 1 && type != 4 && num(o.get("orderState")) == 0
					&& num(o.get("assignState")) == 0, "currentDate", now());
			view.putAll(o);
			return StubServer.ok("productInfo", view);
		});
		StubServer.on("invest/paymentDetail", req -> {
			Map<String, Object> o = order(req);
			return StubServer.ok("details", Collections.singletonList(StubServer.ok("title", o.get("title"),
					"deadline", o.get("refundDate"), "principal", o.get("amount"), "interest", o.get("income"),
					"addInterest", 0, "stateStr", num(o.get("orderState")) == 0 ? "待回款" : "已回款")));
		});
		// The loans an order's money is lent to: those listed first, until their amounts cover it; a
		// salary loan is of type 6, another loan of the app's project type 2.
		StubServer.on("invest/matchAsset", req -> {
			double rest = num(order(req).get("amount"));
			List<Map<String, Object>> assets = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> b : FinancingRoutes.bids.values()) {
				if (rest > 0) {
					assets.add(StubServer.ok("productType", b.getOrDefault("productType", 2), "projectId", b.get("id"),
							"title", b.get("title")));
					rest -= num(b.get("bidRequestAmount"));
				}
			}
			return StubServer.ok("assets", assets);
		});
		StubServer.on("myInvest/redemptionInfo", req -> {
			Map<String, Object> o = order(req);
			double amount = num(o.get("amount")), interest = num(o.get("income")), fee = amount * 0.005;
			return StubServer.ok("amount", amount, "interests", interest, "addInterest", 0, "fee", fee,
					"arrivalDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()), "arrivalAmount", amount + interest - fee);
		});
		StubServer.on("myInvest/doRedemption", req -> {
			Map<String, Object> u = req.loggedIn();
			synchronized (u) {
				tradePassword(u, req.get("tradePassword"), false);
				Map<String, Object> o = order(req);
				if (num(o.get("orderState")) != 0) {
					throw new StubServer.Fail("该项目不能赎回");
				}
				double amount = num(o.get("amount")), interest = num(o.get("income"));
				double back = amount + interest - amount * 0.005;
				o.put("orderState", 1);
				u.put("balance", num(u.get("balance")) + back);
				list(u, "redemptions").add(StubServer.ok("dateStr", now(), "amount", back));
			}
			return null;
		});
		StubServer.on("bbg/invest/detail", req -> {
			Map<String, Object> o = order(req);
			Map<String, Object> rates = bbgRates();
			Map<String, Object> view = StubServer.ok("baseRate", rates.get("baseRate"), "paddRate", rates.get("padRate"),
					"maxRate", rates.get("maxRate"), "reback", o.get("rebackId") == null, "state", 0);
			view.putAll(o);
			if (o.get("rebackId") != null) {
				view.put("refundDate", o.get("rebackDate"));
			}
			return StubServer.ok("order", view);
		});
		StubServer.on("bbg/invest/rebackInfo", req -> StubServer.ok("rebackAmount", num(req.get("amount")),
				"refundDate", refundDate()));
		StubServer.on("bbg/invest/reback", req -> {
			Map<String, Object> u = req.loggedIn();
			synchronized (u) {
				tradePassword(u, req.get("tradePassword"), false);
				Map<String, Object> o = order(req);
				double amount = num(req.get("amount")), rest = num(o.get("amount")) - num(o.get("rebackAmount"));
				if (o.get("rebackId") != null || amount > rest || (rest >= 100 ? amount < 100 : amount != rest)) {
					throw new StubServer.Fail("赎回金额填写错误");
				}
				o.put("rebackId", "B" + System.nanoTime());
				o.put("currRebackAmount", amount);
				o.put("rebackDate", refundDate());
				return StubServer.ok("rebackAmount", amount, "refundDate", o.get("rebackDate"), "currentTime", now());
			}
		});
		StubServer.on("bbg/invest/cancelReback", req -> {
			Map<String, Object> u = req.loggedIn();
			synchronized (u) {
				tradePassword(u, req.get("tradePassword"), false);
				for (Map<String, Object> o : invests(u)) {
					if (String.valueOf(o.get("rebackId")).equals(req.get("rebackId"))) {
						o.remove("rebackId");
						return StubServer.ok("rebackAmount", o.remove("currRebackAmount"), "refundDate", o.get("refundDate"),
								"currentTime", now());
					}
				}
			}
			throw new StubServer.Fail("赎回申请不存在");
		});
		StubServer.on("ca/assignRule", req -> {
			Map<String, Object> o = order(req);
			double amount = num(o.get("amount"));
			return StubServer.ok("assertValue", amount, "interest", num(o.get("income")), "assignFee", amount * ASSIGN_FEE,
					"assignFeeRate", ASSIGN_FEE, "disScoreAmount", 0, "maxAssignDay", 3, "assignMinAmount", 100,
					"canAssignMonths", 1, "minBidAmount", 100);
		});
		StubServer.on("ca/assignApply", req -> {
			Map<String, Object> u = req.loggedIn();
			synchronized (u) {
				tradePassword(u, req.get("tradePassword"), false);
				Map<String, Object> o = order(req);
				if (num(o.get("assignState")) != 0 || num(o.get("orderState")) != 0) {
					throw new StubServer.Fail("该项目不能转让");
				}
				o.put("assignState", 1);
				o.put("assigner", true);
				o.put("assignStateStr", "转让中");
				o.put("assignDate", now());
				// The claim goes on sale among the transfers, as its product for the order's amount.
				Map<String, Object> product = product(o);
				if (product != null) {
					Map<String, Object> claim = new LinkedHashMap<String, Object>(product);
					claim.put("id", "c" + System.nanoTime());
					claim.put("bidRequestAmount", num(o.get("amount")));
					claim.put("bidRequestBal", num(o.get("amount")));
					claim.put("currentSum", 0.0);
					claim.put("bidProgressRate", 0.0);
					claim.put("bidRequestState", 2);
					FinancingRoutes.assigns.put((String) claim.get("id"), claim);
					o.put("assignId", claim.get("id"));
				}
			}
			return null;
		});
		StubServer.on("ca/acceptRecord", req -> {
			// Each purchase of the order's claim (invest/ca/doInvest adds it to the buyer's orders) is an acceptance.
			Object claim = order(req).get("assignId");
			List<Map<String, Object>> accepts = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> u : StubServer.users.values()) {
				for (Map<String, Object> b : new ArrayList<Map<String, Object>>(list(u, "invests"))) {
					if (claim != null && claim.equals(b.get("projectId"))) {
						double amount = num(b.get("amount"));
						accepts.add(StubServer.ok("createdDate", b.get("createDate"), "acceptAmount", amount,
								"prepayInterest", 0, "assignFee", amount * ASSIGN_FEE, "disScoreFee", 0));
					}
				}
			}
			return StubServer.ok("acceptList", page(req, accepts));
		});
		StubServer.on("user/invest/sendContract", req -> {
			order(req);
			String email = req.get("email") != null ? req.get("email") : (String) req.loggedIn().get("email");
			if (email == null || !email.contains("@")) {
				throw new StubServer.Fail("请先设置邮箱");
			}
			req.loggedIn().put("email", email);
			return null;
		});
		StubServer.on("user/account/getRewardAccount", req -> {
			List<Map<String, Object>> rewards = state(list(req.loggedIn(), "rewards"), req.get("rewardState"));
			return StubServer.ok("rewardAccount", StubServer.ok("rewardAmount", String.valueOf(sum(rewards)),
					"rewardRemainderDay", rewards.isEmpty() ? 0 : 30), "accountActionList", page(req, rewards));
		});
		StubServer.on("user/account/getSleepRewardAccount", req -> {
			double amount = sum(state(list(req.loggedIn(), "sleepRewards"), "0"));
			return StubServer.ok("sleepRewordAmount", StubServer.ok("title", "睡眠红包", "sleepRewordAmount", amount,
					"thawSleepRewordAmount", 0, "sleepCashOverdueAmount", sum(state(list(req.loggedIn(), "sleepRewards"), "1")),
					"freezeProgress", 0, "sleepRewardDuetime", ""));
		});
		StubServer.on("user/account/getSleepRewardAccountDetail", req -> StubServer.ok("sleepRewardAccountDetailList",
				page(req, state(list(req.loggedIn(), "sleepRewards"), req.get("rewardState")))));
		StubServer.on("user/increaseCard", req -> {
			List<Map<String, Object>> cards = state(list(req.loggedIn(), "cards"), req.get("state"));
			return StubServer.ok("cards", page(req, cards), "overdueCards", state(list(req.loggedIn(), "cards"), "1").size());
		});
		StubServer.on("user/myCoupon", req -> {
			Map<String, Object> u = req.loggedIn();
			return StubServer.ok("rewardAmount", sum(list(u, "rewards")), "sleepRewordAmount", sum(list(u, "sleepRewards")),
					"increaseCardCount", list(u, "cards").size(), "score", (int) sum(list(u, "scores")));
		});
		StubServer.on("user/score", req -> {
			List<Map<String, Object>> scores = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> e : new ArrayList<Map<String, Object>>(list(req.loggedIn(), "scores"))) {
				Map<String, Object> row = StubServer.ok("issueTypeStr", e.get("remark"), "createTime", e.get("createDate"));
				row.putAll(e);
				scores.add(row);
			}
			return StubServer.ok("scoreDetail", page(req, scores), "totalScore", (int) sum(scores));
		});
	}

	/** The user's orders (the financing paths add them), with the fields these pages read filled in. */
	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> invests(Map<String, Object> u) throws Exception {
		List<Map<String, Object>> orders = list(u, "invests");
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		synchronized (orders) {
			for (Map<String, Object> o : orders) {
				if (o.get("projectType") == null) {
					o.put("projectType", PRODUCT_TYPES.indexOf(o.get("productType")) + 1);
				}
				if (o.get("investDate") == null && o.get("createDate") != null) {
					o.put("investDate", o.get("createDate"));
				}
				if (o.get("refundDate") == null && o.get("investDate") != null) {
					try {
						SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
						Date invested = day.parse(o.get("investDate").toString());
						o.put("refundDate", day.format(new Date(invested.getTime() + 90 * 86400000L)));
					} catch (java.text.ParseException e) {
						// an order without a date of its own keeps no refund date
					}
				}
				// A BBG order counts the days it is held and earns the rate of its month; the others
				// count the days left and earn their product's rate.
				boolean bbg = num(o.get("projectType")) == 4;
				long held = days(o.get("investDate"), today);
				o.put("restDay", String.valueOf(bbg ? held : days(today, o.get("refundDate"))));
				Map<String, Object> product = product(o);
				if (bbg) {
					List<Map<String, Object>> months = (List<Map<String, Object>>) bbgRates().get("incomeList");
					o.put("actualRate", round(num(months.get((int) Math.min(held / 30, months.size() - 1)).get("rate"))));
				} else if (product != null) {
					o.put("actualRate", round(num(product.containsKey("rate") ? product.get("rate") : product.get("baseRate"))));
				}
			}
		}
		return orders;
	}

	/** The product the order was bought from, as the financing paths keep it; null when they keep none. */
	private static Map<String, Object> product(Map<String, Object> o) {
		String id = String.valueOf(o.get("projectId"));
		switch ((int) num(o.get("projectType"))) {
		case 1:
			return FinancingRoutes.ccProducts.get(id);
		case 2:
			return FinancingRoutes.bids.get(id);
		case 3:
			return FinancingRoutes.assigns.get(id);
		case 4:
			return FinancingRoutes.bbg;
		default:
			return null;
		}
	}

	/** The BBG product's rates as its calculator answers them: baseRate, padRate, maxRate and each month's. */
	@SuppressWarnings("unchecked")
	private static Map<String, Object> bbgRates() throws Exception {
		return (Map<String, Object>) StubServer.routes.get("bbg/calculator").answer(new StubServer.Req());
	}

	/** Whole days from one date to a later one (yyyy-MM-dd first), 0 when either is missing or the second is earlier. */
	private static long days(Object from, Object to) {
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		try {
			return Math.max(Math.round((day.parse(String.valueOf(to)).getTime() - day.parse(String.valueOf(from)).getTime())
					/ 86400000.0), 0);
		} catch (java.text.ParseException e) {
			return 0;
		}
	}

	/** A rate to four places, so sums such as 0.06 + 0.01 read 0.07. */
	private static double round(double rate) {
		return Math.round(rate * 10000) / 10000.0;
	}

	/** The user's list under this name, made on first use. */
	@SuppressWarnings("unchecked")
	static synchronized List<Map<String, Object>> list(Map<String, Object> u, String name) {
		Object l = u.get(name);
		if (l == null) {
			l = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
			u.put(name, l);
		}
		return (List<Map<String, Object>>) l;
	}

	/** The order the request names, of the requesting user. */
	private static Map<String, Object> order(StubServer.Req req) throws Exception {
		for (Map<String, Object> o : invests(req.loggedIn())) {
			if (String.valueOf(o.get("orderId")).equals(req.get("orderId"))) {
				return o;
			}
		}
		throw new StubServer.Fail("订单不存在");
	}

	/** Checks the trade password; a user without one sets it here when setting is allowed. */
	private static void tradePassword(Map<String, Object> u, String password, boolean mayBeSet) throws StubServer.Fail {
		if (u.get("tradePassword") == null && mayBeSet && password != null && password.length() >= 6) {
			u.put("tradePassword", password);
		}
		if (password == null || !password.equals(u.get("tradePassword"))) {
			throw new StubServer.Fail("交易密码错误");
		}
	}

	/** One page of a list: "page" counts from 0, pageSize rows each (all rows without paging). */
	private static List<Map<String, Object>> page(StubServer.Req req, List<Map<String, Object>> all) {
		int size = (int) num(req.params.getOrDefault("pageSize", "0"));
		int from = (int) num(req.get("page")) * size;
		synchronized (all) {
			return size <= 0 ? new ArrayList<Map<String, Object>>(all)
					: new ArrayList<Map<String, Object>>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
		}
	}

	/** The entries whose "state" is this one (0 usable, 1 expired); all of them when none is asked. */
	private static List<Map<String, Object>> state(List<Map<String, Object>> all, String state) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> e : new ArrayList<Map<String, Object>>(all)) {
			if (state == null || String.valueOf((int) num(e.get("state"))).equals(state)) {
				l.add(e);
			}
		}
		return l;
	}

	/** The sum of the entries' "amount" (or "score", or "reward"). */
	private static double sum(List<Map<String, Object>> entries) {
		double s = 0;
		for (Map<String, Object> e : new ArrayList<Map<String, Object>>(entries)) {
			s += num(e.containsKey("amount") ? e.get("amount") : e.containsKey("score") ? e.get("score") : e.get("reward"));
		}
		return s;
	}

	private static double earned(Map<String, Object> u) throws Exception {
		double earned = 0;
		for (Map<String, Object> o : invests(u)) {
			earned += num(o.get("orderState")) != 0 ? num(o.get("income")) : 0;
		}
		return earned;
	}

	static double num(Object o) {
		try {
			return o == null ? 0 : Double.parseDouble(o.toString());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String refundDate() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 3 * 86400000L));
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
