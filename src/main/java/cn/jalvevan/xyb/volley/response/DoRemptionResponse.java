package cn.jalvevan.xyb.volley.response;

/**
 * myInvest/doRedemption
 */
public class DoRemptionResponse extends BaseResponse {

}
