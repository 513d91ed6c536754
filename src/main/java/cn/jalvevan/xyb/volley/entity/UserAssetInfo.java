/*
 * Serializable holder of six descriptive strings about a user's income, house, car, credit card
 * and other loans, exposed both as public fields and through matching getters.
 */
package cn.jalvevan.xyb.volley.entity;

import java.io.Serializable;

public class UserAssetInfo implements Serializable {

	/**
	 * Fixed so a serialized instance keeps matching this class after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	public String incomeGradeString;
	public String houseInfoString;
	public String carInfoString;
	public String creditCardString;
	public String creditCardUse;
	public String otherLoan;

	public String getIncomeGradeString() {
		return incomeGradeString;
	}

	public String getHouseInfoString() {
		return houseInfoString;
	}

	public String getCarInfoString() {
		return carInfoString;
	}

	public String getCreditCardString() {
		return creditCardString;
	}

	public String getCreditCardUse() {
		return creditCardUse;
	}

	public String getOtherLoan() {
		return otherLoan;
	}
}
