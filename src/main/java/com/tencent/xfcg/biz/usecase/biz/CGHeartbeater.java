/*
 * Runs a repeating heartbeat against the server. start sends a first report, and each successful
 * reply schedules the next one after the interval the server returns. stop cancels the pending
 * report and sends a final one carrying the elapsed seconds. Replies are handled on the Android
 * main thread, where their instructions go to a Listener in a fixed priority. The report type,
 * retry count, subscription and schedule time are shared by every scheduled call, so one instance
 * drives one loop at a time.
 */
package com.tencent.xfcg.biz.usecase.biz;

import com.tencent.xfcg.biz.api.ApiService;
import com.tencent.xfcg.biz.util.model.ZennoRioHeartbeatBean;
import com.tencent.xfcg.biz.util.model.Instruction;
import com.tencent.xfcg.biz.util.network.CommonRespSubscriber;
import com.tencent.xfcg.biz.util.network.HttpResp;
import com.tencent.xfcg.biz.util.network.HttpRespError;
import com.tencent.xfcg.biz.util.network.ResponseConvert;
import com.tencent.xfcg.core.util.CGLog;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CGHeartbeater {
    public static final String TAG = "CGHeartbeater";

    /**
     * Report types sent as factType: 11 for the first report, 12 for each repeat and 13 for the
     * final one sent by stop.
     */
    private static final int FACT_TYPE_START = 11;
    private static final int FACT_TYPE_HEARTBEAT = 12;
    private static final int FACT_TYPE_END = 13;

    private static final int MAX_RETRY_COUNT = 10;

    private int mFactType = FACT_TYPE_START;
    private final Listener mListener;
    private Subscription mSubscription;
    private int mRetryCount;
    /**
     * Wall-clock time of the last heartbeat() call, which stop uses to work out how many seconds
     * have passed.
     */
    private long mCurrentTimeStamp;

    /**
     * Listener to handle logics
     */
    public interface Listener {
        /**
         * Return true when the logout was acted on; only then is the execution reported back to
         * the server.
         */
        boolean onLogout(String title, String msg);

        void onWebUrl(String title, String msg, String url);

        void onTips(String title, String msg);

        default void onPass() {
        }
    }

    public CGHeartbeater(Listener listener) {
        mListener = listener;
    }

    /**
     * Kick off heartbeat
     */
    public void start() {
        heartbeat(FACT_TYPE_START, 0, null);
    }

    /**
     * Records the type and schedule time, then waits delay seconds before sending. duration goes
     * into the request as is and is null for the first report. The new subscription replaces the
     * old one, so stop can cancel only the latest scheduled report.
     */
    private void heartbeat(final int factType, int delay, Integer duration) {
        mFactType = factType;
        mCurrentTimeStamp = System.currentTimeMillis();

        mSubscription = Observable.timer(delay, TimeUnit.SECONDS)
            .flatMap(tick -> {
                CGLog.i(TAG, String.format(Locale.getDefault(), this + " factType=%d delay=%d duration=%d",
                    factType, delay, duration));
                return ApiService.req().zennoRioHeartbeat(factType, duration);
            })
            .map(new ResponseConvert<>())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new CommonRespSubscriber<ZennoRioHeartbeatBean>(false) {
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    // An error code of -126 ends the loop here, with no retry and no listener
                    // call.
                    if (e instanceof HttpRespError
                        && ((HttpRespError) e).getErrCode() == -126) {
                        CGLog.e(TAG, "登录态过期，停止心跳发送");
                        return;
                    }

                    mRetryCount++;
                    processResult(null, duration);
                }

                @Override
                public void onNext(ZennoRioHeartbeatBean zennoRioHeartbeatBean) {
                    // Any success clears the failure streak, so the retry cap counts only
                    // consecutive failures.
                    mRetryCount = 0;
                    processResult(zennoRioHeartbeatBean, duration);
                }
            });
    }

    /**
     * 心跳协议返回数据
     *
     * @param zennoRioHeartbeat 心跳对象
     */
    private void processResult(ZennoRioHeartbeatBean zennoRioHeartbeat, Integer duration) {
        if (zennoRioHeartbeat != null) {
            // A reply without instructions passes and still schedules the next heartbeat.
            if (zennoRioHeartbeat.instructions == null) {
                if (mListener != null) {
                    mListener.onPass();
                }
                showDebugToast(zennoRioHeartbeat, duration);
                if (mFactType != FACT_TYPE_END) {
                    mFactType = FACT_TYPE_HEARTBEAT;
                    heartbeat(mFactType, zennoRioHeartbeat.interval, zennoRioHeartbeat.interval);
                }
                return;
            }

            // When instructions exist, only one callback fires, in the order web URL, logout,
            // tips, else pass.
            Instruction urlInstruction = zennoRioHeartbeat.getUrlInstruction();
            Instruction instruction = zennoRioHeartbeat.getLogoutInstruction();
            Instruction tipsInstruction = zennoRioHeartbeat.getTipsInstruction();
            showDebugToast(zennoRioHeartbeat, duration);
            if (urlInstruction != null) {
                if (mListener != null) {
                    mListener.onWebUrl(urlInstruction.title, urlInstruction.msg, urlInstruction.url);
                }
            } else if (instruction != null) {
                if (mListener != null) {
                    // A logout instruction that arrives on the final report is not handed to the
                    // listener.
                    if (mFactType != FACT_TYPE_END
                        && mListener.onLogout(instruction.title, instruction.msg)) {
                        reportExecute(zennoRioHeartbeat.traceId, instruction.ruleName);
                    }
                }
            } else if (tipsInstruction != null) {
                if (mListener != null) {
                    mListener.onTips(tipsInstruction.title, tipsInstruction.msg);
                }
            } else {
                if (mListener != null) {
                    mListener.onPass();
                }
            }
            if (mFactType == FACT_TYPE_START) {
                mRetryCount = 0;
            }
            // The next report waits interval seconds and sends that same interval as its duration;
            // after the final report nothing is scheduled.
            if (mFactType != FACT_TYPE_END) {
                // 心跳，再发
                mFactType = FACT_TYPE_HEARTBEAT;
                heartbeat(mFactType, zennoRioHeartbeat.interval, zennoRioHeartbeat.interval);
            }
        } else if (mRetryCount < MAX_RETRY_COUNT) {
            // A failure retries the same report type after mRetryCount seconds. Failures 1 to 9
            // retry after 1 to 9 seconds, about 45 seconds in all, and the tenth failure gives up
            // and resets the count.
            heartbeat(mFactType, mRetryCount, duration);
        } else {
            mRetryCount = 0;
            CGLog.e(TAG, "心跳已达到最大尝试次数，放弃心跳");
        }
    }

    private void reportExecute(String traceId, String ruleName) {
        // Fire-and-forget report on the IO scheduler; the reply is ignored.
        ApiService.req().reportExecute(traceId, ruleName)
            .subscribeOn(Schedulers.io())
            .subscribe(new CommonRespSubscriber<Response<HttpResp<Void>>>() {
                @Override
                public void onNext(Response<HttpResp<Void>> httpRespResponse) {
                    // do nothing
                }
            });
    }

    /**
     * Stop heartbeat
     */
    public void stop() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }

        long current = System.currentTimeMillis();
        // Seconds since the last report was scheduled, capped at 300; for example, 450 seconds
        // elapsed is sent as 300.
        int duration = (int) ((current - mCurrentTimeStamp) / 1000);
        duration = Math.min(duration, 5 * 60);
        mCurrentTimeStamp = current;

        mRetryCount = 0;
        // The final report goes out at once, and because mFactType becomes 13, its reply schedules
        // nothing further.
        heartbeat(FACT_TYPE_END, 0, duration);
    }

    private void showDebugToast(ZennoRioHeartbeatBean zennoRioHeartbeat, Integer duration) {
    }
}
