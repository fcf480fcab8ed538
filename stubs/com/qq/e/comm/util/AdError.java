// Stand-in for the ad SDK's error: the code and message an ad load ends with.
package com.qq.e.comm.util;

public class AdError {

    private final int errorCode;
    private final int subErrorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this(errorCode, 0, errorMsg);
    }

    public AdError(int errorCode, int subErrorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.subErrorCode = subErrorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getSubErrorCode() {
        return subErrorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
