/*
 * Mutable list item for choosing a bank. Unlike most of the entities here, it has a setter for
 * every field, and its limit values are strings rather than numbers.
 */
package cn.jalvevan.xyb.volley.entity;

/**
 * 银行列表中的一项：图标、银行类型、名称和单笔/日/月限额
 */
public class Bank {

	private int imgid;
	private int bank_type;
	private String bank_name;
	private String single_money;
	private String day_money;
	private String month_money;
	/**
	 * Selection flag that stays false until setIsselect is called. The getter keeps the doubled
	 * name isIsselect, which bean-style tools map to a property named isselect.
	 */
	private boolean isselect;

	public int getImgid() {
		return imgid;
	}

	public void setImgid(int imgid) {
		this.imgid = imgid;
	}

	public int getBank_type() {
		return bank_type;
	}

	public void setBank_type(int bank_type) {
		this.bank_type = bank_type;
	}

	public String getBank_name() {
		return bank_name;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}

	public String getSingle_money() {
		return single_money;
	}

	public void setSingle_money(String single_money) {
		this.single_money = single_money;
	}

	public String getDay_money() {
		return day_money;
	}

	public void setDay_money(String day_money) {
		this.day_money = day_money;
	}

	public String getMonth_money() {
		return month_money;
	}

	public void setMonth_money(String month_money) {
		this.month_money = month_money;
	}

	public boolean isIsselect() {
		return isselect;
	}

	public void setIsselect(boolean isselect) {
		this.isselect = isselect;
	}
}
