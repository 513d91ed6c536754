/*
 * Reply carrying a real name and ID number as public strings with getters.
 */
package cn.jalvevan.xyb.volley.response;

/**
 * 查询实名认证信息
 */
public class RealNameResponse extends BaseResponse {

	public String realName;
	public String idNumber;

	public String getRealName() {
		return realName;
	}

	public String getIdNumber() {
		return idNumber;
	}
}
