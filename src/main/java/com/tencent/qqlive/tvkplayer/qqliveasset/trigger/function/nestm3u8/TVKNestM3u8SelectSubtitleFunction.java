/*
 * Intercepts selectTrack and deselectTrack calls on the asset player and performs the subtitle
 * switch through the underlying player itself. It only does so when the runtime track at that
 * index has type 3 and the video is VOD with a master M3U8 URL and an AVS-separate current
 * definition. execute records the call, checks the runtime SubtitleTrack's selected flag, resolves
 * its name to a player track id, sends info message 128 and asks the player to switch. The result
 * comes back through the taken-over onInfo with message id 4, which updates the runtime selection,
 * sends message 129 and signals completion.
 */
package com.tencent.qqlive.tvkplayer.qqliveasset.trigger.function.nestm3u8;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKTrackInfo;
import com.tencent.qqlive.tvkplayer.api.vinfo.TVKVodVideoInfo;
import com.tencent.qqlive.tvkplayer.logic.SubtitleTrack;
import com.tencent.qqlive.tvkplayer.qqliveasset.api.ITVKQQLiveAssetPlayer;
import com.tencent.qqlive.tvkplayer.qqliveasset.common.TVKTrackUtils;
import com.tencent.qqlive.tvkplayer.qqliveasset.context.TVKPlayerContext;
import com.tencent.qqlive.tvkplayer.qqliveasset.player.TVKQQLiveAssetPlayer;
import com.tencent.qqlive.tvkplayer.qqliveasset.state.ITVKPlayerState;
import com.tencent.qqlive.tvkplayer.qqliveasset.trigger.ITVKArgsMatcher;
import com.tencent.qqlive.tvkplayer.qqliveasset.trigger.ITVKStateMatcher;
import com.tencent.qqlive.tvkplayer.qqliveasset.trigger.TVKMethodMatcher;
import com.tencent.qqlive.tvkplayer.qqliveasset.trigger.function.ITVKOnFunctionCompleteListener;
import com.tencent.qqlive.tvkplayer.qqliveasset.trigger.function.TVKBaseAccompanyFunction;
import com.tencent.qqlive.tvkplayer.tools.log.Logger2;
import com.tencent.qqlive.tvkplayer.tools.log.TagLogger;
import com.tencent.thumbplayer.api.TPTrackInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// qqlive专用的M3u8字幕切换
public class TVKNestM3u8SelectSubtitleFunction extends TVKBaseAccompanyFunction {
    private static final String TAG = "TVKNestM3u8SelectSubtitleFunction";
    private static final String API_CALL = "api call: ";
    /**
     * Static and shared by every instance. It is filled once in the static block with the select
     * and deselect matchers.
     */
    private static final List<TVKMethodMatcher> sTriggerMethodMatcherList = new ArrayList<>();
    private static final List<TVKMethodMatcher> sTakeOverMethodMatcherList = new ArrayList<>();
    private static final Method sTriggerMethodSelectTrack;
    private static final Method sTriggerMethodDeselectTrack;
    private static final Method sTakeOverMethodOnInfo;

