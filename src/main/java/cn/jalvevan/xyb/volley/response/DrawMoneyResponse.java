package cn.jalvevan.xyb.volley.response;

/**
 * account/drawMoney
 */
public class DrawMoneyResponse extends BaseResponse {

}
