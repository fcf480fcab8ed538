/*
 * Re-fetches the playable resource when the asset player reports, through onInfo, a "what" code of
 * 1007 or 1008, and installs the new media source in the running player. The static matcher list
 * lets execute run only for that onInfo call, only when the input video info is a QQLive asset
 * play, and only in the PREPARING, PREPARED, STARTED or PAUSED states. execute records the
 * trigger, checks the input, then adjusts the input video info and calls requestNetVideoInfo,
 * whose requester reports back through the inner OnNetVideoInfoListener. Results whose request id
 * differs from mRequestId are dropped, so cancel() resetting it to -1 silences late callbacks.
 * setOnCompleteListener must be called before execute, because completion is reported through that
 * listener with no null check.
 */
package com.tencent.qqlive.tvkplayer.qqliveasset.trigger.function.universal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.vinfo.TVKVideoInfoEnum;
import com.tencent.qqlive.tvkplayer.api.vinfo.TVKVodVideoInfo;
import com.tencent.qqlive.tvkplayer.error.TVKPlayerError;
import com.tencent.qqlive.tvkplayer.qqliveasset.api.ITVKQQLiveAssetPlayer;
import com.tencent.qqlive.tvkplayer.qqliveasset.context.TVKPlayerContext;
import com.tencent.qqlive.tvkplayer.qqliveasset.context.TVKPlayerInputParam;
import com.tencent.qqlive.tvkplayer.qqliveasset.feature.TVKFeatureFactory;
import com.tencent.qqlive.tvkplayer.qqliveasset.feature.TVKFeatureParamGroup;
import com.tencent.qqlive.tvkplayer.qqliveasset.feature.TVKPlayerFeatureExtraParam;
import com.tencent.qqlive.tvkplayer.qqliveasset.player.ITVKTPVideoInfoDescriptor;
import com.tencent.qqlive.tvkplayer.qqliveasset.player.TVKQQLiveAssetPlayer;
import com.tencent.qqlive.tvkplayer.qqliveasset.player.source.ITVKMediaSource;
import com.tencent.qqlive.tvkplayer.qqliveasset.requester.ITVKOnNetVideoInfoListener;
import com.tencent.qqlive.tvkplayer.qqliveasset.requester.ITVKQQLiveAssetRequester;
import com.tencent.qqlive.tvkplayer.qqliveasset.requester.TVKQQLiveRequesterFactory;
import com.tencent.qqlive.tvkplayer.qqliveasset.state.ITVKPlayerState;
import com.tencent.qqlive.tvkplayer.qqliveasset.strategy.TVKFormatIDChooser;
import com.tencent.qqlive.tvkplayer.qqliveasset.trigger.ITVKArgsMatcher;
import com.tencent.qqlive.tvkplayer.qqliveasset.trigger.ITVKStateMatcher;
import com.tencent.qqlive.tvkplayer.qqliveasset.trigger.TVKMethodMatcher;
import com.tencent.qqlive.tvkplayer.qqliveasset.trigger.function.ITVKOnFunctionCompleteListener;
import com.tencent.qqlive.tvkplayer.qqliveasset.trigger.function.TVKBaseAccompanyFunction;
import com.tencent.qqlive.tvkplayer.tools.log.Logger2;
import com.tencent.qqlive.tvkplayer.tools.log.TagLogger;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKErrorCodeUtils;
import com.tencent.qqlive.tvkplayer.vinfo.api.LiveRequestInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 该函数为更新资源专用方法，根据不同的情况重新请求新资源
 * 触发时机：
 * 当前接入的url过期了（player called: onInfo, what:1007）
 * 普通离线没下载完(player called: onInfo, what:1008)
 * 其它onInfo回调不会处理；且只在vod播放时执行
 */
public class TVKUniversalUpdateResourceFunction extends TVKBaseAccompanyFunction {
    /**
     * Prefix for log lines that come from a player callback.
     */
    private static final String CB_CALL_PREFIX = "player call: ";

