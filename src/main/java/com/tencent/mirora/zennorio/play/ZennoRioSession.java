/*
 * Reacts to GMCG play status updates and, once the RTC connection is reported, starts at most one
 * heartbeater for the session. Biz info is parsed lazily from the device info and cached for the
 * heartbeat checks and logs. A heartbeat rule prompt that demands a forced offline is passed to
 * the registered ForceOfflineListener; other prompts become toasts. Subclasses overriding the
 * status callback must call super, or the heartbeat never starts.
 */
package com.tencent.mirora.zennorio.play;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;

import com.tencent.gamematrix.gmcg.api.GmCgPlayStatus;
import com.tencent.gamematrix.gmcg.api.GmCgPlayStatusListener;
import com.tencent.gamematrix.gmcg.api.model.GmCgDeviceInfo;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.mirora.zennorio.ZennoRioBizInfo;
import com.tencent.gamermm.interfaze.GamerProvider;

import app.core.AppConfig;
import app.zennorio.session.ZennoRioHeartbeater;
import app.game.model.GameLaunchInfo;

/**
 * 云游戏会话，只处理 gmcg 的一些基础事件
 */
public abstract class ZennoRioSession implements GmCgPlayStatusListener, DefaultLifecycleObserver {

    public GmCgDeviceInfo deviceInfo;
    public ZennoRioBizInfo bizInfo;
    public ZennoRioHeartbeater heartBeater;
    public ForceOfflineListener forceOfflineListener;

    /**
     * Parsed from deviceInfo once and then cached; while deviceInfo is null or parsing gives null,
     * each call tries again, and once cached, later deviceInfo changes are not seen.
     */
    @Nullable
    public ZennoRioBizInfo getBizInfo() {
        if (bizInfo != null) {
            return bizInfo;
        }

        if (deviceInfo != null) {
            bizInfo = ZennoRioBizInfo.fromJson(deviceInfo.getBizInfo());
        }

        return bizInfo;
    }

    /**
     * Three checks run in order: real-name auth must be on, biz info must exist, and the game must
     * not be a Tencent game with auto login; failing any one logs and returns with no heartbeat.
     */
    public final void startHeartBeat() {
        if (!AppConfig.isRealNameAuthEnabled()) {
            GULog.w("ZennoRioHeartbeater", "can't start heart beat caused by disable real name auth");
            return;
        }

        ZennoRioBizInfo bizInfo = getBizInfo();
        if (bizInfo == null) {
            GULog.w("ZennoRioHeartbeater", "can't start heart beat caused by biz info is null");
            return;
        }

        // Assumes getZennoRioInfo is non-null for any parsed biz info.
        GameLaunchInfo launchInfo = bizInfo.getZennoRioInfo();
        boolean isTencent = launchInfo.isTencentGame();
        boolean autoLogin = launchInfo.isAutoLoginEnabled();
        if (isTencent && autoLogin) {
            GULog.w("ZennoRioHeartbeater", "tencent login game needn't start cloud game heart beat");
            return;
        }

        // A non-null heartBeater blocks a second start, so repeated connected events only log.
        if (heartBeater == null) {
            heartBeater = new ZennoRioHeartbeater(new ZennoRioHeartbeater.HeartbeatListener() {
                @Override
                public boolean onPromptRule(String code, String msg) {
                    GULog.w("ufo", StringUtil.format("云游戏，中控指令强制下线:%s, %s", code, msg));
                    //被管控
                    boolean mustClose = launchInfo.isForceOffline();
                    GULog.w("ufo", StringUtil.format("云游戏，%d %s需要强制下线：%b", getBizInfo().iGameId, launchInfo.getGameName(), mustClose));

                    if (mustClose && AppConfig.isForceOfflineEnabled()) {
                        //强制下线
                        GULog.w("ufo", StringUtil.format("云游戏，%d 强制下线", getBizInfo().iGameId));
                        // Reading the field once means the null check and the call use the same
                        // listener reference.
                        ForceOfflineListener listener = forceOfflineListener;
                        if (listener != null) {
                            listener.onForceOffline(code, msg);
                        }
                        return true;
                    }

                    GULog.w("ufo", StringUtil.format("云游戏，%d 不强制下载", getBizInfo().iGameId));
                    // When no forced offline happens, the message is shown as a toast and false is
                    // returned.
                    GamerProvider.provideLib().showToastMessage(msg);
                    return false;
                }

                @Override
                public void onPrompt(String code, String msg) {
                    GamerProvider.provideLib().showToastMessageLongTime(msg);
                }

                @Override
                public void onInstruction(String code, String msg, String routerUrl) {
                    GULog.w("ufo", "中控指令url：" + routerUrl);
                }
            });

            GULog.i("ZennoRioHeartbeater", "start cloud game heart beat");
            heartBeater.reset();
        } else {
            GULog.w("ZennoRioHeartbeater", "already start cloud game heart beat");
        }
    }

    @Override
    @CallSuper
    public void onGmCgPlayStatusUpdate(GmCgPlayStatus status, Object params) {
        // Only the RTC-connected status starts the heartbeat; all other statuses are ignored here.
        if (status == GmCgPlayStatus.StatusRTCConnected) {
            startHeartBeat();
        }
    }

    /**
     * Receives the rule code and message from the heartbeat prompt that forced the offline.
     */
    public interface ForceOfflineListener {
        void onForceOffline(String code, String msg);
    }
}
