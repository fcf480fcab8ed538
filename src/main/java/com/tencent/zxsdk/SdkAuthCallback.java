package com.tencent.zxsdk;

/**
 * The answer to FaceIdentify.authSDK: 0 and the order number (seq) of the verification when the
 * SDK may be used, another code otherwise.
 */
public interface SdkAuthCallback {
    void onAuthResult(int authRet, String seq);
}
