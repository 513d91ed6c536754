/*
 * Read-only bundle for the discover page: every field is private and has only a getter, so a
 * consumer can read any part but not replace it.
 */
package cn.jalvevan.xyb.volley.response;

import cn.jalvevan.xyb.volley.entity.NewsInfo;
import cn.jalvevan.xyb.volley.entity.financing.Banner;
import java.util.List;

/** 发现页 banner/list? 的回复：banner、最新资讯、摇奖次数、积分、VIP 等级、测评结果、联盟状态 */
public class DiscoverBannerResponse extends BaseResponse {
	private List<Banner> banners;
	private NewsInfo latestNews;
	/**
	 * An int field left unset keeps Java's default of 0, and an object field stays null.
	 */
	private int shakeNum;
	private String evaluatingResult;
	private int score;
	private int vipLevel;
	private int bonusState;

	public List<Banner> getBanners() {
		return banners;
	}

	public NewsInfo getLatestNews() {
		return latestNews;
	}

	public int getShakeNum() {
		return shakeNum;
	}

	public String getEvaluatingResult() {
		return evaluatingResult;
	}

	public int getScore() {
		return score;
	}

	public int getVipLevel() {
		return vipLevel;
	}

	public int getBonusState() {
		return bonusState;
	}
}
