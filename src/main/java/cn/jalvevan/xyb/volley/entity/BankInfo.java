/*
 * A bound bank card's id, type code, account number, bank name and phone, held in public fields
 * that also have getters. The class is Serializable, so a whole card can travel through Java
 * serialization.
 */
package cn.jalvevan.xyb.volley.entity;

import java.io.Serializable;

/**
 * 绑定的银行卡
 */
public class BankInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	public int bankType;
	public String accountNumber;
	public String bankName;
	public String mobilePhone;

	public String getId() {
		return id;
	}

	public int getBankType() {
		return bankType;
	}

	public String getAccountNumber() {
		return accountNumber;
	}

	public String getBankName() {
		return bankName;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}
}
