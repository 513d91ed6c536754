/*
 * Reply holding the trade records as a CurrentInvestRecordInfo list, read-only through
 * getTradeRecords.
 */
package cn.jalvevan.xyb.volley.response;

import cn.jalvevan.xyb.volley.entity.CurrentInvestRecordInfo;
import java.util.List;

public class InvestRecordResponse extends BaseResponse {

	private List<CurrentInvestRecordInfo> tradeRecords;

	public List<CurrentInvestRecordInfo> getTradeRecords() {
		return tradeRecords;
	}
}
