/*
 * Sends configuration requests (channel info, verification switch and address, banner and menu
 * settings for various positions, operator service number, latest app version, feedback) through
 * the shared RequestModule singleton. Each public method builds a URL from GmMcHttpServerProvider
 * and sometimes a parameter map. It then passes two callbacks: an ITVRequestCallBack whose success
 * turns the raw response string into the typed model with the inherited mGson, and an ITVCallBack
 * whose onSuccess and onError hand that model or the Error on to the caller's callback. Channel
 * values are read from TVConfig or ConfigModule on each call, so the class keeps no state besides
 * its single instance.
 */
package com.tencent.gamerevacommon.bussiness.config;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamerevacommon.bussiness.Provide.GmMcHttpServerProvider;
import com.tencent.gamerevacommon.bussiness.config.model.BannerGameInfoResp;
import com.tencent.gamerevacommon.bussiness.config.model.GamerAppInfoResponse;
import com.tencent.gamerevacommon.bussiness.config.model.GetChannelInfoResp;
import com.tencent.gamerevacommon.bussiness.config.model.GetChatGrourpResp;
import com.tencent.gamerevacommon.bussiness.config.model.GetVerifiedSwitchResp;
import com.tencent.gamerevacommon.bussiness.config.model.ServiceNumberResp;
import com.tencent.gamerevacommon.bussiness.config.model.VerifiedResp;
import com.tencent.gamerevacommon.bussiness.user.UserModule;
import com.tencent.gamerevacommon.bussiness.user.model.User;
import com.tencent.gamerevacommon.framework.callback.ITVCallBack;
import com.tencent.gamerevacommon.framework.error.Error;
import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.gamerevacommon.framework.request.ITVRequestCallBack;
import com.tencent.gamerevacommon.framework.request.RequestModule;
import com.tencent.gamerevacommon.framework.request.bussiness.BussinessRequest;
import com.tencent.gamerevacommon.framework.request.model.BaseRequestResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Extends BussinessRequest for the mGson parser and the resolveResult and resolveError helpers
 * that the request methods below rely on.
 */
public class ConfigRequest extends BussinessRequest {

    public final static int QQ_GROUP_SWITCH_TYPE = 1301;
    public final static int LIVE_SWITCH_TYPE = 1302;
    public final static int WECHAT_GROUP_SWITCH_TYPE = 1303;
    /**
     * Log tag for the UfoLog calls in getBannerGameInfo, getLastestAppVersion and
     * getBannerLiveStreamConfig.
     */
    private static final String TAG = "ConfigRequest";

    /**
     * Private so that the only instance is the one INNER creates.
     */
    private ConfigRequest() {

    }

    /**
     * Holder class: the JVM initializes INNER the first time getInstance touches it, and only
     * once, so the instance is created lazily without explicit locking.
     */
    private static class INNER {

        @SuppressLint("StaticFieldLeak")
        static ConfigRequest INSTANCE = new ConfigRequest();
    }

    /**
     * Every caller gets the same instance, which is fine because the methods share no mutable
     * fields.
     */
    public static ConfigRequest getInstance() {
        return INNER.INSTANCE;
    }

    /**
     * 获取渠道信息
     *
     * @param callBack
     */
    public void getChannelInfo(@Nullable final ITVCallBack<GetChannelInfoResp> callBack) {

        // The only query parameter is szChannelTag, taken from TVConfig.getAppChannel, which reads
        // the provider's app channel at call time.
        Map<String, Object> params = new HashMap<>();
        params.put("szChannelTag", TVConfig.getInstance().getAppChannel());

        // This get overload takes the parameter map as its third argument, with null in the
        // second.
        RequestModule.getInstance().get(GmMcHttpServerProvider.get().urlOfGetChannelInfo(), null,
                params, new ITVCallBack<GetChannelInfoResp>() {
                    @Override
                    public void onSuccess(@Nullable GetChannelInfoResp resp) {
                        // Parsed response goes to resolveResult together with the caller's
                        // callback, which may be null here.
                        resolveResult(callBack, resp);
                    }

                    @Override
                    public void onError(Error error) {
                        // callBack is declared @Nullable for this method, so its onError checks
                        // for null itself before forwarding the Error instead of going through
                        // resolveError.
                        if (callBack != null){
                            callBack.onError(error);
                        }
                    }
                }, new ITVRequestCallBack<GetChannelInfoResp>() {
                    @Override
                    public GetChannelInfoResp success(String responseStr) throws Exception {
                        // mGson.fromJson maps the raw body onto GetChannelInfoResp; an exception
                        // thrown while parsing leaves this method, since success is declared to
                        // throw.
                        return mGson.fromJson(responseStr, GetChannelInfoResp.class);
                    }
                });
    }

