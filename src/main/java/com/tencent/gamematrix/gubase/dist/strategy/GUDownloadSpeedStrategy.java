/*
 * Adjusts a download's speed limit from stutter samples. startDownloadSpeedStrategy sets the
 * controller's starting limit and starts a background HandlerThread. onUpdatePerfInfo posts each
 * sample to that thread, which batches them, and every poll-interval samples adjustDownloadSpeed
 * lowers or raises the limit. The sample list and counter are touched only on the work thread.
 * stopDownloadSpeedStrategy sets the limit to 0 and quits the thread, after which samples are only
 * logged and dropped.
 */
package com.tencent.gamematrix.gubase.dist.strategy;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.tencent.gamematrix.gubase.dist.controller.AppDistController;
import com.tencent.gamematrix.gubase.dist.controller.AppDistState;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;

import java.util.ArrayList;
import java.util.List;

public class GUDownloadSpeedStrategy {
    public static final String TAG = "GUDownloadSpeedStrategy";

    private static volatile GUDownloadSpeedStrategy sInstance;

    private Context mContext;
    /**
     * Samples of the current batch, filled and cleared only on mWorkThread.
     */
    private List<GUStrategyPerfInfo> mZennoRioPerfInfoList = new ArrayList<>();
    private int mUpdatePrefInfoCount = 0;
    private AppDistController mDowningController;
    private GUStrategyConfig mDownloadConfig;
    /**
     * Compared directly with DEFAULT_PLAY_DOWNLOAD_START_SPEED and the controller's current speed;
     * setSpeedLimit receives it divided by 1024.
     */
    private int mCurrentDownloadLimitSpeed;
    private HandlerThread mWorkThread;
    private Handler mWorkHandler;

    /**
     * A double-checked singleton with volatile on sInstance. The first caller's context wins;
     * later context arguments are ignored.
     */
    public static GUDownloadSpeedStrategy getInstance(Context context) {
        if (sInstance == null) {
            synchronized (GUDownloadSpeedStrategy.class) {
                if (sInstance == null) {
                    sInstance = new GUDownloadSpeedStrategy(context);
                }
            }
        }

        return sInstance;
    }

    private GUDownloadSpeedStrategy(Context context) {
        if (context == null ) {
            mContext = LibraryHelper.getAppContext();
        } else {
            // Keeps the application context, so the singleton does not hold on to an Activity or
            // other short-lived context.
            mContext = context.getApplicationContext();
        }
    }

    private void adjustDownloadSpeed() {
        int currentDownloadSpeed;
        int warningPerformanceCount = 0;
        int poorPerformanceCount = 0;

        // With the defaults, a latency of 30 to 199 counts as warning, 200 or more as poor, and
        // below 30 as neither. A stutter_threshold of 200 or more leaves the warning range empty.
        for (GUStrategyPerfInfo perf : mZennoRioPerfInfoList) {
            if (perf.mGUStutterLatency >= getStutterThreshold() && perf.mGUStutterLatency < GUDownloadStrategyConst.MAX_PLAY_DOWNLOAD_STUTTER_THRESHOLD) {
                warningPerformanceCount++;
            } else if (perf.mGUStutterLatency >= GUDownloadStrategyConst.MAX_PLAY_DOWNLOAD_STUTTER_THRESHOLD) {
                poorPerformanceCount++;
            }
        }

        if (mDowningController != null) {
            currentDownloadSpeed = mDowningController.getDownLoadSpeed();
            mCurrentDownloadLimitSpeed = mDowningController.getLimitDownLoadSpeed();
            GULog.i(TAG, "currentDownloadSpeed: " + currentDownloadSpeed + ", mCurrentDownloadLimitSpeed: "
                    + mCurrentDownloadLimitSpeed + ", warningPerformanceCount: " + warningPerformanceCount
                    + ", poorPerformanceCount: " + poorPerformanceCount);

            // 下载限制速度不再增长
            if (poorPerformanceCount != 0 || warningPerformanceCount != 0) {
                // The batch holds exactly poll-interval samples here, so equality means every
                // sample was poor; 50 equals DEFAULT_PLAY_DOWNLOAD_START_SPEED / 1024. Batches in
                // which some samples were fine leave the limit unchanged.
                if (poorPerformanceCount == getPollIntervalTime()) {
                    //每次都卡顿严重，限速直接降到最低档
                    if (mCurrentDownloadLimitSpeed > GUDownloadStrategyConst.DEFAULT_PLAY_DOWNLOAD_START_SPEED) {
                        mDowningController.setSpeedLimit(50);
                    }
                } else if (poorPerformanceCount + warningPerformanceCount == getPollIntervalTime()) {
                    //每次都有卡顿，降低一档
                    if (mCurrentDownloadLimitSpeed > GUDownloadStrategyConst.DEFAULT_PLAY_DOWNLOAD_START_SPEED) {
                        // Example with rate 2: a limit of 409600 becomes 204800 and setSpeedLimit
                        // gets 200; the max keeps it from falling below 51200.
                        mCurrentDownloadLimitSpeed =
                                Math.max(mCurrentDownloadLimitSpeed / getSpeedChangeRate(), GUDownloadStrategyConst.DEFAULT_PLAY_DOWNLOAD_START_SPEED);
                        mDowningController.setSpeedLimit(mCurrentDownloadLimitSpeed / 1024);
                    }
                }
            } else {
                //未发生卡顿增加限制速度
                if (mCurrentDownloadLimitSpeed <= currentDownloadSpeed) {
                    // Raises the limit only when the download has reached it. Example with rate 2:
                    // limit 51200 and speed 60000 give 102400, sent as 100. A limit of 0 stays 0.
                    mCurrentDownloadLimitSpeed = mCurrentDownloadLimitSpeed * getSpeedChangeRate();
                    mDowningController.setSpeedLimit(mCurrentDownloadLimitSpeed / 1024);
                }
            }
        }
    }

