/*
 * One exchange record: a name, a date and an int count, plus score, state text and no kept as
 * strings, all public with getters. The score must be parsed before any arithmetic.
 */
package cn.jalvevan.xyb.volley.entity;

/**
 * 积分兑换明细
 */
public class ExchangeDetailInfo {

	public String name;
	public String createdDate;
	public int count;
	public String score;
	public String stateDesc;
	public String no;

	public String getName() {
		return name;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public int getCount() {
		return count;
	}

	public String getScore() {
		return score;
	}

	public String getStateDesc() {
		return stateDesc;
	}

	public String getNo() {
		return no;
	}
}
