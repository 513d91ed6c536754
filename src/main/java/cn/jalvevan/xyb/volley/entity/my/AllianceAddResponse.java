package cn.jalvevan.xyb.volley.entity.my;

import cn.jalvevan.xyb.volley.response.BaseResponse;

/**
 * 申请加入联盟返回
 */
public class AllianceAddResponse extends BaseResponse {
}
