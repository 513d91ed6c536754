/*
 * Serializable holder pairing an ISO message with its length, reversal count and transaction type,
 * starting at zero or empty.
 */
package com.lannevex.landisdk.bean;

import java.io.Serializable;

/**
 * Reversal控制结构
 */
public class T_REVERSAL_OBJECT implements Serializable {

    public int iCount = 0;                 //冲正次数
    public int iMsgSize = 0;               //消息长度
    public String szISOMsg = "";           //ISO报文
    public int iTxnType = 0;               //交易类型
}
