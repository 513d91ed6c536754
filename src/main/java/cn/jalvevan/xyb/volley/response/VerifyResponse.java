package cn.jalvevan.xyb.volley.response;

/**
 * 校验手机验证码
 */
public class VerifyResponse extends BaseResponse {

}
