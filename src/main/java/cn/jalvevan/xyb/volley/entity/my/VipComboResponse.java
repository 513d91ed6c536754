/*
 * Reply wrapping one VipCombo, which is null when the object was never filled.
 */
package cn.jalvevan.xyb.volley.entity.my;

import cn.jalvevan.xyb.volley.response.BaseResponse;

/** 会员套餐 vip/combo? */
public class VipComboResponse extends BaseResponse {
	private VipCombo vipCombo;

	public VipCombo getVipCombo() {
		return vipCombo;
	}
}
