package cn.jalvevan.xyb.volley.response;

/**
 * 意见反馈返回
 */
public class FeedbackResponse extends BaseResponse {
}
