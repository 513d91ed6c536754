/*
 * Carries one double fee, private and read through getPayFee.
 */
package cn.jalvevan.xyb.volley.response;

/**
 * 刷卡器充值手续费
 */
public class PayFeeResponse extends BaseResponse {

	private double payFee;

	public double getPayFee() {
		return payFee;
	}
}
