/*
 * Singleton that holds channel configuration and menu-switch settings fetched through
 * ConfigRequest. initChannelInfo first applies a cached channel response on a worker thread, then
 * posts a network fetch with up to three attempts; a good response is applied through parseData
 * and cached again. parseData fills the shared fields that the plain getters return: channel id,
 * name, SP id, offer ids and dispatch tags. isWhiteList keeps the first good app-version result,
 * and the two refresh methods replace the public switch objects on each success.
 */
package com.tencent.gamerevacommon.bussiness.config;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.tencent.gamerevacommon.ITVConfig;
import com.tencent.gamerevacommon.bussiness.config.livedata.ChannelIdLiveData;
import com.tencent.gamerevacommon.bussiness.config.model.BannerGameInfoResp;
import com.tencent.gamerevacommon.bussiness.config.model.ChatGroupInfo;
import com.tencent.gamerevacommon.bussiness.config.model.GamerAppInfo;
import com.tencent.gamerevacommon.bussiness.config.model.GamerAppInfoResponse;
import com.tencent.gamerevacommon.bussiness.config.model.GetChannelInfoResp;
import com.tencent.gamerevacommon.bussiness.config.model.GetChatGrourpResp;
import com.tencent.gamerevacommon.bussiness.config.model.LiveStreamInfo;
import com.tencent.gamerevacommon.bussiness.config.model.MenuSwitchChat;
import com.tencent.gamerevacommon.bussiness.config.model.MenuSwitchLive;
import com.tencent.gamerevacommon.framework.BaseModule;
import com.tencent.gamerevacommon.framework.cache.CacheModule;
import com.tencent.gamerevacommon.framework.callback.ITVCallBack;
import com.tencent.gamerevacommon.framework.error.Error;
import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.gamerevacommon.framework.utils.ApplicationUtils;
import com.tencent.gamerevacommon.framework.utils.ChannelUtils;
import com.tencent.gamerevacommon.framework.utils.HandlerUtils;
import com.tencent.gamerevacommon.framework.utils.TVToastUtils;
import com.tencent.gamerevacommon.framework.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

public class ConfigModule extends BaseModule {
    private static final String TAG = "ConfigModule";
    /**
     * Cache key under which the last good channel response is stored as JSON; it evaluates to
     * "ConfigModule_GET_CHANNEL_INFO_RESP".
     */
    private static final String KEY_GET_CHANNEL_INFO_RESP = TAG + "_GET_CHANNEL_INFO_RESP";

    /**
     * 渠道号
     */
    private int CONFIG_CHANNEL_ID = 499;
    /**
     * 渠道名字
     */
    private String CONFIG_CHANNEL_NAME = "";
    /**
     * SPID
     */
    private String CONFIG_SP_ID = "4000";//渠道号 499 sp 4000

    /**
     * QQ和微信分账 账号
     */
    private String CONFIG_QQ_OFFER_ID;
    /**
     * QQ和微信分账 账号
     */
    private String CONFIG_WX_OFFER_ID;

    /**
     * Stays empty until parseData assigns a new list, so a reference taken from getDispatchTags
     * before that does not see later tags.
     */
    private List<String> mDispatchTags = new ArrayList<>();

    /**
     * Holder class, so the singleton is built on the first getInstance call, and the JVM's class
     * initialisation makes that creation thread-safe.
     */
    private static class INNER {
        @SuppressLint("StaticFieldLeak")
        static ConfigModule INSTANCE = new ConfigModule();
    }

    // 初始化使用
    private ConfigModule() {

    }

    public static ConfigModule getInstance() {
        return INNER.INSTANCE;
    }

    /* ========================== 初始化 提供渠道时使用 ======================= */
    private ITVConfig mProvider = null;

    /**
     * 初始化 ufo provider
     */
    public void setProvider(ITVConfig provider) {
        mProvider = provider;
    }

    public ITVConfig getProvider() {
        return mProvider;
    }

    public List<String> getDispatchTags() {
        return mDispatchTags;
    }

    public String getSpId() {
        return CONFIG_SP_ID;
    }

