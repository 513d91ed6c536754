/*
 * Carries the email address returned by the binding call, beyond BaseResponse's fields.
 */
package cn.jalvevan.xyb.volley.response;

/**
 * 绑定邮箱
 */
public class BindEmailResponse extends BaseResponse {

	public String email;

	public String getEmail() {
		return email;
	}
}
