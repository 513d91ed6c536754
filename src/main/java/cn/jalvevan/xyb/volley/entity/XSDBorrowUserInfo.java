/*
 * Serializable read-only profile of a borrower: name, sex, age, ID number, address and job
 * details. Every field is private and unassigned here, so values arrive only through reflection or
 * deserialization.
 */
package cn.jalvevan.xyb.volley.entity;

import java.io.Serializable;

public class XSDBorrowUserInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String realName;
	private String sexString;
	/**
	 * The only numeric field; 0 when never set, which cannot be told apart from a real age of
	 * zero.
	 */
	private int age;
	private String idNumber;
	private String address;
	private String companyName;
	private String position;
	private String profession;
	private String workingYears;
	private String annualSalary;

	public String getRealName() {
		return realName;
	}

	public String getSexString() {
		return sexString;
	}

	public int getAge() {
		return age;
	}

	public String getIdNumber() {
		return idNumber;
	}

	public String getAddress() {
		return address;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getPosition() {
		return position;
	}

	public String getProfession() {
		return profession;
	}

	public String getWorkingYears() {
		return workingYears;
	}

	public String getAnnualSalary() {
		return annualSalary;
	}
}
