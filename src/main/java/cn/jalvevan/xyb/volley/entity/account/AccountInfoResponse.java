/*
 * Reply wrapper adding an unread message count and three nested objects to the base result code
 * and message; each nested object is null when not filled.
 */
package cn.jalvevan.xyb.volley.entity.account;

import cn.jalvevan.xyb.volley.response.BaseResponse;

/**
 * user/account
 */
public class AccountInfoResponse extends BaseResponse {

	public int unreadMsg;
	public AccountInfo accountInfo;
	public ActiveAccountInfo activeAccount;
	public UserInfo user;

	public int getUnreadMsg() {
		return unreadMsg;
	}

	public AccountInfo getAccountInfo() {
		return accountInfo;
	}

	public ActiveAccountInfo getActiveAccount() {
		return activeAccount;
	}

	public UserInfo getUser() {
		return user;
	}
}
