/*
 * Order query reply with a message string and an int status, both read-only.
 */
package cn.jalvevan.xyb.volley.response;

/**
 * 刷卡器充值订单查询
 */
public class WybOrderSelectResponse extends BaseResponse {

	private String msg;
	private int status;

	public String getMsg() {
		return msg;
	}

	public int getStatus() {
		return status;
	}
}
