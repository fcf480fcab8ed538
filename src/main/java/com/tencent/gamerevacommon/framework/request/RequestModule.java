/*
 * The single entry point for HTTP calls. It forwards get and post to an OkHttp or Volley transport
 * chosen in init, after decorating each request. When user info is requested, each call appends an
 * hourly token to the URL and adds cookie, user-agent and request-id headers; it also times the
 * round trip. A successful raw string goes through the caller's parser, and the parsed result is
 * handed to the callback via HandlerUtils.post. A token-expiry errcode instead expires the user
 * and drops the callback. Until init selects a transport, every request returns silently.
 */
package com.tencent.gamerevacommon.framework.request;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.tencent.gamerevacommon.bussiness.config.TVConfig;
import com.tencent.gamerevacommon.bussiness.user.AnonymousUserModule;
import com.tencent.gamerevacommon.bussiness.user.UserModule;
import com.tencent.gamerevacommon.bussiness.user.model.User;
import com.tencent.gamerevacommon.framework.BaseModule;
import com.tencent.gamerevacommon.framework.callback.ITVCallBack;
import com.tencent.gamerevacommon.framework.error.Error;
import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.gamerevacommon.framework.request.builder.RequestBuilder;
import com.tencent.gamerevacommon.framework.request.model.BaseRequestResult;
import com.tencent.gamerevacommon.framework.request.okhttp.OKHttpModule;
import com.tencent.gamerevacommon.framework.request.volley.VolleyModule;
import com.tencent.gamerevacommon.framework.utils.CryptoUtils;
import com.tencent.gamerevacommon.framework.utils.HandlerUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 网络请求模块
 * 按配置使用okhttp或volley实现
 */
public class RequestModule extends BaseModule {

    private static final String TAG = RequestConfig.TAG;

    /**
     * 内部类延迟创建单例对象
     */
    private static class INNER {
        /**
         * Holder class, so the one RequestModule is created on the first getInstance call.
         */
        @SuppressLint("StaticFieldLeak")
        static RequestModule INSTANCE = new RequestModule();
    }

    /**
     * 获取单例
     *
     * @return 获取单例对象
     */
    public static RequestModule getInstance() {
        return INNER.INSTANCE;
    }

    /**
     * The transport in use. It is null until init assigns OKHttpModule or VolleyModule, and every
     * request checks it first.
     */
    private IRequest<String> mRequestImpl;
    private Gson mGson;

    /**
     * Private, so INNER holds the only instance; the transport is picked later, in init.
     */
    private RequestModule() {
        mRequestImpl = null;
        mGson = new Gson();
    }

    @Override
    public void init(Context context) {
        super.init(context);

        // Returning here leaves mRequestImpl null, so every later get and post ends at its null
        // check.
        if (TVConfig.getInstance().isForJiguang()) {
            return;
        }

        //在模块该方法中完成初始化操作
        UfoLog.d(TAG, "RequestModule/init: ");
        // REQUEST_TYPE 1 selects the OkHttp singleton and 2 the Volley one.
        switch (RequestConfig.getRequestType()) {
            case RequestConfig.REQUEST_TYPE_OKHTTP: {
                mRequestImpl = OKHttpModule.getInstance();
                break;
            }
            case RequestConfig.REQUEST_TYPE_VOLLEY: {
                mRequestImpl = VolleyModule.getInstance();
                break;
            }
            default:
                break;
        }

        // The chosen transport is initialised with the same context this module received.
        mRequestImpl.init(context);
    }

    @Override
    public void release() {
        //模块该方法中完成资源的释放操作
        UfoLog.d(TAG, "RequestModule/release: ");
        // The null check covers release being called without init, or under the Jiguang build.
        if (mRequestImpl != null) {
            mRequestImpl.release();
        }
    }


    /**
     * 调用一次get请求
     *
     * @param path 请求路径
     */
    public void get(@NonNull String path) {
        get(path, null, null);
    }

