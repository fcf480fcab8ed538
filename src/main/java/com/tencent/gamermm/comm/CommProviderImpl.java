/*
 * Implements ICommProvider by delegating to static URL and scheme registries, the RetrofitManager
 * singleton and the network observer. The only state it holds is the server type, which init
 * replaces and which defaults to "outer" before that. init also hands both hosts to UrlProvider.
 * The three authenticated request factories read the cookie header and auth token from the auth
 * provider on every call. They then chain these onto RetrofitManager before building the service.
 */
package com.tencent.gamermm.comm;

import com.tencent.gamermm.comm.network.CommUrl;
import com.tencent.gamermm.comm.network.NetworkStateObserver;
import com.tencent.gamermm.comm.network.RetrofitManager;
import com.tencent.gamermm.comm.network.UrlProvider;
import com.tencent.gamermm.comm.network.graphql.GqlSchemeProvider;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.auth.IAuthProvider;
import com.tencent.gamermm.interfaze.comm.ICommProvider;

public class CommProviderImpl implements ICommProvider {

    /**
     * Returned by getServerType. It stays "outer" until init is called, and init stores whatever
     * it is given, including null.
     */
    private String serverType = "outer";

    /**
     * Nothing is set up here; configuration happens in init.
     */
    @Override
    public void onCreate() {

    }

    @Override
    public <T> T getGqlSchemeProvider(Class<T> cls) {
        return GqlSchemeProvider.get(cls);
    }

    @Override
    public String getH5HostUrl() {
        return UrlProvider.get(CommUrl.class).urlOfH5Host();
    }

    @Override
    public String getMainHostUrl() {
        return UrlProvider.get(CommUrl.class).urlOfMainHost();
    }

    @Override
    public String getServerHost() {
        return UrlProvider.getServerHost();
    }

    @Override
    public String getServerType() {
        return serverType;
    }

    @Override
    public <T> T getUrlProvider(Class<T> cls) {
        return UrlProvider.get(cls);
    }

    @Override
    public void init(String mainHost, String h5Host, String serverType) {
        this.serverType = serverType;
        UrlProvider.init(mainHost, h5Host);
    }

    @Override
    public <T> T new3rdReq(String baseUrl, Class<T> cls) {
        // Builds a service for an arbitrary base URL without applying the login cookie or token.
        return RetrofitManager.getInstance().newThirdService(baseUrl, cls);
    }

    @Override
    public <T> T newGraphQlReq(Class<T> cls) {
        // Credentials are fetched at call time, so a service created after login or logout carries
        // the current values.
        IAuthProvider auth = GamerProvider.provideAuth();
        String cookieHeader = auth.getCookiesForLoginAuth();
        String token = auth.getAuthToken();
        // Cookie and token are chained onto the shared RetrofitManager instance before the GraphQL
        // service is built.
        return RetrofitManager.getInstance()
                .cookie(cookieHeader)
                .token(token)
                .newGraphQlService(cls);
    }

    @Override
    public <T> T newReq(Class<T> cls) {
        // Same credential flow as newGraphQlReq, but the service is built by newService.
        IAuthProvider auth = GamerProvider.provideAuth();
        String cookieHeader = auth.getCookiesForLoginAuth();
        String token = auth.getAuthToken();
        return RetrofitManager.getInstance()
                .cookie(cookieHeader)
                .token(token)
                .newService(cls);
    }

    @Override
    public <T> T newSignAuthReq(Class<T> cls) {
        // Same credential flow as newReq, with the service built by newSignAuthService.
        IAuthProvider auth = GamerProvider.provideAuth();
        String cookieHeader = auth.getCookiesForLoginAuth();
        String token = auth.getAuthToken();
        return RetrofitManager.getInstance()
                .cookie(cookieHeader)
                .token(token)
                .newSignAuthService(cls);
    }

    @Override
    public void pingNetWork(boolean enable) {
        // true starts the NetworkStateObserver ping and false stops it. Repeated calls go straight
        // through to the observer.
        if(enable) {
            NetworkStateObserver.getInstance().startPingNetworkState();
        }else {
            NetworkStateObserver.getInstance().stopPingNetworkState();
        }
    }
}
