// Stand-in for the Xdance SDK's error class com.tencent.mirora.xdancesdk.GmCgXdanceError: a status
// code and a message.
package com.tencent.mirora.xdancesdk;

public class GmCgXdanceError {

    public static final int ERROR_DEFAULT = -1;

    private final int mStatus;
    private final String mMessage;

    public GmCgXdanceError(int status, String message) {
        mStatus = status;
        mMessage = message;
    }

    public int getStatus() {
        return mStatus;
    }

    public String getMessage() {
        return mMessage;
    }

    @Override
    public String toString() {
        return "GmCgXdanceError{status=" + mStatus + ", message='" + mMessage + "'}";
    }
}
