package cn.jalvevan.xyb.volley.response;

/**
 * ca/assignApply
 */
public class AssignApplyResponse extends BaseResponse {

}
