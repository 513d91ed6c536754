package cn.jalvevan.xyb.volley.response;

/**
 *   借款申请
 */
public class ApplyLoanResponse extends BaseResponse {

}
