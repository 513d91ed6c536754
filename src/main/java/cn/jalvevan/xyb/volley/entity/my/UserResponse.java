package cn.jalvevan.xyb.volley.entity.my;

import cn.jalvevan.xyb.volley.response.BaseResponse;

/** Reply of user/my?: the user's profile and address. */
public class UserResponse extends BaseResponse {

	private MyUser user;
	private UserAddress userAddress;

	public MyUser getUser() {
		return user;
	}

	public UserAddress getUserAddress() {
		return userAddress;
	}
}
