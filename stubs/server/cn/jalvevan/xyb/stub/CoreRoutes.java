package cn.jalvevan.xyb.stub;

import java.util.HashMap;
import java.util.Map;

/** The stand-in server's paths for the start chain and the main screen. */
class CoreRoutes {

	static void register() {
		StubServer.on("launch/icon", req -> StubServer.ok("icon", StubServer.launchIcon));
		// No version field when the app is up to date: the version set must be newer than the one
		// the request's user agent carries ("XYB/1.0/Android/..."), compared as text as the app does.
		StubServer.on("version/update", req -> {
			Map<String, Object> version = StubServer.version;
			String app = req.headers.getFirst("user-agent").split("/")[1];
			return StubServer.ok("version", version != null
					&& String.valueOf(version.get("appVersion")).compareTo(app) > 0 ? version : null);
		});
		StubServer.on("user/my", req -> {
			Map<String, Object> user = req.user();
			if (user == null) {
				throw new StubServer.Fail("请先登录");
			}
			Map<String, Object> profile = new HashMap<String, Object>(user);
			profile.remove("password");
			profile.remove("token");
			profile.remove("tradePassword");
			// Every user has a score; the screens read it as a number.
			profile.putIfAbsent("score", 0);
			return StubServer.ok("user", profile, "userAddress", user.get("address"));
		});
	}
}
