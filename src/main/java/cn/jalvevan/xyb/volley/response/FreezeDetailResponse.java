/*
 * Reply holding a list of FreezeDetailInfo entries, reachable as the public field or through
 * getFreezeList.
 */
package cn.jalvevan.xyb.volley.response;

import cn.jalvevan.xyb.volley.entity.FreezeDetailInfo;
import java.util.List;

/**
 * account/freezeDetail
 */
public class FreezeDetailResponse extends BaseResponse {

	public List<FreezeDetailInfo> freezeList;

	public List<FreezeDetailInfo> getFreezeList() {
		return freezeList;
	}
}
