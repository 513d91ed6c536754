/*
 * Reply with no fields of its own beyond those of BaseResponse.
 */
package cn.jalvevan.xyb.volley.response;

public class ChangeInfoResponse extends BaseResponse {
}
