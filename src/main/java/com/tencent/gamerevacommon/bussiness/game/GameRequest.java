/*
 * Sends the game-related HTTP calls through one shared instance. Each public method builds a URL
 * from GmMcHttpServerProvider and a parameter map, and hands them to RequestModule with two
 * anonymous callbacks. The ITVRequestCallBack turns the raw response string into a model with the
 * inherited mGson. The ITVCallBack then passes success or failure on to the caller through the
 * inherited resolveResult and resolveError. The three banner methods share one endpoint and differ
 * only by location; their parser also decodes a JSON string inside each banner and links each game
 * to its matching entry in the banner's own game list. Two of them check a cached response first
 * and skip the network when one is found.
 */
package com.tencent.gamerevacommon.bussiness.game;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamerevacommon.bussiness.Provide.GmMcHttpServerProvider;
import com.tencent.gamerevacommon.bussiness.config.TVConfig;
import com.tencent.gamerevacommon.bussiness.game.model.ZennoRioHeartBeatResp;
import com.tencent.gamerevacommon.bussiness.game.model.GameDetailNewResp;
import com.tencent.gamerevacommon.bussiness.game.model.GameListBannerZennoRioInfo;
import com.tencent.gamerevacommon.bussiness.game.model.GameListBannerContent;
import com.tencent.gamerevacommon.bussiness.game.model.GameListBannerResp;
import com.tencent.gamerevacommon.bussiness.game.model.GamePicsResp;
import com.tencent.gamerevacommon.bussiness.game.model.GamePlayTimeRemainResp;
import com.tencent.gamerevacommon.bussiness.game.model.response.GameInfoResp;
import com.tencent.gamerevacommon.bussiness.user.UserModule;
import com.tencent.gamerevacommon.bussiness.user.model.User;
import com.tencent.gamerevacommon.framework.cache.CacheModule;
import com.tencent.gamerevacommon.framework.callback.ITVCallBack;
import com.tencent.gamerevacommon.framework.error.Error;
import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.gamerevacommon.framework.request.ITVRequestCallBack;
import com.tencent.gamerevacommon.framework.request.RequestModule;
import com.tencent.gamerevacommon.framework.request.bussiness.BussinessRequest;
import com.tencent.gamerevacommon.framework.request.model.BaseRequestResult;
import com.tencent.gamerevacommon.framework.utils.UfoTvMD5;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no fields of its own besides TAG. Every method returns void and reports only through the
 * callback it is given, so results arrive asynchronously.
 */
public class GameRequest extends BussinessRequest {
    private static final String TAG = GameRequest.class.getSimpleName();

    private GameRequest() {
    }

    /**
     * Holder class: the JVM initialises INNER only when it is first touched, which happens in
     * getInstance. INSTANCE is therefore created lazily, and class initialisation runs once, with
     * no explicit locking.
     */
    private static class INNER {
        /**
         * Lint suppression only; it has no effect at runtime.
         */
        @SuppressLint("StaticFieldLeak")
        static GameRequest INSTANCE = new GameRequest();
    }

    public static GameRequest getInstance() {
        return INNER.INSTANCE;
    }

    /**
     * page and limit go straight into the URL builder, together with the configured channel ID and
     * a fixed 0 as the last argument. No parameter map is sent, so this uses the two-callback form
     * of get.
     */
    public void getGameList(int page, int limit, ITVCallBack<GameInfoResp> callBack) {
        String url = GmMcHttpServerProvider.get().urlOfGetGameList(TVConfig.getInstance().getChannelID(), page, limit, 0);
        RequestModule.getInstance().get(url, new ITVCallBack<GameInfoResp>() {
            @Override
            public void onSuccess(@Nullable GameInfoResp data) {
                resolveResult(callBack, data);
            }

            @Override
            public void onError(Error error) {
                // callBack is null-checked here directly rather than through resolveError, so with
                // a null callback the error is dropped.
                if (callBack != null) {
                    callBack.onError(error);
                }
            }
        }, new ITVRequestCallBack<GameInfoResp>() {
            @Override
            public GameInfoResp success(String responseStr) throws Exception {
                return mGson.fromJson(responseStr, GameInfoResp.class);
            }
        });
    }