    /**
     * Reflective handle to TVKQQLiveAssetPlayer.onInfo(int, long, long, Object), the only method
     * this function is triggered by.
     */
    private static final Method sTriggerMethodOnInfo;
    /**
     * Built once in the static block and handed out as the same list to every instance.
     */
    private static final List<TVKMethodMatcher> sTriggerMethodMatcherList;
    private static final String MODULE_NAME = "TVKUniversalUpdateResourceFunction";
    /**
     * One listener instance is shared by every requester that requestNetVideoInfo creates.
     */
    private final OnNetVideoInfoListener mOnNetVideoInfoListener;

    private @NonNull
    final Logger2 mLogger;
    /**
     * Set in the constructor, then replaced by the context passed to each execute call.
     */
    private TVKPlayerContext mPlayerContext;
    @Nullable
    private Object[] mCurrentTriggerArgArray;
    private Method mCurrentTriggerMethod;
    private ITVKQQLiveAssetRequester mAssetRequester;
    private ITVKOnFunctionCompleteListener mOnFunctionCompleteListener;
    /**
     * Id of the outstanding request, or -1 when there is none. It is volatile so listener
     * callbacks read the latest value written by requestNetVideoInfo or cancel.
     */
    private volatile int mRequestId = -1;


    /**
     * 匹配器列表
     */
    static {
        sTriggerMethodMatcherList = new ArrayList<>();
        try {
            // getMethod throws NoSuchMethodException if the onInfo signature changes; the catch
            // below rethrows it so class loading fails.
            sTriggerMethodOnInfo =
                    TVKQQLiveAssetPlayer.class.getMethod("onInfo", int.class, long.class, long.class, Object.class);

            // Index 0 holds onInfo's int "what" argument. For example, what 1007 with a null input
            // video info returns false, as does any code other than 1007 or 1008.
            final ITVKArgsMatcher isOnInfoAndOkFormatExist = (context, arrayArg) -> {
                int what = (int) arrayArg[0];
                if (what != 1007 && what != 1008) {
                    return false;
                }
                TVKPlayerVideoInfo playerVideoInfo = context.getInputParam().getPlayerVideoInfo();
                return playerVideoInfo != null && playerVideoInfo.isQQLiveAssetPlay();
            };

            // A trigger arriving in any state other than these four is rejected.
            final ITVKStateMatcher isAnyPlayingStateMatcher = state ->
                    state.is(ITVKPlayerState.STATE.PREPARING, ITVKPlayerState.STATE.PREPARED,
                            ITVKPlayerState.STATE.STARTED, ITVKPlayerState.STATE.PAUSED);

            // A single matcher combines the method, the argument check and the state check.
            // execute relies on it to filter out every "what" value except 1007 and 1008.
            sTriggerMethodMatcherList.add(new TVKMethodMatcher(sTriggerMethodOnInfo,
                    isOnInfoAndOkFormatExist, isAnyPlayingStateMatcher));

        } catch (final NoSuchMethodException e) {
            // Rethrown unchecked because the final static field cannot be left unassigned.
            throw new RuntimeException("no such method, please fix this problem(rename method)", e);
        }
    }

    /**
     * The logger is tagged with MODULE_NAME so its lines can be told apart from other functions'
     * lines.
     */
    public TVKUniversalUpdateResourceFunction(@NonNull final TVKPlayerContext context) {
        mLogger = new TagLogger(context.getTVKContext(), MODULE_NAME);
        mOnNetVideoInfoListener = new OnNetVideoInfoListener();
        mPlayerContext = context;
    }

    @Override
    public int getTargetAssetType() {
        return 0;
    }

    @Override
    @NonNull
    public List<TVKMethodMatcher> getTriggerMatcherList() {
        return sTriggerMethodMatcherList;
    }

