package cn.jalvevan.xyb.volley.response;

/**
 * 绑定刷卡器
 */
public class AddKnsResponse extends BaseResponse {

}
