/*
 * Reply carrying bid records as a public JecordInfo list, without a getter.
 */
package cn.jalvevan.xyb.volley.response;

import cn.jalvevan.xyb.volley.entity.JecordInfo;
import java.util.List;

public class CreditRightsRecordResponse extends BaseResponse {

	public List<JecordInfo> bids;
}
