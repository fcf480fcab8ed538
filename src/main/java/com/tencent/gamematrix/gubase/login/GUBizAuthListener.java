/*
 * Single callback through which authorization outcomes reach the caller.
 */
package com.tencent.gamematrix.gubase.login;

/**
 * 授权登录结果回调
 */
public interface GUBizAuthListener {

    /**
     * On failure, authResult is null and failMsg describes the reason. On success, authResult is
     * filled and failMsg is empty.
     */
    void onGmCgBizAuthResult(GUBizAuthResult authResult, String failMsg);
}
