/*
 * Borrower profile held as display text: age, sex, marriage, kids, native city and education are
 * all strings, so none needs converting before it is shown. The class is Serializable, so the
 * profile can be passed as one object.
 */
package cn.jalvevan.xyb.volley.entity;

import java.io.Serializable;

public class BorrowUserInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String age;
	public String sexString;
	public String marriageString;
	public String kidString;
	public String nativeCityString;
	public String educationBackgroundString;

	public String getAge() {
		return age;
	}

	public String getSexString() {
		return sexString;
	}

	public String getMarriageString() {
		return marriageString;
	}

	public String getKidString() {
		return kidString;
	}

	public String getNativeCityString() {
		return nativeCityString;
	}

	public String getEducationBackgroundString() {
		return educationBackgroundString;
	}
}
