package cn.jalvevan.xyb.volley.response;

/**
 * 解除绑定银行卡
 */
public class BankUnbindResponse extends BaseResponse {

}
