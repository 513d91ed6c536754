/*
 * Reply listing matched assets together with an int count of matched entries and two amount
 * strings, tranAmount and unTranAmount, all private with getters only.
 */
package cn.jalvevan.xyb.volley.response;

import cn.jalvevan.xyb.volley.entity.MatchAssetList;
import java.util.List;

public class InvestDetailListResponse extends BaseResponse {

	private List<MatchAssetList> matchAssetList;
	private int matchedNumber;
	/**
	 * Amounts arrive as strings, so any arithmetic on them needs parsing first.
	 */
	private String tranAmount;
	private String unTranAmount;

	public List<MatchAssetList> getMatchAssetList() {
		return matchAssetList;
	}

	public int getMatchedNumber() {
		return matchedNumber;
	}

	public String getTranAmount() {
		return tranAmount;
	}

	public String getUnTranAmount() {
		return unTranAmount;
	}
}
