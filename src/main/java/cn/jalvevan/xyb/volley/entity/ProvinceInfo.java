/*
 * A region's int code and name, in public fields with getters; the class is Serializable.
 */
package cn.jalvevan.xyb.volley.entity;

import java.io.Serializable;

/**
 * 省市
 */
public class ProvinceInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public int code;
	public String name;

	public int getCode() {
		return code;
	}

	public String getName() {
		return name;
	}
}
