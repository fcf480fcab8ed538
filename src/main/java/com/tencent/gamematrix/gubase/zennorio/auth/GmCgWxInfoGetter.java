package com.tencent.gamematrix.gubase.zennorio.auth;

public interface GmCgWxInfoGetter {

    /**
     * Delivers the identifiers resolved from a WeChat authorization code.
     */
    interface GmCgWxInfoResultListener {
        /**
         * @param openId      微信openId
         * @param lsAccessToken 第三方lsAccessToken
         * @param unionId     微信unionId
         */
        void onWxInfoResult(String openId, String lsAccessToken, String unionId);
    }

    /**
     * Exchanges a WeChat code for account info, which is returned through the callback.
     */
    void getGmCgWxInfo(String wxCode, GmCgWxInfoResultListener callback);
}