    /**
     * 获取实名认证开关
     * @param callBack
     */
    public void getVerifiedSwitch(final ITVCallBack<GetVerifiedSwitchResp> callBack) {
        // No parameter map: this uses the two-callback get overload with only the URL.
        RequestModule.getInstance().get(GmMcHttpServerProvider.get().urlOfGetVerifiedSwitch(),
                new ITVCallBack<GetVerifiedSwitchResp>() {
                    @Override
                    public void onSuccess(@Nullable GetVerifiedSwitchResp resp) {
                        resolveResult(callBack, resp);
                    }

                    @Override
                    public void onError(Error error) {
                        // Failures are handed to resolveError with the caller's callback rather
                        // than called on it directly.
                        resolveError(callBack, error);
                    }
                }, new ITVRequestCallBack<GetVerifiedSwitchResp>() {

                    @Override
                    public GetVerifiedSwitchResp success(String responseStr) throws Exception {
                        return mGson.fromJson(responseStr, GetVerifiedSwitchResp.class);
                    }
                });
    }

    /**
     * 获取指定位置的菜单开关配置
     *
     * @param callBack
     */
    public void GetMenuSwitch(String position, final ITVCallBack<GetChatGrourpResp> callBack) {
        // The caller's position string is put into the banner-list URL next to the channel ID, the
        // same endpoint used by the banner methods below.
        RequestModule.getInstance().get(GmMcHttpServerProvider.get().urlOfGetBannerList(TVConfig.getInstance().getChannelID(), position),
                new ITVCallBack<GetChatGrourpResp>() {
                    @Override
                    public void onSuccess(@Nullable GetChatGrourpResp resp) {
                        resolveResult(callBack, resp);
                    }

                    @Override
                    public void onError(Error error) {
                        resolveError(callBack, error);
                    }
                }, new ITVRequestCallBack<GetChatGrourpResp>() {
                    @Override
                    public GetChatGrourpResp success(String responseStr) throws Exception {
                        // Unlike the other banner-list calls, this one parses the reply as
                        // GetChatGrourpResp, not BannerGameInfoResp.
                        return mGson.fromJson(responseStr, GetChatGrourpResp.class);
                    }
                });
    }

    /**
     * 认证地址
     *
     * @param callBack
     */
    public void getVerifiedAddress(final ITVCallBack<VerifiedResp> callBack) {
        // The user may be absent; in that case szAppID is left out and the request carries only
        // szOS.
        User user = UserModule.getInstance().getUser();
        Map<String, Object> mParams = new HashMap<>();
        if (user != null) {
            mParams.put("szAppID", user.getAppId());
        }
        // szOS is always the fixed value "tv", whether or not a user is present.
        mParams.put("szOS", "tv");

        // This post call takes the parameter map as its second argument with null third, the
        // reverse of the get calls that pass a query map.
        RequestModule.getInstance().post(GmMcHttpServerProvider.get().urlOfGetVerifiedAddress(), mParams, null,
                new ITVCallBack<VerifiedResp>() {
                    @Override
                    public void onSuccess(@Nullable VerifiedResp resp) {
                        resolveResult(callBack, resp);
                    }

                    @Override
                    public void onError(Error error) {
                        resolveError(callBack, error);
                    }
                }, new ITVRequestCallBack<VerifiedResp>() {
                    @Override
                    public VerifiedResp success(String responseStr) throws Exception {
                        // The verification address reply is parsed into VerifiedResp.
                        return mGson.fromJson(responseStr, VerifiedResp.class);
                    }
                });
    }

