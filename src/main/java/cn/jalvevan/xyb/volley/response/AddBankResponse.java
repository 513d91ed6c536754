package cn.jalvevan.xyb.volley.response;

/**
 * 绑定银行卡
 */
public class AddBankResponse extends BaseResponse {

}
