package cn.jalvevan.xyb.volley.response;

/** 刷卡器领取 shaker/mpos/apply? */
public class ApplySkqResponse extends BaseResponse {
}
