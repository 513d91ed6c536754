package cn.jalvevan.xyb.volley.response;

/**
 * 推荐码查询
 */

public class RecommendCodeResponse extends BaseResponse {
}
