package cn.jalvevan.xyb.volley.entity.my;

/** 会员等级和到期日 */
public class Vip {
	private int vipLevel;
	private boolean expired;
	private String vipDuetime;

	public int getVipLevel() {
		return vipLevel;
	}

	public boolean isExpired() {
		return expired;
	}

	public String getVipDuetime() {
		return vipDuetime;
	}
}
