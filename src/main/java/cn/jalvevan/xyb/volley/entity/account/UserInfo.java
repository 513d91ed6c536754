/*
 * Account-page user flags and labels with public fields and getters; the four booleans default to
 * false and bonusState to 0.
 */
package cn.jalvevan.xyb.volley.entity.account;

/**
 * 账户页的用户状态
 */
public class UserInfo {

	/**
	 * A flag telling whether a trade password exists, not the password itself.
	 */
	public boolean tradePassword;
	public boolean identityAuth;
	public boolean bankSaved;
	public boolean emailAuth;
	public int bonusState;
	public String roleName;
	public String recommendCode;
	public String email;

	public boolean isTradePassword() {
		return tradePassword;
	}

	public boolean isIdentityAuth() {
		return identityAuth;
	}

	public boolean isBankSaved() {
		return bankSaved;
	}

	public boolean isEmailAuth() {
		return emailAuth;
	}

	public int getBonusState() {
		return bonusState;
	}

	public String getRoleName() {
		return roleName;
	}

	public String getRecommendCode() {
		return recommendCode;
	}

	public String getEmail() {
		return email;
	}
}
