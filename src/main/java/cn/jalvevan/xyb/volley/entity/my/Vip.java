package cn.jalvevan.xyb.volley.entity.my;

/** 会员等级、到期日、成长值和各级特权 */
public class Vip {
	private int vipLevel;
	private boolean expired;
	private String vipDuetime;
	private int currGrow;
	private int nextGrow;
	private double scoreRate;
	private double birthReward;
	private double increaseCard;
	private int zzy;
	private double firstDaySleepReward;
	private int maxLuckyDraw;
	private String serviceFeeDiscount;
	private VipGrows vipGrows;

	public int getVipLevel() {
		return vipLevel;
	}

	public boolean isExpired() {
		return expired;
	}

	public String getVipDuetime() {
		return vipDuetime;
	}

	public int getCurrGrow() {
		return currGrow;
	}

	public int getNextGrow() {
		return nextGrow;
	}

	public double getScoreRate() {
		return scoreRate;
	}

	public double getBirthReward() {
		return birthReward;
	}

	public double getIncreaseCard() {
		return increaseCard;
	}

	public int getZzy() {
		return zzy;
	}

	public double getFirstDaySleepReward() {
		return firstDaySleepReward;
	}

	public int getMaxLuckyDraw() {
		return maxLuckyDraw;
	}

	public String getServiceFeeDiscount() {
		return serviceFeeDiscount;
	}

	public VipGrows getVipGrows() {
		return vipGrows;
	}
}
