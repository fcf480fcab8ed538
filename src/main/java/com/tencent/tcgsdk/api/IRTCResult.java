/*
 * Callback for an RTC result: success, failure with reason, or timeout.
 */
package com.tencent.tcgsdk.api;

interface IRTCResult extends IRTCTimeoutCallback {
    void onSuccess();

    void onFailed(String reason);

    @Override
    void onTimeout();
}
