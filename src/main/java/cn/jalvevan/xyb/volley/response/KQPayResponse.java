package cn.jalvevan.xyb.volley.response;

/**
 * 快钱短信验证码确认支付
 */
public class KQPayResponse extends BaseResponse {

}