    /**
     * 调用一次get请求
     *
     * @param path       请求路径
     * @param cb         请求结果回调
     * @param parseClass 结果解析类
     * @param <T>        response的类型
     *               不会进行 errcode != 0的解析错误
     */
    public <T extends BaseRequestResult> void get(@NonNull String path,
                                                  @Nullable ITVCallBack<T> cb,
                                                  @Nullable ITVRequestCallBack<T> parseClass) {
        get(new RequestBuilder().setPath(path).build(), cb, parseClass);
    }

    /**
     * @param path       请求路径
     * @param header     请求头
     * @param param      请求参数
     * @param cb         请求回调
     * @param parseClass 请求结果解析类
     * @param <T>        需要解析成的结构体类型
     */
    public <T extends BaseRequestResult> void get(@NonNull String path,
                                                  @Nullable Map<String, String> header,
                                                  @Nullable Map<String, Object> param,
                                                  @Nullable ITVCallBack<T> cb,
                                                  @Nullable ITVRequestCallBack<T> parseClass) {
        get(new RequestBuilder().setPath(path).setParams(param).setHeaders(header).build(), cb, parseClass);
    }

    /**
     * @param request    请求体，可配置请求地址，头数据，参数
     * @param cb         请求结果回调
     * @param parseClass 请求结果解析类
     * @param <T>        response实体类型
     *               不会进行 errcode != 0的解析错误
     */
    public <T extends BaseRequestResult> void get(@NonNull RequestBuilder.Builder request,
                                                  @Nullable ITVCallBack<T> cb,
                                                  @Nullable ITVRequestCallBack<T> parseClass) {
        // Requests made before a transport exists are dropped without calling cb.
        if (mRequestImpl == null) {
            return;
        }

        //整理url 主要用于添加token
        final String url = resolveUrl(request.getPath(), request.isUserOldUserInfo());
        //设置请求id，用于日志核对
        String gameRequestId = TVConfig.getInstance().getBuildType()
                + "_" + TVConfig.getInstance().getFlavor()
                + "_" + TVConfig.getInstance().getVersionName()
                + "_" + System.currentTimeMillis();

        // Holds the start time, which is replaced by the elapsed time on success. For example, a
        // start of 1,000 and a reply at 1,250 leave 250 ms in the log text. The request id above
        // is buildType_flavor_versionName_millis.
        final AtomicLong time = new AtomicLong(System.currentTimeMillis());
        // Headers and params are decorated before sending. The inner callback receives the raw
        // response string from the transport.
        mRequestImpl.get(url,
                resolveHeaders(request.getHeaders(), gameRequestId, request.isUserOldUserInfo()),
                resolveParams(request.getParams()),
                new ITVCallBack<String>() {
                    @Override
                    public void onSuccess(@Nullable String result) {
                        time.set(System.currentTimeMillis() - time.get());
                        String logInfo = "get:" + url + ",timecost = " + time.get();
                        resolveResult(result, cb, parseClass, logInfo);
                    }

                    @Override
                    public void onError(Error error) {
                        // Transport errors skip parsing and reach cb directly, not through
                        // HandlerUtils.post as parsed results do.
                        if (cb == null) {
                            return;
                        }
                        cb.onError(error);
                    }
                });
    }

    /**
     * Fire-and-forget: with no callback and no parser, resolveResult discards the response.
     */
    public void post(@NonNull String path) {
        post(path, null, null);
    }

    public <T extends BaseRequestResult> void post(@NonNull String path,
                                                   @Nullable ITVCallBack<T> cb,
                                                   @Nullable ITVRequestCallBack<T> parseClass) {
        post(new RequestBuilder().setPath(path).build(), cb, parseClass);
    }


    /**
     * post请求
     *
     * @param path       请求路径
     * @param param      请求参数
     * @param headers    请求头数据
     * @param cb         请求回调
     * @param parseClass 请求结果解析类
     * @param <T>        结果实体类
     */
    public <T extends BaseRequestResult> void post(@NonNull String path,
                                                   @Nullable Map<String, Object> param,
                                                   @Nullable Map<String, String> headers,
                                                   @Nullable ITVCallBack<T> cb,
                                                   @Nullable ITVRequestCallBack<T> parseClass) {
        // The argument order here is param then headers, the reverse of the five-argument get.
        post(new RequestBuilder().setPath(path).setParams(param).setHeaders(headers).build(), cb, parseClass);
    }

