/*
 * Reply wrapping one RedAmount object, reachable as the public field or through
 * getSleepRewordAmount.
 */
package cn.jalvevan.xyb.volley.response;

import cn.jalvevan.xyb.volley.entity.RedAmount;

/**
 * user/account/getSleepRewardAccount
 */
public class RedResponse extends BaseResponse {

	public RedAmount sleepRewordAmount;

	public RedAmount getSleepRewordAmount() {
		return sleepRewordAmount;
	}
}
