package cn.jalvevan.xyb.volley.entity;

/** 推荐投资人的一行 */
public class RecommendInvestInfo {
}
