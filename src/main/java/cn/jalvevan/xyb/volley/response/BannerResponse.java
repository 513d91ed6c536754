/*
 * Reply holding the banner list as BannerInfo items, not the financing Banner class.
 */
package cn.jalvevan.xyb.volley.response;

import cn.jalvevan.xyb.volley.entity.BannerInfo;
import java.util.List;

/** banner/list? 的 banner 列表 */
public class BannerResponse extends BaseResponse {
	private List<BannerInfo> banners;

	public List<BannerInfo> getBanners() {
		return banners;
	}
}
