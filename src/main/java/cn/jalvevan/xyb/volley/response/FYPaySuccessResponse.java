package cn.jalvevan.xyb.volley.response;

/**
 * 富友支付回调
 */
public class FYPaySuccessResponse extends BaseResponse {

}
