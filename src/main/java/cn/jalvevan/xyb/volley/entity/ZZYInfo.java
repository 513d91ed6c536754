/*
 * Holds only a creation date as text, read through its getter.
 */
package cn.jalvevan.xyb.volley.entity;

/** 一次周周盈投资机会 */
public class ZZYInfo {
	private String createdDate;

	public String getCreatedDate() {
		return createdDate;
	}
}
