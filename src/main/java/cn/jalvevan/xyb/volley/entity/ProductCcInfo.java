/*
 * Public fields only, with no getters.
 */
package cn.jalvevan.xyb.volley.entity;

import java.io.Serializable;

public class ProductCcInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	public String type;
	public String typeStr;
	public double rate;
	public double addRate;
	public double amount;
	public double soldAmount;
	/**
	 * A boxed Double, unlike the other amounts, so it is null rather than 0.0 when unset, and
	 * unboxing it in that state throws NullPointerException.
	 */
	public Double minBidAmount;
	public int state;
	public boolean isNew;
	public String periodsStr;
	public String refundTypeString;
}
