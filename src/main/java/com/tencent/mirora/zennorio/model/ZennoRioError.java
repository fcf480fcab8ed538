/*
 * Pairs a GmCgError code with a message. canRetry reports whether the code belongs to the
 * retryable group, and toString formats both parts for logs.
 */
package com.tencent.mirora.zennorio.model;

import com.tencent.gamematrix.gmcg.api.GmCgError;

public class ZennoRioError {

    public GmCgError pErrorCode;
    public String pErrorMsg;

    public ZennoRioError(GmCgError errorCode, String errorMsg) {
        pErrorCode = errorCode;
        pErrorMsg = errorMsg;
    }

    /**
     * 该错误码是否可以重试
     */
    public boolean canRetry() {
        // Only these eight codes, covering RTC connection, first-frame and long-connection network
        // failures, count as retryable. A null or any other code gives false.
        return GmCgError.ErrorRTCConnTimeOut == pErrorCode
                || GmCgError.ErrorRTCConnFailBegin == pErrorCode
                || GmCgError.ErrorRTCConnFailAfterOfferAnswered == pErrorCode
                || GmCgError.ErrorRTCConnFailAfterIceReceived == pErrorCode
                || GmCgError.ErrorRTCConnFailAfterIceCompleted == pErrorCode
                || GmCgError.ErrorRTCFirstFrameTimeOut == pErrorCode
                || GmCgError.ErrorRTCFailAfterFirstFrame == pErrorCode
                || GmCgError.ErrorLongConnNetworkFail == pErrorCode
                ;
    }


    @Override
    public String toString() {
        // Example output: "[code: msg]". A null code or message prints as "null".
        return "[" + pErrorCode + ": " + pErrorMsg + "]";
    }
}
