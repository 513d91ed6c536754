/*
 * Only public fields and no methods: amounts are kept as strings, the two headcounts as ints.
 */
package cn.jalvevan.xyb.volley.entity;

/** 推荐统计：累计佣金、一二级投资额与佣金、注册和投资人数 */
public class StatInfo {
	public String totalCommisionAmount;
	public String firstAmount;
	public String firstCommision;
	public String secondAmount;
	public String secondCommision;
	public int registerNumber;
	public int investNumber;
}
