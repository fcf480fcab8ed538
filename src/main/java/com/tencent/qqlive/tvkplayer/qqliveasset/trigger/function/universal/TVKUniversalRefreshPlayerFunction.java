/*
 * Refreshes a QQLiveAsset player on demand by stopping and resetting its core, then requesting
 * video info again to restart it. The static block builds the matchers once per class load:
 * refreshPlayer triggers this function only when the input marks QQLiveAsset play and the state is
 * PREPARED, STARTED or PAUSED. While the refresh runs, getCurrentPosition, start, pause and
 * onPrepared are taken over and sent to inherited handlers. When the rebuilt player prepares, info
 * 529 is posted, and onPrepared is forwarded only if the context state is still below PREPARED.
 */
package com.tencent.qqlive.tvkplayer.qqliveasset.trigger.function.universal;

import androidx.annotation.NonNull;

import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.qqliveasset.context.TVKPlayerContext;
import com.tencent.qqlive.tvkplayer.qqliveasset.player.TVKQQLiveAssetPlayer;
import com.tencent.qqlive.tvkplayer.qqliveasset.state.ITVKPlayerState;
import com.tencent.qqlive.tvkplayer.qqliveasset.trigger.ITVKArgsMatcher;
import com.tencent.qqlive.tvkplayer.qqliveasset.trigger.ITVKStateMatcher;
import com.tencent.qqlive.tvkplayer.qqliveasset.trigger.TVKMethodMatcher;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * universal 刷新播放器
 * 原理：重启播放器内核，重新请求视频信息后再启动播放器
 * <p>
 * 触发条件：
 * 0、必须是QQLiveAsset播放，且处于PREPARED/STARTED/PAUSED状态
 */
public class TVKUniversalRefreshPlayerFunction extends TVKBaseUniversalInterruptFunction {

    private static final String MODULE_NAME = "RefreshPlayerFunction";

    // -- 触发条件方法
    private static final Method sTriggerMethodRefreshPlayer;

    // -- 触发接口条件
    private static final List<TVKMethodMatcher> sTriggerMethodMatcherList = new ArrayList<>();
    private static final List<TVKMethodMatcher> sTakeOverMethodMatcherList = new ArrayList<>();


    static {

        try {

            // -- 触发方法相关数据初始化

            sTriggerMethodRefreshPlayer = TVKQQLiveAssetPlayer.class.getMethod("refreshPlayer");

            // The method arguments are ignored; a missing player video info counts as a non-match
            // rather than throwing.
            ITVKArgsMatcher qqLiveAssetArgsMatcher
                    = (playerContext, methodArgsList) -> {
                TVKPlayerVideoInfo videoInfo = playerContext.getInputParam().getPlayerVideoInfo();
                return (null != videoInfo) && videoInfo.isQQLiveAssetPlay();
            };

            ITVKStateMatcher stateMatcher
                    = state -> state.is(ITVKPlayerState.STATE.PREPARED
                                    , ITVKPlayerState.STATE.STARTED
                                    , ITVKPlayerState.STATE.PAUSED
                            );

            sTriggerMethodMatcherList.add(new TVKMethodMatcher(
                    sTriggerMethodRefreshPlayer
                    , qqLiveAssetArgsMatcher
                    , stateMatcher
            ));

            // -- 触发后需要接管的方法

            sTakeOverMethodMatcherList.add(new TVKMethodMatcher(sTakeOverMethodGetCurrentPosition, null, null));
            sTakeOverMethodMatcherList.add(new TVKMethodMatcher(sTakeOverMethodStart, null, null));
            sTakeOverMethodMatcherList.add(new TVKMethodMatcher(sTakeOverMethodPause, null, null));
            sTakeOverMethodMatcherList.add(new TVKMethodMatcher(sTakeOverMethodOnPrepared, null, null));

        } catch (NoSuchMethodException e) {
            throw new RuntimeException("no such method, please fix this problem(rename method)", e);
        }
    }

