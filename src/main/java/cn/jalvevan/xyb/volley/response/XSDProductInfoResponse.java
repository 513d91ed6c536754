/*
 * Variant of ProductInfoResponse: it swaps in XSDBorrowUserInfo, adds ThirdpartyCredit data and a
 * risk level string, and has no user-asset or credit-score part. All six fields are private with
 * getters only, so outside code can read them but has no method to change them.
 */
package cn.jalvevan.xyb.volley.response;

import cn.jalvevan.xyb.volley.entity.PlatformAuditInfo;
import cn.jalvevan.xyb.volley.entity.ProductInfo;
import cn.jalvevan.xyb.volley.entity.ThirdpartyCredit;
import cn.jalvevan.xyb.volley.entity.UserBorrowStatInfo;
import cn.jalvevan.xyb.volley.entity.XSDBorrowUserInfo;

public class XSDProductInfoResponse extends BaseResponse {

	private ProductInfo product;
	private XSDBorrowUserInfo borrowUser;
	private PlatformAuditInfo platformAudit;
	private ThirdpartyCredit thirdpartyCredit;
	private UserBorrowStatInfo userBorrowStat;
	private String riskLevel;

	public ProductInfo getProduct() {
		return product;
	}

	public XSDBorrowUserInfo getBorrowUser() {
		return borrowUser;
	}

	public PlatformAuditInfo getPlatformAudit() {
		return platformAudit;
	}

	public ThirdpartyCredit getThirdpartyCredit() {
		return thirdpartyCredit;
	}

	public UserBorrowStatInfo getUserBorrowStat() {
		return userBorrowStat;
	}

	public String getRiskLevel() {
		return riskLevel;
	}
}
