/*
 * Static converter from CcProduct to ProductCcInfo that copies twelve values by direct field
 * assignment.
 */
package cn.jalvevan.xyb.volley.entity.financing;

import cn.jalvevan.xyb.volley.entity.ProductCcInfo;

/**
 * 把定期产品转成详情页用的产品信息
 */
public class ProductFormat {

	/**
	 * Returns a new object on each call; a null product throws NullPointerException at the first
	 * getter. restAmount, investProgress, the dates and perunit are not copied.
	 */
	public static ProductCcInfo getProductCcInfo(CcProduct product) {
		ProductCcInfo info = new ProductCcInfo();
		info.id = product.getId();
		info.type = product.getType();
		info.typeStr = product.getTypeStr();
		info.rate = product.getRate();
		info.addRate = product.getAddRate();
		info.amount = product.getAmount();
		info.soldAmount = product.getSoldAmount();
		info.minBidAmount = product.getMinBidAmount();
		info.state = product.getState();
		info.isNew = product.isNew();
		info.periodsStr = product.getPeriodsStr();
		info.refundTypeString = product.getRefundTypeString();
		return info;
	}
}
