package cn.jalvevan.xyb.volley.entity;

/** 排行榜的一位用户：手机号和头像 */
public class RegisterRankInfo extends EarningsRankInfo {
}