    /**
     * 获取我的页配置
     *
     * @param callBack
     */
    public void getMyPageInfo(final ITVCallBack<BannerGameInfoResp> callBack) {
        // Two position keys are joined with "|" into one request, so both come back in a single
        // BannerGameInfoResp rather than in two calls.
        String mUrl = GmMcHttpServerProvider.get().urlOfGetBannerList(TVConfig.getInstance().getChannelID(), "tv-7|tv-8");
        RequestModule.getInstance().get(mUrl, new ITVCallBack<BannerGameInfoResp>() {
            @Override
            public void onSuccess(@Nullable BannerGameInfoResp resp) {
                // The same BannerGameInfoResp path is shared by every single-position and
                // multi-position banner method in this class.
                resolveResult(callBack, resp);
            }

            @Override
            public void onError(Error error) {
                resolveError(callBack, error);
            }
        }, new ITVRequestCallBack<BannerGameInfoResp>() {
            @Override
            public BannerGameInfoResp success(String responseStr) throws Exception {
                return mGson.fromJson(responseStr, BannerGameInfoResp.class);
            }
        });
    }

    /**
     * 获取开屏广告配置
     *
     * @param callBack
     */
    public void getFaceSladAdInfo(final ITVCallBack<BannerGameInfoResp> callBack) {
        // Single position key; the channel ID is re-read from TVConfig on each call, so a changed
        // channel takes effect on the next request.
        String mUrl = GmMcHttpServerProvider.get().urlOfGetBannerList(TVConfig.getInstance().getChannelID(), "tv-14");
        RequestModule.getInstance().get(mUrl, new ITVCallBack<BannerGameInfoResp>() {
            @Override
            public void onSuccess(@Nullable BannerGameInfoResp resp) {
                resolveResult(callBack, resp);
            }

            @Override
            public void onError(Error error) {
                resolveError(callBack, error);
            }
        }, new ITVRequestCallBack<BannerGameInfoResp>() {
            @Override
            public BannerGameInfoResp success(String responseStr) throws Exception {
                return mGson.fromJson(responseStr, BannerGameInfoResp.class);
            }
        });
    }


    /**
     * 获取新人教程配置
     *
     * @param callBack
     */
    public void getBeginnerGuide(final ITVCallBack<BannerGameInfoResp> callBack) {
        // Same banner-list endpoint and channel ID, with the single position key "tv-home-14".
        String mUrl = GmMcHttpServerProvider.get().urlOfGetBannerList(TVConfig.getInstance().getChannelID(), "tv-home-14");
        RequestModule.getInstance().get(mUrl, new ITVCallBack<BannerGameInfoResp>() {
            @Override
            public void onSuccess(@Nullable BannerGameInfoResp resp) {
                resolveResult(callBack, resp);
            }

            @Override
            public void onError(Error error) {
                resolveError(callBack, error);
            }
        }, new ITVRequestCallBack<BannerGameInfoResp>() {
            @Override
            public BannerGameInfoResp success(String responseStr) throws Exception {
                return mGson.fromJson(responseStr, BannerGameInfoResp.class);
            }
        });
    }


    /**
     * 获取VIP礼包配置
     *
     * @param callBack
     */
    public void getVipGiftInfo(final ITVCallBack<BannerGameInfoResp> callBack) {
        // Same pattern with the single position "tv-9"; the reply shares the BannerGameInfoResp
        // model.
        String mUrl = GmMcHttpServerProvider.get().urlOfGetBannerList(TVConfig.getInstance().getChannelID(), "tv-9");
        RequestModule.getInstance().get(mUrl, new ITVCallBack<BannerGameInfoResp>() {
            @Override
            public void onSuccess(@Nullable BannerGameInfoResp resp) {
                resolveResult(callBack, resp);
            }

            @Override
            public void onError(Error error) {
                resolveError(callBack, error);
            }
        }, new ITVRequestCallBack<BannerGameInfoResp>() {
            @Override
            public BannerGameInfoResp success(String responseStr) throws Exception {
                return mGson.fromJson(responseStr, BannerGameInfoResp.class);
            }
        });
    }

    /**
     * 获取首页游戏Banner配置
     *
     * @param callBack
     */
    public void getBannerGameInfo(final ITVCallBack<BannerGameInfoResp> callBack) {
        // Six position keys joined with "|" fetch all home-page banner groups in one round trip;
        // adding a group means appending "|key" to this string.
        String mUrl = GmMcHttpServerProvider.get().urlOfGetBannerList(TVConfig.getInstance().getChannelID(),
                "tv-home-1|tv-home-3|tv-home-4|tv-home-5|tv-home-6|tv-home-12");
        RequestModule.getInstance().get(mUrl, new ITVCallBack<BannerGameInfoResp>() {
            @Override
            public void onSuccess(@Nullable BannerGameInfoResp resp) {
                resolveResult(callBack, resp);
            }

            @Override
            public void onError(Error error) {
                resolveError(callBack, error);
            }
        }, new ITVRequestCallBack<BannerGameInfoResp>() {
            @Override
            public BannerGameInfoResp success(String responseStr) throws Exception {
                // Logs the complete raw body at debug level before parsing, which helps check what
                // the server returned for all six positions.
                UfoLog.d(TAG, "getBannerGameInfo responseStr=" + responseStr);
                return mGson.fromJson(responseStr, BannerGameInfoResp.class);
            }
        });
    }

