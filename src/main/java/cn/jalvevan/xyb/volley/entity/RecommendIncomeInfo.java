package cn.jalvevan.xyb.volley.entity;

/** 推荐收益的一行 */
public class RecommendIncomeInfo {
}
