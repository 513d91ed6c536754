/*
 * Holds the payment order parameters as private String fields with setters only; nothing in the
 * class reads them back, so they can be read only through reflection.
 */
package cn.jalvevan.xyb.framework.pay;

/**
 * 连连支付订单参数
 */
public class PayRequest {

	private String busiPartner;
	private String noOrder;
	/**
	 * dtOrder is a String as well, and no date format is checked here.
	 */
	private String dtOrder;
	private String nameGoods;
	private String notifyUrl;
	private String signType;
	private String validOrder;
	private String userId;
	private String idNo;
	private String acctName;
	/**
	 * The amount is text like every other field, so its format is up to the caller.
	 */
	private String moneyOrder;
	private String payType;
	private String oidPartner;
	/**
	 * Set like the rest; the class computes no signature itself.
	 */
	private String sign;

	public void setBusiPartner(String busiPartner) {
		this.busiPartner = busiPartner;
	}

	public void setNoOrder(String noOrder) {
		this.noOrder = noOrder;
	}

	public void setDtOrder(String dtOrder) {
		this.dtOrder = dtOrder;
	}

	public void setNameGoods(String nameGoods) {
		this.nameGoods = nameGoods;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public void setSignType(String signType) {
		this.signType = signType;
	}

	public void setValidOrder(String validOrder) {
		this.validOrder = validOrder;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setIdNo(String idNo) {
		this.idNo = idNo;
	}

	public void setAcctName(String acctName) {
		this.acctName = acctName;
	}

	public void setMoneyOrder(String moneyOrder) {
		this.moneyOrder = moneyOrder;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public void setOidPartner(String oidPartner) {
		this.oidPartner = oidPartner;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
