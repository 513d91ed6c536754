/*
 * Product detail reply bundling the ProductInfo with borrower, asset, borrowing-stat and
 * platform-audit parts and a CreditScore. Five of the six are public fields that also have
 * getters; creditScore alone is private, so outside code reaches it only through getCreditScore.
 * XSDProductInfoResponse is a variant of this shape.
 */
package cn.jalvevan.xyb.volley.response;

import cn.jalvevan.xyb.volley.entity.BorrowUserInfo;
import cn.jalvevan.xyb.volley.entity.CreditScore;
import cn.jalvevan.xyb.volley.entity.PlatformAuditInfo;
import cn.jalvevan.xyb.volley.entity.ProductInfo;
import cn.jalvevan.xyb.volley.entity.UserAssetInfo;
import cn.jalvevan.xyb.volley.entity.UserBorrowStatInfo;

public class ProductInfoResponse extends BaseResponse {

	public ProductInfo product;
	public BorrowUserInfo borrowUser;
	public UserAssetInfo userAsset;
	public UserBorrowStatInfo userBorrowStat;
	public PlatformAuditInfo platformAudit;
	private CreditScore creditScore;

	public ProductInfo getProduct() {
		return product;
	}

	public BorrowUserInfo getBorrowUser() {
		return borrowUser;
	}

	public UserAssetInfo getUserAsset() {
		return userAsset;
	}

	public UserBorrowStatInfo getUserBorrowStat() {
		return userBorrowStat;
	}

	public PlatformAuditInfo getPlatformAudit() {
		return platformAudit;
	}

	public CreditScore getCreditScore() {
		return creditScore;
	}
}
