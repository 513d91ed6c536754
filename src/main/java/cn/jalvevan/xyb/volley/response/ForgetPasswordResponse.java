package cn.jalvevan.xyb.volley.response;

/**
 * Reply of user/resetPassword?, which logs the user in: a login's fields (the user's profile and the
 * login token).
 */
public class ForgetPasswordResponse extends LoginResponse {
}
