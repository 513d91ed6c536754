/*
 * A branch bank's name and its prcptcd code, both strings, in public fields with getters; the
 * class is Serializable.
 */
package cn.jalvevan.xyb.volley.entity;

import java.io.Serializable;

/**
 * 支行
 */
public class BranchBankInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String brabank_name;
	public String prcptcd;

	public String getBrabank_name() {
		return brabank_name;
	}

	public String getPrcptcd() {
		return prcptcd;
	}
}
