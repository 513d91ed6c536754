package cn.jalvevan.xyb.volley.response;

/**
 * 上传头像
 */
public class UploadResponse extends BaseResponse {

	/** 头像地址 */
	public String url;
}
