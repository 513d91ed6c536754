/*
 * Reply adding a price and reusing UserAddress, so the same address type serves both the profile
 * reply and this one.
 */
package cn.jalvevan.xyb.volley.response;

import cn.jalvevan.xyb.volley.entity.my.UserAddress;

/** 刷卡器领取前 shaker/mpos/preApply?：原价和收货地址 */
public class ApplySkqBeforeResponse extends BaseResponse {
	private double price;
	private UserAddress userAddress;

	public double getPrice() {
		return price;
	}

	public UserAddress getUserAddress() {
		return userAddress;
	}
}
