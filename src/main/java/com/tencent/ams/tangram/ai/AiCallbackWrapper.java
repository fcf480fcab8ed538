/*
 * Wraps one caller callback for either the dot or the creative AI service so that the callback
 * receives at most one outcome: success, failure, or a timeout failure. The constructor records
 * the start time, reports a metric and posts a timeout task on a handler thread shared by all
 * instances. The success and failure methods and the timeout task race on one AtomicBoolean per
 * service with compareAndSet; whichever sets it first reports its metric and calls the callback,
 * and every later arrival only logs. An instance serves one service only, since the other
 * service's callback stays null and its methods then only log.
 */
package com.tencent.ams.tangram.ai;

import android.os.Handler;
import android.os.HandlerThread;

import com.qq.e.comm.plugin.metricreporter.core.MetricParam;
import com.qq.e.comm.plugin.metricreporter.core.MetricReporter;
import com.qq.e.comm.plugin.settings.SettingsManager;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.tg.ai.cr.CreativeInfoResponse;
import com.qq.e.tg.ai.cr.ICreativeServiceCallback;
import com.qq.e.tg.ai.dot.DotInfoResponse;
import com.qq.e.tg.ai.dot.IDotServiceCallback;
import com.tencent.ams.tangram.ai.service.RetCode;

import java.util.concurrent.atomic.AtomicBoolean;

public class AiCallbackWrapper {
    private ICreativeServiceCallback creativeCallback = null;
    private IDotServiceCallback dotCallback = null;

    private long creativeStartTime = 0;
    private long dotStartTime = 0;

    /**
     * One flag per service marks that an outcome has been delivered; compareAndSet lets exactly
     * one of success, failure or timeout win even when they arrive on different threads.
     */
    private final AtomicBoolean dotCompleted = new AtomicBoolean(false);
    private final AtomicBoolean creativeCompleted = new AtomicBoolean(false);

    /**
     * Every instance points at the shared globalHandler, so timeouts from all wrappers run one
     * after another on a single background thread.
     */
    private final Handler handler;
    private static final Handler globalHandler;

    /**
     * Kept so the pending timeout can be removed once a real result arrives; cleared to null after
     * removal.
     */
    private Runnable dotTimeoutTask;
    private Runnable creativeTimeoutTask;

    static {
        // The thread is started once, when the class loads, and its looper backs the handler used
        // by every instance.
        HandlerThread handlerThread = new HandlerThread("AMS-AICallbackGlobalHandler");
        handlerThread.start();
        globalHandler = new Handler(handlerThread.getLooper());
    }

    public AiCallbackWrapper(IDotServiceCallback callback) {
        GDTLogger.i("AICallBackWrapper Dot service AICallBackWrapper constructor called, starting timeout timer");
        dotCallback = callback;
        dotStartTime = System.currentTimeMillis();
        handler = AiCallbackWrapper.globalHandler;
        MetricReporter.report(3300001L, new MetricParam[0]);
        startDotTimeout();
    }

    /**
     * For a wrapper built for the creative service, dotCallback is null, so this only logs the
     * ignore message.
     */
    public void onDotSuccess(DotInfoResponse dotInfoResponse) {
        GDTLogger.i("AICallBackWrapper dot service request success, starting callback processing");
        if (dotCallback != null && dotCompleted.compareAndSet(false, true)) {
            GDTLogger.i("AICallBackWrapper dot service callback executing, canceling timeout timer");
            // The winning compareAndSet already stops the timeout from calling back; removing the
            // task also drops it from the shared handler queue instead of letting it run and only
            // log.
            cancelDotTimeout();
            MetricReporter.report(3300002L, new MetricParam[0]);
            GDTLogger.i("AICallBackWrapper executing dot service success callback");
            dotCallback.onSuccess(dotInfoResponse);
            GDTLogger.i("AICallBackWrapper dot service callback execution completed");
        } else {
            GDTLogger.w("AICallBackWrapper dot service callback already executed, ignoring duplicate callback");
        }
    }

    public AiCallbackWrapper(ICreativeServiceCallback callback) {
        GDTLogger.i("AICallBackWrapper Creative service AICallBackWrapper constructor called, starting timeout timer");
        creativeCallback = callback;
        creativeStartTime = System.currentTimeMillis();
        handler = AiCallbackWrapper.globalHandler;
        MetricReporter.report(3300004L, new MetricParam[0]);
        startCreativeTimeout();
    }

    public void onCreativeFailed(int errorcode, String msg) {
        GDTLogger.i("AICallBackWrapper creative service request failed, error code: " + errorcode + ", error message: " + msg);
        // Both conditions must hold: a null creativeCallback, or an outcome already delivered by
        // success, an earlier failure or the timeout, leads to the ignore branch.
        if (creativeCallback != null && creativeCompleted.compareAndSet(false, true)) {
            GDTLogger.i("AICallBackWrapper creative service failure callback executing, canceling timeout timer");
            cancelCreativeTimeout();
            MetricReporter.report(3300006L, new MetricParam[]{MetricParam.of("code", String.valueOf(errorcode)),
                    MetricParam.of("msg", msg)});
            GDTLogger.i("AICallBackWrapper executing creative service failure callback");
            creativeCallback.onFailed(errorcode, msg);
            GDTLogger.i("AICallBackWrapper creative service failure callback execution completed");
        } else {
            GDTLogger.w("AICallBackWrapper creative service callback already executed, ignoring duplicate failure callback");
        }
    }

