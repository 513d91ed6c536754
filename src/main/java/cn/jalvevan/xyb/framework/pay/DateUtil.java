/*
 * Returns the same order string as PayOrderUtils.toOrderString, by calling it.
 */
package cn.jalvevan.xyb.framework.pay;

import cn.jalvevan.xyb.volley.entity.SignInfo;

/**
 * 签约后的订单串，同 PayOrderUtils.toOrderString
 */
public class DateUtil {

	public static String dtOrder(SignInfo signInfo) {
		return PayOrderUtils.toOrderString(signInfo);
	}
}
