/*
 * Keeps a session heartbeat with the server. start sends a start report, and each reply schedules
 * the next heartbeat after the interval the server returns. stop cancels the pending call and
 * sends an end report with the elapsed seconds. Instructions in a reply go to the Listener,
 * checked in the order web URL, logout, tips; only the first one present is used. A failed call is
 * retried after a growing delay, up to nine times. The fields hold state shared across calls, and
 * replies are handled on the Android main thread.
 */
package com.tencent.gamereva.zennorio;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.ZennoRioHeartbeatBean;
import com.tencent.gamermm.auth.account.Instruction;
import com.tencent.gamermm.baselib.exclude.CommonRespSubscriber;
import com.tencent.gamermm.interfaze.comm.HttpResp;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ZennoRioHeartbeater {
    public static final String TAG = "ZennoRioHeartbeater";

    public interface Listener {
        /**
         * Returning true makes the heartbeater report the logout rule as executed; false skips
         * that report.
         */
        boolean onLogout(String title, String msg);

        void onTips(String title, String msg);

        void onWebUrl(String title, String msg, String url);

        /**
         * Called for a reply with no instructions, or with none of the three known kinds; it does
         * nothing unless overridden.
         */
        default void onPass(){}
    }

    private static final int FACT_TYPE_START = 11;

    private static final int FACT_TYPE_HEARTBEAT = 12;

    private static final int FACT_TYPE_END = 13;

    private static final int MAX_RETRY_COUNT = 10;


    /**
     * Type of the latest request. Once it is FACT_TYPE_END, replies no longer schedule another
     * heartbeat.
     */
    private int mFactType = FACT_TYPE_START;

    private Listener mListener;

    /**
     * Number of failures in a row; it is also the retry delay in seconds.
     */
    private int mRetryCount;

    /**
     * Holds only the latest request, which is the one stop cancels.
     */
    private Subscription mSubscription;

    /**
     * Time the latest request was scheduled; stop measures the end-report duration from here.
     */
    private long mCurrentTimeStamp;

    public ZennoRioHeartbeater(Listener listener) {
        mListener = listener;
    }

    public void start() {
        heartbeat(FACT_TYPE_START, 0, null);
    }

    /**
     * Records the type and time, waits delay seconds, then sends the request. duration is kept so
     * a retry resends the same value.
     */
    private void heartbeat(final int factType, int delay, final Integer duration) {
        mFactType = factType;
        mCurrentTimeStamp = System.currentTimeMillis();
        mSubscription = Observable.timer(delay, TimeUnit.SECONDS).flatMap(aLong -> {
            GULog.i("ZennoRioHeartbeater", String.format(Locale.getDefault(), "factType=%d delay=%d duration=%d", factType, delay, duration));
            return UfoModel.get().req().zennoRioHeartbeatProxy(factType, duration);
        }).map(new ResponseConvert<ZennoRioHeartbeatBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<ZennoRioHeartbeatBean>(false) {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failure counts toward the retry limit and goes through processResult
                        // with null, which schedules the retry.
                        mRetryCount++;
                        processResult(null, duration);
                    }

                    @Override
                    public void onNext(ZennoRioHeartbeatBean zennoRioHeartbeatBean) {
                        // A successful reply clears the failure count.
                        mRetryCount = 0;
                        processResult(zennoRioHeartbeatBean, duration);
                    }
                });
    }

    private void processResult(ZennoRioHeartbeatBean heartbeatBean, Integer duration) {
        if (heartbeatBean != null) {
            if (heartbeatBean.instructions == null) {
                if (mListener != null) {
                    mListener.onPass();
                }
                showDebugToast(heartbeatBean, duration);
                // After the reply to the end report nothing is scheduled, which ends the loop.
                if (mFactType != FACT_TYPE_END) {
                    mFactType = FACT_TYPE_HEARTBEAT;
                    heartbeat(FACT_TYPE_HEARTBEAT, heartbeatBean.interval, heartbeatBean.interval);
                }
            } else {
                Instruction url = heartbeatBean.getUrlInstruction();
                Instruction logout = heartbeatBean.getLogoutInstruction();
                Instruction tips = heartbeatBean.getTipsInstruction();

                showDebugToast(heartbeatBean, duration);

                //url 指示
                if (url != null) {
                    if (mListener != null) {
                        mListener.onWebUrl(url.title, url.msg, url.url);
                    }
                    //logout 指示
                } else if (logout != null) {
                    if (mListener != null) {
                        // The logout callback is not called for the reply to the end report.
                        if (mFactType != FACT_TYPE_END) {
                            if (mListener.onLogout(logout.title, logout.msg)) {
                                reportExecute(heartbeatBean.traceId, logout.ruleName);
                            }
                        }
                    }

                    //tips 指示
                } else if (tips != null) {
                    if (mListener != null) {
                        mListener.onTips(tips.title, tips.msg);
                    }

                } else {
                    if (mListener != null) {
                        mListener.onPass();
                    }
                }

                if (mFactType == FACT_TYPE_START) {
                    mRetryCount = 0;
                }

                // The next heartbeat waits the server's interval in seconds and sends that
                // interval as its duration.
                if (mFactType != FACT_TYPE_END) {
                    mFactType = FACT_TYPE_HEARTBEAT;
                    heartbeat(FACT_TYPE_HEARTBEAT, heartbeatBean.interval, heartbeatBean.interval);
                }

            }
        } else {
            // Example: the first failure sets the count to 1 and retries after 1 second, and the
            // ninth retries after 9 seconds. The tenth failure in a row gives up and resets the
            // count; the loop then stays stopped until start or stop is called.
            if (mRetryCount < MAX_RETRY_COUNT) {
                heartbeat(mFactType, mRetryCount, duration);
            } else {
                mRetryCount = 0;
                GULog.e("ufo", "心跳已达到最大尝试次数，放弃心跳");
            }
        }
    }

    /**
     * Sends the report on the IO scheduler and ignores the reply.
     */
    private void reportExecute(String traceId, String ruleName) {
        UfoModel.get().req().reportExecute(traceId, ruleName)
                .subscribeOn(Schedulers.io())
                .subscribe(new CommonRespSubscriber<Response<HttpResp<Void>>>() {
                    @Override
                    public void onNext(Response<HttpResp<Void>> httpRespResponse) {
                    }
                });
    }


    /**
     * Cancels any pending timer or request, then sends the end report at once. The duration is
     * whole seconds since the latest heartbeat was scheduled, not since start; for example, 450000
     * ms gives 450, which is then capped.
     */
    public void stop() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        long currentTimeMillis = System.currentTimeMillis();
        int duration = (int) ((currentTimeMillis - mCurrentTimeStamp) / 1000);
        duration = Math.min(duration, 5 * 60); //最大值限定为5分钟
        mCurrentTimeStamp = currentTimeMillis;
        mRetryCount = 0;
        heartbeat(FACT_TYPE_END, 0, duration);
    }

    /**
     * Has no body; it is called for every non-null reply.
     */
    private void showDebugToast(ZennoRioHeartbeatBean heartbeatBean, Integer duration) {
    }
}