    private void startWorkThread() {
        // Creates the thread once; stopDownloadSpeedStrategy nulls these fields, so a later start
        // builds a new one.
        if (mWorkThread == null) {
            mWorkThread = new HandlerThread("DownloadSpeedStrategy.workThread", Process.THREAD_PRIORITY_BACKGROUND);
            mWorkThread.start();
            mWorkHandler = new Handler(mWorkThread.getLooper());
        }
    }

    /**
     * Reads the same start_speed setting as getStartDownloadSpeed.
     */
    public int getMinDownloadSpeed() {
        return (mDownloadConfig != null && mDownloadConfig.start_speed != 0) ? mDownloadConfig.start_speed : GUDownloadStrategyConst.DEFAULT_PLAY_DOWNLOAD_START_SPEED;
    }

    public int getPollIntervalTime() {
        return (mDownloadConfig != null && mDownloadConfig.poll_interval != 0) ? mDownloadConfig.poll_interval : GUDownloadStrategyConst.DEFAULT_PLAY_DOWNLOAD_INTERVAL_CHECK_TIME;
    }

    public int getSpeedChangeRate() {
        return (mDownloadConfig != null && mDownloadConfig.rate_change != 0) ? mDownloadConfig.rate_change : GUDownloadStrategyConst.DEFAULT_PLAY_DOWNLOAD_INCREASE_SPEED;
    }

    public int getSpeedLevel(int speed) {
        // Counts whole steps of the default start speed; for example, 153600 gives 3.
        return speed == 0 ? 0 : speed / GUDownloadStrategyConst.DEFAULT_PLAY_DOWNLOAD_START_SPEED;
    }

    public int getStartDownloadSpeed() {
        return (mDownloadConfig != null && mDownloadConfig.start_speed != 0) ? mDownloadConfig.start_speed : GUDownloadStrategyConst.DEFAULT_PLAY_DOWNLOAD_START_SPEED;
    }

    public int getStutterThreshold() {
        return (mDownloadConfig != null && mDownloadConfig.stutter_threshold != 0) ? mDownloadConfig.stutter_threshold : GUDownloadStrategyConst.DEFAULT_PLAY_DOWNLOAD_STUTTER_THRESHOLD;
    }

    public void onUpdatePerfInfo(final GUStrategyPerfInfo info) {
        if (mDowningController == null || mDowningController.currentState() != AppDistState.Downloading) {
            GULog.w(TAG, "can not start download strategy, not in downing state");
            return;
        }

        if (mWorkHandler != null) {
            mWorkHandler.post(() -> {
                mZennoRioPerfInfoList.add(info);
                // Runs on the work thread, so the list and counter need no locking. With the
                // default interval of 6, every sixth sample triggers an adjustment over those six,
                // and then the batch starts over.
                if (++mUpdatePrefInfoCount % getPollIntervalTime() == 0) {
                    mUpdatePrefInfoCount = 0;
                    adjustDownloadSpeed();
                    mZennoRioPerfInfoList.clear();
                }
            });
        } else {
            GULog.w(TAG, "can not start download strategy, not start");
        }
    }

    public void setDownloadConfig(GUStrategyConfig config) {
        // A null config, or any zero field, makes the getters fall back to the matching
        // GUDownloadStrategyConst default.
        mDownloadConfig = config;

        GULog.i(TAG, "setDownloadConfig getPollIntervalTime: " + getPollIntervalTime()
                + ", getMinDownloadSpeed: " + getMinDownloadSpeed()
                + ", getStutterThreshold: " + getStutterThreshold()
                + ", getSpeedChangeRate: " + getSpeedChangeRate());
    }

    public void startDownloadSpeedStrategy(AppDistController controller) {
        mDowningController = controller;
        if (controller != null) {
            // The start speed is sent divided by 1024, so the default 51200 becomes 50.
            mDowningController.setSpeedLimit(getStartDownloadSpeed() / 1024);
        }
        // Runs even with a null controller; samples then stop at onUpdatePerfInfo's controller
        // check and are dropped.
        startWorkThread();
    }

    public void stopDownloadSpeedStrategy() {
        if (mDowningController != null) {
            mDowningController.setSpeedLimit(0);
        }
        if (mWorkThread != null) {
            // quitSafely, available from API 18, still runs messages already due, while quit drops
            // all pending ones.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mWorkThread.getLooper().quitSafely();
            } else {
                mWorkThread.getLooper().quit();
            }
            // mDowningController is kept, so if it still reports Downloading, later samples reach
            // the handler check and are logged and dropped.
            mWorkThread = null;
            mWorkHandler = null;
        }
    }
}
