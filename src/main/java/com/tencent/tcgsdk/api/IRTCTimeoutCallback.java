/*
 * Single-method timeout callback; IRTCResult extends it and redeclares onTimeout.
 */
package com.tencent.tcgsdk.api;

interface IRTCTimeoutCallback {
    void onTimeout();
}
