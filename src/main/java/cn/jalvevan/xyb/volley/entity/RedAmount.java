/*
 * Figures for one reward: a title and a due time as text, with four amounts and a freeze progress
 * as doubles, in public fields with getters. Unset amounts read 0.0, the same as a real zero
 * amount.
 */
package cn.jalvevan.xyb.volley.entity;

/**
 * 睡眠红包
 */
public class RedAmount {

	public double sleepCashOverdueAmount;
	public String title;
	public double freezeProgress;
	public double thawSleepRewordAmount;
	public String sleepRewardDuetime;
	public double sleepRewordAmount;

	public double getSleepCashOverdueAmount() {
		return sleepCashOverdueAmount;
	}

	public String getTitle() {
		return title;
	}

	public double getFreezeProgress() {
		return freezeProgress;
	}

	public double getThawSleepRewordAmount() {
		return thawSleepRewordAmount;
	}

	public String getSleepRewardDuetime() {
		return sleepRewardDuetime;
	}

	public double getSleepRewordAmount() {
		return sleepRewordAmount;
	}
}