    public void getSingleGamePlayTimeRemain(String gameId, final ITVCallBack<GamePlayTimeRemainResp> callBack) {
        // A null or empty gameId ends the call silently: no request is made, and callBack receives
        // neither onSuccess nor onError.
        if (TextUtils.isEmpty(gameId)) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("iGameID", gameId);
        map.put("iCloudType", "2");  //iCloudType：1  公有云；iCloudType：2  私有云
        // Both type values here are sent as strings, while postReportPlayedInfo sends its type
        // fields as ints.
        map.put("iDeviceType", "1");
        RequestModule.getInstance().get(GmMcHttpServerProvider.get().urlOfGetGamePalyTimeRemain(),
                null, map, new ITVCallBack<GamePlayTimeRemainResp>() {
                    @Override
                    public void onSuccess(@Nullable GamePlayTimeRemainResp data) {
                        resolveResult(callBack, data);
                    }

                    @Override
                    public void onError(Error error) {
                        resolveError(callBack, error);
                    }
                }, new ITVRequestCallBack<GamePlayTimeRemainResp>() {
                    @Override
                    public GamePlayTimeRemainResp success(String responseStr) throws Exception {
                        return mGson.fromJson(responseStr, GamePlayTimeRemainResp.class);
                    }
                });
    }


    /**
     * Unlike the play-time call, gameId and channel are not checked, so null values go into the
     * map as they are.
     */
    public void getGameNewDetail(String gameId, String channel, final ITVCallBack<GameDetailNewResp> callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("iGameID", gameId);
        map.put("iChannel", channel);
        RequestModule.getInstance().get(GmMcHttpServerProvider.get().urlOfGetGameNewDetail(),
                null, map, new ITVCallBack<GameDetailNewResp>() {
                    @Override
                    public void onSuccess(@Nullable GameDetailNewResp data) {
                        resolveResult(callBack, data);
                    }

                    @Override
                    public void onError(Error error) {
                        resolveError(callBack, error);
                    }
                }, new ITVRequestCallBack<GameDetailNewResp>() {
                    @Override
                    public GameDetailNewResp success(String responseStr) throws Exception {
                        return mGson.fromJson(responseStr, GameDetailNewResp.class);
                    }
                });
    }


    /**
     * subType is stored as an Integer, not a String. The key names use chanID and gameID rather
     * than the iGameID form used by the other calls.
     */
    public void getGameCollPics(String gameID, String chanId, int subType, final ITVCallBack<GamePicsResp> callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("chanID", chanId);
        map.put("gameID", gameID);
        map.put("subType", subType);
        RequestModule.getInstance().get(GmMcHttpServerProvider.get().urlofGetGameCollPics(),
                null, map, new ITVCallBack<GamePicsResp>() {
                    @Override
                    public void onSuccess(@Nullable GamePicsResp data) {
                        UfoLog.i(TAG, "getGameCollPics onSuccess");
                        resolveResult(callBack, data);
                    }

                    @Override
                    public void onError(Error error) {
                        resolveError(callBack, error);
                        // The error is passed on to the caller before it is logged.
                        UfoLog.i(TAG, "getGameCollPics error" + error.getMessage());
                    }
                }, new ITVRequestCallBack<GamePicsResp>() {
                    @Override
                    public GamePicsResp success(String responseStr) throws Exception {
                        // Logs the full response body before parsing, so every successful fetch
                        // writes the whole body to the log.
                        UfoLog.i(TAG, "getGameCollPics onSuccess responseStr" + responseStr);
                        return mGson.fromJson(responseStr, GamePicsResp.class);
                    }
                });
    }


    /**
     * pingTime is sent under iFactType and totalLen under iDuration, both as ints in the posted
     * map.
     */
    public void postHeartBeat(int pingTime, int totalLen, final ITVCallBack<ZennoRioHeartBeatResp> callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("iFactType", pingTime);
        map.put("iDuration", totalLen);
        // szAppID is added only when a user object exists; without one, the heartbeat is still
        // posted, just without the app ID.
        User user = UserModule.getInstance().getUser();
        if (user != null) {
            map.put("szAppID", user.getAppId());
        }
        // post takes the map as its second argument and null as the third, the reverse of the get
        // calls above.
        RequestModule.getInstance().post(GmMcHttpServerProvider.get().urlOfPostHeatBeat(),
                map, null, new ITVCallBack<ZennoRioHeartBeatResp>() {
                    @Override
                    public void onSuccess(@Nullable ZennoRioHeartBeatResp data) {
                        resolveResult(callBack, data);
                        // Logged after the caller's callback has run; data may be null, hence the
                        // inline guard.
                        UfoLog.i(TAG, "postHeartBeat onSuccess msg" + (data != null ? data.getMsg() : null));
                    }

                    @Override
                    public void onError(Error error) {
                        resolveError(callBack, error);
                    }
                }, new ITVRequestCallBack<ZennoRioHeartBeatResp>() {
                    @Override
                    public ZennoRioHeartBeatResp success(String responseStr) throws Exception {
                        return mGson.fromJson(responseStr, ZennoRioHeartBeatResp.class);
                    }
                });
    }


