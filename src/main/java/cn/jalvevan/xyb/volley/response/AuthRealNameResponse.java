package cn.jalvevan.xyb.volley.response;

/**
 * 实名认证
 */
public class AuthRealNameResponse extends BaseResponse {

	/** 是否已实名认证 */
	public boolean isIdentityAuth;
}
