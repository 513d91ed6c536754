/*
 * Reply giving the bank's int type code, its name and three limits as strings; parse the limits
 * before comparing them with an amount.
 */
package cn.jalvevan.xyb.volley.response;

/**
 * 按卡号前缀查询银行
 */
public class BankPrefixResponse extends BaseResponse {

	public int bankType;
	public String bankName;
	/** 单笔、单日、单月限额 */
	public String singleLimit;
	public String dayLimit;
	public String monthLimit;

	public int getBankType() {
		return bankType;
	}

	public String getBankName() {
		return bankName;
	}

	public String getSingleLimit() {
		return singleLimit;
	}

	public String getDayLimit() {
		return dayLimit;
	}

	public String getMonthLimit() {
		return monthLimit;
	}
}
