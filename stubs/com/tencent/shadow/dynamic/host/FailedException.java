// Stand-in for the Shadow plugin framework's FailedException: a plugin manager call that failed,
// with its error code and message.
package com.tencent.shadow.dynamic.host;

public class FailedException extends Exception {

    public final int errorCode;
    public final String errorMessage;

    public FailedException(int errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
