package cn.jalvevan.xyb.volley.response;

/**
 * 修改交易密码
 */
public class UpdateTradePasswordResponse extends BaseResponse {

}
