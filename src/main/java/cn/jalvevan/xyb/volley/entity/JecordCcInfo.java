/*
 * Three public string fields with no getters; the class is Serializable with a fixed version id.
 */
package cn.jalvevan.xyb.volley.entity;

import java.io.Serializable;

public class JecordCcInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String username;
	public String amount;
	public String createdDate;
}
