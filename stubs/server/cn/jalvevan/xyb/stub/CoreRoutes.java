package cn.jalvevan.xyb.stub;

/** The stand-in server's paths for start chain and main screen. */
class CoreRoutes {

	static void register() {
	}
}
