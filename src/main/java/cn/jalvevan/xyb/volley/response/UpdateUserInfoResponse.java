package cn.jalvevan.xyb.volley.response;

/**
 * 修改用户信息（昵称、性别、生日）及收货地址
 */
public class UpdateUserInfoResponse extends BaseResponse {

}
