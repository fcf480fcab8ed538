/*
 * Share result callback; each method gets the platform code, failures also a message.
 */
package com.tencent.gamematrix.gubase.auth;

public interface GmCgShareListener {
    void shareSuccess(int platform);
    void shareCanceled(int platform);
    void shareFailed(int platform, String msg);
}
