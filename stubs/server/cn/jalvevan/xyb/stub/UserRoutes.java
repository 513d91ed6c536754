package cn.jalvevan.xyb.stub;

/** The stand-in server's paths for sign-up, login and passwords (issue 3). */
class UserRoutes {

	static void register() {
	}
}
