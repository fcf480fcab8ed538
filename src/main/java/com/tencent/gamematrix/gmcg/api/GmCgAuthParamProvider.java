package com.tencent.gamematrix.gmcg.api;

/**
 * Takes the app's answer to GmCgAuthRefreshListener: the user and a fresh token.
 */
public interface GmCgAuthParamProvider {
    void onGmCgProvideAuthParam(String userId, String token);
}
