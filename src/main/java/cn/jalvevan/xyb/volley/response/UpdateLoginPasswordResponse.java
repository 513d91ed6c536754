package cn.jalvevan.xyb.volley.response;

/**
 * 修改登录密码
 */
public class UpdateLoginPasswordResponse extends BaseResponse {

}
