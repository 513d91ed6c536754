package cn.jalvevan.xyb.volley.response;

/**
 * Reply of user/register?: a login's fields (the user's profile and the login token).
 */
public class RegisterResponse extends LoginResponse {
}
