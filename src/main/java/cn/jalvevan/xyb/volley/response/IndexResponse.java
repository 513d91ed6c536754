/*
 * Home-page reply bundling a recommended product, icon strings, the user, a total invested amount
 * kept as text and two evaluation flags, all private with getters only.
 */
package cn.jalvevan.xyb.volley.response;

import cn.jalvevan.xyb.volley.entity.financing.User;
import com.google.gson.JsonObject;
import java.util.List;

public class IndexResponse extends BaseResponse {

	private int recommendType;
	/**
	 * Kept as a raw Gson JsonObject, so the caller decides how to read it; recommendType travels
	 * alongside it.
	 */
	private JsonObject recommendProduct;
	private List<String> indexIcons;
	private User user;
	private String totalInvestAmount;
	private boolean evaluation;
	private boolean forceEvaluation;

	public int getRecommendType() {
		return recommendType;
	}

	public JsonObject getRecommendProduct() {
		return recommendProduct;
	}

	public List<String> getIndexIcons() {
		return indexIcons;
	}

	public User getUser() {
		return user;
	}

	public String getTotalInvestAmount() {
		return totalInvestAmount;
	}

	public boolean isEvaluation() {
		return evaluation;
	}

	public boolean isForceEvaluation() {
		return forceEvaluation;
	}
}
