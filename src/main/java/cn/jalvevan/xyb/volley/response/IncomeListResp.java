/*
 * Reply holding TurnOutInfo records, shaped like ChangeInfoListResp and TurnoutListResp.
 */
package cn.jalvevan.xyb.volley.response;

import cn.jalvevan.xyb.volley.entity.TurnOutInfo;
import java.util.List;

public class IncomeListResp extends BaseResponse {

	private List<TurnOutInfo> records;

	public List<TurnOutInfo> getRecords() {
		return records;
	}
}