    /**
     * 获取Banner游戏广告配置
     *
     * @param callBack
     */
    public void getBannerGameAdvertise(final ITVCallBack<BannerGameInfoResp> callBack) {
        // Single position "tv-home-11" on the same banner-list endpoint.
        String mUrl = GmMcHttpServerProvider.get().urlOfGetBannerList(TVConfig.getInstance().getChannelID(), "tv-home-11");
        RequestModule.getInstance().get(mUrl, new ITVCallBack<BannerGameInfoResp>() {
            @Override
            public void onSuccess(@Nullable BannerGameInfoResp resp) {
                resolveResult(callBack, resp);
            }

            @Override
            public void onError(Error error) {
                resolveError(callBack, error);
            }
        }, new ITVRequestCallBack<BannerGameInfoResp>() {
            @Override
            public BannerGameInfoResp success(String responseStr) throws Exception {
                return mGson.fromJson(responseStr, BannerGameInfoResp.class);
            }
        });
    }

    /**
     * 获取运营商服务号
     *
     * @param callBack
     */
    public void getServiceNumber(final ITVCallBack<ServiceNumberResp> callBack) {
        // iSpID comes from ConfigModule.getSpId at call time and is sent as the only query
        // parameter.
        Map<String, Object> mParams = new HashMap<>();
        mParams.put("iSpID", ConfigModule.getInstance().getSpId());
        RequestModule.getInstance().get(GmMcHttpServerProvider.get().urlOfGetOperatorServiceNumber(),
                null, mParams, new ITVCallBack<ServiceNumberResp>() {
                    @Override
                    public void onSuccess(@Nullable ServiceNumberResp result) {
                        resolveResult(callBack, result);
                    }

                    @Override
                    public void onError(@NonNull Error error) {
                        resolveError(callBack, error);
                    }
                }, new ITVRequestCallBack<ServiceNumberResp>() {
                    @Override
                    public ServiceNumberResp success(String responseStr) throws Exception {
                        return mGson.fromJson(responseStr, ServiceNumberResp.class);
                    }
                });
    }

    /**
     * 获取APP最新版本url
     *
     * @param version  获取当前渠道的最新版本url；
     * @param callBack
     */
    public void getLastestAppVersion(String version, final ITVCallBack<GamerAppInfoResponse> callBack) {
        Map<String, Object> mParams = new HashMap<>();
        // Logs the requested version and the channel ID so the values actually sent can be
        // checked.
        UfoLog.d(TAG, "ConfigRequest/getLastestAppVersion: " + version + ",,," + TVConfig.getInstance().getChannelID());
        // The caller's version and the current channel ID form the query, e.g. a version string
        // with channel ID 5 gives version=<that string> and channel=5.
        mParams.put("version", version);
        mParams.put("channel", TVConfig.getInstance().getChannelID());
        RequestModule.getInstance().get(GmMcHttpServerProvider.get().urlOfGetLatestVersion(), null,
                mParams, new ITVCallBack<GamerAppInfoResponse>() {
                    @Override
                    public void onSuccess(@Nullable GamerAppInfoResponse response) {
                        resolveResult(callBack, response);
                    }

                    @Override
                    public void onError(@NonNull Error error) {
                        resolveError(callBack, error);
                    }
                }, new ITVRequestCallBack<GamerAppInfoResponse>() {
                    @Override
                    public GamerAppInfoResponse success(String responseStr) throws Exception {
                        // The reply is mapped onto GamerAppInfoResponse.
                        return mGson.fromJson(responseStr, GamerAppInfoResponse.class);
                    }
                });
    }

