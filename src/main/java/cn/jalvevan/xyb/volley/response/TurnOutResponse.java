/*
 * Reply with no fields beyond those it inherits from BaseResponse.
 */
package cn.jalvevan.xyb.volley.response;

public class TurnOutResponse extends BaseResponse {
}
