package cn.jalvevan.xyb.stub;

/** The stand-in server's paths for drawer, safety tab, messages, about, update, feedback (issue 10). */
class DrawerRoutes {

	static void register() {
	}
}
