/*
 * Carries one int user type; left unset, it reads 0, which is the unverified value.
 */
package cn.jalvevan.xyb.volley.response;

public class VerifyPhoneResponse extends BaseResponse {
	
	/**
	 * 用户类型，0为未认证用户
	 */
	public int userType;

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

}
