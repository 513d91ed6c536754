/*
 * Reply with a product list and a newUser flag, which is false and the list null until filled.
 */
package cn.jalvevan.xyb.volley.response;

import cn.jalvevan.xyb.volley.entity.financing.BidProduct;
import java.util.List;

public class BidProductResponse extends BaseResponse {

	private List<BidProduct> products;
	private boolean newUser;

	public List<BidProduct> getProducts() {
		return products;
	}

	public boolean isNewUser() {
		return newUser;
	}
}