    /**
     * The callback fires at most once per call. With a cache, the cached data is reported and the
     * later fetch only refreshes fields and cache. Without one, the network result or final
     * failure is reported.
     */
    public void initChannelInfo(@Nullable ITVCallBack<GetChannelInfoResp> callBack) {
        // The cache is read on the calling thread, and the JSON is parsed later inside the worker
        // task.
        String cache = CacheModule.getInstance().getString(KEY_GET_CHANNEL_INFO_RESP);

        Runnable cacheTask = new Runnable() {
            @Override
            public void run() {
                boolean hasCache = false;
                if (!TextUtils.isEmpty(cache)) {
                    GetChannelInfoResp result = new Gson().fromJson(cache, GetChannelInfoResp.class);
                    parseData(result, callBack, false);
                    hasCache = true;
                }

                // The network pass is told whether the cached data was already reported, so it
                // does not call the callback a second time.
                final boolean justRefreshCache = hasCache;

                //refresh channelId init
                HandlerUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        // Starts the fetch with three attempts, the top of the allowed range.
                        initChannelInfo(3, callBack, justRefreshCache);
                    }
                });
            }
        };

        ThreadUtils.getInstance().execute(cacheTask);
    }

    /**
     * retryCount is the number of attempts left: 3, 2, 1 each send a request, and the call with 0
     * takes the failure branch, so there are at most three requests.
     */
    private void initChannelInfo(@IntRange(from = 1, to = 3) int retryCount, @Nullable ITVCallBack<GetChannelInfoResp> callBack, boolean justRefreshCache){
        // The toast shows on every final failure, but onError is sent only when no cached data was
        // reported earlier.
        if (retryCount <= 0) {
            TVToastUtils.showToastLong("获取渠道信息失败");
            if (callBack != null && !justRefreshCache) {
                callBack.onError(new Error(-1, "渠道获取失败"));
            }
            return;
        }
        ConfigRequest.getInstance().getChannelInfo(new ITVCallBack<GetChannelInfoResp>() {
            @Override
            public void onError(Error e) {
                UfoLog.d(TAG, "ConfigModule/refreshChannelInfo onError: " + e);
                int nextRetryCount = retryCount - 1;
                // The next attempt is posted as a fresh handler task instead of being called
                // inside this callback, and it has no delay.
                HandlerUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        initChannelInfo(nextRetryCount, callBack, justRefreshCache);
                    }
                });
            }

            @Override
            public void onSuccess(@Nullable final GetChannelInfoResp result) {
                // A null response or a missing result body uses up an attempt, just like a network
                // error.
                if (result == null || result.getResult() == null) {
                    UfoLog.d(TAG, "ConfigModule/getChannelInfo onSuccess: result == null || result.getResult() == null");
                    int nextRetryCount = retryCount - 1;
                    HandlerUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            initChannelInfo(nextRetryCount, callBack, justRefreshCache);
                        }
                    });
                    return;
                }
                // Fields are updated first, and the JSON write runs on a worker thread. The saved
                // whole response is what the cache path parses back on the next start.
                parseData(result, callBack, justRefreshCache);
                ThreadUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        CacheModule.getInstance().save(KEY_GET_CHANNEL_INFO_RESP, new Gson().toJson(result));
                    }
                });
            }
        });
    }

    private void parseData(GetChannelInfoResp result, ITVCallBack<GetChannelInfoResp> callBack, boolean justRefreshCache) {
        // Runs on the worker thread when applying the cache and on the request's callback thread
        // after a fetch. Both paths overwrite the same fields.
        int getiChannel = result.getResult().getiChannel();
        String szChannelName = result.getResult().getSzChannelName();
        CONFIG_SP_ID = result.getResult().getiSpID();
        CONFIG_CHANNEL_ID = getiChannel;

        if (ChannelUtils.isOttChannel()) {
            // Set only for OTT channels, checked after the new channel id has been stored above.
            ApplicationUtils.setProperty("persist.sys.useint16resampler", "0");
        }
        if (ChannelUtils.isTCLChannel()) {
            // Turns off log file writing for TCL channels.
            UfoLog.setUseWriteLog(false);
        }

        CONFIG_CHANNEL_NAME = szChannelName;
        CONFIG_QQ_OFFER_ID = result.getResult().getSzQQOfferID();
        CONFIG_WX_OFFER_ID = result.getResult().getSzWXOfferID();

        mDispatchTags = TVGamePeripheralToSzType(result.getResult().getSzDispatchTag());
        UfoLog.d(TAG, "ConfigModule/parseData:mDispatchTags =  " + mDispatchTags);
        // ChannelIdLiveData is set only inside this posted task. So a status of 1 reaches it only
        // when a callback was passed and this pass is not a cache refresh.
        if (callBack != null && !justRefreshCache) {
            HandlerUtils.post(new Runnable() {
                @Override
                public void run() {
                    if (result.getResult().getiStatus() == 1) {//可用渠道
                        ChannelIdLiveData.get().setValue(true);
                    }
                    callBack.onSuccess(result);
                }
            });
        }
    }

    /**
     * Splits on a literal pipe and drops empty pieces. For example, "a||b|" becomes [a, b]. A null
     * or empty input gives an empty list.
     */
    private List<String> TVGamePeripheralToSzType(String szType) {
        List<String> outValue = new ArrayList<>();
        if (!TextUtils.isEmpty(szType)) {
            String[] array = szType.split("\\|");
            for (String string : array) {
                if (!TextUtils.isEmpty(string)) {
                    outValue.add(string);
                }
            }
        }
        return outValue;
    }

    /**
     * Holds the first good version response and is never cleared here, so later isWhiteList calls
     * answer without a request.
     */
    private GamerAppInfo mCacheGamerInfo = null;

    /**
     * Calls made before the first response arrives each send their own request. If the response or
     * its result is null, the callback gets neither success nor error.
     */
    public void isWhiteList(@Nullable ITVCallBack<Boolean> callBack) {
        if (mCacheGamerInfo != null) {
            if (callBack != null) {
                callBack.onSuccess(mCacheGamerInfo.isInBussList);
            }
            return;
        }
        ConfigRequest.getInstance().getLastestAppVersion(ApplicationUtils.getVersionName(), new ITVCallBack<GamerAppInfoResponse>() {
            @Override
            public void onSuccess(@Nullable GamerAppInfoResponse response) {
                if (response != null && response.getResult() != null) {
                    mCacheGamerInfo = response.getResult();
                    if (callBack != null) {
                        callBack.onSuccess(mCacheGamerInfo.isInBussList);
                    }
                }
            }

            @Override
            public void onError(@NonNull Error error) {
                if (callBack != null) {
                    callBack.onError(error);
                }
            }
        });
    }

    /**
     * Returns false until isWhiteList has stored a response.
     */
    public boolean isWriteUser() {
        return mCacheGamerInfo != null && mCacheGamerInfo.isInBussList;
    }

    public String getCONFIG_QQ_OFFER_ID() {
        return CONFIG_QQ_OFFER_ID;
    }

    public String getCONFIG_WX_OFFER_ID() {
        return CONFIG_WX_OFFER_ID;
    }

    public int getChannelId() {
        return CONFIG_CHANNEL_ID;
    }

    public String getChannelName() {
        return CONFIG_CHANNEL_NAME;
    }

    /**
     * Replaced whole from a worker thread, and volatile makes the new object visible to readers on
     * other threads.
     */
    public volatile MenuSwitchChat mMenuSwitchChat = new MenuSwitchChat();

    public MenuSwitchLive mMenuSwitchLive = new MenuSwitchLive();

    public void refreshQQgroupMenuSwitch() {
        UfoLog.d(TAG, "ConfigModule/refreshMenuSwitch: ");
        // Asks for the menu switch under the "tv-qq-group" key.
        ConfigRequest.getInstance().GetMenuSwitch("tv-qq-group", new ITVCallBack<GetChatGrourpResp>() {
            @Override
            public void onSuccess(@Nullable GetChatGrourpResp result) {
                // Parsing the JSON content runs on a worker thread, not on the callback's thread.
                Runnable run = new Runnable() {
                    @Override
                    public void run() {
                        UfoLog.d(TAG, "ConfigModule/refreshMenuSwitch qq run: ");
                        if (result != null && result.getResult() != null && !result.getResult().isEmpty()) {
                            // Only the first entry is used, and its szContent is parsed as a
                            // ChatGroupInfo JSON object.
                            ChatGroupInfo info = (new Gson()).fromJson((result.getResult()).get(0).getSzContent(), ChatGroupInfo.class);
                            MenuSwitchChat chat = new MenuSwitchChat();
                            // The menu is open only when the status is 1 and a QR code URL is
                            // present.
                            chat.isOpen = (result.getResult()).get(0).getiEnableStatus() == 1 && !TextUtils.isEmpty(info.qrCodeUrl);
                            chat.link = info.qrCodeUrl;
                            // The new object is fully filled before it is assigned, so readers see
                            // either the old settings or the complete new ones. An empty or failed
                            // response keeps the old value.
                            mMenuSwitchChat = chat;
                            UfoLog.d(TAG, "ConfigModule/refreshMenuSwitch qq run: "
                                    + "is open = " + mMenuSwitchChat.isOpen + ", link = " + mMenuSwitchChat.link);
                        }
                    }
                };
                ThreadUtils.getInstance().execute(run);
            }

            @Override
            public void onError(@NonNull Error error) {
                UfoLog.d(TAG, "ConfigModule/onError: " + error.getMessage());
            }
        });
    }

    public void refreshLiveSwitchMenuSwitch() {
        UfoLog.i(TAG, "refreshLiveSwitchMenuSwitch");
        ConfigRequest.getInstance().getBannerLiveStreamConfig(new ITVCallBack<BannerGameInfoResp>() {
            @Override
            public void onSuccess(@Nullable BannerGameInfoResp result) {
                UfoLog.i(TAG, "LiveStreamInfo result: " + result);
                if (result != null && result.getResult() != null && result.getResult().size() > 0) {
                    List<BannerGameInfoResp.Result> list = result.getResult();

                    String content = list.get(0).getSzContent();
                    UfoLog.i(TAG, "LiveStreamInfo content: " + content);

                    if (!TextUtils.isEmpty(content)) {
                        LiveStreamInfo info = (new Gson()).fromJson(content, LiveStreamInfo.class);
                        mMenuSwitchLive = new MenuSwitchLive();
                        // The live entry is open only when a video id is present and the channel
                        // is OTT. The title falls back to "直播" when the name is empty.
                        mMenuSwitchLive.isOpen = !TextUtils.isEmpty(info.szVID) && ChannelUtils.isOttChannel();
                        mMenuSwitchLive.link = info.szVID;
                        mMenuSwitchLive.title = TextUtils.isEmpty(info.szName) ? "直播" : info.szName;
                        return;
                    }
                }
                // Any successful response without usable content resets the switch to a fresh
                // default object, while onError leaves the previous value in place.
                mMenuSwitchLive = new MenuSwitchLive();
            }

            @Override
            public void onError(@NonNull Error error) {
                UfoLog.d(TAG, "ConfigModule/onError: " + error.getMessage());
            }
        });
    }
}
