/*
 * One card's type and state codes as ints, its rate as a double and its etime as text.
 */
package cn.jalvevan.xyb.volley.entity;

/**
 * 收益卡
 */
public class CardInfo {

	public int cardType;
	public String etime;
	public double rate;
	public int state;

	public int getCardType() {
		return cardType;
	}

	public String getEtime() {
		return etime;
	}

	public double getRate() {
		return rate;
	}

	public int getState() {
		return state;
	}
}
