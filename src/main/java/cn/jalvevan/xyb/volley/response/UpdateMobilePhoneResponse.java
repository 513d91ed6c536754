package cn.jalvevan.xyb.volley.response;

/**
 * 修改绑定手机
 */
public class UpdateMobilePhoneResponse extends BaseResponse {

}
