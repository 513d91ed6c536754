package cn.jalvevan.xyb.stub;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in server's paths for bank-card recharge. A recharge is an order kept here
 * until its payment is confirmed (the payment SDK's return for a signed order, or the SMS code of
 * a KQ order, which takes no payment: a right code is answered unpaid unless a test has set paid);
 * a confirmed order raises the user's "balance" once and is added to the user's
 * "recharges", and the first paid order with a new card saves that card (and the name and ID number
 * it was signed with) on the user, under the names user/my and SafetyRoutes use.
 */
public class RechargeRoutes {

	/** Card number prefixes (BIN) the server knows: bank type, name, single/day/month limits. */
	static final Object[][] BINS = {
		{"622202", 1, "中国工商银行", "5万", "5万", "150万"},
		{"622848", 2, "中国农业银行", "2万", "2万", "60万"},
		{"621700", 3, "中国建设银行", "50万", "无限额", "无限额"},
		{"622588", 4, "招商银行", "1万", "1万", "无限额"},
		{"621661", 7, "中国银行", "1万", "1万", "无限额"},
		{"622262", 6, "交通银行", "5万", "20万", "无限额"},
	};
	/** Bank types whose saved cards are paid through KQ with an SMS code (pay type 10). */
	static final List<Integer> KQ_BANKS = java.util.Arrays.asList(6);
	/** The first paid recharge of a user earns this sleep reward. */
	static final double FIRST_REWARD = 10;

	/** Orders by order number: userId, amount, and for a new card its number, type, name, ID. */
	static final Map<String, Map<String, Object>> orders = new ConcurrentHashMap<String, Map<String, Object>>();
	/** Only a test sets this. */
	public static volatile boolean paid;
	/** The last SMS code sent to each phone. */
	public static final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();
	private static final Random random = new Random();

