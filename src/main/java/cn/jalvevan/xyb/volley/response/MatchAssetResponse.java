/*
 * Reply holding matched asset entries, reachable as the public field or through getAssets.
 */
package cn.jalvevan.xyb.volley.response;

import cn.jalvevan.xyb.volley.entity.MatchAssetInfo;
import java.util.List;

/**
 * invest/matchAsset
 */
public class MatchAssetResponse extends BaseResponse {

	public List<MatchAssetInfo> assets;

	public List<MatchAssetInfo> getAssets() {
		return assets;
	}
}
