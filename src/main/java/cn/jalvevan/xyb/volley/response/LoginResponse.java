package cn.jalvevan.xyb.volley.response;

import cn.jalvevan.xyb.volley.entity.my.MyUser;

/**
 * Reply of user/login? and user/smsLogin?: the user's profile and the login token. An SMS login
 * of a number with no account has no user.
 */
public class LoginResponse extends BaseResponse {

	public MyUser user;
	private String loginToken;
	/** Whether the risk evaluation must be shown. */
	private boolean forceEvaluation;

	public String getLoginToken() {
		return loginToken;
	}

	public boolean isForceEvaluation() {
		return forceEvaluation;
	}
}
