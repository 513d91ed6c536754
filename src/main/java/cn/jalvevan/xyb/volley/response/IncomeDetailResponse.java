/*
 * Reply carrying transaction detail entries as a public list with no getter.
 */
package cn.jalvevan.xyb.volley.response;

import cn.jalvevan.xyb.volley.entity.IncomeDetail;
import java.util.List;

/**
 * user/transDetails
 */
public class IncomeDetailResponse extends BaseResponse {

	public List<IncomeDetail> transDetails;
}