    @Override
    @NonNull
    public List<TVKMethodMatcher> getTakeOverMethodMatcherList() {
        // No methods are taken over and no notifications are consumed; the trigger matcher is the
        // only way in.
        return Collections.emptyList();
    }

    @Override
    @NonNull
    public List<TVKMethodMatcher> getNotificationMatcherList() {
        return Collections.emptyList();
    }

    @Override
    public Object takeOverMethod(@NonNull final Method method, final Object... objects) {
        return null;
    }

    @Override
    public boolean consumeNotification(@NonNull final Method method, final Object... arrayArg) {
        return false;
    }

    @Override
    public void cancel() {
        mLogger.logDebug("cancel function");

        // A request is cancelled only when one is outstanding and a requester exists. Resetting
        // the id to -1 afterwards makes any later callback's id mismatch, so that callback is
        // ignored.
        if (mRequestId != -1) {
            if (null != mAssetRequester) {
                mAssetRequester.cancelRequest(mRequestId);
            }
        }

        mRequestId = -1;
    }

    @Override
    public Object execute(@NonNull final TVKPlayerContext context, @NonNull final Method method,
                          final Object... arrayArg) {
        mCurrentTriggerMethod = method;
        mCurrentTriggerArgArray = arrayArg;
        mPlayerContext = context;

        // Index 3 is onInfo's Object argument, used as the proxy request map for the feature
        // params. The unchecked cast happens before validation.
        Map<String, String> proxyRequestMap = (Map<String, String>) arrayArg[3];
        // On invalid input the function reports completion at once, so the caller is not left
        // waiting for a callback that will never come.
        if (!isValidParam()) {
            mOnFunctionCompleteListener.onComplete(this);
            return null;
        }
        int what = (int) arrayArg[0];
        // Any other value is filtered out by the trigger matcher, so only the two branches below
        // are expected.
        if (1007 == what) {
            handlePlayerUrlExpired(proxyRequestMap);
        } else if (1008 == what) {
            handlePlayerProxyNoMoreData(proxyRequestMap);
        } else {
            // 不可能的能走到这里
            mLogger.logWarn(CB_CALL_PREFIX + "onInfo, what:" + what
                    + " should not execute here");
        }
        // Returns null at once; the outcome arrives later through OnNetVideoInfoListener.
        return null;
    }

    @Override
    public void setOnCompleteListener(final ITVKOnFunctionCompleteListener listener) {
        mOnFunctionCompleteListener = listener;
    }

    @Override
    public Method getCurrentTriggerMethod() {
        return mCurrentTriggerMethod;
    }

    @Override
    public Object[] getCurrentTriggerArgs() {
        return mCurrentTriggerArgArray;
    }

    /**
     * Handles the expired-URL case (1007) as an online request with isOfflineToOnline set to
     * false. The format is chosen after the play type is set to 2, so chooseFormatID sees the
     * updated video info.
     */
    private void handlePlayerUrlExpired(Map<String, String> proxyRequestMap) {
        mLogger.logDebug(CB_CALL_PREFIX + "onInfo, what : PLAYER_INFO_OBJECT_URL_EXPIRED");
        TVKPlayerVideoInfo playerVideoInfo = mPlayerContext.getInputParam().getPlayerVideoInfo();
        TVKNetVideoInfo netVideoInfo = mPlayerContext.getRuntimeParam().getNetVideoInfo();

        // 播放类型为9时，用网络视频信息中的vid补全vid和cid
        if (playerVideoInfo.getPlayType() == 9) {
            playerVideoInfo.setVid(netVideoInfo.getVid());
            playerVideoInfo.setCid(netVideoInfo.getVid());
        }
        playerVideoInfo.setPlayType(2);
        // 请求cgi获取文件信息
        int preDownFormat = TVKFormatIDChooser.chooseFormatID(mPlayerContext.getInputParam().getPlayerVideoInfo());
        requestNetVideoInfo(proxyRequestMap, preDownFormat, false);
    }

