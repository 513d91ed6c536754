/*
 * Reply with the user's verification flags, the saved card as BankInfo and real-name details in
 * the nested BankUser. Fields are public and also have getters; identityAuth alone has a setter,
 * so a caller can change it in place.
 */
package cn.jalvevan.xyb.volley.response;

import cn.jalvevan.xyb.volley.entity.BankInfo;

/**
 * user/bank: the saved card and the user's verification state
 */
public class BankResponse extends BaseResponse {

	public boolean identityAuth;
	public boolean bankSaved;
	public boolean openMpos;
	public boolean withdrawMoney;
	public BankInfo bank;
	public BankUser user;

	/** 实名信息 */
	public static class BankUser {
		public String realName;
		/**
		 * A string, so letters and leading zeros in the number survive.
		 */
		public String idNumber;

		public String getRealName() {
			return realName;
		}

		public String getIdNumber() {
			return idNumber;
		}
	}

	public boolean isIdentityAuth() {
		return identityAuth;
	}

	public void setIdentityAuth(boolean identityAuth) {
		this.identityAuth = identityAuth;
	}

	public boolean isBankSaved() {
		return bankSaved;
	}

	public boolean isOpenMpos() {
		return openMpos;
	}

	public boolean isWithdrawMoney() {
		return withdrawMoney;
	}

	public BankInfo getBank() {
		return bank;
	}

	public BankUser getUser() {
		return user;
	}
}
