/*
 * Signed order data with snake_case private fields and getters only, so it can be filled only by
 * reflection and is read back one field at a time. Every value, money_order included, is a String,
 * so the amount keeps whatever exact text it was given.
 */
package cn.jalvevan.xyb.volley.entity;

/**
 * 连连支付签名后的订单信息，字段名与支付SDK的订单参数一致
 */
public class SignInfo {

	private String busi_partner;
	private String no_order;
	private String dt_order;
	private String name_goods;
	private String notify_url;
	private String sign_type;
	private String valid_order;
	private String user_id;
	private String id_no;
	private String acct_name;
	private String money_order;
	private String oid_partner;
	/**
	 * Returned exactly as stored; nothing in this class checks it against the other fields.
	 */
	private String sign;

	public String getBusi_partner() {
		return busi_partner;
	}

	public String getNo_order() {
		return no_order;
	}

	public String getDt_order() {
		return dt_order;
	}

	public String getName_goods() {
		return name_goods;
	}

	public String getNotify_url() {
		return notify_url;
	}

	public String getSign_type() {
		return sign_type;
	}

	public String getValid_order() {
		return valid_order;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getId_no() {
		return id_no;
	}

	public String getAcct_name() {
		return acct_name;
	}

	public String getMoney_order() {
		return money_order;
	}

	public String getOid_partner() {
		return oid_partner;
	}

	public String getSign() {
		return sign;
	}
}
