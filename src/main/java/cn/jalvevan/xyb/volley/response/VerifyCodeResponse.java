package cn.jalvevan.xyb.volley.response;

/**
 * user/getVerifyCode
 */
public class VerifyCodeResponse extends BaseResponse {

}