    /**
     * 透传请求
     *
     * @param request    请求体
     * @param cb         请求结果回调
     * @param parseClass 请求数据解析类，根据泛型【T】解析后回调error和success
     * @param <T>        请求结果解析类
     *               不会进行 errcode != 0的解析错误
     */
    public <T extends BaseRequestResult> void post(@NonNull RequestBuilder.Builder request,
                                                   @Nullable ITVCallBack<T> cb,
                                                   @Nullable ITVRequestCallBack<T> parseClass) {
        // Same flow as the builder-based get, but it sends through the transport's post.
        if (mRequestImpl == null) {
            return;
        }

        //整理url 主要用于添加token
        final String url = resolveUrl(request.getPath(), request.isUserOldUserInfo());
        //设置请求id，用于日志核对
        String gameRequestId = TVConfig.getInstance().getBuildType()
                + "_" + TVConfig.getInstance().getFlavor()
                + "_" + TVConfig.getInstance().getVersionName()
                + "_" + System.currentTimeMillis();

        final AtomicLong time = new AtomicLong(System.currentTimeMillis());
        mRequestImpl.post(url,
                resolveHeaders(request.getHeaders(), gameRequestId, request.isUserOldUserInfo()),
                resolveParams(request.getParams()),
                new ITVCallBack<String>() {
                    @Override
                    public void onSuccess(@Nullable String result) {
                        // The same timing as get; only the "post:" prefix in the log text differs.
                        time.set(System.currentTimeMillis() - time.get());
                        String logInfo = "post:" + url + ",timecost = " + time.get();
                        resolveResult(result, cb, parseClass, logInfo);
                    }

                    @Override
                    public void onError(Error error) {
                        // As in get, errors skip the parser and go straight to cb.
                        if (cb == null) {
                            return;
                        }
                        cb.onError(error);
                    }
                });
    }

    /**
     * 处理原结果
     *
     * @param result   原请求结果
     * @param cb       回调
     * @param parser   解析器
     * @param logInfo  用于日志输出的请求信息
     * @param <T>      解析成T
     */
    private <T extends BaseRequestResult> void resolveResult(String result,
                                                             ITVCallBack<T> cb,
                                                             @Nullable ITVRequestCallBack<T> parser,
                                                             String logInfo) {
        // Both a callback and a parser are required. Without either the response is ignored, so
        // the overloads that pass nulls never parse.
        if (cb == null || parser == null) {
            return;
        }
        try {
            // Any exception from parsing, or from reading errcode on a null result, lands in the
            // catch below and becomes an Error with code -1.
            final T response = parser.success(result);
            UfoLog.d(TAG, "RequestModule/resolveResult: " + logInfo + ", errcode = " + response.getErrCode() + ", ");
            // -126 matches ErrorCode.ErrorTokenExpired. For it and for -110, the stored user is
            // expired and cb receives neither success nor error.
            if (response.getErrCode() == -110 || response.getErrCode() == -126) {
                //token过期，清除本地的用户信息
                UserModule.getInstance().userExpire();
                return;
            }
            //成功
            HandlerUtils.post(new Runnable() {
                @Override
                public void run() {
                    cb.onSuccess(response);
                }
            });
        } catch (Exception e) {
            UfoLog.d(TAG, "RequestModule/resolveResult: " + e.getMessage());
            final Exception finalE = e;
            HandlerUtils.post(new Runnable() {
                @Override
                public void run() {
                    cb.onError(new Error(-1, "解析失败" + finalE.getMessage()));
                }
            });
        }
    }

