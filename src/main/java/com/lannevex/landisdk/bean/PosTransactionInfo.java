/*
 * Plain public fields describing one transaction, unset until assigned.
 */
package com.lannevex.landisdk.bean;

/**
 * 交易信息
 */
public class PosTransactionInfo {
    public String transDate;
    public String transTime;
    public String stanNUM;
    public String transAmt;
    public int transType;
}
