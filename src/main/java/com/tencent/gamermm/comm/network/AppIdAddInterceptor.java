/*
 * An OkHttp interceptor that adds an szAppID query parameter to requests whose decoded path is in
 * a fixed set or is one of two login paths. The value depends on the login state and the path. QQ
 * logins, unknown logins and any listed path before login get the QQ connect app id. WX logins and
 * /v1/user/auth/login get the WX id. When it adds an id, it also updates the shared
 * RetrofitManager user agent so that its AppID component matches the query. All other requests go
 * on unchanged.
 */
package com.tencent.gamermm.comm.network;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.ArraySet;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.auth.IAuthProvider;

import java.io.IOException;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 需要加上AppID参数的接口会在这里配置
 */
public class AppIdAddInterceptor implements Interceptor {
    /**
     * Serves as both the query parameter name and the log tag.
     */
    private static final String SZ_APP_ID = "szAppID";
    /**
     * Filled once in the static block and only read afterwards. Matching is exact and
     * case-sensitive on the decoded path, so "/v1/user/heartbeat/" with a trailing slash does not
     * match.
     */
    private static final Set<String> mPathsNeedAddAppID = new ArraySet<>();

    public AppIdAddInterceptor() {
    }

    static {
        mPathsNeedAddAppID.add("/v1/creditscore/gift/querylimit");//积分礼品购买权限
        mPathsNeedAddAppID.add("/v1/user/heartbeat");//心跳
        mPathsNeedAddAppID.add("/v1/user/heartbeatProxy");//心跳代理
        mPathsNeedAddAppID.add("/v1/user/reportExecute");//用户操作上报
        mPathsNeedAddAppID.add("/v1/user/judgePay");//判断付费
        mPathsNeedAddAppID.add("/v1/cdkey/exchange");
        mPathsNeedAddAppID.add("/v1/user/coupon/fallings");
        mPathsNeedAddAppID.add("/v1/djc/order/list");
        mPathsNeedAddAppID.add("/v1/djc/order/detail");
        mPathsNeedAddAppID.add("/v1/djc/order/count");
        mPathsNeedAddAppID.add("/v1/djc/order/cancel");
        mPathsNeedAddAppID.add("/v1/kaihei/anchor/relation");
        mPathsNeedAddAppID.add("/v1/game/getLoginInfo");
        mPathsNeedAddAppID.add("/v1/vip/renewal/stat");

        //个人中心
        mPathsNeedAddAppID.add("/graphql/user/center");
        mPathsNeedAddAppID.add("/graphql/center/v5");
        //儿童防沉迷
        mPathsNeedAddAppID.add("/v1/childguard/queryAge");

        mPathsNeedAddAppID.add("/v1/creditscore/QueryCreditByToken");
        mPathsNeedAddAppID.add("/v1/creditscore/QueryCreditByUID");

        mPathsNeedAddAppID.add("/graph/app/center/HomeV6");
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        // Fetched on every request, so each call sees the current login state.
        IAuthProvider provider = GamerProvider.provideAuth();

        Request originalRequest = chain.request();
        HttpUrl originalHttpUrl = originalRequest.url();
        // The encoded path is decoded so that percent-escaped characters compare equal to the
        // plain entries in the set.
        String path = Uri.decode(originalHttpUrl.encodedPath());
        //先找到应该填充的AppID应该是哪个AppID
        String appID = null;
        if (provider.isAlreadyLogin()) {
            if (mPathsNeedAddAppID.contains(path)) {
                // QQ is checked before WX, so if both report true, QQ wins.
                if (provider.isAlreadyLoginWithQQ()) {
                    //使用QQ登录，那就传QQ的AppID
                    appID = provider.getQQConnectAppId();
                } else if (provider.isAlreadyLoginWithWX()) {
                    //使用微信登录，传微信的AppID
                    appID = "YOUR_WX_APP_ID";
                } else {
                    //未知方式登录的情况，传QQ的AppID
                    appID = provider.getQQConnectAppId();
                    // This fallback covers a logged-in user whose provider reports neither QQ nor
                    // WX.
                    GULog.w(SZ_APP_ID, StringUtil.format("未知登录方式，传QQ的AppID: " + appID));
                }
            } else if ("/v1/user/auth/login".equals(path)) {
                //微信登录接口，传微信的AppID
                appID = "YOUR_WX_APP_ID";
                GULog.w(SZ_APP_ID, StringUtil.format("%s 微信登录接口增加微信的AppID: %s", path, appID));
            } else if ("/v1/user/auth/loginbyopenid".equals(path)) {
                //QQ登录接口，传QQ的AppID
                appID = provider.getQQConnectAppId();
                GULog.w(SZ_APP_ID, StringUtil.format("%s QQ登录接口增加QQ的AppID: %s", path, appID));
            } else {
                GULog.w(SZ_APP_ID, StringUtil.format("%s 不需要增加szAppID", path));
            }
        } else {
            // Before login there is no QQ/WX split for listed paths; they all get the QQ connect
            // id.
            if (mPathsNeedAddAppID.contains(path)) {
                // 未登陆Token的情况下，仍然使用QQConnectAppId
                appID = provider.getQQConnectAppId();
            } else if ("/v1/user/auth/login".equals(path)) {
                appID = "YOUR_WX_APP_ID";
            } else if ("/v1/user/auth/loginbyopenid".equals(path)) {
                appID = provider.getQQConnectAppId();
            } else {
                GULog.w(SZ_APP_ID, StringUtil.format("未登录 %s 不需要增加szAppID", path));
            }
        }


        Request.Builder builder = originalRequest.newBuilder();
        // isEmpty treats both null and "" as absent. If getQQConnectAppId returns an empty string,
        // no parameter is added and the user agent is left alone.
        if (!TextUtils.isEmpty(appID)) {
            //对于所有配置好需要加上参数的接口，统一加上szAppID参数
            HttpUrl newUrl = originalHttpUrl.newBuilder()
                    .addQueryParameter(SZ_APP_ID, appID)
                    .build();
            // addQueryParameter appends, so a URL that already carries szAppID ends up with two of
            // them.
            originalRequest = builder.url(newUrl).build();
            GULog.w(SZ_APP_ID, "新增SzAppID参数的url:" + newUrl);


            // The sync only happens when a user agent was set through
            // RetrofitManager.setUserAgent.
            if (RetrofitManager.getUserAgent() != null) {
                if (appID != null) {
                    IComponentable userAgent = RetrofitManager.getUserAgent();
                    String cacheAppID = userAgent.component("AppID");//UserAgent中的AppID需要和接口中设置的AppID保持一致
                    // A null cached value counts as a mismatch and triggers the update, e.g.
                    // cached null vs "123" leads to onChangeUserAgentComponent("AppID", "123").
                    if (!appID.equals(cacheAppID)) {
                        GULog.w("RetrofitManager", StringUtil.format("接口设置的AppID: %s和当前UserAgent中的AppID: %s不一致，更新UserAgent", appID, cacheAppID));
                        RetrofitManager.onChangeUserAgentComponent("AppID", appID);
                    }
                }
            }
        }

        // When no id was chosen, this is still the original request object.
        Response response = chain.proceed(originalRequest);
        return response;
    }
}
