/*
 * Reply carrying the withdrawal records as a public CashRecord list, with no getter.
 */
package cn.jalvevan.xyb.volley.response;

import cn.jalvevan.xyb.volley.entity.CashRecord;
import java.util.List;

/**
 * account/withdrawals
 */
public class CashRecordResponse extends BaseResponse {

	public List<CashRecord> withdrawals;
}
