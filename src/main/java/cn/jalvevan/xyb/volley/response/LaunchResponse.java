package cn.jalvevan.xyb.volley.response;

/** Reply of launch/icon?: the splash image's URL, empty for none. */
public class LaunchResponse extends BaseResponse {

	private String icon;

	public String getIcon() {
		return icon;
	}
}
