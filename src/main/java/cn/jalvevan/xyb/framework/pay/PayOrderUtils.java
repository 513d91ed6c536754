/*
 * Gson names each JSON key after a SignInfo field and, by default, leaves out fields that are
 * null.
 */
package cn.jalvevan.xyb.framework.pay;

import com.google.gson.Gson;

import cn.jalvevan.xyb.volley.entity.SignInfo;

/**
 * 把服务器签名后的订单信息转成支付SDK所要的订单串（JSON，字段名即订单参数名）
 */
public class PayOrderUtils {

	public static String toOrderString(SignInfo signInfo) {
		return new Gson().toJson(signInfo);
	}
}
