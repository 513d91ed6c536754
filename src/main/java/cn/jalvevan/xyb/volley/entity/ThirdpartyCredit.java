/*
 * Serializable read-only set of four boolean credit flags; nothing in the class assigns them, so
 * each stays false unless filled reflectively or by deserialization.
 */
package cn.jalvevan.xyb.volley.entity;

import java.io.Serializable;

public class ThirdpartyCredit implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean easeCredit;
	private boolean hbcCredit;
	private boolean jxlCredit;
	private boolean qhCredit;

	public boolean isEaseCredit() {
		return easeCredit;
	}

	public boolean isHbcCredit() {
		return hbcCredit;
	}

	public boolean isJxlCredit() {
		return jxlCredit;
	}

	public boolean isQhCredit() {
		return qhCredit;
	}
}