	static void register() {
		StubServer.on("user/bank", req -> {
			Map<String, Object> u = req.loggedIn();
			Map<String, Object> person = new HashMap<String, Object>();
			person.put("realName", u.getOrDefault("realName", ""));
			person.put("idNumber", u.getOrDefault("idNumber", ""));
			return StubServer.ok("identityAuth", Boolean.TRUE.equals(u.get("identityAuth")),
					"bankSaved", u.get("bank") != null, "openMpos", Boolean.TRUE.equals(u.get("openMpos")),
					"bank", u.get("bank"), "user", person,
					"withdrawMoney", Boolean.TRUE.equals(u.get("withdrawMoney")));
		});
		StubServer.on("bank/prefix", req -> {
			Object[] bin = bin(req.get("accountNumber"));
			if (bin == null) {
				throw new StubServer.Fail("暂不支持该银行卡");
			}
			return StubServer.ok("bankType", bin[1], "bankName", bin[2], "singleLimit", bin[3],
					"dayLimit", bin[4], "monthLimit", bin[5]);
		});
		StubServer.on("recharge/sign", req -> {
			Map<String, Object> u = req.loggedIn();
			String card = req.get("card_no");
			Object[] bin = bin(card);
			if (bin == null || card.length() < 15 || card.length() > 19) {
				throw new StubServer.Fail("请输入正确的银行卡号");
			}
			Map<String, Object> order = newOrder(u, amount(req.get("money_order")));
			order.put("card_no", card);
			order.put("bankType", bin[1]);
			order.put("acct_name", req.params.getOrDefault("acct_name", ""));
			order.put("id_no", req.params.getOrDefault("id_no", ""));
			return StubServer.ok("resultData", signed(order));
		});
		StubServer.on("recharge/payRoute", req -> {
			Map<String, Object> u = req.loggedIn();
			Map<String, Object> bank = bank(u);
			BigDecimal amount = amount(req.get("amount"));
			if (KQ_BANKS.contains(((Number) bank.get("bankType")).intValue())) {
				return StubServer.ok("payType", 10, "mobilePhone", bank.get("mobilePhone"), "userId", u.get("userId"));
			}
			return StubServer.ok("payType", 5, "resultData", signed(newOrder(u, amount)));
		});
		StubServer.on("callback/lianlpayreturn", req -> {
			Map<String, Object> order = orders.get(String.valueOf(req.get("no_order")));
			if (order == null || !order.get("userId").equals(req.loggedIn().get("userId"))) {
				throw new StubServer.Fail("订单不存在");
			}
			if (!"SUCCESS".equals(req.get("result_pay"))) {
				throw new StubServer.Fail("支付未成功");
			}
			return StubServer.ok("firstSleepReward", pay(order));
		});
		StubServer.on("recharge/kq/createOrder", req -> {
			Map<String, Object> u = req.loggedIn();
			Map<String, Object> bank = bank(u);
			Map<String, Object> order = newOrder(u, amount(req.get("amount")));
			String code = String.format("%06d", random.nextInt(1000000));
			order.put("code", code);
			smsCodes.put(String.valueOf(bank.get("mobilePhone")), code);
			return StubServer.ok("mobilePhone", bank.get("mobilePhone"), "userId", u.get("userId"),
					"orderno", order.get("no_order"), "payType", 10);
		});
		StubServer.on("recharge/kq/confirmPay", req -> {
			Map<String, Object> order = req.get("orderno") == null ? null : orders.get(req.get("orderno"));
			if (order == null || !order.get("userId").equals(req.loggedIn().get("userId"))) {
				throw new StubServer.Fail("请先获取验证码");
			}
			if (!String.valueOf(order.get("code")).equals(req.get("code"))) {
				throw new StubServer.Fail("验证码错误");
			}
			if (!paid) {
				throw new StubServer.Fail("支付未完成");
			}
			pay(order);
			return null;
		});
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> bank(Map<String, Object> u) throws StubServer.Fail {
		if (u.get("bank") == null) {
			throw new StubServer.Fail("请先绑定银行卡");
		}
		return (Map<String, Object>) u.get("bank");
	}

	private static Object[] bin(String card) {
		for (Object[] bin : BINS) {
			if (card != null && card.startsWith((String) bin[0])) {
				return bin;
			}
		}
		return null;
	}

	private static BigDecimal amount(String text) throws StubServer.Fail {
		try {
			BigDecimal amount = new BigDecimal(text);
			if (amount.compareTo(new BigDecimal(100)) >= 0 && amount.compareTo(new BigDecimal(10000000)) < 0) {
				return amount;
			}
		} catch (RuntimeException e) {
		}
		throw new StubServer.Fail("充值金额填写错误");
	}

	private static Map<String, Object> newOrder(Map<String, Object> u, BigDecimal amount) {
		Map<String, Object> order = new ConcurrentHashMap<String, Object>();
		String no = "R" + System.currentTimeMillis() + orders.size();
		order.put("no_order", no);
		order.put("dt_order", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
		order.put("userId", u.get("userId"));
		order.put("amount", amount);
		orders.put(no, order);
		return order;
	}

	/** The order as the payment SDK takes it. */
	private static Map<String, Object> signed(Map<String, Object> order) {
		Map<String, Object> m = StubServer.ok("oid_partner", "201500000000", "busi_partner", "101001",
				"no_order", order.get("no_order"), "dt_order", order.get("dt_order"), "name_goods", "充值",
				"notify_url", "callback/lianlpaynotify", "valid_order", "30", "sign_type", "MD5",
				"user_id", order.get("userId"), "money_order", order.get("amount").toString());
		if (order.get("card_no") != null) {
			m.put("id_no", order.get("id_no"));
			m.put("acct_name", order.get("acct_name"));
		}
		m.put("sign", Integer.toHexString(m.toString().hashCode()));
		return m;
	}

	/** Credits a confirmed order once; returns the first-recharge reward it earned. */
	@SuppressWarnings("unchecked")
	static synchronized double pay(Map<String, Object> order) {
		if (order.put("paid", true) != null) {
			return 0;
		}
		Map<String, Object> u = StubServer.users.get(order.get("userId"));
		BigDecimal amount = (BigDecimal) order.get("amount");
		Object balance = u.get("balance");
		u.put("balance", (balance == null ? BigDecimal.ZERO : new BigDecimal(balance.toString())).add(amount).doubleValue());
		if (order.get("card_no") != null && u.get("bank") == null) {
			Map<String, Object> bank = new ConcurrentHashMap<String, Object>();
			bank.put("id", order.get("no_order"));
			bank.put("accountNumber", order.get("card_no"));
			bank.put("bankType", order.get("bankType"));
			bank.put("mobilePhone", u.get("mobilePhone"));
			u.put("bank", bank);
			u.put("isBankSaved", true);
			u.put("identityAuth", true);
			u.put("isIdentityAuth", true);
			u.put("realName", order.get("acct_name"));
			u.put("idNumber", order.get("id_no"));
		}
		List<Map<String, Object>> recharges = (List<Map<String, Object>>) u.get("recharges");
		if (recharges == null) {
			recharges = new ArrayList<Map<String, Object>>();
			u.put("recharges", recharges);
		}
		recharges.add(StubServer.ok("amount", amount.toString(), "state", 1, "stateStr", "成功",
				"dateStr", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
		return recharges.size() == 1 ? FIRST_REWARD : 0;
	}
}
