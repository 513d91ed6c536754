/*
 * Holds the safety-guarantee banner list; unlike in its sibling responses, the field is private,
 * so only the accessors reach it.
 */
package cn.jalvevan.xyb.volley.response;

import cn.jalvevan.xyb.volley.entity.financing.SafeBanner;

import java.util.List;

/**
 * Description：安全保障横幅列表请求返回
 */
public class SafeBannerResponse extends BaseResponse {

	private List<SafeBanner> banners;

	public List<SafeBanner> getBanners() {
		return banners;
	}

	public void setBanners(List<SafeBanner> banners) {
		this.banners = banners;
	}

}
