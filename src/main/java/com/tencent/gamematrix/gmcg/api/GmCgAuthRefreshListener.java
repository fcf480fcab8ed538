package com.tencent.gamematrix.gmcg.api;

/**
 * Asked when the service wants a fresh sign-in; the app answers through the provider.
 */
public interface GmCgAuthRefreshListener {
    void onGmCgAuthRefresh(GmCgAuthParamProvider provider);
}
