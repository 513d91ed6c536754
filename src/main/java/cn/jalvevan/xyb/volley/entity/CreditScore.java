/*
 * A credit score split into four parts, each with an earned int beside a matching total int, plus
 * a level string and xybScore. Computing a part's share, such as personInfo 30 over
 * totalPersonInfo 40 giving 0.75, must divide as double, since int division gives 0, and must
 * guard against a total of 0.
 */
package cn.jalvevan.xyb.volley.entity;

import java.io.Serializable;

public class CreditScore implements Serializable {

	private static final long serialVersionUID = 1L;

	private int personInfo;
	private int totalPersonInfo;
	private int enterpriseInfo;
	private int totalEnterpriseInfo;
	private int creditInfo;
	private int totalCreditInfo;
	private int securedInfo;
	private int totalSecuredInfo;
	private String creditLevel;
	private int xybScore;

	public int getPersonInfo() {
		return personInfo;
	}

	public int getTotalPersonInfo() {
		return totalPersonInfo;
	}

	public int getEnterpriseInfo() {
		return enterpriseInfo;
	}

	public int getTotalEnterpriseInfo() {
		return totalEnterpriseInfo;
	}

	public int getCreditInfo() {
		return creditInfo;
	}

	public int getTotalCreditInfo() {
		return totalCreditInfo;
	}

	public int getSecuredInfo() {
		return securedInfo;
	}

	public int getTotalSecuredInfo() {
		return totalSecuredInfo;
	}

	public String getCreditLevel() {
		return creditLevel;
	}

	public int getXybScore() {
		return xybScore;
	}
}
