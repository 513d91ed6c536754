/*
 * Reply adding a list of accept records as a public field with a getter; null until filled.
 */
package cn.jalvevan.xyb.volley.response;

import cn.jalvevan.xyb.volley.entity.AcceptRecordInfo;
import java.util.List;

/**
 * ca/acceptRecord
 */
public class AcceptRecordResponse extends BaseResponse {

	public List<AcceptRecordInfo> acceptList;

	public List<AcceptRecordInfo> getAcceptList() {
		return acceptList;
	}
}
