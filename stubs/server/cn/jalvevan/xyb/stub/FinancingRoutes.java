package cn.jalvevan.xyb.stub;

/** The stand-in server's paths for financing products and buying (issue 5). */
class FinancingRoutes {

	static void register() {
	}
}