    public TVKUniversalRefreshPlayerFunction(@NonNull TVKPlayerContext playerContext) {
        super(playerContext, MODULE_NAME);
    }

    @Override
    public Object execute(
            @NonNull TVKPlayerContext playerContext
            , @NonNull Method triggerMethod
            , Object... methodArgs) {

        // The trigger method and its arguments are recorded in inherited fields before the refresh
        // starts, so later steps run with this call's context.
        mCurrentTriggerMethod = triggerMethod;
        mCurrentTriggerArgArray = methodArgs;

        refreshPlayer();

        // The intercepted refreshPlayer call has no result, so null is returned once the reboot
        // has been started.
        return null;
    }

    @NonNull
    @Override
    public List<TVKMethodMatcher> getNotificationMatcherList() {
        // No notifications are observed, which matches consumeNotification always returning false.
        return Collections.emptyList();
    }

    @NonNull
    @Override
    public List<TVKMethodMatcher> getTakeOverMethodMatcherList() {
        return sTakeOverMethodMatcherList;
    }

    @NonNull
    @Override
    public List<TVKMethodMatcher> getTriggerMatcherList() {
        return sTriggerMethodMatcherList;
    }

    @Override
    public boolean consumeNotification(@NonNull Method method, Object... methodArgs) {
        return false;
    }

    @Override
    public void processWhenPlayerPrepareAsync() {

    }

    @Override
    public void processWhenPlayerOnPrepared() {

        // Info 529 closes the refresh that info 528 opened in refreshPlayer.
        notifyInfoMsg(529, 0L, 0L, null);

        // A refresh from STARTED or PAUSED leaves the state at PREPARED or later, so onPrepared is
        // not sent to the outside a second time; it is forwarded only when the state is still
        // below PREPARED.
        if (mPlayerContext.getState().less(ITVKPlayerState.STATE.PREPARED)) {
            notifyOnPrepared();
        }
    }

    @Override
    public Object takeOverMethod(@NonNull Method method, Object... methodArgs) {

        // onPrepared
        if (TVKMethodMatcher.isSameMethod(sTakeOverMethodOnPrepared, method)) {
            onPrepared();
            return null;
        }

        // 获取当前播放位置
        if (TVKMethodMatcher.isSameMethod(sTakeOverMethodGetCurrentPosition, method)) {
            return getCurrentPosition();
        }

        // start
        if (TVKMethodMatcher.isSameMethod(sTakeOverMethodStart, method)) {
            start();
            return null;
        }

        // pause
        if (TVKMethodMatcher.isSameMethod(sTakeOverMethodPause, method)) {
            pause();
            return null;
        }

        // 其它方法不接管
        mLogger.d("takeOverMethod unhandled!, method name=" + method.getName());
        // Any other method reaching here is only logged, and the caller gets null.
        return null;
    }



    private void refreshPlayer() {

        // 重启过程中，缓冲开始
        notifyBufferStart();
        // Buffer start and info 528 are sent before the player is stopped, so listeners see the
        // refresh begin before playback halts.
        notifyInfoMsg(528, 0L, 0L, null);

        // 关闭播放器以及重置所有变量
        mPlayerContext.getPlayerSharedOperator().stopAndResetPlayer();

        // 优先使用当前视频信息的清晰度，否则使用输入参数的清晰度
        TVKNetVideoInfo videoInfo = mPlayerContext.getRuntimeParam().getNetVideoInfo();
        // The runtime video info is cleared by stopAndResetPlayer only if that call resets it;
        // either way, when it is present its current definition wins, e.g. a stream playing "shd"
        // reboots at "shd" even if the input asked for another, and with no runtime info the input
        // parameter's definition is used.
        String define = (null != videoInfo) ? videoInfo.getCurDefinition().getDefn() : mPlayerContext.getInputParam().getDefinition();

        // 请求视频信息并重新启动播放器
        requestNetVideoInfoToRebootPlayer(define);
    }
}