    /**
     * Same shape as postHeartBeat, but it reports sessionId under szInstrTraceId, together with
     * ruleName, to a separate execute endpoint.
     */
    public void postHeartBeatExecute(String sessionId, String ruleName, ITVCallBack<ZennoRioHeartBeatResp> callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("szInstrTraceId", sessionId);
        map.put("szRuleName", ruleName);
        User user = UserModule.getInstance().getUser();
        if (user != null) {
            map.put("szAppID", user.getAppId());
        }
        RequestModule.getInstance().post(GmMcHttpServerProvider.get().urlOfPostHeartBeatReportExecute(),
                map, null, new ITVCallBack<ZennoRioHeartBeatResp>() {
                    @Override
                    public void onSuccess(@Nullable ZennoRioHeartBeatResp data) {
                        resolveResult(callBack, data);
                    }

                    @Override
                    public void onError(@NonNull Error error) {
                        resolveError(callBack, error);
                    }
                }, new ITVRequestCallBack<ZennoRioHeartBeatResp>() {
                    @Override
                    public ZennoRioHeartBeatResp success(String responseStr) throws Exception {
                        return mGson.fromJson(responseStr, ZennoRioHeartBeatResp.class);
                    }
                });
    }

    public void postReportPlayedInfo(String appKey, long gameId, ITVCallBack<BaseRequestResult> callBack) {
        String s = "TK_SALT_PLACEHOLDER";
        // Dividing milliseconds by 3600000 gives whole hours since the epoch, so tk changes once
        // per hour. For example, at 7,200,000 ms the suffix is 2, and every call within that hour
        // hashes the same text. A null appKey is concatenated as the text null.
        String tk = UfoTvMD5.stringToMD5(s + appKey + System.currentTimeMillis() / 3600000);
        Map<String, Object> map = new HashMap<>();
        map.put("iGameID", gameId);
        map.put("iMobileType", 2);// 2:手机 1：平板
        map.put("iCouldType", 2);// 1:公有云，2：私有云
        map.put("tk", tk);// tk = MD5(salt + appKey + current time in hours)
        // Posted to the first-render URL; gameId is sent as a long, and both type fields are sent
        // as ints.
        RequestModule.getInstance().post(GmMcHttpServerProvider.get().urlOfPostFirstRender(),
                map, null, new ITVCallBack<BaseRequestResult>() {
                    @Override
                    public void onSuccess(@Nullable BaseRequestResult data) {
                        UfoLog.i(TAG, "postReportPlayedInfo 上报历史记录成功");
                        resolveResult(callBack, data);
                    }

                    @Override
                    public void onError(Error error) {
                        UfoLog.i(TAG, "postReportPlayedInfo=" + error.getMessage());
                        resolveError(callBack, error);
                    }
                }, new ITVRequestCallBack<BaseRequestResult>() {
                    @Override
                    public BaseRequestResult success(String responseStr) throws Exception {
                        return mGson.fromJson(responseStr, BaseRequestResult.class);
                    }
                });
    }