    static {
        // The methods are found by reflection at class load. If any lookup fails, the
        // RuntimeException aborts class initialization, so the class cannot be used at all.
        try {
            // A selectTrack(int) call is taken only in the PREPARED, STARTED or PAUSED state, and
            // only when isArgsMatch accepts its index.
            sTriggerMethodSelectTrack = TVKQQLiveAssetPlayer.class.getMethod("selectTrack", int.class);
            // 参数匹配函数
            ITVKArgsMatcher argsMatcher = (ctx, args) -> isArgsMatch(ctx, args);
            // 状态匹配函数
            ITVKStateMatcher stateMatcher =
                    state -> state.is(ITVKPlayerState.STATE.PREPARED, ITVKPlayerState.STATE.STARTED,
                            ITVKPlayerState.STATE.PAUSED);
            // 把方法对象与参数匹配器、状态匹配器一起放入sTriggerMethodMatcherList
            sTriggerMethodMatcherList.add(new TVKMethodMatcher(sTriggerMethodSelectTrack, argsMatcher, stateMatcher));

            // deselectTrack uses the same argument check and the same three states as selectTrack.
            sTriggerMethodDeselectTrack = TVKQQLiveAssetPlayer.class.getMethod("deselectTrack", int.class);
            // 参数匹配函数
            ITVKArgsMatcher argsMatcher2 = (ctx, args) -> isArgsMatch(ctx, args);
            // 状态匹配函数
            ITVKStateMatcher stateMatcher3 =
                    state -> state.is(ITVKPlayerState.STATE.PREPARED, ITVKPlayerState.STATE.STARTED,
                            ITVKPlayerState.STATE.PAUSED);
            // 把方法对象与参数匹配器、状态匹配器一起放入sTriggerMethodMatcherList
            sTriggerMethodMatcherList.add(new TVKMethodMatcher(sTriggerMethodDeselectTrack, argsMatcher2,
                    stateMatcher3));

            // onInfo is matched with no state matcher, so only the argument check below decides
            // whether it is taken over.
            sTakeOverMethodOnInfo = TVKQQLiveAssetPlayer.class.getMethod("onInfo", int.class,
                    long.class, long.class, Object.class);
            ITVKArgsMatcher argsMatcher4 = (ctx, argArray) -> {
                // The first argument is unboxed to int. Only message id 4 is taken over; other
                // onInfo calls do not match this function.
                int msgId = (int) argArray[0];
                return msgId == 4;
            };
            sTakeOverMethodMatcherList.add(new TVKMethodMatcher(sTakeOverMethodOnInfo, argsMatcher4, null));
        } catch (NoSuchMethodException e) {
            throw new RuntimeException("no such method! please fix me", e);
        }
    }

    @NonNull
    private final TVKPlayerContext mPlayerContext;
    @NonNull
    private final Logger2 mLogger;
    /**
     * The method last passed to execute. onInfo reads it later to tell a select result from a
     * deselect result, so it must still be set when the player answers.
     */
    private Method mCurrentTriggerMethod;
    @Nullable
    private Object[] mCurrentTriggerArgArray;
    /**
     * Used without a null check on every finishing path, so it must be set before execute or
     * takeOverMethod runs.
     */
    private ITVKOnFunctionCompleteListener mOnFunctionCompleteListener;

    /**
     * 构造函数
     * @param playerContext 播放器上下文
     */
    public TVKNestM3u8SelectSubtitleFunction(@NonNull TVKPlayerContext playerContext) {
        mPlayerContext = playerContext;
        mLogger = new TagLogger(playerContext.getTVKContext(), TAG);
    }


    /**
     * Rejects an index outside the runtime track list, signalling completion before it throws. A
     * track that is already unselected completes at once; otherwise the switch goes to
     * deselectSubtitle.
     */
    private void deselectTrack(int trackIndex) {
        List trackList = mPlayerContext.getRuntimeParam().getTrackInfoList();
        if (trackIndex < 0 || trackIndex >= trackList.size()) {
            mOnFunctionCompleteListener.onComplete(this);
            throw new IllegalArgumentException(
                    "deselectTrack with illegal index=" + trackIndex + " trackInfoList.size=" + trackList.size());
        }
        // For matched calls, isArgsMatch has already required type 3 at this index before the
        // cast.
        SubtitleTrack subtitleTrack = (SubtitleTrack) trackList.get(trackIndex);
        mLogger.logDebug(API_CALL + "deselectTrack, with index=" + trackIndex + " name=" + subtitleTrack.name);
        if (!subtitleTrack.isSelected) {
            mLogger.logDebug(API_CALL + "deselectTrack, subtitleTrackName=" + subtitleTrack.name + " has been "
                    + "deselected.");
            mOnFunctionCompleteListener.onComplete(this);
            return;
        }
        // The flag is cleared before the player is asked, so it stays cleared even when
        // deselectSubtitle completes early.
        subtitleTrack.isSelected = false;
        deselectSubtitle(subtitleTrack);
    }

    /**
     * The checks run in order: the index is below the list size, the track type is 3, the play is
     * VOD, and the source is a nest M3U8. Example: with a list of size 2, index 2 returns false
     * before any video info is read.
     */
    private static boolean isArgsMatch(@NonNull TVKPlayerContext context, Object... argArray) {
        int trackIndex = (int) argArray[0];
        List<TVKTrackInfo> trackInfoList = context.getRuntimeParam().getTrackInfoList();
        if (trackInfoList.size() <= trackIndex) {
            return false;
        }
        TVKTrackInfo trackInfo = trackInfoList.get(trackIndex);
        int type = trackInfo.trackType;
        if (type != 3) {
            return false;
        }
        TVKPlayerVideoInfo playerVideoInfo = context.getInputParam().getPlayerVideoInfo();
        TVKNetVideoInfo netVideoInfo = context.getRuntimeParam().getNetVideoInfo();
        if (playerVideoInfo == null || !playerVideoInfo.isVodPlay()) {
            return false;
        }
        // The cast is reached only after VOD play has been confirmed.
        if (!isNestM3u8AVSVideoSource((TVKVodVideoInfo) netVideoInfo)) {
            return false;
        }
        return true;
    }

