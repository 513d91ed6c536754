package cn.jalvevan.xyb.volley.response;

/**
 * user/invest/sendContract
 */
public class SendContractResponse extends BaseResponse {

}
