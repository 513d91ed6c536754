/*
 * Carries the outcome of an EMV transaction: a result type meant to match one of the constants
 * APPROVE through ACNOTFOUND, plus the raw PBOC data bytes. Both values are set and read through
 * accessors that do no checking.
 */
package com.lannevex.landisdk.bean;

import java.io.Serializable;

/**
 * EMV交易返回的PBOC数据
 */
public class PBOCResult implements Serializable {
    private static final long serialVersionUID = -2344051668391569100L;
    /**
     * 交易成功状态值，该状态值通常用于联机交易
     */
    public static final int APPROVE = 0;
    /**
     * 交易拒绝状态值
     */
    public static final int DENIAL = 1;
    /**
     * 失败
     */
    public static final int FAILED = 2;
    /**
     * 不能获取到银行卡账号
     */
    public static final int ACNOTFOUND = 3;
    /**
     * The array is stored and returned as the same reference with no copy, so a caller's later
     * changes to it show through.
     */
    private byte[] data;
    /**
     * Defaults to 0, which equals APPROVE, so a result whose type was never set reads as approved.
     */
    private int type;

    public void setResultType(int type) {
        this.type = type;
    }

    public int getResultType() {
        return type;
    }

    public void setPBOCData(byte[] data) {
        this.data = data;
    }

    public byte[] getPBOCData() {
        return data;
    }
}
