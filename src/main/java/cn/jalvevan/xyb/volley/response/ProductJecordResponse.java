/*
 * Reply carrying bid records as a public JecordInfo list, like CreditRightsRecordResponse.
 */
package cn.jalvevan.xyb.volley.response;

import cn.jalvevan.xyb.volley.entity.JecordInfo;
import java.util.List;

public class ProductJecordResponse extends BaseResponse {

	public List<JecordInfo> bids;
}
