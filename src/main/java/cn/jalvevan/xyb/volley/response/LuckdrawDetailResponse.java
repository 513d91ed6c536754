/*
 * Reply holding a list of LuckdrawDetailInfo entries, reachable as the public field or through
 * getLuckdrawList.
 */
package cn.jalvevan.xyb.volley.response;

import cn.jalvevan.xyb.volley.entity.LuckdrawDetailInfo;
import java.util.List;

/**
 * account/luckdrawDetail
 */
public class LuckdrawDetailResponse extends BaseResponse {

	public List<LuckdrawDetailInfo> luckdrawList;

	public List<LuckdrawDetailInfo> getLuckdrawList() {
		return luckdrawList;
	}
}
