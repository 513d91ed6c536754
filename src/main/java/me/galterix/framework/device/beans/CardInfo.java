/*
 * Holds the data of one card read, with a getter and setter for each field. setCardNo is the only
 * setter that derives other values: it also fills pan, cardTailNo and cardMaskNo from the number.
 * A later setPan call overwrites the derived pan.
 */
package me.galterix.framework.device.beans;

import java.io.Serializable;

/** card information for examples: track information, pin block,
 * KSN, MAC, etc.*/
public class CardInfo implements Serializable {

	public interface TransactionType {
		/** goods and service */
		byte GOODS_SERVICE = 0x00;
		/** available funds inquiry */
		byte AVAILABLE_FUNDS_INQUIRY = 0x30;
		/** balance inquiry */
		byte BALANCE_INQUIRY = 0x31;
		/** returns */
		byte RETURNS = 0x20;
		/** account transfer */
		byte ACCOUNT_TRANSFER = 0x40;
		/** local */
		byte LOCAL = 0x60;
	}

	/** card type */
	public interface CardType {
		/** magnetic card */
		int CARD_TYPE_MAGNETIC = 0;
		/** IC card */
		int CARD_TYPE_IC = 1;
	}

	/** track1 */
	private String track1;
	/** track2 */
	private String track2;
	/** track3 */
	private String track3;
	/** pan */
	private String pan;
	/** pin block */
	private String pinBlock;
	/** KSN */
	private String ksn;
	/** MAC */
	private String mac;
	/** amount(unit:cent)*/
	private long amount;
	/** CardType */
	private int cardType;
	/** dealType */
	private int transactionType;
	/** IC */
	private String icData;

	/** card serialnumber */
	private String cardSerial;

	/** card number */
	private String cardNo;

	/** card Tail number */
	private String cardTailNo;

	/** Mask No */
	private String cardMaskNo;

	public long getAmount() {
		return amount;
	}

	public String getCardMaskNo() {
		return cardMaskNo;
	}

	public String getCardNo() {
		return cardNo;
	}

	public String getCardSerial() {
		return cardSerial;
	}

	public String getCardTailNo() {
		return cardTailNo;
	}

	public int getCardType() {
		return cardType;
	}

	public String getIcData() {
		return icData;
	}

	public String getKsn() {
		return ksn;
	}
	public String getMac() {
		return mac;
	}
	public String getPan() {
		return pan;
	}
	public String getPinkBlock() {
		return pinBlock;
	}
	public String getTrack1() {
		return track1;
	}
	public String getTrack2() {
		return track2;
	}
	public String getTrack3() {
		return track3;
	}

	public int getTransactionType() {
		return transactionType;
	}
	public void setAmount(long amount) {
		this.amount = amount;
	}



	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
		// A null number, or one shorter than 13 characters, leaves pan at its earlier value.
		if (cardNo != null && cardNo.length() >= 13) {
			// For 1234567890123456, the code takes indexes 3 to 14, which is 456789012345, and
			// drops the final digit. The result is pan 0000456789012345.
			pan = "0000" + cardNo.substring(cardNo.length()-13, cardNo.length()-1);
		}

		// Numbers of 10 characters or fewer leave cardTailNo and cardMaskNo at their earlier
		// values.
		if (cardNo != null && cardNo.length() > 10) {
			int cardNoLen = cardNo.length();
			//1、计算*号个数
			int starLen = cardNoLen - 10;
			StringBuilder starStr = new StringBuilder();
			//2、拼接*号
			for (int i = 0; i < starLen; i++) {
				starStr.append("*");
			}
			//3、前六位 + 星 + 后四位
			StringBuilder cardStr = new StringBuilder(cardNo);
			cardTailNo = cardStr.substring(cardNo.length() - 4);

			// Stars replace everything between the first 6 and the last 4 characters, so
			// 1234567890123456 becomes 123456******3456 with tail 3456. The tail is taken before
			// the replace changes cardStr.
			cardMaskNo = cardStr.replace(6, starLen + 6, starStr.toString()).toString();
		}
	}

	public void setCardSerial(String cardSerial) {
		this.cardSerial = cardSerial;
	}

	public void setCardType(int cardType) {
		this.cardType = cardType;
	}

	public void setIcData(String icData) {
		this.icData = icData;
	}

	public void setKsn(String ksn) {
		this.ksn = ksn;
	}
	public void setMac(String mac) {
		this.mac = mac;
	}
	public void setPan(String pan) {
		this.pan = pan;
	}
	public void setPinkBlock(String pinBlock) {
		this.pinBlock = pinBlock;
	}
	public void setTrack1(String track1) {
		this.track1 = track1;
	}
	public void setTrack2(String track2) {
		this.track2 = track2;
	}
	public void setTrack3(String track3) {
		this.track3 = track3;
	}

	public void setTransactionType(int transactionType) {
		this.transactionType = transactionType;
	}

}