    /* *
     * 获取测速配置
     * @param callBack
     */
    public void getBannerSpeedConfig(final ITVCallBack<BannerGameInfoResp> callBack) {
        // Single position "tv-13" on the banner-list endpoint.
        String mUrl = GmMcHttpServerProvider.get().urlOfGetBannerList(TVConfig.getInstance().getChannelID(), "tv-13");
        RequestModule.getInstance().get(mUrl, new ITVCallBack<BannerGameInfoResp>() {
            @Override
            public void onSuccess(@Nullable BannerGameInfoResp resp) {
                resolveResult(callBack, resp);
            }

            @Override
            public void onError(Error error) {
                resolveError(callBack, error);
            }
        }, new ITVRequestCallBack<BannerGameInfoResp>() {
            @Override
            public BannerGameInfoResp success(String responseStr) throws Exception {
                return mGson.fromJson(responseStr, BannerGameInfoResp.class);
            }
        });
    }

    /* *
     * 获取菜单直播Banner配置
     * @param callBack
     */
    public void getBannerLiveStreamConfig(final ITVCallBack<BannerGameInfoResp> callBack) {
        String mUrl = GmMcHttpServerProvider.get().urlOfGetBannerList(TVConfig.getInstance().getChannelID(), "tv-menu-banner");
        // Logs the full URL at info level; this method also logs the parsed result, the error
        // message and the raw body.
        UfoLog.i(TAG, "getBannerLiveStreamConfig url: " + mUrl);
        RequestModule.getInstance().get(mUrl, new ITVCallBack<BannerGameInfoResp>() {
            @Override
            public void onSuccess(@Nullable BannerGameInfoResp resp) {
                // The result is logged through string concatenation, so its text form is what
                // appears in the log.
                UfoLog.i(TAG, "getBannerLiveStreamConfig onSuccess result: " + resp);
                resolveResult(callBack, resp);
            }

            @Override
            public void onError(Error error) {
                // Only the error message is logged here, before the Error is passed to
                // resolveError.
                UfoLog.i(TAG, "getBannerLiveStreamConfig onError : " + error.getMessage());
                resolveError(callBack, error);
            }
        }, new ITVRequestCallBack<BannerGameInfoResp>() {
            @Override
            public BannerGameInfoResp success(String responseStr) throws Exception {
                // Raw body is logged before parsing, so a body that fails to parse still shows up
                // in the log.
                UfoLog.i(TAG, "getBannerLiveStreamConfig responseStr : " + responseStr);
                return mGson.fromJson(responseStr, BannerGameInfoResp.class);
            }
        });
    }

    /**
     * 获取意见反馈信息
     *
     * @param callBack
     */
    public void getFeedBackInfo(final ITVCallBack<FeedBackResp> callBack) {
        // Neither of the two optional arguments carries data, so the request goes out with no
        // parameter map.
        RequestModule.getInstance().get(GmMcHttpServerProvider.get().urlofGetFeedBackInfo(), null,
                null, new ITVCallBack<FeedBackResp>() {
                    @Override
                    public void onSuccess(@Nullable FeedBackResp resp) {
                        resolveResult(callBack, resp);
                    }

                    @Override
                    public void onError(Error error) {
                        resolveError(callBack, error);
                    }
                }, new ITVRequestCallBack<FeedBackResp>() {
                    @Override
                    public FeedBackResp success(String responseStr) throws Exception {
                        // The reply is parsed into FeedBackResp.
                        return mGson.fromJson(responseStr, FeedBackResp.class);
                    }
                });
    }

    /**
     * 意见反馈接口
     *
     * @param params
     * @param callBack
     */
    public void postFeedBackInfo(Map<String, Object> params, final ITVCallBack<BaseRequestResult> callBack) {
        // The caller's map is passed through unchanged as the post body parameters, in the same
        // argument position as getVerifiedAddress.
        RequestModule.getInstance().post(GmMcHttpServerProvider.get().urlofpostFeedBackInfo(),
                params, null, new ITVCallBack<BaseRequestResult>() {
                    @Override
                    public void onSuccess(@Nullable BaseRequestResult resp) {
                        resolveResult(callBack, resp);
                    }

                    @Override
                    public void onError(Error error) {
                        resolveError(callBack, error);
                    }
                }, new ITVRequestCallBack<BaseRequestResult>() {
                    @Override
                    public BaseRequestResult success(String responseStr) throws Exception {
                        // A generic BaseRequestResult is enough here because the reply to a
                        // feedback post is only passed on to the caller.
                        return mGson.fromJson(responseStr, BaseRequestResult.class);
                    }
                });
    }
}
