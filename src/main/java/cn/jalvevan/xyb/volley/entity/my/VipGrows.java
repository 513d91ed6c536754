package cn.jalvevan.xyb.volley.entity.my;

/** 各 VIP 等级所需的成长值 */
public class VipGrows {
	private int vip2;
	private int vip3;
	private int vip4;
	private int vip5;
	private int vip6;
	private int vip7;

	public int getVip2() {
		return vip2;
	}

	public int getVip3() {
		return vip3;
	}

	public int getVip4() {
		return vip4;
	}

	public int getVip5() {
		return vip5;
	}

	public int getVip6() {
		return vip6;
	}

	public int getVip7() {
		return vip7;
	}
}
