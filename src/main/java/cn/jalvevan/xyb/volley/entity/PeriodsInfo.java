/*
 * One period: its int number, a text label for it and a deadline, in public fields with getters.
 */
package cn.jalvevan.xyb.volley.entity;

/**
 * 还款期数
 */
public class PeriodsInfo {

	public String periodsStr;
	public String deadline;
	public int periods;

	public String getPeriodsStr() {
		return periodsStr;
	}

	public String getDeadline() {
		return deadline;
	}

	public int getPeriods() {
		return periods;
	}
}
