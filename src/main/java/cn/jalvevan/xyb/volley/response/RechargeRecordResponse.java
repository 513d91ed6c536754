/*
 * Reply carrying recharge records as a public RechargeRecord list, without a getter.
 */
package cn.jalvevan.xyb.volley.response;

import cn.jalvevan.xyb.volley.entity.RechargeRecord;
import java.util.List;

/**
 * recharge/list
 */
public class RechargeRecordResponse extends BaseResponse {

	public List<RechargeRecord> rechargeList;
}
