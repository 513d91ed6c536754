/*
 * Reply pairing the reward account's summary with its list of AccountActionList entries; the
 * nested class keeps the amount as text rather than a number, next to an int count of remaining
 * days.
 */
package cn.jalvevan.xyb.volley.response;

import cn.jalvevan.xyb.volley.entity.AccountActionList;

import java.util.List;

/**
 * user/account/getRewardAccount: the cash gift account and its entries
 */
public class CashResponse extends BaseResponse {

	public RewardAccount rewardAccount;
	public List<AccountActionList> accountActionList;

	/** 礼金账户 */
	public static class RewardAccount {
		public String rewardAmount;
		public int rewardRemainderDay;

		public String getRewardAmount() {
			return rewardAmount;
		}

		public int getRewardRemainderDay() {
			return rewardRemainderDay;
		}
	}
}
