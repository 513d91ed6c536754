package cn.jalvevan.xyb.volley.response;

import cn.jalvevan.xyb.volley.entity.my.MyUser;

/**
 * Reply of user/resetPassword?, which logs the user in: the user's profile and the login token.
 */
public class ForgetPasswordResponse extends BaseResponse {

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
