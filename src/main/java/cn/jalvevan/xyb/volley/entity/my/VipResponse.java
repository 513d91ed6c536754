/*
 * Reply wrapping a single Vip, null until filled.
 */
package cn.jalvevan.xyb.volley.entity.my;

import cn.jalvevan.xyb.volley.response.BaseResponse;

/** 我的会员 vip/my? */
public class VipResponse extends BaseResponse {
	private Vip vip;

	public Vip getVip() {
		return vip;
	}
}
