/*
 * Reply for a current product's detail: the product itself, a list of rate trend points and a list
 * of Double reference values, all read-only through getters.
 */
package cn.jalvevan.xyb.volley.response;

import cn.jalvevan.xyb.volley.entity.CurrentDetailInfo;
import cn.jalvevan.xyb.volley.entity.RateTrendInfo;
import java.util.List;

public class CurrentDetailResp extends BaseResponse {

	private CurrentDetailInfo product;
	private List<RateTrendInfo> rateTrends;
	private List<Double> referSeries;

	public CurrentDetailInfo getProduct() {
		return product;
	}

	public List<RateTrendInfo> getRateTrends() {
		return rateTrends;
	}

	public List<Double> getReferSeries() {
		return referSeries;
	}
}