    /**
     * Handles the unfinished-offline case (1008): switches the play type to 2, drops the
     * "compatible_mode" config and re-requests online. The current VOD info's download type is
     * used as the format id, and the cast relies on isValidParam having confirmed VOD play with
     * non-null net video info. Info 209 is sent right after the request is issued, before any
     * result arrives.
     */
    private void handlePlayerProxyNoMoreData(Map<String, String> proxyRequestMap) {
        mLogger.logDebug(CB_CALL_PREFIX + "onInfo, what : PLAYER_INFO_OFFLINE_VIDEO_NO_MORE_CACHE");
        TVKPlayerVideoInfo playerVideoInfo = mPlayerContext.getInputParam().getPlayerVideoInfo();
        playerVideoInfo.setPlayType(2);
        playerVideoInfo.removeConfigMap("compatible_mode");

        // 请求cgi获取文件信息
        TVKNetVideoInfo netVideoInfo = mPlayerContext.getRuntimeParam().getNetVideoInfo();
        requestNetVideoInfo(proxyRequestMap, ((TVKVodVideoInfo) netVideoInfo).getDownloadType(), true);
        //通知外层
        notifyInfoMsg(209, null);
    }

    /**
     * Each call creates a new requester and overwrites mAssetRequester, so cancel always targets
     * the most recent one.
     */
    private void requestNetVideoInfo(Map<String, String> proxyRequestMap,
                                     @TVKVideoInfoEnum.VodFormatId int formatId, boolean isOfflineToOnline) {

        mAssetRequester = TVKQQLiveRequesterFactory.createQQLiveRequester(mPlayerContext,
                mPlayerContext.getInputParam().getLooper(), mOnNetVideoInfoListener);

        final TVKPlayerInputParam playerDataSource = mPlayerContext.getInputParam();
        TVKNetVideoInfo netVideoInfo = mPlayerContext.getRuntimeParam().getNetVideoInfo();
        String inputDefinition;
        // The definition comes from the current net video info when it has one. For example, if
        // getCurDefinition() returns null, the input param's definition is used instead.
        if (netVideoInfo != null && netVideoInfo.getCurDefinition() != null) {
            inputDefinition = netVideoInfo.getCurDefinition().getDefn();
        } else {
            inputDefinition = playerDataSource.getDefinition();
        }
        final LiveRequestInfo requestInfo = new LiveRequestInfo
                .Builder(playerDataSource.getContext(), playerDataSource.getPlayerVideoInfo(),
                playerDataSource.getUserInfo())
                .setDefinition(inputDefinition)
                .setFormatId(formatId)
                .setFlowId(playerDataSource.getFlowId())
                .build();

        final TVKFeatureParamGroup paramGroup = TVKFeatureFactory.createFeatureParamGroup(playerDataSource,
                mPlayerContext.getRuntimeParam(),
                new TVKPlayerFeatureExtraParam.Builder().isOfflineToOnline(isOfflineToOnline).proxyRequestMap(proxyRequestMap).build());
        // The returned id is what the listener callbacks compare against; info 520 is sent once
        // the request has been issued.
        mRequestId =
                mAssetRequester.requestNetVideoInfo(requestInfo, mPlayerContext.getFeatureGroup(), paramGroup);

        notifyInfoMsg(520, null);
    }

    /**
     * Reports an error to the asset player listener with an empty message. The last position in
     * milliseconds is cast to int, which wraps for positions above 2147483647 ms (about 24.8
     * days).
     */
    public void notifyOnErrorMsg(int mainCode, int subCode) {
        final ITVKQQLiveAssetPlayer.ITVKQQLiveAssetPlayerListener listener = mPlayerContext.getAssetPlayerListener();
        if (null == listener) {
            mLogger.logError("assetPlayerListener is null, can not notify onError");
            return;
        }
        listener.onError(mainCode, subCode, (int) mPlayerContext.getRuntimeParam().getLastPositionMs(), "",
                null);
    }

