/*
 * Watches the current activity's lifecycle through OnActivityLifecycleChanged to tell whether a
 * jump opened another app, showed a system confirmation dialog, or came straight back. startCheck
 * attaches to the top activity, joins the static activeCheckers list and posts two delayed
 * main-thread messages. One reports a dialog if the activity is still paused; the other is a
 * timeout that releases the checker. Lifecycle changes arrive in onChanged and are decided in
 * handleLifecycleChanged, which sets the result, counts down the latch that getResult waits on,
 * calls release and notifies the SystemWindowCheckerCallback.
 */
package com.qq.e.comm.plugin.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qq.e.comm.plugin.settings.SettingsManager;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.fusion.widget.utils.OnActivityLifecycleChanged;
import com.tencent.ams.fusion.widget.utils.Utils;

import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SystemWindowCheckerV2 extends SystemWindowCheckerBase implements OnActivityLifecycleChanged.OnActivityLifecycleChangedListener {

    /**
     * Holds a strong reference to every started checker until release removes it. The
     * copy-on-write list tolerates adds and removes from different threads.
     */
    private static final CopyOnWriteArrayList<SystemWindowCheckerV2> activeCheckers = new CopyOnWriteArrayList<>();
    /**
     * 打开应用的时间阈值
     */
    public int openAppThresholdMs = 1500;
    /**
     * 获取结果的超时时间
     */
    public int timeoutMs = 6000;
    /**
     * 当前是否正在检测
     */
    private volatile boolean checking;
    /**
     * 等待结果的锁
     */
    private volatile CountDownLatch resultLatch;
    /**
     * 最后结果
     */
    private volatile int result = SystemWindowCheckerBase.RESULT_TYPE_UNKNOWN;
    /**
     * 最后一次 pause 事件时间
     */
    private long pauseTime;
    /**
     * 最后一次 stop 事件时间
     */
    private long stopTime;
    /**
     * 最后一次 resume 事件时间
     */
    private long resumeTime;
    /**
     * 开始检测时间
     */
    private long startTime;
    /**
     * 是否已经回调过弹窗展示
     */
    private volatile boolean resultReported = false;

    private Context context;
    /**
     * The last status passed to onChanged; in the logs, 3 is pause, 4 resume and 5 stop. The
     * handler reads it to see whether the activity is still paused.
     */
    @OnActivityLifecycleChanged.ActivityLifecycle
    private int lifecycleStatus;
    private SystemWindowCheckerCallback listener;

    @Override
    public long getResumeTime() {
        return resumeTime;
    }

    @Override
    public long getPauseTime() {
        return pauseTime;
    }

    @Override
    public long getStopTime() {
        return stopTime;
    }

    @Override
    public void onChanged(int status) {
        GDTLogger.i("SystemWindowCheckerV2 onChanged, status: " + status + " ," + hashCode());
        // The previous status is kept so that handleLifecycleChanged can tell a transition out of
        // pause from other changes.
        int oldStatus = this.lifecycleStatus;
        this.lifecycleStatus = status;
        handleLifecycleChanged(oldStatus, this.lifecycleStatus);
    }

    /**
     * Bound to the main looper, so both delayed messages run on the main thread and release can
     * cancel them with removeMessages.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PLAN_B_MSG_ID:
                    // Reports a dialog only if the activity is still paused when the configured
                    // delay ends.
                    if (getLifecycleStatus(SystemWindowCheckerV2.this) == 3) {
                        GDTLogger.i("SystemWindowCheckerV2 check system dialog showing.");
                        checkDialogShowing(SystemWindowCheckerV2.this);
                    }
                    break;
                case PLAN_B_TIMEOUT_MSG_ID:
                    GDTLogger.i("SystemWindowCheckerV2 jump timeout.");
                    onJumpTimeout(SystemWindowCheckerV2.this);
                    break;
            }
        }
    };

    private SystemWindowCheckerV2(int openAppThresholdMs, int timeoutMs, Context context, SystemWindowCheckerCallback listener) {
        this.openAppThresholdMs = openAppThresholdMs;
        this.timeoutMs = timeoutMs;
        this.context = context;
        this.listener = listener;
    }

    /**
     * The constructor is private, so this factory is the only way to build a V2 checker.
     */
    public static SystemWindowCheckerV2 createV2Checker(int openAppThresholdMs, int timeoutMs, Context context,
                                                        SystemWindowCheckerCallback listener) {
        return new SystemWindowCheckerV2(openAppThresholdMs, timeoutMs, context, listener);
    }


    /**
     * 开始检测
     */
    @Override
    public boolean startCheck() {
        GDTLogger.i("SystemWindowCheckerV2 startCheck" + this.hashCode());
        // Uses the Context stored at construction to find the top activity; release later sets
        // that field to null.
        return startWithContext(context);
    }

    private boolean startWithContext(Context context) {
        // A check already in progress is not restarted.
        if (checking) {
            return false;
        }
        if (resultLatch == null) {
            synchronized (this) {
                if (resultLatch == null) {
                    resultLatch = new CountDownLatch(1);
                }
            }
        }
        pauseTime = 0;
        resumeTime = 0;
        stopTime = 0;
        result = RESULT_TYPE_UNKNOWN;
        // startTime lets a pause that arrives later than timeoutMs be treated as unrelated.
        startTime = System.currentTimeMillis();

        Activity activity = Utils.getCurrentActivity(context);
        GDTLogger.i("SystemWindowCheckerV2 start, activity: " + activity);
        // Without a current activity nothing is registered or posted, false is returned, and
        // getResult will then return UNKNOWN at once.
        if (activity != null) {
            OnActivityLifecycleChanged.addListener(activity, this);
            activeCheckers.add(this);

            // The timeout message releases the checker if no pause arrives within timeoutMs, and a
            // pause cancels it. The second message checks for a still-paused activity after the
            // delay read from the jumpOutRewardViewCheckDuration setting.
            handler.sendEmptyMessageDelayed(PLAN_B_TIMEOUT_MSG_ID, timeoutMs);
            handler.sendEmptyMessageDelayed(PLAN_B_MSG_ID, SettingsManager.getIntValue(JUMP_OUT_REWARD_VIEW_CHECK_DURATION_KEY, 200));
            checking = true;
            return true;
        } else {
            GDTLogger.i("SystemWindowCheckerV2 can't find top activity.");
        }

        return false;
    }

    /**
     * 获取结果
     */
    @Override
    public int getResult() {
        GDTLogger.i("SystemWindowCheckerV2  start getResult :" + this.hashCode());
        if (checking && resultLatch != null) {
            try {
                GDTLogger.i("SystemWindowCheckerV2  start await :" + timeoutMs);
                // Same wait as V1: a result set by a lifecycle event before the timeout is kept;
                // otherwise the result becomes TIMEOUT.
                if (!resultLatch.await(timeoutMs, TimeUnit.MILLISECONDS)
                        && result == RESULT_TYPE_UNKNOWN) {
                    GDTLogger.i("SystemWindowCheckerV2  end await :" + result);
                    result = RESULT_TYPE_TIMEOUT; // 超时没有结果预计是拉起回调没有响应，认为拉起没有成功
                }
                synchronized (this) {
                    resultLatch = null;
                }

                // handleLifecycleChanged may already have released this checker; for a check that
                // timed out, this is where the handler messages and listener are cleared.
                release();
            } catch (Throwable e) {
                GDTLogger.e("SystemWindowCheckerV2 ", e);
            }
            checking = false;
            GDTLogger.i(String.format(Locale.getDefault(), "%s getResult:%d", "SystemWindowCheckerV2 ", result));
            return result;
        }
        return RESULT_TYPE_UNKNOWN;
    }

    public static int getLifecycleStatus(SystemWindowCheckerV2 self) {
        return self.lifecycleStatus;
    }

    private static final int PLAN_B_MSG_ID = 1002;
    private static final int PLAN_B_TIMEOUT_MSG_ID = 1003;
    private static final String JUMP_OUT_REWARD_VIEW_CHECK_DURATION_KEY = "jumpOutRewardViewCheckDuration";

    private void handleLifecycleChanged(@OnActivityLifecycleChanged.ActivityLifecycle int oldStatus,
                                        @OnActivityLifecycleChanged.ActivityLifecycle int currentStatus) {
        GDTLogger.i("SystemWindowCheckerV2 handleLifecycleChanged, oldStatus: " + oldStatus + ", currentStatus: " + currentStatus);

        // Example with timeoutMs 6000: a pause 7000 ms after startCheck is ignored and the checker
        // released. The result stays UNKNOWN until getResult turns it into TIMEOUT. A pause after
        // 300 ms is recorded and the timeout message cancelled, so only the dialog check stays
        // pending.
        if (currentStatus == 3) {
            long pauseTime = System.currentTimeMillis();
            long localDuration = pauseTime - startTime;
            if (localDuration > timeoutMs) { // 无效的事件
                GDTLogger.i("SystemWindowCheckerV2 invalid pause event. duration: " + localDuration);
                release();
            } else {
                this.pauseTime = pauseTime;
                handler.removeMessages(PLAN_B_TIMEOUT_MSG_ID);
            }
        } else if (oldStatus == 3) {
            long currentTime = System.currentTimeMillis();
            long duration = currentTime - this.pauseTime;

            if (currentStatus == 4) {
                resumeTime = System.currentTimeMillis();
                GDTLogger.i("SystemWindowCheckerV2 pause -> resume, duration: " + duration);
                result = 3; // pause 后直接 resume
                if (resultLatch != null) {
                    resultLatch.countDown();
                }
                release();
                // A pause followed directly by a resume is reported as a dialog shown, and
                // onResumed is called after that.
                reportDialogShowing();

                if (listener != null) {
                    listener.onResumed();
                }

            } else if (currentStatus == 5) {
                stopTime = System.currentTimeMillis();
                GDTLogger.i("SystemWindowCheckerV2 pause -> stop, duration: " + duration);

                // Example with openAppThresholdMs 1500: a pause at 1000 and a stop at 2000 is 1000
                // ms apart, read as an opened app. A stop at 4000 is 3000 ms after the pause, read
                // as the user confirming a system dialog.
                if (duration <= openAppThresholdMs) {
                    GDTLogger.i("SystemWindowCheckerV2 open app success.");

                    result = SystemWindowCheckerBase.RESULT_TYPE_OPEN_SCHEMA;
                    if (resultLatch != null) {
                        resultLatch.countDown();
                    }
                    reportOpenAppSuccess();
                    release();
                } else {
                    release();
                    GDTLogger.i("SystemWindowCheckerV2 system dialog confirm");
                    result = SystemWindowCheckerBase.RESULT_TYPE_OPEN_SYSTEM_DIALOG;
                    if (resultLatch != null) {
                        resultLatch.countDown();
                    }

                    reportDialogShowing();
                    if (listener != null) {
                        listener.onDialogConfirmed();
                    }
                }
            }
        }
    }

    /**
     * Static entry point used by the handler; the resultReported guard keeps the report to one.
     */
    public static void checkDialogShowing(SystemWindowCheckerV2 self) {
        self.reportDialogShowing();
    }

    public static void onJumpTimeout(SystemWindowCheckerV2 self) {
        self.release();
    }

    /**
     * Cancels both pending messages, detaches from lifecycle events and from the static list, and
     * drops the Context.
     */
    private void release() {
        GDTLogger.i("SystemWindowCheckerV2 clear" + this.hashCode());

        handler.removeMessages(PLAN_B_MSG_ID);
        handler.removeMessages(PLAN_B_TIMEOUT_MSG_ID);
        OnActivityLifecycleChanged.removeListener(this);
        try {
            activeCheckers.remove(this);
        } catch (Throwable e) {
            GDTLogger.e("SystemWindowCheckerV2 remove keepChecker error", e);
        }
        context = null;
    }

    private void reportDialogShowing() {
        // resultReported is never reset, not even by a new startCheck, so onDialogShowing fires at
        // most once per instance.
        if (resultReported) {
            return;
        }
        resultReported = true;
        if (listener != null) {
            listener.onDialogShowing();
        }
    }

    private void reportOpenAppSuccess() {
        if (listener != null) {
            listener.onOpenAppSuccess();
        }
    }

    /**
     * onDialogShowing comes at most once. onResumed follows a pause then resume, onDialogConfirmed
     * a stop after the threshold, and onOpenAppSuccess a stop within it.
     */
    public interface SystemWindowCheckerCallback {
        void onDialogShowing();

        void onResumed();

        void onDialogConfirmed();

        void onOpenAppSuccess();


    }
}
