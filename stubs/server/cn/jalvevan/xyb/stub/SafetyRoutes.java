package cn.jalvevan.xyb.stub;

/** The stand-in server's paths for profile and account safety (issue 4). */
class SafetyRoutes {

	static void register() {
	}
}
