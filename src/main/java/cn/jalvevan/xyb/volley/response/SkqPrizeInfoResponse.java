/*
 * Reply holding the prize records as a private list, read through getPrizeInfos.
 */
package cn.jalvevan.xyb.volley.response;

import cn.jalvevan.xyb.volley.entity.PrizeInfo;
import java.util.List;

/** 中奖记录 shaker/prizes? */
public class SkqPrizeInfoResponse extends BaseResponse {
	private List<PrizeInfo> prizeInfos;

	public List<PrizeInfo> getPrizeInfos() {
		return prizeInfos;
	}
}
