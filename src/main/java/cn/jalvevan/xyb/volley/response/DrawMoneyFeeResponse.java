/*
 * Reply with three doubles about a withdrawal's fee, each a public field that is also read through
 * a getter.
 */
package cn.jalvevan.xyb.volley.response;

/**
 * account/drawMoney/fee
 */
public class DrawMoneyFeeResponse extends BaseResponse {

	public double drawMoneyFee;
	public double actualAmount;
	public double freeAmount;

	public double getDrawMoneyFee() {
		return drawMoneyFee;
	}

	public double getActualAmount() {
		return actualAmount;
	}

	public double getFreeAmount() {
		return freeAmount;
	}
}
