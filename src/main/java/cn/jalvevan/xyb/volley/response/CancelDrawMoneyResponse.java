package cn.jalvevan.xyb.volley.response;

/**
 * account/drawMoney/cancel
 */
public class CancelDrawMoneyResponse extends BaseResponse {

}
