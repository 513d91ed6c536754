/*
 * Reply listing CcProduct items plus a flag telling whether the user counts as new, both
 * read-only.
 */
package cn.jalvevan.xyb.volley.response;

import cn.jalvevan.xyb.volley.entity.financing.CcProduct;
import java.util.List;

public class CcProductResponse extends BaseResponse {

	private List<CcProduct> products;
	private boolean newUser;

	public List<CcProduct> getProducts() {
		return products;
	}

	public boolean isNewUser() {
		return newUser;
	}
}
