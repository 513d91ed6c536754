package cn.jalvevan.xyb.volley.response;

/**
 * Reply of user/updatePassword?.
 */
public class ResetPasswordResponse extends BaseResponse {
}
