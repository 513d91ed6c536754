/*
 * Verification status: six public and three private boolean flags, plus creditCardsCount, idNumber
 * and mobilePhone as private strings, all read through getters. A flag that was never set reads
 * false, so an unknown status looks the same as a false one. creditCardsCount is a String, so it
 * needs parsing before any numeric check.
 */
package cn.jalvevan.xyb.volley.entity;

import java.io.Serializable;

public class PlatformAuditInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public boolean identityAuth;
	public boolean mobilePhoneAuth;
	public boolean creditReport;
	public boolean workCertify;
	public boolean incomeCertify;
	public boolean liveCertify;
	private boolean antiFraud;
	private boolean webConsume;
	private boolean hasCreditCard;
	private String creditCardsCount;
	private String idNumber;
	private String mobilePhone;

	public boolean isIdentityAuth() {
		return identityAuth;
	}

	public boolean isMobilePhoneAuth() {
		return mobilePhoneAuth;
	}

	public boolean isCreditReport() {
		return creditReport;
	}

	public boolean isWorkCertify() {
		return workCertify;
	}

	public boolean isIncomeCertify() {
		return incomeCertify;
	}

	public boolean isLiveCertify() {
		return liveCertify;
	}

	public boolean isAntiFraud() {
		return antiFraud;
	}

	public boolean isWebConsume() {
		return webConsume;
	}

	public boolean isHasCreditCard() {
		return hasCreditCard;
	}

	public String getCreditCardsCount() {
		return creditCardsCount;
	}

	public String getIdNumber() {
		return idNumber;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}
}
