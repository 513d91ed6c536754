/*
 * Reply holding PaymentDetail entries, reachable as the public field or through getDetails.
 */
package cn.jalvevan.xyb.volley.response;

import cn.jalvevan.xyb.volley.entity.PaymentDetail;
import java.util.List;

/**
 * invest/paymentDetail
 */
public class PaymentDetailResponse extends BaseResponse {

	public List<PaymentDetail> details;

	public List<PaymentDetail> getDetails() {
		return details;
	}
}
