// Stand-in for the Halley SDK's com.tencent.halley.common.HalleyException: a download could not be
// made, started or resumed. Unchecked: some callers catch it, others let it pass.
package com.tencent.halley.common;

public class HalleyException extends RuntimeException {

    public HalleyException(String message) {
        super(message);
    }

    public HalleyException(String message, Throwable cause) {
        super(message, cause);
    }
}
