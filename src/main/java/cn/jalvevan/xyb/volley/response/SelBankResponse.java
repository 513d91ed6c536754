/*
 * Reply holding per-bank BankLimitInfo limits, reachable as the public field or through
 * getPayLimits.
 */
package cn.jalvevan.xyb.volley.response;

import cn.jalvevan.xyb.volley.entity.BankLimitInfo;
import java.util.List;

/**
 * recharge/limit
 */
public class SelBankResponse extends BaseResponse {

	public List<BankLimitInfo> payLimits;

	public List<BankLimitInfo> getPayLimits() {
		return payLimits;
	}
}
