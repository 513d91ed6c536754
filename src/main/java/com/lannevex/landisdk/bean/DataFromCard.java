/*
 * Holds what one card read produces (tracks, PAN, expiry, IC data, PIN block, key serial number
 * and card type) as serializable public fields that can also be reached through plain getters and
 * setters. toString joins a subset of the fields into one line for logging. Most string fields
 * start as empty strings, but pin, cardTailNo and cardMaskNo start as null.
 */
package com.lannevex.landisdk.bean;

import java.io.Serializable;

/**
 * 把刷卡之后获取到的磁道信息、卡类型、卡序列号等放进了一个对象里面
 */
public class DataFromCard implements Serializable {
    public String pinBlock = ""; // 加密PIN的PIN Block(hex string)
    public String ksn = ""; // 密钥的序列号(hex string)
    public String tracks = ""; // 磁道信息,含2/3磁道
    public String cardSerial = ""; // IC 卡 8A 类型
    public String icData = ""; // IC卡数据,标签为55
    public String pan = ""; // 卡号
    public String expDate = ""; // 有效期
    public String mac = ""; // 终端机拆机检测的mac
    /**
     * Defaults to 0, so an object whose type was never set reads as a magnetic stripe card.
     */
    public int cardType = 0; // 卡类型，0：磁条，1：接触式IC,2：非接触式IC
    public String emvDataInfo = "";
    /**
     * Unlike pinBlock, this field has no initializer, so it is null until setPin is called and
     * readers must handle null.
     */
    public String pin; // 加密PIN Block
    public String cardHolderName = ""; // 持卡人姓名
    /**
     * Both fields are declared in one statement, have no initializer and stay null until their
     * setters run.
     */
    public String cardTailNo, cardMaskNo; // 卡号掩码


    public String getIcData() {
        return icData;
    }

    public void setIcData(String icData) {
        this.icData = icData;
    }

    /**
     * Each getter and setter reads or writes the field directly with no check. A setter given null
     * replaces the empty-string default with null.
     */
    public String getPinBlock() {
        return pinBlock;
    }

    public void setPinBlock(String pinBlock) {
        this.pinBlock = pinBlock;
    }

    public String getKsn() {
        return ksn;
    }

    public void setKsn(String ksn) {
        this.ksn = ksn;
    }

    public String getTracks() {
        return tracks;
    }

    public void setTracks(String tracks) {
        this.tracks = tracks;
    }

    public String getPan() {
        return pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public String getExpDate() {
        return expDate;
    }

    public void setExpDate(String expDate) {
        this.expDate = expDate;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public String getCardSerial() {
        return cardSerial;
    }

    public void setCardSerial(String cardSerial) {
        this.cardSerial = cardSerial;
    }

    public String getEmvDataInfo() {
        return emvDataInfo;
    }

    public void setEmvDataInfo(String emvDataInfo) {
        this.emvDataInfo = emvDataInfo;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public String getCardTailNo() {
        return cardTailNo;
    }

    public void setCardTailNo(String cardTailNo) {
        this.cardTailNo = cardTailNo;
    }

    public String getCardMaskNo() {
        return cardMaskNo;
    }

    public void setCardMaskNo(String cardMaskNo) {
        this.cardMaskNo = cardMaskNo;
    }

    @Override
    public String toString() {
        // Only pan, expDate, cardType, cardSerial, emvDataInfo, mac, tracks and cardHolderName are
        // printed; pinBlock, ksn, pin, icData and the tail and mask numbers are left out. Any
        // field that holds null prints as the text "null" through string concatenation.
        String ziFu = "pan = " + pan
                + " expdate = " + expDate
                + " cardType = " + cardType //卡类型，0：磁条，1：接触式IC,2：非接触式IC
                + " cardserial = " + cardSerial
                + " emv = " + emvDataInfo
                + " mac = " + mac
                + " track = " + tracks
                + " cardHolderName = " + cardHolderName;

        return ziFu;
    }

}
