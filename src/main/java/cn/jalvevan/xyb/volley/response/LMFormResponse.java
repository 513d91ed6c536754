/*
 * Read-only report: a double income, today's and all-time figures sharing the AllStat type, and a
 * list of YesterdayDetail rows, the row type RecommendResponse also uses.
 */
package cn.jalvevan.xyb.volley.response;

import cn.jalvevan.xyb.volley.entity.AllStat;
import cn.jalvevan.xyb.volley.entity.YesterdayDetail;
import java.util.List;

/** 联盟报表 user/recommend/report? */
public class LMFormResponse extends BaseResponse {
	private double recommendIncome;
	private AllStat todayStat;
	private AllStat allStat;
	private List<YesterdayDetail> yesterdayDetail;

	public double getRecommendIncome() {
		return recommendIncome;
	}

	public AllStat getTodayStat() {
		return todayStat;
	}

	public AllStat getAllStat() {
		return allStat;
	}

	public List<YesterdayDetail> getYesterdayDetail() {
		return yesterdayDetail;
	}
}
