/*
 * Plain serializable holder for the six accumulated figures of a referral summary; each value is
 * kept as a String exactly as set, so callers must parse it before doing arithmetic.
 */
package cn.jalvevan.xyb.volley.entity;

import java.io.Serializable;

/**
 * 推荐入口详情
 */
public class RecommendDetail implements Serializable {

	/**
	 * Fixed at 1 so that previously serialized instances stay readable; change it only when the
	 * field layout changes incompatibly.
	 */
	private static final long serialVersionUID = 1L;
	public String totalAmount;    /** 累计投资额 */
	public String rxyy;    /** 一级累计投资收益 */
	public String ccyy;    /** 二级累计投资收益 */
	public String djmy;   /** 定期满意奖励 */
	public String sjmy;    /** 散标满意奖励 */
	public String ccny;    /** 持仓奖励 */
	public String getTotalAmount() {
		return totalAmount;
	}
	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}
	public String getRxyy() {
		return rxyy;
	}
	public void setRxyy(String rxyy) {
		this.rxyy = rxyy;
	}
	public String getCcyy() {
		return ccyy;
	}
	public void setCcyy(String ccyy) {
		this.ccyy = ccyy;
	}
	public String getDjmy() {
		return djmy;
	}
	public void setDjmy(String djmy) {
		this.djmy = djmy;
	}
	public String getSjmy() {
		return sjmy;
	}
	public void setSjmy(String sjmy) {
		this.sjmy = sjmy;
	}
	public String getCcny() {
		return ccny;
	}
	public void setCcny(String ccny) {
		this.ccny = ccny;
	}  
}
