package cn.jalvevan.xyb.volley.entity;

/** 推荐注册人的一行 */
public class RecommendRegisterInfo {
}