    /**
     * 处理错误结果
     *
     * @param error 错误码信息
     * @param cb    回调
     * @param <T>   T
     */
    private <T extends BaseRequestResult> void resolveError(Error error, ITVCallBack<T> cb) {
        if (cb == null) {
            return;
        }

        //失败
        HandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                cb.onError(error);
            }
        });
    }


    /**
     * 整理url，token信息添加等
     *
     * @param url 请求路径
     * @return 添加信息后的路径
     */
    @NonNull
    private String resolveUrl(@NonNull String url, boolean isIncludeUserInfo) {
        // Only requests that ask for user info get a token. A missing user or an empty userId also
        // leaves the URL unchanged.
        if (!isIncludeUserInfo) {
            //不需要添加用户信息
            return url;
        }
        User user = UserModule.getInstance().getUser();
        UfoLog.i(TAG, "resolveUrl url: " + url);

        if (user == null) {
            return url;
        }
        String userId = user.getUserId();
        if (TextUtils.isEmpty(userId)) {
            return url;
        }
        UfoLog.i(TAG, "resolveUrl userId: " + userId);
        // token = md5(盐 + userId + 当前小时数)
        String token = CryptoUtils.StringToMd5("TOKEN_SALT_PLACEHOLDER" + userId + System.currentTimeMillis() / (1000 * 60 * 60));
        // The token is an MD5 of a fixed salt, the userId and the whole hours since the epoch
        // (millis / 3,600,000), so it changes every hour. For example, 7,200,000 ms gives hour 2.
        // It is joined with "&" when a query already exists, otherwise with "?".
        if (url.contains("?")) {
            url += "&tk=" + token;
        } else {
            url += "?" + "tk=" + token;
        }
        return url;
    }

    @NonNull
    private Map<String, String> resolveHeaders(@Nullable Map<String, String> headers, String gameRequestId, boolean isIncludeUserInfo) {
        // A null map is replaced by a new one; a non-null map from the caller is filled in place.
        if (headers == null) {
            headers = new HashMap<>();
        }
        // Without user info, none of the cookie, user-agent or request-id headers are added.
        if (!isIncludeUserInfo) {
            //不需要添加用户信息
            return headers;
        }

        // A logged-in user's key wins. Otherwise the anonymous key, when there is one, is wrapped
        // in a temporary User.
        User user = UserModule.getInstance().getUser();

        if (user == null && AnonymousUserModule.getInstance().getKey() != null) {
            user = new User();
            user.setKey(AnonymousUserModule.getInstance().getKey());
        }

        // With no key, only the inner4develop flavor changes the headers: it appends the
        // dev-environment marker to an existing cookie, or sets the marker alone.
        if (user == null || TextUtils.isEmpty(user.getKey())) {
            //没有用户key
            if ("inner4develop".equals(TVConfig.getInstance().getFlavor())) {
                //开发版本切换为开发环境
                if (headers.containsKey("cookie")) {
                    headers.put("cookie", headers.get("cookie") + "; " + "xianyouenv" + "=" + "dev");
                } else {
                    headers.put("cookie", " " + "xianyouenv" + "=" + "dev");
                }
            }
        } else {
            //有用户key
            String cookieStr = "key" + "=" + user.getKey();

            //读取是否是开发环境
            if ("inner4develop".equals(TVConfig.getInstance().getFlavor())) {
                cookieStr += "; " + "xianyouenv" + "=" + "dev";
            }

            // With a key, any cookie the caller supplied is replaced, not merged. For example, key
            // abc under inner4develop gives "key=abc; xianyouenv=dev".
            headers.put("cookie", cookieStr);
        }


        // The user-agent is tvgamer_<channel>_<version>. game-request-id is the id that get or
        // post built for this call.
        headers.put("user-agent", "tvgamer_" + TVConfig.getInstance().getChannelID() + "_" + TVConfig.getInstance().getVersionName());
        headers.put("game-request-id", gameRequestId);

        return headers;
    }

    /**
     * 内部处理请求参数
     *
     * @param params 请求参数
     * @return 处理后的请求参数
     */
    @Nullable
    private Map<String, Object> resolveParams(@Nullable Map<String, Object> params) {
        // Params pass through unchanged, and null stays null.
        if (params == null) {
            return null;
        }

        return params;
    }

}
