package com.tencent.gamematrix.gubase.zennorio.auth;

/**
 * Description: 授权结果回调
 */
public interface GmCgBizAuthListener {

    /**
     * 授权结果
     *
     * @param result 成功：返回授权结果，可用 GmCgBizAuthResult.isAuthResultValid() 判断是否有效；失败：为 null
     * @param reason 失败：失败原因，文案提示
     */
    void onGmCgBizAuthResult(final GmCgBizAuthResult result, String reason);

}
