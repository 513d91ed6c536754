package cn.jalvevan.xyb.stub;

/** The stand-in server's paths for bank-card recharge (issue 7). */
class RechargeRoutes {

	static void register() {
	}
}