    // 就是千层套M3U8
    private static boolean isNestM3u8AVSVideoSource(@NonNull TVKVodVideoInfo vodVideoInfo) {
        // Each getter result is null-checked before it is dereferenced. The method is true only
        // with a non-empty master M3U8 URL and an AVS-separate current definition.
        return vodVideoInfo.getMasterM3u8Info() != null
                && !TextUtils.isEmpty(vodVideoInfo.getMasterM3u8Info().getM3u8Url())
                && vodVideoInfo.getCurDefinition() != null
                && vodVideoInfo.getCurDefinition().isAvsSeparate();
    }

    @NonNull
    @Override
    public List<TVKMethodMatcher> getTriggerMatcherList() {
        return sTriggerMethodMatcherList;
    }

    @NonNull
    @Override
    public List<TVKMethodMatcher> getNotificationMatcherList() {
        // No notifications are watched; consumeNotification always returns false.
        return Collections.emptyList();
    }

    @NonNull
    @Override
    public List<TVKMethodMatcher> getTakeOverMethodMatcherList() {
        return sTakeOverMethodMatcherList;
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
     * Stores the method and arguments first so that getCurrentTriggerMethod, getCurrentTriggerArgs
     * and the later onInfo see them. It then dispatches by method identity and returns null,
     * because the real result arrives asynchronously.
     */
    @Override
    public Object execute(@NonNull TVKPlayerContext playerContext, @NonNull Method triggerMethod,
                          Object... triggerMethodParamsArray) {
        mCurrentTriggerMethod = triggerMethod;
        mCurrentTriggerArgArray = triggerMethodParamsArray;
        if (TVKMethodMatcher.isSameMethod(sTriggerMethodSelectTrack, triggerMethod)) {
            selectTrack((int) triggerMethodParamsArray[0]);
        } else if (TVKMethodMatcher.isSameMethod(sTriggerMethodDeselectTrack, triggerMethod)) {
            deselectTrack((int) triggerMethodParamsArray[0]);
        }
        return null;
    }

    @Override
    public boolean consumeNotification(@NonNull Method notificationMethod, Object... args) {
        return false;
    }

    @Override
    public Object takeOverMethod(@NonNull Method takeOverMethod, Object... paramsArray) {
        if (TVKMethodMatcher.isSameMethod(sTakeOverMethodOnInfo, takeOverMethod)) {
            // The arguments are unboxed by position: int, long, long, and the opaque object.
            onInfo((int) paramsArray[0], (long) paramsArray[1], (long) paramsArray[2], paramsArray[3]);
        }
        return null;
    }

    @Override
    public int getTargetAssetType() {
        return 1;
    }

    /**
     * Nothing is undone, so a switch already sent to the player still finishes through onInfo.
     */
    @Override
    public void cancel() {
        // Do nothing
    }

    private void notifyOnInfoMessage(int what, Object obj) {
        notifyOnInfoMessage(what, 0, 0, obj);
    }

    /**
     * Forwards to the asset player listener; when that listener is null, the message is logged and
     * dropped.
     */
    private void notifyOnInfoMessage(int what, long code1, long code2, Object obj) {
        ITVKQQLiveAssetPlayer.ITVKQQLiveAssetPlayerListener listener = mPlayerContext.getAssetPlayerListener();
        if (listener == null) {
            mLogger.logError("assetPlayerListener is null, can not notify onInfo");
            return;
        }
        listener.onInfo(what, code1, code2, obj);
    }

    private void onInfo(int what, long code1, long code2, Object o) {
        // The opaque value is unboxed from a Long and used as a player track id. Both switch calls
        // pass the track id as both of their arguments.
        long opaque = (long) o;
        //切换成功后，更新内核内部字幕选中信息，以及字幕列表管理类的选中状态
        String trackName = TVKTrackUtils.getTrackNameById((int) opaque,
                3, mPlayerContext.getPlayer().getTrackInfo());
        // A null name means the id is not a type-3 player track. The method returns without
        // notifying or completing.
        if (trackName == null) {
            mLogger.logWarn("onInfo, player select track success , but not subtitle task");
            return;
        }

        // 1000 counts as success and is rewritten to 0 for the listener; any other code is passed
        // on unchanged. Example: code1 1000 yields message 129 with code 0.
        if (code1 == 1000) {
            mLogger.logDebug("onInfo, player select subtitle track success , opaque:" + opaque);
            code1 = 0;
        } else {
            mLogger.logDebug("onInfo, player select subtitle track failed , opaque:" + opaque);
        }

        // The selected name is recorded only when a select switch succeeded; the 129 notification
        // and completion always follow once the track name resolves.
        boolean isSelect = TVKMethodMatcher.isSameMethod(sTriggerMethodSelectTrack, mCurrentTriggerMethod);
        if (isSelect && code1 == 0) {
            mPlayerContext.getRuntimeParam().setSelectTrackByName(trackName, 3);
        }
        // compat回调
        notifyOnInfoMessage(129, code1, 0, isSelect ? trackName : "");
        // Completion is signalled only after message 129 has been sent.
        mOnFunctionCompleteListener.onComplete(this);
    }

    /**
     * Mirrors deselectTrack. The isSelected flag is not set here; the runtime selection changes
     * only in onInfo, through setSelectTrackByName.
     */
    private void selectTrack(int trackIndex) {
        List trackList = mPlayerContext.getRuntimeParam().getTrackInfoList();
        if (trackIndex < 0 || trackIndex >= trackList.size()) {
            mOnFunctionCompleteListener.onComplete(this);
            throw new IllegalArgumentException("selectTrack with illegal index=" + trackIndex +
                    " trackInfoList.size=" + trackList.size());
        }
        SubtitleTrack subtitleTrack = (SubtitleTrack) trackList.get(trackIndex);
        mLogger.logDebug(API_CALL + "selectTrack, with index=" + trackIndex + " name=" + subtitleTrack.name);
        if (subtitleTrack.isSelected) {
            mLogger.logDebug(API_CALL + "selectTrack, subtitleTrackName="
                    + subtitleTrack.name + " is already selected");
            mOnFunctionCompleteListener.onComplete(this);
            return;
        }
        selectSubtitle(subtitleTrack);
    }

    /**
     * Message 128 carrying the track name goes out before the player is asked to switch.
     */
    public void selectSubtitle(@NonNull SubtitleTrack track) {
        String trackName = track.name;
        mLogger.logDebug("selectSubtitle start, trackName: " + trackName);

        // The player's current track list is read fresh and matched by name with type 3, where -1
        // means not found.
        TPTrackInfo[] trackInfos = mPlayerContext.getPlayer().getTrackInfo();
        int trackId = TVKTrackUtils.getTrackIdByName(trackName,
                3, trackInfos);
        // When the name is not in the player's track list, the method completes without notifying.
        if (trackId == -1) {
            mLogger.logWarn("switch subtitle , but player track id -1, failed");
            mOnFunctionCompleteListener.onComplete(this);
            return;
        }

        //回调上报应用
        notifyOnInfoMessage(128, trackName);
        //调用内核切换
        mPlayerContext.getPlayer().selectTrack(trackId, trackId);
    }

    /**
     * Proceeds only when the name maps to a player track that the player reports as selected;
     * otherwise it completes at once. Message 128 carries an empty string here.
     */
    public void deselectSubtitle(@NonNull SubtitleTrack track) {
        String trackName = track.name;
        mLogger.logDebug("deselectSubtitle start, trackName: " + trackName);

        TPTrackInfo[] trackInfos = mPlayerContext.getPlayer().getTrackInfo();
        int trackId = TVKTrackUtils.getTrackIdByName(trackName,
                3, trackInfos);
        // Short-circuiting keeps -1 from being used as an array index.
        if (trackId == -1 || !trackInfos[trackId].isSelected) {
            mLogger.logWarn("deselectSubtitle , but no selected track in player");
            mOnFunctionCompleteListener.onComplete(this);
            return;
        }

        //回调上报应用
        notifyOnInfoMessage(128, "");
        //调用内核切换
        mPlayerContext.getPlayer().deselectTrack(trackId, trackId);
    }

    @Override
    public void setOnCompleteListener(ITVKOnFunctionCompleteListener listener) {
        // The listener must be set before any call reaches execute or takeOverMethod.
        mOnFunctionCompleteListener = listener;
    }
}
