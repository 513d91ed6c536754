package cn.jalvevan.xyb.volley.response;

/** What every server reply carries: resultCode 1 on success, otherwise a message to show. */
public class BaseResponse {

	private int resultCode;
	private String message;

	public int getResultCode() {
		return resultCode;
	}

	public String getMessage() {
		return message;
	}
}
