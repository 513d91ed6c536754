/*
 * Unchecked exception that carries an integer code naming the device operation that failed, using
 * the ERROR_ constants 1 to 11. Two constructors take the code directly, and the cause-only one
 * uses -1; the code can be changed after construction.
 */
package me.galterix.framework.device.exception;

public class DriverException extends RuntimeException {
    public static final int ERROR_CALMAC = 10;
    public static final int ERROR_DEVLOST = 4;
    public static final int ERROR_DOWNGRADE = 7;
    public static final int ERROR_GETINFO = 3;
    public static final int ERROR_INTERRUPT = 8;
    public static final int ERROR_ONLINEPBOC = 11;
    public static final int ERROR_SENDCMD = 2;
    public static final int ERROR_SWIPECARD = 6;
    public static final int ERROR_TIMEOUT = 5;
    public static final int ERROR_UPDATEIC = 9;
    public static final int ERROR_UPDATEKEY = 1;
    private int exceptionCode;

    public DriverException(String message, int exceptionCode){
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public DriverException(String s, int exceptionCode, Throwable throwable) {
        super(s, throwable);
        this.exceptionCode = exceptionCode;
    }

    /**
     * The -1 code lies outside the 1 to 11 range of the constants, so a wrapped cause stays
     * distinguishable from a classified failure.
     */
    public DriverException(Throwable throwable) {
        super(throwable);
        this.exceptionCode = -1;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }

    public void setExceptionCode(int exceptionCode){
        this.exceptionCode = exceptionCode;
    }
}
