/*
 * Read-only membership state: level, expiry, growth progress, perks and the growth thresholds held
 * in the nested VipGrows. Perks mix types, with some as display strings and others as numbers, so
 * callers must not assume one format.
 */
package cn.jalvevan.xyb.volley.entity.my;

/** 会员等级和到期日 */
public class Vip {
	private int vipLevel;
	/**
	 * expired is stored separately from vipDuetime; no date comparison happens here.
	 */
	private boolean expired;
	private String vipDuetime;
	/** 当前成长值、下一等级所需成长值 */
	private int currGrow;
	/**
	 * A caller can derive progress from these, e.g. currGrow 300 of nextGrow 500 is 60%; a
	 * nextGrow of 0 would divide by zero.
	 */
	private int nextGrow;
	/** 积分倍数、生日礼金、加息卡利率、周转有礼次数、首日发红金额、抽奖次数、服务费折扣 */
	private String scoreRate;
	private String birthReward;
	private double increaseCard;
	private int zzy;
	private String firstDaySleepReward;
	private int maxLuckyDraw;
	private String serviceFeeDiscount;
	/** 各等级所需成长值 */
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

	public String getScoreRate() {
		return scoreRate;
	}

	public String getBirthReward() {
		return birthReward;
	}

	public double getIncreaseCard() {
		return increaseCard;
	}

	public int getZzy() {
		return zzy;
	}

	public String getFirstDaySleepReward() {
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

	/** VIP2-VIP7 各自的起始成长值 */
	public static class VipGrows {
		private int vip2, vip3, vip4, vip5, vip6, vip7;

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
}
