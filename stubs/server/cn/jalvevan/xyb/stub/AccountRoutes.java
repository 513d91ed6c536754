package cn.jalvevan.xyb.stub;

/** The stand-in server's paths for account pages (issue 6). */
class AccountRoutes {

	static void register() {
	}
}