    /**
     * Forwards info to the asset player listener with both integer arguments set to 0; when there
     * is no listener it only logs a warning.
     */
    private void notifyInfoMsg(final int what, @Nullable final Object obj) {
        final ITVKQQLiveAssetPlayer.ITVKQQLiveAssetPlayerListener listener = mPlayerContext.getAssetPlayerListener();
        if (null != listener) {
            listener.onInfo(what, 0, 0, obj);
        } else {
            mLogger.logWarn("can not send msg.what=" + what + " cause assetPlayerListener is null");
        }
    }

    /**
     * Both handlers dereference the input video info and the net video info, so each must exist
     * and the play must be VOD.
     */
    private boolean isValidParam() {
        // 入参合法性检查
        final TVKPlayerVideoInfo playerVideoInfo = mPlayerContext.getInputParam().getPlayerVideoInfo();
        if (null == playerVideoInfo || !playerVideoInfo.isVodPlay()) {
            mLogger.logWarn(CB_CALL_PREFIX + "onInfo, playerVideoInfo is null or not vod play");
            return false;
        }
        if (null == mPlayerContext.getRuntimeParam().getNetVideoInfo()) {
            mLogger.logWarn(CB_CALL_PREFIX + "onInfo, netvideoInfo is null");
            return false;
        }
        return true;
    }

    /**
     * An inner, non-static class so its callbacks can reach the outer function's request id,
     * context and completion listener. Its private constructor means only the outer class creates
     * it.
     */
    public class OnNetVideoInfoListener implements ITVKOnNetVideoInfoListener {
        private OnNetVideoInfoListener() {
        }

        @Override
        public void onFailure(final int requestId, @NonNull final TVKPlayerError err, @Nullable
                final TVKNetVideoInfo netVideoInfo) {
            // A mismatched id means the request was cancelled or replaced, so the failure is
            // ignored.
            if (mRequestId != requestId) {
                mLogger.logError("onFailure, cancelled and return");
                return;
            }

            mLogger.logError("onFailure, requestId:" + requestId + ", errorModule:" + err.getErrorModule()
                    + ", errorCode:" + err.getErrorCode());
            // The failure is handed to the shared operator before completion is reported.
            mPlayerContext.getPlayerSharedOperator().processCGIRequestFailure(err, netVideoInfo);
            mOnFunctionCompleteListener.onComplete(TVKUniversalUpdateResourceFunction.this);
        }

        @Override
        public void onSuccess(int requestId, @NonNull final ITVKMediaSource mediaSource,
                              @NonNull final TVKNetVideoInfo netVideoInfo) {
            if (mRequestId != requestId) {
                mLogger.logError("onSuccess, cancelled and return");
                return;
            }

            mLogger.logDebug("onSuccess, requestId:" + requestId);
            // For an invalid source, the error INVALID_MEDIA_SOURCE/111002 is reported and the
            // method returns without storing the source and without calling onComplete.
            if (!mediaSource.isValid()) {
                mLogger.logError("onSuccess, mediaSource invalid!" + mediaSource.getClass().getName());
                notifyOnErrorMsg(TVKErrorCodeUtils.MainErrorCode.INVALID_MEDIA_SOURCE, 111002);
                return;
            }
            // The new source is stored in the runtime params; if it also carries TP video info,
            // that info is pushed to the player.
            mPlayerContext.getRuntimeParam().setMediaSource(mediaSource);
            if (mediaSource instanceof ITVKTPVideoInfoDescriptor) {
                mPlayerContext.getPlayer().updateTPVideoInfo(((ITVKTPVideoInfoDescriptor) mediaSource).getTPVideoInfo());
            }

            // Completion is reported only after the player has been updated.
            mOnFunctionCompleteListener.onComplete(TVKUniversalUpdateResourceFunction.this);
        }
    }
}
