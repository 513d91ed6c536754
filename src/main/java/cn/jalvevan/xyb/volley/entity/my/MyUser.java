package cn.jalvevan.xyb.volley.entity.my;

/** The user profile of user/my?. */
public class MyUser {

	private boolean isTradePassword;
	private boolean isIdentityAuth;
	private boolean isBankSaved;
	private boolean isHaveAddr;
	private boolean isEmailAuth;
	public boolean isNewUser;
	private int bonusState;
	private int vipLevel;
	private int sex;
	private Integer score;
	private String url;
	private String roleName;
	private String birthDate;
	private String sexStr;
	private String nickName;
	private String email;
	private String realName;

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