    public void onDotFailed(int errorcode, String msg) {
        GDTLogger.i("AICallBackWrapper dot service request failed, error code: " + errorcode + ", error message: " + msg);
        if (dotCallback != null && dotCompleted.compareAndSet(false, true)) {
            GDTLogger.i("AICallBackWrapper dot service failure callback executing, canceling timeout timer");
            cancelDotTimeout();
            MetricReporter.report(3300003L, new MetricParam[]{MetricParam.of("code", String.valueOf(errorcode)),
                    MetricParam.of("msg", msg)});
            GDTLogger.i("AICallBackWrapper executing dot service failure callback");
            dotCallback.onFailed(errorcode, msg);
            GDTLogger.i("AICallBackWrapper dot service failure callback execution completed");
        } else {
            GDTLogger.w("AICallBackWrapper dot service callback already executed, ignoring duplicate failure callback");
        }
    }

    public void onCreativeSuccess(CreativeInfoResponse creation_info_response) {
        GDTLogger.i("AICallBackWrapper creative service request success, starting callback processing");
        if (creativeCallback != null && creativeCompleted.compareAndSet(false, true)) {
            GDTLogger.i("AICallBackWrapper creative service callback executing, canceling timeout timer");
            cancelCreativeTimeout();
            MetricReporter.report(3300005L, new MetricParam[0]);
            GDTLogger.i("AICallBackWrapper executing creative service success callback");
            creativeCallback.onSuccess(creation_info_response);
            GDTLogger.i("AICallBackWrapper creative service callback execution completed");
        } else {
            GDTLogger.w("AICallBackWrapper creative service callback already executed, ignoring duplicate callback");
        }
    }

    /**
     * Timeout comes from the dotRequestTimeout setting, 10000 ms by default. With that default, a
     * response at 3000 ms cancels the task; a response at 12000 ms finds the flag already set by
     * the timer and is dropped.
     */
    private synchronized void startDotTimeout() {
        long timeout = SettingsManager.getLong("dotRequestTimeout", 10000L);
        GDTLogger.i("AICallBackWrapper starting dot service timeout timer, timeout threshold: " + timeout + "ms");
        dotTimeoutTask = new Runnable() {
            @Override
            public void run() {
                GDTLogger.i("AICallBackWrapper dot service timeout timer triggered");
                if (dotCompleted.compareAndSet(false, true)) {
                    // Duration is measured from construction, so with the default it is about
                    // 10000 ms plus any delay in the shared handler queue.
                    long duration = System.currentTimeMillis() - dotStartTime;
                    GDTLogger.w("AICallBackWrapper dot service timeout, duration: " + duration + "ms");
                    MetricReporter.report(3300007L, new MetricParam[]{MetricParam.of("duration", String.valueOf(duration))});
                    if (dotCallback != null) {
                        GDTLogger.i("AICallBackWrapper executing dot service timeout failure callback");
                        // A timeout failure is delivered on the shared handler thread, while
                        // success and ordinary failure run on whatever thread called onDotSuccess
                        // or onDotFailed.
                        dotCallback.onFailed(
                                RetCode.TIMEOUT.getCode(),
                                "dot service timeout"
                        );
                    }
                } else {
                    GDTLogger.i("AICallBackWrapper dot service callback already executed, timeout timer no action needed");
                }
            }
        };
        handler.postDelayed(dotTimeoutTask, timeout);
    }

    /**
     * Synchronized on the instance like startDotTimeout, so the task field is read, removed and
     * cleared consistently with its creation.
     */
    private synchronized void cancelDotTimeout() {
        GDTLogger.i("AICallBackWrapper canceling dot service timeout timer");
        if (dotTimeoutTask != null) {
            handler.removeCallbacks(dotTimeoutTask);
            dotTimeoutTask = null;
            GDTLogger.i("AICallBackWrapper dot service timeout timer canceled");
        }
    }

    private synchronized void cancelCreativeTimeout() {
        GDTLogger.i("AICallBackWrapper canceling creative service timeout timer");
        if (creativeTimeoutTask != null) {
            handler.removeCallbacks(creativeTimeoutTask);
            creativeTimeoutTask = null;
            GDTLogger.i("AICallBackWrapper creative service timeout timer canceled");
        }
    }

    /**
     * Same scheme as the dot timer, but the setting is creativeRequestTimeout with a default of
     * 15000 ms.
     */
    private synchronized void startCreativeTimeout() {
        long timeout = SettingsManager.getLong("creativeRequestTimeout", 15000L);
        GDTLogger.i("AICallBackWrapper starting creative service timeout timer, timeout threshold: " + timeout + "ms");
        creativeTimeoutTask = new Runnable() {
            @Override
            public void run() {
                GDTLogger.i("AICallBackWrapper creative service timeout timer triggered");
                if (creativeCompleted.compareAndSet(false, true)) {
                    long duration = System.currentTimeMillis() - creativeStartTime;
                    GDTLogger.w("AICallBackWrapper creative service timeout, duration: " + duration + "ms");
                    // The duration counts from the creative constructor, so a late response after
                    // this point is ignored by onCreativeSuccess and onCreativeFailed.
                    MetricReporter.report(3300008L, new MetricParam[]{MetricParam.of("duration", String.valueOf(duration))});
                    if (creativeCallback != null) {
                        GDTLogger.i("AICallBackWrapper executing creative service timeout failure callback");
                        creativeCallback.onFailed(
                                RetCode.TIMEOUT.getCode(),
                                "creative service timeout"
                        );
                    }
                } else {
                    GDTLogger.i("AICallBackWrapper creative service callback already executed, timeout timer no action needed");
                }
            }
        };
        handler.postDelayed(creativeTimeoutTask, timeout);
    }
}
