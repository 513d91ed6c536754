/*
 * Reply holding the area list, reachable as the public field or through getAreas.
 */
package cn.jalvevan.xyb.volley.response;

import cn.jalvevan.xyb.volley.entity.ProvinceInfo;
import java.util.List;

/**
 * areas
 */
public class ProvinceListResponse extends BaseResponse {

	public List<ProvinceInfo> areas;

	public List<ProvinceInfo> getAreas() {
		return areas;
	}
}
