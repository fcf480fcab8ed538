/*
 * Mobile cloud-play presenter that reuses all of the parent presenter's session setup and changes
 * one rule: whether the game may be marked as played. It adds no fields and no state of its own.
 */
package com.tencent.gamereva.zennorio.play;

import com.tencent.gamematrix.gubase.log.api.GULog;

public class ZennoRioAdvancedAccountPlayPresenter extends ZennoRioMobilePlayPresenter implements ZennoRioPlayContract.Presenter {

    public ZennoRioAdvancedAccountPlayPresenter(long gameId,
                                                 String pkgName,
                                                 String gameName,
                                                 String deviceId,
                                                 String sessionId,
                                                 long sessionExpires,
                                                 int token,
                                                 int bitRate,
                                                 int supportMarchingMode,
                                                 long duration,
                                                 String ctxToken,
                                                 String ip,
                                                 String port,
                                                 String controlIp,
                                                 String controlPort,
                                                 String bizParam,
                                                 String extInfo,
                                                 String appId,
                                                 String appName) {
        // All nineteen arguments go unchanged, and in the same order, to the parent constructor,
        // which holds the session state this class reads.
        super(gameId, pkgName, gameName, deviceId, sessionId, sessionExpires, token, bitRate, supportMarchingMode, duration, ctxToken, ip, port, controlIp, controlPort, bizParam, extInfo, appId, appName);
    }

    /**
     * Replaces the parent's check. The allocation flag is logged with the game id before it is
     * returned, and both calls read isNewDeviceAllocated, so the log matches the value the parent
     * receives.
     */
    @Override
    protected boolean canMarkGamePlayed() {
        // 仅在分配到新设备时才算玩过游戏
        GULog.i("ufo", mGameId + ":大R玩法上报玩过？" + isNewDeviceAllocated());
        return isNewDeviceAllocated();
    }

}
