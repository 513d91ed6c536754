package cn.jalvevan.xyb.stub;

/** The stand-in server's paths for discover tab (issue 9). */
class DiscoverRoutes {

	static void register() {
	}
}
