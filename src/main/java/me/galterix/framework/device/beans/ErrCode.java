/*
 * Integer error codes: 0 to 4 name particular failure kinds and -1 marks an unknown error.
 */
package me.galterix.framework.device.beans;

public interface ErrCode {
	int CODE_COMMON_ERROR = 0;
	int CODE_LOST_CONNECT = 1;
	int CODE_CANCELED = 2;
	int CODE_TIMEOUT = 3;
	int CODE_IC_TRADE_FAIL = 4;
	int CODE_UNKNOWN_ERROR = -1;
}
