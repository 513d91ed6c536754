/*
 * Serializable read-only set of four account flags; unlike the account UserInfo it adds newUser
 * and has no labels, and every flag defaults to false.
 */
package cn.jalvevan.xyb.volley.entity.financing;

import java.io.Serializable;

public class User implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean tradePassword;
	private boolean identityAuth;
	private boolean bankSaved;
	private boolean newUser;

	public boolean isTradePassword() {
		return tradePassword;
	}

	public boolean isIdentityAuth() {
		return identityAuth;
	}

	public boolean isBankSaved() {
		return bankSaved;
	}

	public boolean isNewUser() {
		return newUser;
	}
}
