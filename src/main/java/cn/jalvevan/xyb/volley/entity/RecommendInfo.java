/*
 * A single public month string, with no getters or other fields.
 */
package cn.jalvevan.xyb.volley.entity;

/** 推荐投资的一个月份 */
public class RecommendInfo {
	public String month;
}
