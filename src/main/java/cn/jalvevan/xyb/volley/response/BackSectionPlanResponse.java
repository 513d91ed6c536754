/*
 * Reply exposing its detail rows only as a public field; there is no getter.
 */
package cn.jalvevan.xyb.volley.response;

import cn.jalvevan.xyb.volley.entity.BackSectionInfo;
import java.util.List;

/**
 * user/collectDetails
 */
public class BackSectionPlanResponse extends BaseResponse {

	public List<BackSectionInfo> details;
}
