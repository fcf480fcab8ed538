/*
 * Defines the contract for checkers that watch activity lifecycle events after an app-open
 * attempt, and the result codes they share. createChecker picks the implementation. The caller
 * then calls startCheck followed by getResult; in both implementations getResult blocks until a
 * lifecycle event decides the outcome or the timeout passes.
 */
package com.qq.e.comm.plugin.util;

import android.content.Context;

import com.qq.e.comm.plugin.base.ad.AdType;
import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo;
import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickTarget;
import com.qq.e.comm.util.GDTLogger;

public abstract class SystemWindowCheckerBase {
    protected static final String TAG = "SystemWindowChecker";

    /**
     * Besides these codes, both subclasses store 3 when the paused activity resumes without
     * stopping.
     */
    public static final int RESULT_TYPE_UNKNOWN = 0;
    /** 拉起成功 */
    public static final int RESULT_TYPE_OPEN_SCHEMA = 1;
    /** 系统拉起弹窗确认 */
    public static final int RESULT_TYPE_OPEN_SYSTEM_DIALOG = 2;
    /** 拉起后回调没有响应 */
    public static final int RESULT_TYPE_TIMEOUT = 4;



    /**
     * V2 is chosen only when checkUseV2 is true and the ad is a splash or native unified ad. It
     * needs a Context from the click target, and falls back to the target's fallback context. Any
     * other ad type gets V1, which ignores listener. Null is returned when clickInfo, the target
     * or both contexts are missing, or when construction throws, so callers must handle null.
     */
    public static SystemWindowCheckerBase createChecker(boolean checkUseV2, ClickInfo clickInfo, int openAppThresholdMs, int timeoutMs, SystemWindowCheckerV2.SystemWindowCheckerCallback listener) {
        if (clickInfo == null) {
            GDTLogger.e("createSystemWindowChecker clickInfo == null");
            return null;
        }

        try {
            GDTLogger.i("SystemWindowChecker useV2: " + checkUseV2);

            boolean splashCheckUseV2 = (clickInfo.getAdType() == AdType.SPLASH
                    || clickInfo.getAdType() == AdType.NATIVEUNIFIEDAD) && checkUseV2;

            if (splashCheckUseV2) {
                ClickTarget targetView = clickInfo.getTargetView();
                if (targetView == null) {
                    GDTLogger.e("splashCheckUseV2 but targetView is null");
                    return null;
                }

                Context context = targetView.getContext();
                if (context == null) {
                    context = targetView.getFallbackContext();
                }

                if (context == null) {
                    GDTLogger.e("splashCheckUseV2 but context is null");
                    return null;
                }

                SystemWindowCheckerV2 checkerV2 = SystemWindowCheckerV2.createV2Checker(openAppThresholdMs,
                        timeoutMs, context, listener);
                return checkerV2;
            } else {
                SystemWindowCheckerV1 checkerV1 = new SystemWindowCheckerV1(openAppThresholdMs, timeoutMs);
                return checkerV1;
            }
        } catch (Throwable e) {
            GDTLogger.e("createSystemWindowChecker catch error :", e);
        }

        return null;
    }

    /**
     * 开始检测
     */
    public abstract boolean startCheck();

    /**
     * 获取结果
     */
    public abstract int getResult();

    /**
     * These times are System.currentTimeMillis values; 0 means the event has not been seen since
     * the last startCheck.
     */
    public abstract long getPauseTime();
    public abstract long getStopTime();
    public abstract long getResumeTime();
}