    /**
     * Loads the home banner for location tv-home-13, first from the cache, then from the network.
     */
    public void getGameListBanner(final ITVCallBack<GameListBannerResp> callBack, long cacheTime) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("location", "tv-home-13");
        map.put("channel", TVConfig.getInstance().getChannelID());
        // This key is built only for the cache lookup; the request itself sends location and
        // channel through the map. For channel C, the key is the banner URL followed by
        // -location-tv-home-13,channel=C.
        String url = GmMcHttpServerProvider.get().urlOfGameListBanner() +
                "-location-" + "tv-home-13" + ",channel=" + TVConfig.getInstance().getChannelID();
        String response = CacheModule.getInstance().getResponse(url);
        // A cache hit is used only when callBack is non-null. The cached string is then parsed
        // straight into GameListBannerResp and delivered synchronously, without the per-banner
        // content decoding done in the parser below. With a null callback, the code falls through
        // to the network call.
        if (!TextUtils.isEmpty(response) && callBack != null) {
            callBack.onSuccess(mGson.fromJson(response, GameListBannerResp.class));
            return;
        }
        RequestModule.getInstance().get(GmMcHttpServerProvider.get().urlOfGameListBanner(),
                null, map, new ITVCallBack<GameListBannerResp>() {
                    @Override
                    public void onSuccess(@Nullable GameListBannerResp data) {
                        resolveResult(callBack, data);
                    }

                    @Override
                    public void onError(Error error) {
                        resolveError(callBack, error);
                    }
                }, new ITVRequestCallBack<GameListBannerResp>() {
                    @Override
                    public GameListBannerResp success(String responseStr) throws Exception {
                        // Post-processing happens inside the parse step, so the caller receives
                        // banners with content already attached. Each banner's szContent is itself
                        // a JSON string, decoded here into GameListBannerContent.
                        GameListBannerResp gameListBannerResp = mGson.fromJson(responseStr, GameListBannerResp.class);
                        // If the response, its result or its banner list is null, or the list is
                        // empty, the response is returned exactly as parsed.
                        if (gameListBannerResp != null && gameListBannerResp.getResult() != null &&
                                gameListBannerResp.getResult().getBannerList() != null && gameListBannerResp.getResult().getBannerList().size() > 0) {
                            for (GameListBannerResp.Banner banner : gameListBannerResp.getResult().getBannerList()) {
                                GameListBannerContent content = mGson.fromJson(banner.getSzContent(), GameListBannerContent.class);
                                if (content != null && content.getGameList() != null && content.getGameList().size() > 0) {
                                    for (GameListBannerContent.Game game : content.getGameList()) {
                                        // Null entries in the content's game list are skipped
                                        // rather than ending the loop.
                                        if (game == null) {
                                            continue;
                                        }
                                        // Every game in a banner gets that banner's content image
                                        // URL as its background cover.
                                        game.setBannerBackgroundCover(content.getSzImgUrl());
                                        for (GameListBannerResp.GameList g : banner.getGameList()) {
                                            // Matching compares the content's string ID with
                                            // String.valueOf of the entry's ID. For example,
                                            // content ID "1024" matches an entry whose ID is 1024,
                                            // while "01024" does not.
                                            if (TextUtils.equals(game.getiGameID(), String.valueOf(g.getiGameID()))) {
                                                // The entry's szExtInfo is another JSON string. It
                                                // is decoded into ExtInfo only when non-empty, and
                                                // stored back on the same info object before that
                                                // object is shared with the game.
                                                if (g.getZennoRioInfo() != null && !TextUtils.isEmpty(g.getZennoRioInfo().getSzExtInfo())) {
                                                    g.getZennoRioInfo().setExtInfo(mGson.fromJson(g.getZennoRioInfo().getSzExtInfo(), GameListBannerZennoRioInfo.ExtInfo.class));
                                                }
                                                game.setZennoRioInfo(g.getZennoRioInfo());
                                                // Only the first matching entry is used; later
                                                // entries with the same ID are ignored. A game with
                                                // no match keeps whatever ZennoRio info it was
                                                // parsed with.
                                                break;
                                            }
                                        }
                                    }
                                }
                                // setContent runs for every banner, even when content is null or
                                // has no games.
                                banner.setContent(content);
                            }
                        }
                        return gameListBannerResp;
                    }
                });
    }

    /**
     * Same flow as getGameListBanner for location tv-esc-pop. Its cache key differs only in the
     * location part, so the two methods never read each other's cached response.
     */
    public void getRecommendGameListBanner(final ITVCallBack<GameListBannerResp> callBack, long cacheTime) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("location", "tv-esc-pop");
        map.put("channel", TVConfig.getInstance().getChannelID());
        String url = GmMcHttpServerProvider.get().urlOfGameListBanner() + "-location-" +
                "tv-esc-pop" + ",channel=" + TVConfig.getInstance().getChannelID();
        String response = CacheModule.getInstance().getResponse(url);
        // As above, a cached response is returned unprocessed, and only when callBack is non-null.
        if (!TextUtils.isEmpty(response) && callBack != null) {
            callBack.onSuccess(mGson.fromJson(response, GameListBannerResp.class));
            return;
        }

        RequestModule.getInstance().get(GmMcHttpServerProvider.get().urlOfGameListBanner(),
                null, map, new ITVCallBack<GameListBannerResp>() {
                    @Override
                    public void onSuccess(@Nullable GameListBannerResp data) {
                        resolveResult(callBack, data);
                    }

                    @Override
                    public void onError(Error error) {
                        resolveError(callBack, error);
                    }
                }, new ITVRequestCallBack<GameListBannerResp>() {
                    @Override
                    public GameListBannerResp success(String responseStr) throws Exception {
                        // Same post-processing as the home banner parser: decode szContent, set
                        // background covers, then attach the matched ZennoRio info.
                        GameListBannerResp gameListBannerResp = mGson.fromJson(responseStr, GameListBannerResp.class);
                        if (gameListBannerResp != null && gameListBannerResp.getResult() != null &&
                                gameListBannerResp.getResult().getBannerList() != null && gameListBannerResp.getResult().getBannerList().size() > 0) {
                            for (GameListBannerResp.Banner banner : gameListBannerResp.getResult().getBannerList()) {
                                GameListBannerContent content = mGson.fromJson(banner.getSzContent(), GameListBannerContent.class);
                                if (content != null && content.getGameList() != null && content.getGameList().size() > 0) {
                                    for (GameListBannerContent.Game game : content.getGameList()) {
                                        if (game == null) {
                                            continue;
                                        }
                                        game.setBannerBackgroundCover(content.getSzImgUrl());
                                        for (GameListBannerResp.GameList g : banner.getGameList()) {
                                            // Same ID matching as above: the string ID against
                                            // String.valueOf of the entry's ID, with the first
                                            // match winning.
                                            if (TextUtils.equals(game.getiGameID(), String.valueOf(g.getiGameID()))) {
                                                if (g.getZennoRioInfo() != null && !TextUtils.isEmpty(g.getZennoRioInfo().getSzExtInfo())) {
                                                    g.getZennoRioInfo().setExtInfo(mGson.fromJson(g.getZennoRioInfo().getSzExtInfo(), GameListBannerZennoRioInfo.ExtInfo.class));
                                                }
                                                game.setZennoRioInfo(g.getZennoRioInfo());
                                                break;
                                            }
                                        }
                                    }
                                }
                                banner.setContent(content);
                            }
                        }
                        return gameListBannerResp;
                    }
                });
    }


    /**
     * 游戏推荐页面内容
     */
    public void getGameRecommendBanner(final ITVCallBack<GameListBannerResp> callBack) {
        // This method always goes to the network: unlike the other two banner methods, it has no
        // cache lookup and takes no cacheTime.
        HashMap<String, Object> map = new HashMap<>();
        map.put("location", "tv-home-15");
        map.put("channel", TVConfig.getInstance().getChannelID());
        RequestModule.getInstance().get(GmMcHttpServerProvider.get().urlOfGameListBanner(),
                null, map, new ITVCallBack<GameListBannerResp>() {
                    @Override
                    public void onSuccess(@Nullable GameListBannerResp data) {
                        resolveResult(callBack, data);
                    }

                    @Override
                    public void onError(Error error) {
                        resolveError(callBack, error);
                    }
                }, new ITVRequestCallBack<GameListBannerResp>() {
                    @Override
                    public GameListBannerResp success(String responseStr) throws Exception {
                        GameListBannerResp gameListBannerResp = mGson.fromJson(responseStr, GameListBannerResp.class);
                        if (gameListBannerResp != null && gameListBannerResp.getResult() != null &&
                                gameListBannerResp.getResult().getBannerList() != null && gameListBannerResp.getResult().getBannerList().size() > 0) {
                            for (GameListBannerResp.Banner banner : gameListBannerResp.getResult().getBannerList()) {
                                GameListBannerContent content = mGson.fromJson(banner.getSzContent(), GameListBannerContent.class);
                                if (content != null && content.getGameList() != null && content.getGameList().size() > 0) {
                                    for (GameListBannerContent.Game game : content.getGameList()) {
                                        if (game == null) {
                                            continue;
                                        }
                                        // This parser has no background-cover step, so games from
                                        // tv-home-15 keep whatever cover they were parsed with.
                                        for (GameListBannerResp.GameList g : banner.getGameList()) {
                                            if (TextUtils.equals(game.getiGameID(), String.valueOf(g.getiGameID()))) {
                                                if (g.getZennoRioInfo() != null && !TextUtils.isEmpty(g.getZennoRioInfo().getSzExtInfo())) {
                                                    g.getZennoRioInfo().setExtInfo(mGson.fromJson(g.getZennoRioInfo().getSzExtInfo(), GameListBannerZennoRioInfo.ExtInfo.class));
                                                }
                                                game.setZennoRioInfo(g.getZennoRioInfo());
                                                break;
                                            }
                                        }
                                    }
                                }
                                // As in the other parsers, content is attached to every banner,
                                // whether or not decoding produced any games.
                                banner.setContent(content);
                            }
                        }
                        return gameListBannerResp;
                    }
                });
    }
}
