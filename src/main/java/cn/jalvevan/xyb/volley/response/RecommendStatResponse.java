/*
 * Wraps a single StatInfo with one user's figures for a given month; the field stays null until
 * set, so readers should check it first.
 */
package cn.jalvevan.xyb.volley.response;

import cn.jalvevan.xyb.volley.entity.StatInfo;

/**
 * 按年月统计某用户在某月下相关数据
 * 
 * 返回对象中数据含义：
 * Reg ：自己注册用户数（2级注册用户数，3级注册用户数）
 * Inv：自己推荐用户投资用户数（2级推荐用户投资用户数, 3级推荐用户投资用户数）
 * Chg：自己推荐用户累计充值金额（2级充值金额,3级充值金额）
 * Amt：自己推荐用户投资金额（2级投资金额，3级投资金额）
 */
public class RecommendStatResponse extends BaseResponse {

	public StatInfo stat;

	public StatInfo getStat() {
		return stat;
	}

	public void setStat(StatInfo stat) {
		this.stat = stat;
	}

	

}
