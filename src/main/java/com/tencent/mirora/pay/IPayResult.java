package com.tencent.mirora.pay;

/**
 * Result callbacks for payment; failure also passes a message.
 */
public interface IPayResult {
    /**
     * 支付成功回调
     * @param resultCode
     */
    void success(int resultCode);
    /**
     * 支付失败回调
     * @param resultCode
     */
    void failure(int resultCode, String resultMsg);
}
