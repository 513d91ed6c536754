package cn.jalvevan.xyb.volley.entity.my;

import cn.jalvevan.xyb.volley.response.BaseResponse;

/** 购买会员 vip/buy? */
public class VipBuyResponse extends BaseResponse {
}
