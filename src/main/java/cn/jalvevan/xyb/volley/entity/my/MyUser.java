/*
 * Profile of the current user, mixing public fields with private ones reachable only through
 * getters. Boolean fields carry the is prefix in their own names, so isNewUser() returns the field
 * isNewUser. Most values default to false, 0 or null until filled.
 */
package cn.jalvevan.xyb.volley.entity.my;

/** The user profile of user/my?. */
public class MyUser {

	public boolean isTradePassword;
	public boolean isIdentityAuth;
	public boolean isBankSaved;
	private boolean isHaveAddr;
	private boolean isEmailAuth;
	public boolean isNewUser;
	private int bonusState;
	public int vipLevel;
	/**
	 * sex is an int code while sexStr holds its display text; nothing here keeps them in step.
	 */
	public int sex;
	/**
	 * score is an Integer, not int, so getScore() can return null; unboxing it into an int then
	 * throws NullPointerException.
	 */
	private Integer score;
	public String url;
	private String roleName;
	public String birthDate;
	public String sexStr;
	public String nickName;
	public String email;
	public String realName;
	/** The user of the login replies (LoginResponse and the like) also has these. */
	public String id;
	public String recommendCode;

	public boolean isNewUser() {
		return isNewUser;
	}

	public boolean isTradePassword() {
		return isTradePassword;
	}

	public boolean isIdentityAuth() {
		return isIdentityAuth;
	}

	public boolean isBankSaved() {
		return isBankSaved;
	}

	public boolean isHaveAddr() {
		return isHaveAddr;
	}

	public boolean isEmailAuth() {
		return isEmailAuth;
	}

	public int getBonusState() {
		return bonusState;
	}

	public int getVipLevel() {
		return vipLevel;
	}

	public int getSex() {
		return sex;
	}

	public Integer getScore() {
		return score;
	}

	public String getUrl() {
		return url;
	}

	public String getRoleName() {
		return roleName;
	}

	public String getBirthDate() {
		return birthDate;
	}

	public String getSexStr() {
		return sexStr;
	}

	public String getNickName() {
		return nickName;
	}

	public String getEmail() {
		return email;
	}

	public String getRealName() {
		return realName;
	}
}
