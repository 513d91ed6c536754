/*
 * Defines error codes as distinct int constants from -1 through 4, so callers can compare a
 * received code against these names.
 */
package com.lannevex.landisdk.bean;

public interface ErrCode {
    /**
     * 未知错误
     */
    int CODE_UNKNOWN_ERROR = -1;
    /**
     * 通用错误
     */
    int CODE_COMMON_ERROR = 0;
    /**
     * 丢失连接
     */
    int CODE_LOST_CONNECT = 1;
    /**
     * 取消
     */
    int CODE_CANCELED = 2;
    /**
     * 超时
     */
    int CODE_TIMEOUT = 3;
    int CODE_IC_TRADE_FAIL = 4;
}
